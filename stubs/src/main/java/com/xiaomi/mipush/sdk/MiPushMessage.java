// Stands in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which the package registry does not serve.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its text, its key-value extras and whether it was passed through without a
 * notification.
 */
public class MiPushMessage implements Serializable {

    /**
     * Unlike Xiaomi's class, this stub has no message id, title or description.
     */
    private String content;
    private boolean passThrough;
    private HashMap<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content='" + content + "', passThrough=" + passThrough + ", extra=" + extra + "}";
    }
}

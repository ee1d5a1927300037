// Stands in for the Umeng share SDK (com.umeng.socialize), which the package registry does not serve.
package com.umeng.socialize.bean;

/**
 * Share targets, each with the Android package of its app.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    SINA("com.sina.weibo"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}

package vip.tetao.coupons.module.bean.config.view;

import java.io.Serializable;

/**
 * One bottom tab from the app view config: v is the tab kind, n its name, i its icon key and p
 * its parameter.
 */
public class TabViewConfig implements Serializable {
    /**
     * Serializable, so renaming these fields changes the serialized form.
     */
    private String v;
    private String n;
    private String i;
    private String p;

    public String getI() {
        return i;
    }

    public String getN() {
        return n;
    }

    public String getP() {
        return p;
    }

    public String getV() {
        return v;
    }
}

package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.ImageBean;

/**
 * Subject page image carrying the subject name and its background colour string.
 */
public class SubjectImageBean extends ImageBean {
    private String name;
    /**
     * Kept as text, not a parsed colour int.
     */
    private String background;

    public String getBackground() {
        return background;
    }

    public String getName() {
        return name;
    }
}

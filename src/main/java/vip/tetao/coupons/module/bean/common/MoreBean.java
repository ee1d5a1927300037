package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * "More" link row: a title and the url it opens.
 */
public class MoreBean extends BaseBean {
    private String title;
    /**
     * No setter or constructor sets these, so they stay null unless filled from outside.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

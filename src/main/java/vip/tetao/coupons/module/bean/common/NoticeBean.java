package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * One rotating notice: its text and the url it opens.
 */
public class NoticeBean extends BaseBean {
    private String text;
    /**
     * No setter or constructor sets these, so they stay null unless filled from outside.
     */
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}

package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Notice (inform) row: title, content, time in seconds and the url it opens.
 */
public class CommonInformBean extends BaseBean {
    private String title;
    private String content;
    /**
     * Seconds, so multiply by 1000 before use as Java milliseconds.
     */
    private long time;
    private String url;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Score history entry. time is in seconds; val is signed, and in thousandths for the types
 * "settle" and "gold".
 */
public class ScoreDescBean extends BaseBean {
    private long time;
    private String type;
    /**
     * E.g. a "gold" val of -1500 means -1.5; other types use val as is.
     */
    private long val;
    private String source;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public long getVal() {
        return val;
    }
}

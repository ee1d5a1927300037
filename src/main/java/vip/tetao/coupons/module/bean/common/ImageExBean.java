package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.ImageBean;

/**
 * Image ad (interstitial) with the interval, in seconds, before it may show again.
 */
public class ImageExBean extends ImageBean {
    /**
     * Seconds; compare against elapsed seconds, not milliseconds.
     */
    private long interval;

    public long getInterval() {
        return interval;
    }
}

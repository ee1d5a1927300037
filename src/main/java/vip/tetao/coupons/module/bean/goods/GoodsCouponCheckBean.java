package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Message row shown after the coupons of a goods list were checked.
 */
public class GoodsCouponCheckBean extends BaseBean {
    /**
     * Shown as is; the default constructor leaves it null.
     */
    private String title;

    public GoodsCouponCheckBean() {
    }

    public GoodsCouponCheckBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

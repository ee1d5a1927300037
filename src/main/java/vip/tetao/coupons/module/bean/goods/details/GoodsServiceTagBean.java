/*
 * Holds one seller service tag as a name and description pair. It is built either empty or from
 * both values, and neither value is checked, so either may be null.
 */
package vip.tetao.coupons.module.bean.goods.details;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Seller service tag: a short name and its description.
 */
public class GoodsServiceTagBean extends BaseBean {
    private String name;
    private String desc;

    public GoodsServiceTagBean() {
    }

    public GoodsServiceTagBean(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}

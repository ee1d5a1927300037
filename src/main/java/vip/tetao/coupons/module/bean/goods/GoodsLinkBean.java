/*
 * Bean holding platform, goods id, coupon flag, url and code as private fields.
 */
package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 商品转链
 */
public class GoodsLinkBean extends BaseBean {

    private int platform;

    private long gid;

    private boolean coupon;

    private String url;

    private String code;

}

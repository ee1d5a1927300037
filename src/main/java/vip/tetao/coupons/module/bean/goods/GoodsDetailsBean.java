/*
 * Extends a goods item with detail data: first- and second-level category ids, coupon condition
 * text, carousel image strings, introduction text and service tags. Equality, hashCode and isValid
 * are inherited, so the detail fields play no part in identity or validity.
 */
package vip.tetao.coupons.module.bean.goods;

import java.util.ArrayList;

import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;

/**
 * @说明 商品详情
 */
public class GoodsDetailsBean extends GoodsBean {

    /**
     * 一级类目ID
     */
    private long cid;

    /**
     * 二级类目ID
     */
    private long scid;

    /**
     * 优惠券使用条件描述
     */
    private String coupon_condition;

    /**
     * 轮播图
     */
    private String[] images;

    /**
     * 介绍
     */
    private String introduce;

    /**
     * 标签
     */
    private ArrayList<GoodsServiceTagBean> tags;

    public long getCid() {
        return cid;
    }

    public String getCoupon_condition() {
        return coupon_condition;
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this bean.
     */
    public String[] getImages() {
        return images;
    }

    public String getIntroduce() {
        return introduce;
    }

    public long getScid() {
        return scid;
    }

    public ArrayList<GoodsServiceTagBean> getTags() {
        return tags;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCoupon_condition(String coupon_condition) {
        this.coupon_condition = coupon_condition;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setScid(long scid) {
        this.scid = scid;
    }

    public void setTags(ArrayList<GoodsServiceTagBean> tags) {
        this.tags = tags;
    }

    public GoodsDetailsBean() {
    }

    /**
     * Copies the shared goods fields through GoodsBean.init; cid and scid stay 0 and the other
     * detail fields stay null until set.
     */
    public GoodsDetailsBean(GoodsBean bean) {
        super(bean);
    }

}

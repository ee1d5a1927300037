/*
 * Bundles one product's details, seller, rate and description list so they can be stored and
 * restored together as a cache entry. Only the product details decide whether the entry counts as
 * valid.
 */
package vip.tetao.coupons.module.bean.cache;

import java.util.ArrayList;

import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;

public class GoodsDetailsCache implements BaseCache {
    private GoodsDetailsBean goods;
    private GoodsSellerBean seller;
    private GoodsRateBean rate;
    /**
     * A raw list, so its element type is not checked when it is set.
     */
    private ArrayList desc;

    /**
     * Leaves every field null, so the entry reports invalid until setGoods is called with a
     * non-null value.
     */
    public GoodsDetailsCache() {
    }

    public GoodsDetailsCache(GoodsDetailsBean goods, GoodsSellerBean seller, GoodsRateBean rate, ArrayList desc) {
        this.goods = goods;
        this.seller = seller;
        this.rate = rate;
        this.desc = desc;
    }


    public ArrayList getDesc() {
        return desc;
    }

    public GoodsDetailsBean getGoods() {
        return goods;
    }

    public GoodsRateBean getRate() {
        return rate;
    }

    public GoodsSellerBean getSeller() {
        return seller;
    }

    /**
     * Checks only goods. An entry whose seller, rate and desc are all null still counts as valid,
     * so callers must null-check those getters.
     */
    @Override
    public boolean isValid() {
        return goods != null;
    }

    public void setDesc(ArrayList desc) {
        this.desc = desc;
    }

    public void setGoods(GoodsDetailsBean goods) {
        this.goods = goods;
    }

    public void setRate(GoodsRateBean rate) {
        this.rate = rate;
    }

    public void setSeller(GoodsSellerBean seller) {
        this.seller = seller;
    }
}

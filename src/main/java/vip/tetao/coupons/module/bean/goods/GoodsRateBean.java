/*
 * Groups goods reviews: a review count, a list of RateKeywordsBean keywords and a list of
 * GoodsRateInfoBean entries. count is stored as given and is not derived from the rates list.
 */
package vip.tetao.coupons.module.bean.goods;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

import vip.tetao.coupons.module.bean.goods.details.RateKeywordsBean;

/**
 * @说明 商品评价
 */
public class GoodsRateBean extends BaseBean {

    /**
     * 评论数量
     */
    private int count;

    private ArrayList<RateKeywordsBean> keywords;

    /**
     * 评价信息
     */
    private ArrayList<GoodsRateInfoBean> rates;

    /**
     * Valid only when rates is non-null and non-empty; a count above 0 with an empty list is still
     * invalid.
     */
    @Override
    public boolean isValid() {
        return getRates() != null && getRates().size() > 0;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<RateKeywordsBean> getKeywords() {
        return keywords;
    }

    public ArrayList<GoodsRateInfoBean> getRates() {
        return rates;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeywords(ArrayList<RateKeywordsBean> keywords) {
        this.keywords = keywords;
    }

    public void setRates(ArrayList<GoodsRateInfoBean> rates) {
        this.rates = rates;
    }

    /**
     * Stores the lists by reference, so later changes to them show through this bean.
     */
    public GoodsRateBean(int count, ArrayList<RateKeywordsBean> keywords, ArrayList<GoodsRateInfoBean> rates) {
        this.count = count;
        this.keywords = keywords;
        this.rates = rates;
    }

    public GoodsRateBean() {
    }

}

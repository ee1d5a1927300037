/*
 * Holds a piece of text, an action string and an optional goods bean, all null until set.
 */
package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

import vip.tetao.coupons.module.bean.goods.GoodsBean;

public class TextAnalyticBean extends BaseBean {
    /**
     * May stay null, so callers reading getGoods should check it before use.
     */
    private GoodsBean goods;
    private String text;
    /**
     * Stored as a plain string and not checked against any fixed set of values here.
     */
    private String action;

    public String getAction() {
        return action;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getText() {
        return text;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setText(String text) {
        this.text = text;
    }
}

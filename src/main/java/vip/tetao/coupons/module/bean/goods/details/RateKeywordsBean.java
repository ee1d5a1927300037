/*
 * Holds one keyword entry for a goods-detail page as a mutable bean: an attribute, the word
 * itself, how many times it was counted, and an int type, filled through the full constructor or
 * through setters after the empty one.
 */
package vip.tetao.coupons.module.bean.goods.details;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * 评价关键字
 */
public class RateKeywordsBean extends BaseBean {
    private String attribute;
    private String word;
    //统计次数
    private int count;
    private int type;

    public RateKeywordsBean() {
    }

    public String getAttribute() {
        return attribute;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Stores all four arguments as given, with no checks, so null strings and negative counts are
     * kept as they are.
     */
    public RateKeywordsBean(String attribute, String word, int count, int type) {
        this.attribute = attribute;
        this.word = word;
        this.count = count;
        this.type = type;
    }
}

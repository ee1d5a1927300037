/*
 * Carries one seller rating row as a mutable bean: a title, a float score, a string type, and an
 * int level with its display text. Values come in through the five-argument constructor or through
 * setters after the empty one. The bean never derives level or levelText from score; each value is
 * stored exactly as passed.
 */
package vip.tetao.coupons.module.bean.goods.details;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * 卖家动态评分
 */
public class SellerEvaluateBean extends BaseBean {
    private String title;
    private float score;
    private String type;
    private int level;
    private String levelText;

    /**
     * Assigns every argument unchanged, so level and levelText can disagree with score if the
     * caller passes them that way.
     */
    public SellerEvaluateBean(String title, float score, String type, int level, String levelText) {
        this.title = title;
        this.score = score;
        this.type = type;
        this.level = level;
        this.levelText = levelText;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelText() {
        return levelText;
    }

    public float getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SellerEvaluateBean() {
    }
}

/*
 * Holds a shop's profile for a goods item: platform, name, icon and level icon, level, shop type,
 * follower and review counts, and three SellerEvaluateBean scores for description, service and
 * logistics. The class keeps no invariants; each field is set on its own through a setter or the
 * full constructor.
 */
package vip.tetao.coupons.module.bean.goods;

import smo.edian.libs.base.bean.common.BaseBean;

import vip.tetao.coupons.module.bean.goods.details.SellerEvaluateBean;

/**
 * @说明 商品 店铺信息
 */
public class GoodsSellerBean extends BaseBean {

    /**
     * 平台
     */
    private int platform;

    private String name;

    /**
     * 图标
     */
    private String icon;

    /**
     * 等级图标
     */
    private String levelIcon;

    /**
     * 店铺等级
     */
    private int level;

    /**
     * 店铺类型
     */
    private int type;

    /**
     * 关注数
     */
    private int fans;

    /**
     * 评论数
     */
    private int count;

    /**
     * 描述评分
     */
    private SellerEvaluateBean desc;

    /**
     * 服务评分
     */
    private SellerEvaluateBean serv;

    /**
     * 物流评分
     */
    private SellerEvaluateBean post;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored score object itself, so any change to it is seen by this bean.
     */
    public SellerEvaluateBean getDesc() {
        return desc;
    }

    /**
     * fans and count are separate values; neither is computed from the other.
     */
    public int getFans() {
        return fans;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getName() {
        return name;
    }

    /**
     * Only settable through setPlatform, since the full constructor does not take it.
     */
    public int getPlatform() {
        return platform;
    }

    public SellerEvaluateBean getPost() {
        return post;
    }

    public SellerEvaluateBean getServ() {
        return serv;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(SellerEvaluateBean desc) {
        this.desc = desc;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPost(SellerEvaluateBean post) {
        this.post = post;
    }

    public void setServ(SellerEvaluateBean serv) {
        this.serv = serv;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets every field except platform, which stays 0 after this constructor until setPlatform is
     * called; a caller that needs the platform must set it separately.
     */
    public GoodsSellerBean(String name, String icon, String levelIcon, int level, int type, int fans, int count, SellerEvaluateBean desc, SellerEvaluateBean serv, SellerEvaluateBean post) {
        this.name = name;
        this.icon = icon;
        this.levelIcon = levelIcon;
        this.level = level;
        this.type = type;
        this.fans = fans;
        this.count = count;
        this.desc = desc;
        this.serv = serv;
        this.post = post;
    }

    /**
     * Leaves the ints at 0 and the strings and scores null.
     */
    public GoodsSellerBean() {
    }

}

/*
 * Describes a recommendation block: title, icon, more and path strings, a flag for showing an
 * indicator, and the list of recommended goods. All members are plain accessors with no checks.
 */
package vip.tetao.coupons.module.bean.goods;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * @说明 商品推荐
 */
public class GoodsRecommendBean extends BaseBean {

    private String title;

    private String icon;

    private String more;

    private String path;

    /**
     * 是否显示指示器
     */
    private boolean indicator;

    /**
     * Because GoodsBean equality uses only gid and platform, ArrayList methods such as contains or
     * remove match entries on those two fields.
     */
    private ArrayList<GoodsBean> goods;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getMore() {
        return more;
    }

    public String getPath() {
        return path;
    }

    public boolean isIndicator() {
        return indicator;
    }

    public ArrayList<GoodsBean> getGoods() {
        return goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setGoods(ArrayList<GoodsBean> goods) {
        this.goods = goods;
    }

}

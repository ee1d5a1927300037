/*
 * Mutable settings object for a refreshable list; every field is public and has a default, so
 * callers change only what differs: one column, layout type 1, refresh on, load more off,
 * scroll-to-top shown.
 */
package app.common.base.refresh.list.config;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * 列表配置：列数、布局类型、注册的cell类型、刷新/加载开关、回到顶部按钮及列表末尾/空列表标记
 */
public class ListConfig {
    /**
     * 列数，小于等于1为线性列表
     */
    public int spanCount = 1;
    /**
     * 1 网格，其它 瀑布流
     */
    public int layoutType = 1;
    /**
     * Null until a caller assigns it, so no cell types are listed by default.
     */
    public int[] cellTypes;
    public boolean enableRefresh = true;
    public boolean enableLoadMore = false;
    public boolean showScrollTop = true;
    /**
     * 是否注册类型为666的cell
     */
    public boolean addSpecialCell = false;
    /**
     * 没有更多数据时加在列表末尾
     */
    public BaseBean noMoreBean;
    /**
     * 首页为空时显示
     */
    public BaseBean emptyBean;
}

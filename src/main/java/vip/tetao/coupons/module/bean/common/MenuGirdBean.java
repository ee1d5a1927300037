/*
 * Holds a list of menu entries plus column count and size values. Validity depends only on the
 * list having items.
 */
package vip.tetao.coupons.module.bean.common;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class MenuGirdBean extends BaseBean {
    private int columns;
    private int width;
    private int height;
    private List<MenuBean> subs;

    public int getColumns() {
        return columns;
    }

    public int getHeight() {
        return height;
    }

    public List<MenuBean> getSubs() {
        return subs;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean isValid() {
        // The columns, width and height values are not checked, so a bean with 0 columns and a
        // non-empty subs list still reports valid.
        return subs != null && subs.size() > 0;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSubs(List<MenuBean> subs) {
        this.subs = subs;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

/*
 * Holds a block of menu entries with an optional title menu and a line flag. The two show-checks
 * read the title menu's fields to decide whether a heading and a more link appear.
 */
package vip.tetao.coupons.module.bean.common;

import android.text.TextUtils;

import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

public class CommonToolBean extends BaseBean {
    private MenuBean title;
    private boolean line;
    private ArrayList<MenuBean> menus;

    public ArrayList<MenuBean> getMenus() {
        return menus;
    }

    public MenuBean getTitle() {
        return title;
    }

    public boolean isLine() {
        return line;
    }

    /**
     * True only when a title menu exists and its url is non-empty. TextUtils.isEmpty treats null
     * and "" alike.
     */
    public boolean isShowMore() {
        return title != null && !TextUtils.isEmpty(title.getUrl());
    }

    /**
     * Independent of isShowMore. For example, a title whose title text is "Tools" and whose url is
     * "" shows the heading but no more link.
     */
    public boolean isShowTitle() {
        return title != null && !TextUtils.isEmpty(title.getTitle());
    }

    /**
     * An empty or null menus list makes the whole block invalid, whatever the title holds.
     */
    @Override
    public boolean isValid() {
        return menus != null && menus.size() > 0;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setMenus(ArrayList<MenuBean> menus) {
        this.menus = menus;
    }

    public void setTitle(MenuBean title) {
        this.title = title;
    }
}

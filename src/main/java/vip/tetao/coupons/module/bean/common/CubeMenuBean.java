/*
 * Holds a color string and exactly three menu slots. None of these values is checked, so any slot
 * may be null when it is read.
 */
package vip.tetao.coupons.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

public class CubeMenuBean extends BaseBean {
    /**
     * Stored as raw text, with no parsing or format check here.
     */
    private String color;
    private MenuBean menu1;
    private MenuBean menu2;
    private MenuBean menu3;

    public String getColor() {
        return color;
    }

    public MenuBean getMenu1() {
        return menu1;
    }

    public MenuBean getMenu2() {
        return menu2;
    }

    public MenuBean getMenu3() {
        return menu3;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMenu1(MenuBean menu1) {
        this.menu1 = menu1;
    }

    public void setMenu2(MenuBean menu2) {
        this.menu2 = menu2;
    }

    public void setMenu3(MenuBean menu3) {
        this.menu3 = menu3;
    }
}

/*
 * Represents one selectable filter option: an int value, a display name, and a selection flag. Two
 * options count as the same when their values match.
 */
package vip.tetao.coupons.module.bean.search;

import smo.edian.libs.base.bean.common.BaseBean;

public class SearchFilterContentBean extends BaseBean {
    private int val;
    private String name;
    /**
     * Starts unselected unless the three-argument constructor or setSelect changes it.
     */
    private boolean select = false;

    public SearchFilterContentBean() {

    }

    /**
     * Compares only val, so indexOf or contains on a list finds an option by its value, whatever
     * its name or select state.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof SearchFilterContentBean && getVal() == ((SearchFilterContentBean) obj).getVal();
    }

    public String getName() {
        return name;
    }

    public int getVal() {
        return val;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public SearchFilterContentBean(int val, String name, boolean select) {
        this.val = val;
        this.name = name;
        this.select = select;
    }

}

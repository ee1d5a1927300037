package vip.tetao.coupons.module.bean.category;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Left-hand category entry: a name and whether it is the selected one.
 */
public class CategoryBean extends BaseBean {
    private String name;
    /**
     * Defaults to false; setting one entry leaves the others as they are.
     */
    private boolean select;

    public CategoryBean() {
    }

    public CategoryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

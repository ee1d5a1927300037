/*
 * A tab-style bean used as a category heading; any title goes straight to the parent.
 */
package vip.tetao.coupons.module.bean.category;

import vip.tetao.coupons.module.bean.tab.BaseTabBean;

public class CategoryTitleBean extends BaseTabBean {
    public CategoryTitleBean() {
    }

    public CategoryTitleBean(String title) {
        super(title);
    }
}

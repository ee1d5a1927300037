/*
 * Carries one search suggestion keyword, exposed read-only through getTitle.
 */
package vip.tetao.coupons.module.bean.search;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Search suggestion: the suggested keyword.
 */
public class SearchSugKeyBean extends BaseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}

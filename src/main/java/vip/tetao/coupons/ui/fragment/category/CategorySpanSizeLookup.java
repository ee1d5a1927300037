/*
 * Gives each position in the category grid its span size. CategoryGridBean items take one column,
 * and every other item fills the whole row, as does any position asked for before the right
 * adapter exists.
 */
package vip.tetao.coupons.ui.fragment.category;

import android.support.v7.widget.GridLayoutManager;

import java.io.Serializable;

import vip.tetao.coupons.module.bean.category.CategoryGridBean;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GoodsCategoryFragment fragment;
    final int spanCount;

    CategorySpanSizeLookup(GoodsCategoryFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.rightAdapter == null) return spanCount;
        Serializable baseBean = fragment.rightAdapter.getItem(position);
        // With spanCount 3, three grid items share a row, while a title item sits on a row by
        // itself.
        if (baseBean != null && baseBean instanceof CategoryGridBean) {
            return 1;
        }
        return spanCount;
    }
}

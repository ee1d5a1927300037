/*
 * Maps each list position to a width on a two-column grid.
 */
package vip.tetao.coupons.ui.goods.details;

import android.support.v7.widget.GridLayoutManager;

class GoodsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GoodsDetailsActivity activity;

    GoodsSpanSizeLookup(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Adapter spans use a 20-unit scale: 20 gives 2 columns and 10 gives 1. With no adapter,
        // every cell spans the full 2 columns.
        return activity.adapter == null ? 2 : (int) (activity.adapter.getSpanCount(position) / 20F * 2);
    }
}

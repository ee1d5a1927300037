package vip.tetao.coupons.ui.goods.details;

import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

/**
 * Plain holder for the footer cell; it adds only a reference to the activity.
 */
class GoodsDetailsFooterHolder extends CellAdapter.CellViewHolder {
    final GoodsDetailsActivity activity;

    GoodsDetailsFooterHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }
}

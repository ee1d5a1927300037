package vip.tetao.coupons.ui.goods.details;

import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

/**
 * Plain holder for the content cell; it adds only a reference to the activity.
 */
class GoodsDetailsContentCellHolder extends CellAdapter.CellViewHolder {
    final GoodsDetailsActivity activity;

    GoodsDetailsContentCellHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }
}

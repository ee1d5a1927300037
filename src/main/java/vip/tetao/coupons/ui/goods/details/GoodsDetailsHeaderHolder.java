/*
 * Holds a header cell's view in the details list along with the activity that owns it.
 */
package vip.tetao.coupons.ui.goods.details;

import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

class GoodsDetailsHeaderHolder extends CellAdapter.CellViewHolder {
    final GoodsDetailsActivity activity;

    GoodsDetailsHeaderHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
    }
}

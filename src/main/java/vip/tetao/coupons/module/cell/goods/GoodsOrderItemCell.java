/*
 * Shows order rows in a recycler list, with the row view and its binding both handed to the
 * listener given to the constructor. onCreateViewHolder asks the listener for the row view and
 * wraps it in ViewHolder. getModelView then passes each bound position and GoodsOrderBean back to
 * that same listener.
 */
package vip.tetao.coupons.module.cell.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;

import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;

public class GoodsOrderItemCell extends BaseGodRecyclerItemCell<GoodsOrderBean, GoodsOrderItemCell.ViewHolder> {

    /**
     * Does both jobs for this cell: it builds every row view and receives every bind.
     */
    private GoodsOrderViewListener mRootViewListener;

    public GoodsOrderItemCell(GoodsOrderViewListener viewListener) {
        mRootViewListener = viewListener;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object sender, LayoutInflater inflater, ViewGroup root, int viewType) {
        // The view comes from the listener, not from the inflater, so the listener decides the
        // layout for each viewType.
        return new ViewHolder(mRootViewListener.getGoodsOrderView(root, viewType));
    }

    @Override
    protected void getModelView(Object sender, ViewHolder holder, GoodsOrderBean item, int position, View cv) {
        // With no listener, binding is skipped and the row keeps whatever the view already shows.
        if (mRootViewListener == null) {
            return;
        }
        mRootViewListener.onGoodsOrderViewPosition(position, item);

    }


    public interface GoodsOrderViewListener {
        /**
         * Creates the item view for the given view type.
         */
        View getGoodsOrderView(ViewGroup root, int viewType);

        /**
         * Called when the item at the given position is bound.
         */
        void onGoodsOrderViewPosition(int position, GoodsOrderBean item);
    }

    /**
     * Only wraps the view supplied by the listener and looks up no child views.
     */
    public static class ViewHolder extends CellAdapter.CellViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // Forces the row visible when the holder is created, whatever visibility the supplied
            // view had.
            itemView.setVisibility(View.VISIBLE);

        }
    }
}

/*
 * Binds a GoodsDetailsMoreBean's title to a single inflated row. Clicking the row calls
 * onShowGoodsDetailsMore on the hosting GoodsDetailsActivity, but only when the row's context is
 * that activity; in any other context the click does nothing.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter.CellViewHolder;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.GoodsDetailsMoreBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;

public class GoodsDetailsMoreCell extends BaseGodRecyclerItemCell<GoodsDetailsMoreBean,
        GoodsDetailsMoreCell.ViewHolder> {
    @Override
    public CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_item_more_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, GoodsDetailsMoreBean
            item, int position, View target) {
        // The concatenation always passes a String to setText, even when the title is null.
        holder.title.setText(item.getTitle() + "");

    }

    public static class ViewHolder extends CellViewHolder {

        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            // The listener is set once per holder. It looks the activity up from the clicked
            // view's context at click time, so nothing needs to be rebound for each item.
            itemView.setOnClickListener(v -> {
                if (v.getContext() instanceof GoodsDetailsActivity) {
                    ((GoodsDetailsActivity) v.getContext()).onShowGoodsDetailsMore();
                }
            });
        }
    }
}

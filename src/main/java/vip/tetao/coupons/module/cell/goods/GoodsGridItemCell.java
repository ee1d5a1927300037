package vip.tetao.coupons.module.cell.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;

/**
 * Goods card taking half a row in a two-column list; binds like the recommend grid card and opens
 * the details when tapped.
 */
public class GoodsGridItemCell extends BaseGodRecyclerItemCell<GoodsGridBean, GoodsGridItemCell.ViewHolder> {

    @Override
    public int getSpanCountWeight() {
        // Half the base weight puts two cards in a row; an odd weight rounds down, e.g. 3 gives 1.
        return super.getSpanCountWeight() / 2;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object sender, LayoutInflater inflater, ViewGroup root, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_goods_grid_item_view, root, false));
    }

    @Override
    protected void getModelView(Object sender, ViewHolder holder, GoodsGridBean item, int position, View cv) {
        // Binding is the recommend grid holder's, reused as is.
        holder.initModelView(sender, item, position, cv);
    }

    /**
     * Its own type lets the item decoration tell grid cards from full-width rows.
     */
    public static class ViewHolder extends GoodsRecommendGridItemCell.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows one seller service tag on the details page, as a name plus an optional description line.
 * getModelView forwards each GoodsServiceTagBean to ViewHolder.bindData. bindData sets the name
 * and shows the description only when it has text.
 */
package vip.tetao.coupons.module.cell.goods.other;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;

/**
 * 详情页的卖家服务标签
 */
public class GoodsSellerServiceTagItemCell extends BaseGodRecyclerItemCell<GoodsServiceTagBean, GoodsSellerServiceTagItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object sender, LayoutInflater inflater, ViewGroup root, int viewType) {
        return new GoodsSellerServiceTagItemCell.ViewHolder(inflater.inflate(R.layout.cell_item_seller_service_tag_view, root, false));
    }

    @Override
    protected void getModelView(Object sender, GoodsSellerServiceTagItemCell.ViewHolder holder, GoodsServiceTagBean item, int position, View cv) {
        // Binding is skipped when no holder is given.
        if (holder != null) {
            holder.bindData(sender, item, position, cv);
        }
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private TextView name;
        private TextView desc;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }

        public void bindData(Object sender, GoodsServiceTagBean item, int position, View cv) {

            // String concatenation turns a null name into the text "null" instead of throwing.
            name.setText("" + item.getName());
            // A null or empty description hides its TextView entirely. Both branches set
            // visibility, so the result does not depend on the view's earlier state.
            if (TextUtils.isEmpty(item.getDesc())) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(item.getDesc());
            }

        }
    }


}

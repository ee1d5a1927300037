/*
 * Shows a coupon-check row with a title and a button that reloads the hosting goods data fragment.
 * The button listener is bound once per holder and calls reloadRefresh only when the host is a
 * GoodsDataViewFragment.
 */
package vip.tetao.coupons.module.cell.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsCouponCheckBean;
import vip.tetao.coupons.ui.goods.base.GoodsDataViewFragment;

public class GoodsCouponCheckCell extends BaseGodRecyclerItemCell<GoodsCouponCheckBean, GoodsCouponCheckCell.ViewHolder> {
    @Override
    protected void getModelView(Object host, ViewHolder holder, final GoodsCouponCheckBean bean, int position, View item) {
        holder.btn.setVisibility(View.VISIBLE);
        // String concatenation turns a null title into the text "null" rather than throwing.
        holder.title.setText(""+ bean.getTitle());

    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.cell_item_goods_coupon_check_view, parent, false));
        // The lambda captures the host passed at creation, so each holder keeps reloading the
        // fragment that created it.
        holder.btn.setOnClickListener(view -> {
           if (host != null && host instanceof GoodsDataViewFragment ){
               ((GoodsDataViewFragment)host).reloadRefresh();
           }
        });

        return holder;
    }


    public static class ViewHolder extends CellAdapter.CellViewHolder{

        private TextView title;
        private TextView btn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            btn = itemView.findViewById(R.id.btn);
        }
    }
}

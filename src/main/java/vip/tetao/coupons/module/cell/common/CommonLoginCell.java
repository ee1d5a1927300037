/*
 * Renders a login prompt row whose button is wired at creation to the context object when that
 * object implements View.OnClickListener. Binding does nothing, so the row carries no per-item
 * data.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.CommonLoginBean;

public class CommonLoginCell extends BaseGodRecyclerItemCell<CommonLoginBean, CellAdapter.CellViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.cell_item_login_view, parent, false));
        // A context that is null or not a click listener leaves the button without a listener, so
        // taps on it do nothing.
        if (context != null && context instanceof View.OnClickListener) {
            holder.btn.setOnClickListener((View.OnClickListener) context);
        }
        return holder;
    }

    @Override
    protected void getModelView(Object context, CellAdapter.CellViewHolder holder, CommonLoginBean data, int position, View convertView) {

    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {

        TextView btn;

        public ViewHolder(View itemView) {
            super(itemView);
            this.btn = itemView.findViewById(R.id.btn);
        }
    }
}

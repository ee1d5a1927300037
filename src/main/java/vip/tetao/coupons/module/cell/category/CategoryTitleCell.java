/*
 * Renders a CategoryTitleBean as a single text label, inflating a title layout and setting the
 * bean's name on each bind, with no click handling.
 */
package vip.tetao.coupons.module.cell.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.category.CategoryTitleBean;

public class CategoryTitleCell extends BaseGodRecyclerItemCell<CategoryTitleBean, CategoryTitleCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(R.layout.cell_category_title_item_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, CategoryTitleCell.ViewHolder holder, CategoryTitleBean data, int position, View convertView) {
        // A null or empty name is shown as an empty string, which also clears text that a recycled
        // holder showed for an earlier row.
        holder.name.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView name;

        /**
         * The name view is looked up once here and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
        }
    }
}

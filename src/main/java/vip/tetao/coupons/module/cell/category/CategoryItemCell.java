/*
 * Renders a CategoryBean as a selectable name row and reports taps to a listener given at
 * construction. The cell passes that listener into each ViewHolder it creates. Binding sets the
 * row's selected state from the bean, so the highlight follows the bean's flag rather than the
 * click itself.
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
import vip.tetao.coupons.module.bean.category.CategoryBean;

public class CategoryItemCell extends BaseGodRecyclerItemCell<CategoryBean, CategoryItemCell.ViewHolder> {


    /**
     * May be null; the click handler checks it before calling, so a null listener just makes taps
     * do nothing.
     */
    ItemClickListener mItemClickListener;


    public interface ItemClickListener {
        void onItemClickListener(View v, int position);
    }

    public CategoryItemCell(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(R.layout.cell_category_item_view, parent, false), mItemClickListener);
    }

    @Override
    protected void getModelView(Object context, CategoryItemCell.ViewHolder holder, CategoryBean data, int position, View convertView) {
        holder.name.setText(TextUtils.isEmpty(data.getName()) ? "" : data.getName());
        holder.itemView.setSelected(data.isSelect());
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView name;

        public ViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    // getLayoutPosition is read at click time, so the reported index is the row's
                    // current layout position, not the one it had when the holder was created.
                    clickListener.onItemClickListener(itemView, getLayoutPosition());
                }
            });
        }
    }
}

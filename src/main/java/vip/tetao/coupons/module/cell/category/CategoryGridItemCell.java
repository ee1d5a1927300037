/*
 * Binds a CategoryGridBean into a grid tile with a name and an image, taking a third of the span
 * weight the base cell reports. Each tile's click goes to the shared ActionHandler listener, and
 * each bind stores a category path under the R.id.url view tag, so the listener and the tag are
 * both set on every row.
 */
package vip.tetao.coupons.module.cell.category;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.category.CategoryGridBean;

public class CategoryGridItemCell extends BaseGodRecyclerItemCell<CategoryGridBean, CategoryGridItemCell.ViewHolder> {

    @Override
    public int getSpanCountWeight() {
        // The cast truncates the result: a base weight of 12 gives 4, a weight of 10 gives 3 (3.33
        // cut down), and any weight below 3 gives 0.
        return (int) (super.getSpanCountWeight() / 3.0f);
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        return new CategoryGridItemCell.ViewHolder(inflater.inflate(R.layout.item_grid_menu_list_item_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, CategoryGridItemCell.ViewHolder holder, CategoryGridBean data, int position, View convertView) {
        // The path is built from the bean id, so an id of 7 tags the view with
        // "/goods/category/7".
        holder.itemView.setTag(R.id.url, "/goods/category/" + data.getId());
        holder.name.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        // A null icon clears the image a recycled view showed before.
        holder.icon.setImageURI(data.getIcon() == null ? null : Uri.parse(data.getIcon()));
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView name;
        SimpleDraweeView icon;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(ActionHandler.getInstance().getClickListener());
            this.name = itemView.findViewById(R.id.name);
            this.icon = itemView.findViewById(R.id.icon);
        }
    }

}

/*
 * Shows a NoDataBean as a single line of small text on a transparent background. When the bean has
 * no title, a default text is used.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.recycler.CellAdapter;

/**
 * 暂无内容显示
 */

public class NoDataItemCell extends BaseGodRecyclerItemCell<NoDataBean, NoDataItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = inflater.inflate(R.layout.cell_item_content_title, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void getModelView(Object source, final ViewHolder viewHolder, final NoDataBean model, int position, View itemView) {
        // Only a null title falls back to the default text; an empty string is shown as is.
        viewHolder.title.setText(model.getTitle() == null ? "别扯了，我也是有底线的" : model.getTitle());

    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            // Transparent, so the parent background shows through.
            itemView.setBackgroundColor(Color.TRANSPARENT);
            title = itemView.findViewById(R.id.title);
            // The single-argument setTextSize uses sp, so this is 10 sp.
            title.setTextSize(10);

        }
    }
}

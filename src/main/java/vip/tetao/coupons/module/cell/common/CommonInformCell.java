/*
 * Binds a CommonInformBean into a notice row with a title, content and a formatted date, and
 * stores the bean's URL as a view tag for the shared ActionHandler click listener set on every
 * row. Binding goes through a static helper that ignores a null holder or bean and replaces each
 * null text field with an empty string.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.CommonInformBean;

public class CommonInformCell extends BaseGodRecyclerItemCell<CommonInformBean, CommonInformCell.ViewHolder> {

    /**
     * 更新Cell数据
     *
     * @param holder 正确持有ItemCell的ViewHolder
     * @param item   正确的ItemBean
     */
    private static void updateModelView(ViewHolder holder, CommonInformBean item) {
        if (holder == null || item == null) {
            return;
        }
        holder.itemView.setTag(R.id.url, item.getUrl() != null ? item.getUrl() : "");
        holder.title.setText(item.getTitle() != null ? item.getTitle() : "");
        holder.content.setText(item.getContent() != null ? item.getContent() : "");
        // The bean time is treated as seconds and multiplied by 1000 to get milliseconds, so
        // 1700000000 becomes 1700000000000 ms. A value below 1, such as 0, shows the current date
        // instead. The date is formatted as "yyyy-MM-dd" in the default time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getTime() < 1L ? System.currentTimeMillis() : item.getTime() * 1000L));
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(R.layout.cell_common_inform_view, parent, false));
    }

    @Override
    protected void getModelView(Object context, CommonInformCell.ViewHolder holder, CommonInformBean data, int position, View convertView) {
        updateModelView(holder, data);
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        TextView title;
        TextView content;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.content = itemView.findViewById(R.id.content);
            this.time = itemView.findViewById(R.id.time);
            itemView.setOnClickListener(ActionHandler.getInstance().getClickListener());
        }
    }
}

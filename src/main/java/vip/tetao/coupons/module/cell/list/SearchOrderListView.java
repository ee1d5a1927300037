/*
 * Draws one sort option in the search filter list: the option name, tinted and ticked when
 * selected. Views are inflated through the activity's layout inflater. Each bind sets both color
 * and tick, so a reused row always matches its bean's isSelect.
 */
package vip.tetao.coupons.module.cell.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.list.cell.ModelCell;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.search.SearchFilterContentBean;

/**
 * 排序方式布局
 */
public class SearchOrderListView extends ModelCell<SearchFilterContentBean, SearchOrderListView.ViewHolder> {


    public SearchOrderListView(Activity ui) {
        super(ui);
    }

    @Override
    public void exit() {
        // Adds nothing to the parent's exit behavior.
        super.exit();

    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        // Inflated with no parent, so the view is not attached to root here.
        return new ViewHolder(mUI.getLayoutInflater().inflate(R.layout.xv_item_search_order_info, null));
    }

    @Override
    protected void getModelView(ViewHolder holder, SearchFilterContentBean item, int position, View cv) {
        // Concatenation shows a null name as "null" instead of throwing.
        holder.name.setText("" + item.getName());
        // Selected: accent-dark text and a visible tick. Unselected: normal cell text color and
        // the tick removed from layout.
        if (item.isSelect()) {
            holder.name.setTextColor(mUI.getResources().getColor(R.color.colorAccentDark));
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(mUI.getResources().getColor(R.color.main_cell_item_text));
            holder.select.setVisibility(View.GONE);
        }
    }


    public static class ViewHolder extends ListAdapter.ViewHolder {

        private TextView name;
        private View select;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
        }
    }

}

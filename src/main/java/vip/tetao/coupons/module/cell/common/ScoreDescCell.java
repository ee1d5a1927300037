/*
 * Fills a score record row with a time formatted from seconds, the source, the description and a
 * signed value coloured by its sign. The static update method does all the work, so code holding a
 * ViewHolder can refresh a row without a bind.
 */
package vip.tetao.coupons.module.cell.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.module.bean.common.ScoreDescBean;

public class ScoreDescCell extends BaseGodRecyclerItemCell<ScoreDescBean, ScoreDescCell.ViewHolder> {

    public static void update(ViewHolder holder, ScoreDescBean bean) {
        // A null holder or bean leaves the row unchanged.
        if (holder == null || bean == null) {
            return;
        }
        // The pattern puts the date and the time on two separate lines, and a new formatter is
        // made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\n  HH:mm:ss");
        // The stored time is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic.
        holder.time.setText(format.format(bean.getTime() * 1000L));
        holder.source.setText("" + bean.getSource());
        holder.desc.setText("" + bean.getDesc());
        // "settle" and "gold" values are stored in thousandths
        if ("settle".equals(bean.getType()) || "gold".equals(bean.getType())) {
            // Example: a stored 1500 becomes 1.5f before formatting.
            String val = FormatUtils.formatDecimal(bean.getVal() / 1000f);
            // Negative values already carry their minus sign; zero and positive values get a "+".
            holder.val.setText(bean.getVal() < 0 ? val : "+" + val);
        } else {
            // Example: 20 shows "+20", -5 shows "-5" and 0 shows "+0".
            holder.val.setText(bean.getVal() < 0 ? "" + bean.getVal() : "+" + bean.getVal());
        }
        // Negative values use the greenlight colour; zero and positive values use redBorder.
        holder.val.setTextColor(bean.getVal() < 0 ? holder.itemView.getResources().getColor(R.color.greenlight) : holder.itemView.getResources().getColor(R.color.redBorder));

    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object ui, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_score_desc_view, parent, false));
    }

    @Override
    protected void getModelView(final Object ui, final ViewHolder hold, final ScoreDescBean bean, final int position, final View itemView) {
        update(hold, bean);
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {

        TextView time;
        TextView val;
        TextView desc;
        TextView source;

        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            val = itemView.findViewById(R.id.val);
            desc = itemView.findViewById(R.id.desc);
            source = itemView.findViewById(R.id.source);
        }
    }
}

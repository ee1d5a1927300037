/*
 * Renders the cart row that shows a coupon total and a button asking the hosting cart fragment to
 * refresh. Binding builds the amount as styled text with SpanTextBuilder. The button handler is
 * wired once per holder in onCreateViewHolder, and tapping the row itself only logs.
 */
package vip.tetao.coupons.module.cell.goods;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.text.span.SpanTextBuilder;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsCartMoreBean;
import vip.tetao.coupons.ui.fragment.bag.cart.CartFragment;

public class GoodsCartMoreCell extends BaseGodRecyclerItemCell<GoodsCartMoreBean, GoodsCartMoreCell.ViewHolder> {
    @Override
    protected void getModelView(Object host, ViewHolder holder, final GoodsCartMoreBean bean, int position, View item) {
        holder.btn.setVisibility(View.VISIBLE);
        // The count is rounded to a whole number and drawn at 1.8 times the text size, bold and in
        // the accent color, followed by the plain 元优惠券 suffix. For example, 12.6 shows as 13.
        holder.price.setText(new SpanTextBuilder().appendSpan("" + Math.round(bean.getCount()),
                new RelativeSizeSpan(1.8f),new StyleSpan(Typeface.BOLD),
                new ForegroundColorSpan(ContextCompat.getColor(holder.price.getContext(), R.color.colorAccent)))
        .append(" 元优惠券"));
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.cell_item_cart_more_view, parent, false));
        // Refreshes only when the captured host is a CartFragment. With any other host, the button
        // does nothing.
        holder.btn .setOnClickListener(view -> {
            if (host != null && host instanceof CartFragment){
                ((CartFragment)host).refreshCart();
            }
        });

        return holder;
    }


    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView note;
        private TextView price;
        private TextView btn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            note = itemView.findViewById(R.id.note);
            price = itemView.findViewById(R.id.price);
            btn = itemView.findViewById(R.id.btn);
            itemView.setOnClickListener(this);
        }

        /**
         * Row taps only write a log entry; the refresh happens only through the button.
         */
        @Override
        public void onClick(View v) {
            AppLog.logError(this,"onClick");
        }
    }
}

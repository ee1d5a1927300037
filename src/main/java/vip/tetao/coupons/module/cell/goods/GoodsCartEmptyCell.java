/*
 * Renders the cart's empty-state row, whose button asks the hosting cart fragment to refresh the
 * cart. Binding only makes the button visible; the title and tip views are not set here.
 */
package vip.tetao.coupons.module.cell.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsCartEmptyBean;
import vip.tetao.coupons.ui.fragment.bag.cart.CartFragment;

public class GoodsCartEmptyCell extends BaseGodRecyclerItemCell<GoodsCartEmptyBean, GoodsCartEmptyCell.ViewHolder> {
    @Override
    protected void getModelView(Object host, ViewHolder holder, final GoodsCartEmptyBean bean, int position, View item) {
        holder.btn.setVisibility(View.VISIBLE);
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.cell_item_cart_empty_view, parent, false));
        // The lambda captures the host passed when the holder is created. The click refreshes only
        // when that host is a CartFragment, and does nothing for any other host or for null.
        holder.btn .setOnClickListener(view -> {
            if (host != null && host instanceof CartFragment){
                ((CartFragment)host).refreshCart();
            }
        });

        return holder;
    }


    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener {

        private TextView title;
        private TextView tip;
        private TextView btn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            tip = itemView.findViewById(R.id.tip);
            btn = itemView.findViewById(R.id.btn);
        }

        /**
         * Only writes a log entry.
         */
        @Override
        public void onClick(View v) {
            AppLog.logError(this,"onClick");
        }
    }
}

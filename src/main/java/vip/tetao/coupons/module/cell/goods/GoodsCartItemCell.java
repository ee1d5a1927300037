/*
 * Binds a saved goods entry into a cart row that shows a thumbnail, title, coupon, prices, an
 * expiry badge and a reward label, and opens the goods details screen when the row is tapped.
 * updateViewHolder stores the bean on the row under R.id.data, and the holder's click handler
 * reads it back from there. The tag therefore has to be set on every bind for a tap to open the
 * right item.
 */
package vip.tetao.coupons.module.cell.goods;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.ImageUrls;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;

public class GoodsCartItemCell extends BaseGodRecyclerItemCell<GoodsMoreBean, GoodsCartItemCell.ViewHolder> {
    @Override
    protected void getModelView(Object host, ViewHolder holder, final GoodsMoreBean bean, int position, View item) {
        updateViewHolder(holder,bean);
    }

    private static void updateViewHolder(ViewHolder holder,GoodsMoreBean bean) {
        holder.itemView.setTag(R.id.data,bean);
        Context context = holder.itemView.getContext();

        // The subtitle is shown when present; otherwise the title is used.
        String title = TextUtils.isEmpty(bean.getSubtitle()) ? bean.getTitle() : bean.getSubtitle();
        String url = ImageUrls.appendSizeSuffix(bean.getThumb(), ImageUrls.SIZE_400);
        holder.title.setText(title);
        holder.icon.setImageURI(Uri.parse(url));
        // coupon_expire is compared with the current Unix time in seconds, and 0 or less means no
        // expiry. For example, an expiry of 1000 with a clock reading of 2000 shows the badge. An
        // invalid bean shows the badge whatever its expiry.
        holder.expire.setVisibility(((bean.getCoupon_expire() > 0 && bean.getCoupon_expire() < (System.currentTimeMillis() / 1000)) || bean.isInvalid()) ? View.VISIBLE : View.GONE);

        // Coupon values up to 0.0001 count as no coupon, which absorbs floating-point residue. For
        // example, price 59.9 with coupon 20 shows 20元券, the after-coupon price formatted from
        // 39.9, and the original 59.9. Without a coupon, both price views show the plain price.
        if (bean.getCoupon() > 0.0001) {
            holder.coupon.setVisibility(View.VISIBLE);
            holder.coupon.setText(Math.round(bean.getCoupon()) + "元券");
            holder.pricew.setText("¥ " + FormatUtils.formatDecimal(bean.getPrice() - bean.getCoupon()));
            holder.price.setText("¥ " + FormatUtils.formatDecimal(bean.getPrice()));
            holder.btn.setText("领券购买");
        } else {
            holder.coupon.setVisibility(View.GONE);
            holder.pricew.setText("¥ " + FormatUtils.formatDecimal(bean.getPrice()));
            holder.price.setText("¥ " + FormatUtils.formatDecimal(bean.getPrice()));
            holder.btn.setText("查看购买");
        }

        ScoreDetailsBean detailsBean = ScoreManager.getInstance().getDetails();
        // A positive cr in the user's score details shows the cash label. Null details, or cr of 0
        // or less, fall back to the points label.
        holder.tip.setText(detailsBean != null && detailsBean.getCr() > 0 ? "现金红包" : "购物积分");
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_item_cart_goods_view, parent, false));
    }


    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener {
        private SimpleDraweeView icon;
        private TextView title;
        private TextView coupon;
        private TextView price;
        private TextView pricew;
        private TextView btn;
        private TextView tip;
        private ImageView expire;

        public ViewHolder(View itemView) {
            super(itemView);
            icon =  itemView.findViewById(R.id.icon);
            title =  itemView.findViewById(R.id.title);
            coupon =  itemView.findViewById(R.id.coupon);
            price =  itemView.findViewById(R.id.price);
            pricew =  itemView.findViewById(R.id.pricew);
            btn =  itemView.findViewById(R.id.btn);
            tip =  itemView.findViewById(R.id.tip);
            expire =  itemView.findViewById(R.id.expire);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AppLog.logError(this,"onClick");
            // Any exception, including the tag not being a GoodsBean, is caught and logged.
            try {
                GoodsBean goods = (GoodsBean) v.getTag(R.id.data);
                if (goods != null){
                    GoodsDetailsActivity.start(v.getContext(),icon,goods);
                }
            }catch (Exception e){
                AppLog.logError(this,"onClick.error:" + e);
            }
        }
    }
}

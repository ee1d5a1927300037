/*
 * Shows a grid card for a recommended GoodsBean, opening the goods details screen when the card is
 * tapped. getModelView stores the bean in the card's R.id.data tag and hands it to
 * ViewHolder.initModelView. That method fills the title, thumbnail, coupon amount, price line and
 * video marker. The click handler reads the bean back from the same tag, so the tag must be set
 * before any tap.
 */
package vip.tetao.coupons.module.cell.goods;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import lib.text.span.SpanTextBuilder;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;

import vip.tetao.coupons.R;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.ImageUrls;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;

public class GoodsRecommendGridItemCell extends BaseGodRecyclerItemCell<GoodsBean, GoodsRecommendGridItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object sender, LayoutInflater inflater, ViewGroup root, int viewType) {
        return new GoodsRecommendGridItemCell.ViewHolder(inflater.inflate(R.layout.cell_goods_recommend_grid_view, root, false));
    }

    @Override
    protected void getModelView(Object sender, GoodsRecommendGridItemCell.ViewHolder holder, GoodsBean item, int position, View cv) {
        holder.itemView.setTag(R.id.data, item);
        holder.initModelView(sender, item, position, cv);

    }

    /**
     * The holder is its own click listener, registered on the whole card in the constructor.
     */
    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener {
        private SimpleDraweeView icon;
        private TextView title;

        private TextView coupon;
        private TextView price;

        private View video;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);

            title = itemView.findViewById(R.id.title);

            coupon = itemView.findViewById(R.id.coupon);

            price = itemView.findViewById(R.id.price);

            video = itemView.findViewById(R.id.video);
            itemView.setOnClickListener(this);
        }


        public void initModelView(Object sender, GoodsBean item, int position, View cv) {
            itemView.setTag(R.id.data, item);
            Context context = itemView.getContext();



            // The subtitle wins when it is not null or empty; otherwise the title is used.
            String titleStr = "";
            if (TextUtils.isEmpty(item.getSubtitle())) {
                titleStr = item.getTitle();
            } else {
                titleStr = item.getSubtitle();
            }
            String thumb = ImageUrls.appendSizeSuffix(item.getThumb(), "");
            // Highlight markup is rewritten into a font tag that Html renders, e.g. "<span
            // class=H>tea</span>" becomes "<font color=\"red\">tea</font>" and shows "tea" in red.
            // Only this exact opening tag is rewritten.
            if (titleStr.contains("<span")) {
                titleStr = titleStr.replace("<span class=H>", "<font color=\"red\">").replace("</span>", "</font>");
            }
            Spanned text;
            // From Android N on, fromHtml needs a mode flag, and FROM_HTML_MODE_LEGACY is used
            // there; older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(titleStr, Html.FROM_HTML_MODE_LEGACY);
            } else {
                text = Html.fromHtml(titleStr);
            }
            this.title.setText(text);

            icon.setImageURI(Uri.parse(thumb));

            // The coupon is rounded to a whole number, e.g. 4.6 shows "5" and 4.4 shows "4".
            coupon.setText(Math.round(item.getCoupon()) + "");
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder("");
            // The price line is the price after the coupon in bold accent color, then a space,
            // then the raw price struck through. For example, price 19.9 and coupon 5 give a bold
            // 14.9 followed by a struck-out "19.9 ". A coupon above the price is clamped to 0
            // instead of going negative.
            spanTextBuilder.appendSpan(FormatUtils.formatDecimal(Math.max(0.0, item.getPrice() - item.getCoupon())), new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)))
                    .append(" ")
                    .appendSpan("" + item.getPrice() + " ", new StrikethroughSpan());
            price.setText(spanTextBuilder);

            // The video marker shows only when the video field is not null or empty; both branches
            // set visibility, so a reused card does not keep the previous item's state.
            if (TextUtils.isEmpty(item.getVideo())) {
                video.setVisibility(View.GONE);
            } else {
                video.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onClick(View v) {
            try {
                // Reads the bean stored in the R.id.data tag. A missing tag does nothing, and any
                // exception from the cast or from starting the screen is caught and dropped.
                GoodsBean data = (GoodsBean) v.getTag(R.id.data);
                if (data != null) {
                    GoodsDetailsActivity.start(v.getContext(), icon, data);
                }
            } catch (Exception e) {
            }
        }
    }


}

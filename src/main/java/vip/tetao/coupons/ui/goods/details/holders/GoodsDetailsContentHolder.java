/*
 * Fills the goods-detail content card. bindGoods writes the title with a platform icon, the price
 * line, the coupon block, the sales count and a payment label. bindDetails writes the introduction
 * and a joined line of service tags. The constructor looks up each view once. Both bind methods
 * write goodsTagsView, so whichever runs last decides its text. Title and price lines start with
 * spaces, and an ImageSpan covers the first of them, so the icon takes the place of a character
 * instead of shifting the text.
 */
package vip.tetao.coupons.ui.goods.details.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import lib.text.span.SpanTextBuilder;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.R;
import vip.tetao.coupons.base.holder.BaseHolder;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;

public class GoodsDetailsContentHolder extends BaseHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView salesView;
    private TextView couponsView;
    private TextView buyCouponView;
    private TextView couponsEndTimeView;
    private View couponsContainer;
    private TextView goodsTagsView;

    public GoodsDetailsContentHolder(View itemView) {
        super(itemView);

        AppLog.logError(this, "GoodsDetailsContentViewHolder");
        this.titleView = itemView.findViewById(R.id.title);
        this.subtitleView = itemView.findViewById(R.id.subtitle);
        this.priceView = itemView.findViewById(R.id.price);
        this.salesView = itemView.findViewById(R.id.sales);
        this.couponsView = itemView.findViewById(R.id.coupons);
        this.buyCouponView = itemView.findViewById(R.id.buy_coupon);
        this.couponsEndTimeView = itemView.findViewById(R.id.coupons_end_time);
        this.couponsContainer = itemView.findViewById(R.id.coupons_container);
        this.goodsTagsView = itemView.findViewById(R.id.goods_tags_text);

        // Fake bold is set on each view's Paint, so it stays for any text later set on the title
        // and coupon views.
        this.titleView.getPaint().setFakeBoldText(true);
        this.couponsView.getPaint().setFakeBoldText(true);
    }

    public void bindDetails(GoodsDetailsBean details) {
        // Null details leave the subtitle and tags as they were.
        if (details == null) return;

        Context context = titleView.getContext();
        String briefing = "";
        if (details instanceof GoodsDetailsBean) {
            briefing = details.getIntroduce();
        }
        // An empty or null introduction hides the subtitle with GONE, so it takes no space instead
        // of showing a blank line.
        if (TextUtils.isEmpty(briefing)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(briefing);
        }

        // With no tags the tag view keeps whatever text it already had, such as the platform label
        // from bindGoods.
        if (details.getTags() != null && details.getTags().size() > 0) {
            StringBuffer tagsStr = new StringBuffer();
            int count = 0;
            for (GoodsServiceTagBean tag : details.getTags()) {
                // count++ > 0 puts the separator before every tag except the first.
                if (count++ > 0) {
                    tagsStr.append("  ·  ");
                }
                tagsStr.append(tag.getName());
                // The length is checked after appending, so the last tag may run past 15
                // characters; e.g. tags "A" and "B" give "A  ·  B" (7 characters), and both are
                // kept.
                if (tagsStr.length() > 15) break;
            }
            goodsTagsView.setText(tagsStr.toString());
        }

    }

    /**
     * goods is used without a null check, so callers must pass a non-null bean.
     */
    public void bindGoods(GoodsBean goods) {
        Context context = titleView.getContext();

        // Platforms 1 to 4 get an icon; any other value gives null, and the title is set as plain
        // text.
        ImageSpan iconSpan = createPlatformIcon(goods.getPlatform());
        if (iconSpan != null) {
            // the leading spaces leave room for the platform icon span
            SpannableStringBuilder titleText = new SpannableStringBuilder(
                    "   " + goods.getTitle());
            // The span covers only index 0, the first of the three spaces, so the other two form a
            // gap between the icon and the title.
            titleText.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(titleText);
        } else {
            titleView.setText(goods.getTitle());
        }

        // A positive coupon shows the discounted price and the coupon block; zero or less hides
        // the block and shows the price unchanged.
        if (goods.getCoupon() > 0) {
            // The large price is the price minus the coupon, floored at 0. For example, price 59.9
            // and coupon 20 give 39.9 in bold accent color, followed by 59.9 struck through.
            SpanTextBuilder priceText = new SpanTextBuilder("   ")
                    .appendSpan("¥ ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)))
                    .appendSpan(FormatUtils.formatDecimal(Math.max(0, goods.getPrice() - goods.getCoupon())),
                            new RelativeSizeSpan(1.8f),
                            new StyleSpan(Typeface.BOLD),
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)))
                    .append("  ")
                    .appendSpan(" 现价 ¥" + FormatUtils.formatDecimal(goods.getPrice()) + " ",
                            new StrikethroughSpan());
            SpannableStringBuilder couponPriceText = new SpannableStringBuilder(priceText);
            // The coupon price icon replaces the first leading space; the other two separate it
            // from the currency sign.
            couponPriceText.setSpan(new ImageSpan(context, R.mipmap.icon_goods_coupon_pice, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(couponPriceText);

            // The coupon amount is rounded to a whole number before display (19.6 becomes 20) and
            // drawn 1.5 times larger.
            CharSequence couponStr = new SpanTextBuilder("" + Math.round(goods.getCoupon()), new RelativeSizeSpan(1.5f))
                    .append(" 元优惠券");

            couponsView.setText(couponStr);

            String endTime = "";

            // Expiry is compared in seconds since the epoch, so currentTimeMillis is divided by
            // 1000; a positive expiry already in the past shows the expired label.
            if (goods.getCoupon_expire() > 0 && goods.getCoupon_expire() < System.currentTimeMillis() / 1000) {
                endTime = "已过期";
            } else {
                // An expiry of zero or less means none was given, so today's date is shown, with "
                // . " passed to formatDate as the separator.
                if (goods.getCoupon_expire() < 1) {
                    endTime = FormatUtils.formatDate(System.currentTimeMillis() / 1000, " . ");
                } else {
                    endTime = FormatUtils.formatDate(goods.getCoupon_expire(), " . ");
                }
            }

            couponsEndTimeView.setText("有效期至: " + endTime);
            couponsContainer.setVisibility(View.VISIBLE);
        } else {
            // Without a coupon, the large price and the struck-through label both show the same
            // goods price.
            SpanTextBuilder priceText = new SpanTextBuilder("   ")
                    .appendSpan("¥ ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)))
                    .appendSpan(FormatUtils.formatDecimal(goods.getPrice()),
                            new RelativeSizeSpan(1.8f),
                            new StyleSpan(Typeface.BOLD),
                            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)))
                    .append("  ")
                    .appendSpan(" 现价 ¥" + FormatUtils.formatDecimal(goods.getPrice()) + " ",
                            new StrikethroughSpan());
            SpannableStringBuilder plainPriceText = new SpannableStringBuilder(priceText);
            // A different icon marks the plain price, again placed over the first leading space.
            plainPriceText.setSpan(new ImageSpan(context, R.mipmap.icon_goods_pice, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(plainPriceText);
            couponsContainer.setVisibility(View.GONE);
        }

        // A sale count of zero or less shows a new-arrival label instead of a buyer count.
        if (goods.getSale() > 0) {
            salesView.setText(FormatUtils.formatCount(goods.getSale()) + "人购买");
        } else {
            salesView.setText("新品上架");
        }

        String tagsStr = "微信支付";
        // Platforms 1 and 2 get the Taobao/Tmall label; every other platform, including 3 and 4,
        // keeps the WeChat Pay label.
        if (goods.getPlatform() == 1 || goods.getPlatform() == 2) {
            tagsStr = "淘宝/天猫";
        }
        goodsTagsView.setText(tagsStr);
    }

    /**
     * Maps the platform code to an icon aligned to the text baseline, returning null for any code
     * without an icon.
     */
    private ImageSpan createPlatformIcon(int platform) {
        int resId = 0;

        switch (platform) {
            case 1:
                resId = R.mipmap.ic_platform_tb;
                break;
            case 2:
                resId = R.mipmap.ic_platform_tm;
                break;
            case 3:
                resId = R.mipmap.ic_platform_pdd;
                break;
            case 4:
                resId = R.mipmap.ic_platform_jd;
                break;
        }

        // resId stays 0 when no case matched, which marks an unknown platform.
        if (resId < 1) return null;

        return new ImageSpan(titleView.getContext(), resId, DynamicDrawableSpan.ALIGN_BASELINE);
    }
}

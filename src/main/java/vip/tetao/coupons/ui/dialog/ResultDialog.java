/*
 * Builds one of two layouts from the type of data given at construction. A GoodsBean fills the
 * image, the title and the price after coupon, with a details button. Any other value is shown as
 * text, with the image hidden and a search button. onClick repeats the same type test to choose
 * the screen, and every click, close included, dismisses.
 */
package vip.tetao.coupons.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;
import vip.tetao.coupons.ui.search.SearchActivity;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.FrescoUtils;

/**
 * Shows what was found in the clipboard text: a goods item (tap opens its details) or a keyword
 * (tap searches for it).
 */
public class ResultDialog<T> extends Dialog implements View.OnClickListener {

    private final T data;

    public ResultDialog(Context context, T data) {
        super(context, R.style.dialog_tran);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result);
        SimpleDraweeView imageView = findViewById(R.id.image);
        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(R.id.content);
        TextView button = findViewById(R.id.btn);
        if (data instanceof GoodsBean) {
            GoodsBean goods = (GoodsBean) data;
            FrescoUtils.load(imageView, goods.getThumb());
            titleView.setText("" + goods.getTitle());
            // Price minus coupon: a price of 59.9 with a 10 coupon shows 49.9, as formatted by
            // FormatUtils.
            contentView.setText("券后价 ¥" + FormatUtils.formatDecimal(goods.getPrice() - goods.getCoupon()));
            button.setText("查看详情");
        } else {
            imageView.setVisibility(View.GONE);
            titleView.setText("是否搜索以下内容?");
            contentView.setText("" + data);
            button.setText("立即搜索");
        }
        button.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the action button opens another screen; the close view falls through to dismiss.
        if (v.getId() == R.id.btn) {
            if (data instanceof GoodsBean) {
                GoodsDetailsActivity.start(getContext(), null, (GoodsBean) data);
            } else {
                // The search keyword is the data's string form.
                SearchActivity.start(getContext(), null, null, "" + data);
            }
        }
        dismiss();
    }
}

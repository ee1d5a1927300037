/*
 * Handles the result of converting a goods link and hands the resulting text to the activity's
 * copy dialog. If conversion fails, platforms 1 and 2 fall back to a coupon page link built from
 * the goods' coupon id and gid. Other platforms close the progress dialog and show a retry toast.
 */
package vip.tetao.coupons.ui.goods.details;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.goods.details.ConvertUrlListener;

class GoodsConvertUrlCallback implements ConvertUrlListener {
    final GoodsDetailsActivity activity;

    GoodsConvertUrlCallback(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlLoaded(String url) {
        // The converted url is handed on as the text to copy for this platform.
        activity.copyPasswordWithDialog(activity.goods.getPlatform(), url);
    }

    @Override
    public void onUrlError(String message) {
        // 淘宝/天猫商品退回到优惠券页面链接
        if (activity.goods.getPlatform() == 1 || activity.goods.getPlatform() == 2) {
            // A null coupon id becomes an empty string so the link does not hold the text "null".
            final String couponId = activity.goods.getCoupon_id() == null ? "" : activity.goods.getCoupon_id();
            final String url = "https://uland.taobao.com/coupon/edetail?activityId=" + couponId + "&pid=YOUR_PID&itemId=" + activity.goods.getGid() + "&src=YOUR_SOURCE";
            activity.copyPasswordWithDialog(activity.goods.getPlatform(), url);
        } else {
            // The progress dialog is closed here because no copy dialog will follow to replace it.
            activity.dismissProgressDialog();
            ToastUtils.showToast("获取优惠失败,请重试!");
        }
    }
}

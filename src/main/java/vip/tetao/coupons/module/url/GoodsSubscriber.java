/*
 * Handles the response of a goods request made for a url action. A valid goods result is cached
 * under the action key and opened in the details screen. Any other outcome shows the same failure
 * toast.
 */
package vip.tetao.coupons.module.url;

import android.content.Context;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.BaseObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsActivity;

/**
 * 商品信息请求订阅者：缓存商品并打开商品详情
 */
class GoodsSubscriber extends BaseObserver<ResultModel<GoodsBean>> {

    final UrlHandler handler;
    final Context context;
    final String action;

    GoodsSubscriber(UrlHandler handler, Context context, String action) {
        this.handler = handler;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onNext(ResultModel<GoodsBean> result) {
        // All four checks must pass; a null result, a non-zero code, a missing bean or one whose
        // isValid is false each end in the same toast.
        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().isValid()) {
            // Cached under the action key with the value 900, the same value the other subscribers
            // in this package pass.
            CacheDatabase.getInstance().putEntryAsync(action, result.getData(), 900);
            GoodsDetailsActivity.start(context, null, result.getData());
        } else {
            ToastUtils.showToast("商品获取失败!");
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast("商品获取失败!");
    }
}

/*
 * Handles a response holding one data view. A valid view is cached under the action key and opened
 * through DataViewActivity.start, with DataSingleActivity as the screen class.
 */
package vip.tetao.coupons.module.url;

import android.content.Context;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.api.BaseObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.ui.base.activity.DataSingleActivity;

/**
 * 单数据视图请求订阅者：缓存结果并打开单视图页面
 */
class SingleDataSubscriber extends BaseObserver<ResultModel<DataViewBean>> {

    final UrlHandler handler;
    final Context context;
    final String action;

    SingleDataSubscriber(UrlHandler handler, Context context, String action) {
        this.handler = handler;
        this.context = context;
        this.action = action;
    }

    @Override
    public void onNext(ResultModel<DataViewBean> result) {
        // Validity comes from the bean's own isValid, so a view that is present but invalid is
        // reported like a failed request.
        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().isValid()) {
            CacheDatabase.getInstance().putEntryAsync(action, result.getData(), 900);
            DataViewActivity.start(context, DataSingleActivity.class, result.getData());
        } else {
            // Prefers the server's msg; with no result or no msg, the generic failure text is used
            // instead.
            ToastUtils.showToast(result != null && result.getMsg() != null ? result.getMsg() : "数据获取失败!");
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showToast("数据获取失败!");
    }
}

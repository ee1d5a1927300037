/*
 * Turns a response holding a list of data views into a tabbed page. A non-empty list is cached
 * under the action key and passed to DataMultipleActivity, starting at tab 0 with the given key
 * and title.
 */
package vip.tetao.coupons.module.url;

import android.content.Context;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import vip.tetao.coupons.api.BaseObserver;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.ui.base.activity.DataMultipleActivity;

/**
 * 多数据视图请求订阅者：缓存结果并打开多视图页面
 */
class MultipleDataSubscriber extends BaseObserver<ResultModel<ArrayList<DataViewBean>>> {

    final UrlHandler handler;
    final Context context;
    final String key;
    final String title;
    final String action;

    MultipleDataSubscriber(UrlHandler handler, Context context, String key, String title, String action) {
        this.handler = handler;
        this.context = context;
        this.key = key;
        this.title = title;
        this.action = action;
    }

    @Override
    public void onNext(ResultModel<ArrayList<DataViewBean>> result) {
        // An empty list is treated like a non-zero code and goes to the failure toast instead of
        // opening a page.
        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
            CacheDatabase.getInstance().putEntryAsync(action, result.getData(), 900);
            DataMultipleActivity.start(context, result.getData(), 0, key, title);
        } else {
            // Shows the server's message when the result carries one. A null result or a null
            // message falls back to the generic failure text.
            ToastUtils.showToast(result != null && result.getMsg() != null ? result.getMsg() : "数据获取失败!");
        }
    }

    @Override
    public void onError(Throwable e) {
        // Request errors never reach a server message and always show the generic text.
        ToastUtils.showToast("数据获取失败!");
    }
}

/*
 * Receives the server's converted goods link for a ConvertUrlTask, reading the task's platform,
 * goods id and callback: success goes to the callback and into the cache the task checks first,
 * while any failure reaches onUrlError.
 */
package vip.tetao.coupons.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;

import vip.tetao.coupons.core.database.CacheDatabase;

class ConvertUrlObserver implements Observer<ResultModel<String>> {

    final ConvertUrlTask task;

    ConvertUrlObserver(ConvertUrlTask task) {
        this.task = task;
    }

    @Override
    public void onError(Throwable e) {
        if (task.callback != null) {
            task.callback.onUrlError("商品链接获取失败!");
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ResultModel<String> resultModel) {
        // Only code 0 counts as success; a null result or any other code is reported like a
        // network error.
        if (resultModel != null && resultModel.getCode() == 0) {
            if (task.callback != null) {
                task.callback.onUrlLoaded(resultModel.getData());
            }
            // This key must match the one ConvertUrlTask reads, or later lookups miss; the
            // callback runs before the store is queued.
            CacheDatabase.getInstance().putEntryAsync("goods_convert_url" + task.platform + "_" + task.goodsId, resultModel.getData(), 1555200L);
        } else {
            if (task.callback != null) {
                task.callback.onUrlError("商品链接获取失败!");
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}

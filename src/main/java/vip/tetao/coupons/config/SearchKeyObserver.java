/*
 * Caches the server's preset search keys under "search_keys" when the reply has code 0 and at
 * least one key.
 */
package vip.tetao.coupons.config;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;

/**
 * 搜索关键字接口订阅者
 */
class SearchKeyObserver implements Observer<ResultModel<ArrayList<String>>> {

    final ConfigManager manager;

    SearchKeyObserver(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Failures are ignored and no retry is made.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultModel<ArrayList<String>> model) {
        // An empty list or a nonzero code leaves any earlier cached keys untouched.
        if (model.getCode() == 0 && model.getData() != null && model.getData().size() > 0) {
            //保存至缓存
            ObjectCache.getInstance(AppContext.getContext())
                    .putObject("config", "search_keys", model.getData());
        }
    }
}

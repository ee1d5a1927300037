/*
 * Receives one page response of an RxDataLoader request on the main thread, feeds it to
 * handleResult and then writes it to the cache; on failure it may fall back to a cached copy
 * before reporting an error.
 */
package smo.edian.libs.base.loader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.base.log.AppLog;

class ResultObserver implements Observer<ResultItemsModel> {
    final String path;
    final boolean initial;
    final boolean refresh;
    final int page;
    final String baseUrl;
    final int order;
    final String params;
    final RxDataLoader owner;

    ResultObserver(RxDataLoader rxDataLoader, String path, int page, String baseUrl, boolean refresh, int order, String params, boolean initial) {
        this.owner = rxDataLoader;
        this.path = path;
        this.page = page;
        this.baseUrl = baseUrl;
        this.refresh = refresh;
        this.order = order;
        this.params = params;
        this.initial = initial;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResultItemsModel data) {
        AppLog.logError(this, "" + data);
        owner.handleResult(path, initial, refresh, data);
        // Only non-null results of pages 0 to 4 are cached, and only when cacheMode is above 0;
        // the lifetime is cacheMode itself when above 10, otherwise the fixed 2592000.
        if (owner.getCacheMode() > 0 && data != null && page < 5) {
            owner.writeCache(owner.buildCacheKey(path, page, baseUrl, refresh, order, params), data, owner.getCacheMode() > 10 ? owner.getCacheMode() : 2592000);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The fallback read happens only for cacheMode exactly 1, using the same key the write
        // used; without a hit the view gets an error whose code is the throwable's hash code.
        if (owner.getCacheMode() == 1) {
            ResultItemsModel cacheData = owner.readCache(owner.buildCacheKey(path, page, baseUrl, refresh, order, params));
            if (cacheData != null) {
                owner.handleResult(path, initial, refresh, cacheData);
                return;
            }
        }
        ((BaseView) owner.view).loadDataError(path, initial, throwable.hashCode(), "");
    }

    @Override
    public void onComplete() {
    }
}

/*
 * Fetches each page through the ApiService.queryItems call built by ApiClient, subscribing on the
 * io scheduler and observing on the Android main thread, so ResultObserver calls handleResult and
 * starts cache writes on the main thread.
 */
package smo.edian.libs.base.loader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.mvp.view.BaseView;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;

/**
 * 增加缓存机制，设置cacheMode>10时，cacheTime=cacheMode,否则缓存30天
 * 设置cacheMode=1时，请求失败读取缓存
 * 数据类型必须是：ResultItemsModel
 */
public class RxDataLoader<T extends BaseView> extends BaseDataLoader<T> {

    public RxDataLoader(T view) {
        super(view);
    }

    @Override
    protected void fetchPage(boolean initial, String path, int page, String baseUrl, boolean refresh, int order, String params) {
        // The current time is sent as the last argument of every query.
        ApiClient.createService(ApiService.class).queryItems(path, page, baseUrl, refresh, order, params, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, path, page, baseUrl, refresh, order, params, initial));
    }
}

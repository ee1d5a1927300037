/*
 * Turns a category reply into a success or failure callback, then caches the data in the
 * background.
 */
package vip.tetao.coupons.config;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultItemsModel;

import vip.tetao.coupons.module.bean.config.ConfigModel;

/**
 * 分类信息接口订阅者
 */
class CategoryObserver implements Observer<ResultItemsModel> {

    final ConfigManager manager;
    final ConfigManager.CategoryCallback callback;
    final String category;

    CategoryObserver(ConfigManager manager, ConfigManager.CategoryCallback callback, String category) {
        this.manager = manager;
        this.callback = callback;
        this.category = category;
    }

    /**
     * A null callback makes failures silent.
     */
    private void notifyCallback(String category, int code, String msg) {
        if (callback != null) {
            callback.onFailure(category, code, msg);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        notifyCallback(category, -1, e.getLocalizedMessage());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultItemsModel result) {
        if (result == null) {
            notifyCallback(category, -1, "意外错误!");
        } else if (result.getCode() == 0 && result.getData() != null) {
            // The version comes from msg: "12" gives 12, while a null or non-numeric msg makes
            // parseInt throw and leaves the default 1.
            int ver = 1;
            try {
                ver = Integer.parseInt(result.getMsg());
            } catch (Exception ignore) {
            }
            if (callback != null) {
                // The callback runs before the cache is written, so it does not wait on storage.
                callback.onSuccess(category, ver, result.getData());
            }
            //缓存信息
            ConfigModel configModel = new ConfigModel();
            // The version goes into the cache model here; the thread fills in the data, and a
            // failure there is dropped.
            configModel.setVer(ver);
            //异步保存至缓存，可能会失败
            (new CategoryCacheThread(this, configModel, result)).start();
        } else {
            // Any nonzero code, or code 0 with null data, reports the server's own code and msg.
            notifyCallback(category, result.getCode(), result.getMsg());
        }
    }

}

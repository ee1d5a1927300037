/*
 * Receives the app view config reply, makes a valid one active in ConfigManager and caches it,
 * then starts the search key and web config loads whichever way the request ends.
 */
package vip.tetao.coupons.config;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;

import vip.tetao.coupons.module.bean.config.AppViewConfig;
import vip.tetao.coupons.module.bean.config.ConfigModel;

/**
 * 应用配置接口订阅者
 */
class AppViewObserver implements Observer<ResultModel<ConfigModel<AppViewConfig>>> {

    final ConfigManager manager;

    AppViewObserver(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // On failure the config already restored from cache stays active, and the follow-up loads
        // still run.
        manager.loadSearchKeys();
        manager.loadWebConfig();
    }

    @Override
    public void onComplete() {
        manager.loadSearchKeys();
        manager.loadWebConfig();
    }

    @Override
    public void onNext(ResultModel<ConfigModel<AppViewConfig>> model) {
        // A reply without a valid config, such as one with a nonzero code, leaves the current
        // config in place.
        if (model != null && model.getCode() == 0
                && model.getData() != null && model.getData().getConfig() != null
                && model.getData().getConfig().isValid()) {
            // Caching the whole ConfigModel keeps its version, which loadLocalConfig sends with
            // the next request.
            manager.appViewConfig = model.getData().getConfig();
            //保存至缓存
            ObjectCache.getInstance(AppContext.getContext())
                    .putObject("config", "sys_app_view", model.getData());
        }
    }
}

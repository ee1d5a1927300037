/*
 * Makes a successful web config reply active in ConfigManager and caches it under "sys_web" for
 * the next loadWebConfig.
 */
package vip.tetao.coupons.config;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;

import vip.tetao.coupons.module.bean.config.ConfigModel;
import vip.tetao.coupons.module.bean.web.WebConfigModel;

/**
 * 网页配置接口订阅者
 */
class WebConfigObserver implements Observer<ResultModel<ConfigModel<WebConfigModel>>> {

    final ConfigManager manager;

    WebConfigObserver(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * On failure the config restored from cache stays in use.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ResultModel<ConfigModel<WebConfigModel>> model) {
        // Unlike the cache read in loadWebConfig, no isValid check is made here; any non-null
        // config with code 0 replaces the current one.
        if (model != null && model.getCode() == 0 && model.getData() != null
                && model.getData().getConfig() != null) {
            manager.webConfig = model.getData().getConfig();
            //保存至缓存
            ObjectCache.getInstance(AppContext.getContext())
                    .putObject("config", "sys_web", model.getData());
        }
    }
}

package vip.tetao.coupons.config;

import f.a.J;
import f.a.c.c_2;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;

/**
 * 搜索关键字接口订阅者
 */
class SearchKeyObserver implements J<ResultModel<ArrayList<String>>> {

    final ConfigManager manager;

    SearchKeyObserver(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(c_2 d) {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * The model is dereferenced without a null check. An empty key list is never cached, so the
     * previous cache entry stays.
     */
    @Override
    public void onNext(ResultModel<ArrayList<String>> model) {
        // Keys are only cached here. This observer never hands them to the manager.
        if (model.getCode() == 0 && model.getData() != null && model.getData().size() > 0) {
            //保存至缓存
            ObjectCache.getInstance(AppContext.getInstance())
                    .putObject("config", "search_keys", model.getData());
        }
    }
}

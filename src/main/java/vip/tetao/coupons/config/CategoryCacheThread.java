/*
 * Writes category data into the object cache on its own thread, under "category" in the "config"
 * group, so the caller does not wait on storage.
 */
package vip.tetao.coupons.config;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.stats.AppContext;

import vip.tetao.coupons.module.bean.config.ConfigModel;

/**
 * 分类信息缓存线程
 */
class CategoryCacheThread extends Thread {

    final CategoryObserver observer;
    final ConfigModel config;
    final ResultItemsModel result;

    CategoryCacheThread(CategoryObserver observer, ConfigModel config, ResultItemsModel result) {
        this.observer = observer;
        this.config = config;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // A reply whose data is not an ArrayList throws here; that, or a failed cache write,
            // is swallowed and nothing is stored.
            config.setConfig((ArrayList) result.getData());
            ObjectCache.getInstance(AppContext.getContext())
                    .putObject("config", "category", config);
        } catch (Exception ignore) {
        }
    }
}

/*
 * Stores one result in the app cache off the main thread, under the same "list_data_" prefix that
 * BaseDataLoader.readCache reads, passing cacheTime through to the cache's put.
 */
package smo.edian.libs.base.loader;

import android.os.AsyncTask;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.log.AppLog;

class CacheWriteTask extends AsyncTask<Void, Void, Void> {
    final String cacheKey;
    final ResultItemsModel model;
    final int cacheTime;
    final BaseDataLoader owner;

    CacheWriteTask(BaseDataLoader owner, String cacheKey, ResultItemsModel model, int cacheTime) {
        super();
        this.owner = owner;
        this.cacheKey = cacheKey;
        this.model = model;
        this.cacheTime = cacheTime;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppLog.logError("" + cacheKey);
        // The key must be the buildCacheKey output so a later read with the same request values
        // finds it.
        BaseApp.getApp().getCache().put("list_data_" + cacheKey, model, cacheTime);
        return null;
    }
}

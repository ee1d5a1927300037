/*
 * Runs CacheDatabase.putEntry on a background thread. The result is only logged, so callers get
 * nothing back.
 */
package vip.tetao.coupons.core.database;

import android.os.AsyncTask;

import java.io.Serializable;

import smo.edian.libs.base.log.AppLog;

/**
 * Cache write task.
 *
 */

class CacheWriteTask extends AsyncTask<Void, Void, Boolean> {

    final CacheDatabase cache;
    final String key;
    final Serializable value;
    final long expiry;

    CacheWriteTask(CacheDatabase database, String key, Serializable value, long expiry) {
        this.cache = database;
        this.key = key;
        this.value = value;
        this.expiry = expiry;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return cache.putEntry(key, value, expiry);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread after the write, and logs at error level.
        AppLog.logError(this,"cache set:" + result);
    }
}

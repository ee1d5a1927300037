/*
 * Reads one cache entry off the main thread and delivers it to a CacheCallback on the main thread.
 * Before the read it sometimes purges all expired cache rows.
 */
package vip.tetao.coupons.core.database;

import android.os.AsyncTask;

/**
 * Cache read task.
 *
 */

class CacheReadTask extends AsyncTask<Void, Void, Object> {

    final CacheDatabase cache;
    final String key;
    final CacheDatabase.CacheCallback callback;

    CacheReadTask(CacheDatabase database, String key, CacheDatabase.CacheCallback callback) {
        this.cache = database;
        this.key = key;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // About 4 runs in 10 purge expired rows, using the same test as putEntry.
        if ((int)(Math.random()*10) % 3 == 0) {
            //Delete expired data, but don't delete every time.
            cache.deleteExpired();
        }
        // Goes through getInstance() rather than the cache field. getEntry also drops this key's
        // own expired row first.
        return CacheDatabase.getInstance().getEntry(key);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback may be null.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}

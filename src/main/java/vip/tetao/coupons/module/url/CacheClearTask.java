/*
 * Clears caches off the main thread, with a start toast before and a done toast after.
 * doInBackground first deletes expired CacheDatabase entries, then clears the app cache and
 * Fresco's image caches. AsyncTask runs onPreExecute and onPostExecute on the main thread, where
 * the toasts are shown.
 */
package vip.tetao.coupons.module.url;

import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.core.database.CacheDatabase;

/**
 * 命令触发的缓存清理：过期数据、列表缓存与图片缓存（设置页的 ClearCacheTask 在此之上刷新缓存大小）
 */
public class CacheClearTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        ToastUtils.showToast("开始清理缓存");
    }

    @Override
    protected Void doInBackground(Void... params) {
        CacheDatabase.getInstance().deleteExpired();
        BaseApp.getApp().getCache().clear();
        Fresco.getImagePipeline().clearCaches();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ToastUtils.showToast("缓存清理完毕");
    }
}

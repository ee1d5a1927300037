package vip.tetao.coupons.ui.common.fragment;

import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.core.database.CacheDatabase;

class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    final SettingFragment settingFragment;

    ClearCacheTask(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CacheDatabase.getInstance().deleteExpired();
        BaseApp.getApp().getCache().clear();
        Fresco.getImagePipeline().clearCaches();
        return null;
    }

    @Override
    protected void onPreExecute() {
        ToastUtils.showToast("开始清理缓存");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Waits one second before measuring the cache again, then reports that cleaning is done.
        settingFragment.cacheSizeView.postDelayed(() -> {
            settingFragment.updateCacheSize();
            ToastUtils.showToast("缓存清理完毕");
        }, 1000);
    }
}

/*
 * Refreshes the settings screen after the cache-clearing task finishes.
 */
package vip.tetao.coupons.ui.common.fragment;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.module.url.CacheClearTask;

class ClearCacheTask extends CacheClearTask {
    final SettingFragment settingFragment;

    ClearCacheTask(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Posted through the size view so it runs on the UI thread, one second later, before the
        // size is re-read and the toast shown.
        settingFragment.cacheSizeView.postDelayed(() -> {
            settingFragment.updateCacheSize();
            ToastUtils.showToast("缓存清理完毕");
        }, 1000);
    }
}

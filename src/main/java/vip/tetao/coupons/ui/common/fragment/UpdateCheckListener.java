/*
 * Reports the result of an update check. It shows a toast when already up to date, does nothing
 * here when an update exists, and shows the checker's message on failure.
 */
package vip.tetao.coupons.ui.common.fragment;

import smo.edian.libs.base.update.UpdateChecker;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.util.ToastUtils;

class UpdateCheckListener implements UpdateChecker.UpdateCallback {
    final SettingFragment settingFragment;

    UpdateCheckListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onResult(boolean updateAvailable, UpdateVerBean updateVerBean) {
        if(!updateAvailable) {
            ToastUtils.showToast("当前为最新版本");
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        ToastUtils.showToast(msg);
    }
}

/*
 * Reports the outcome of an update check. Nothing is done here when an update is found; only the
 * no-update case and the failure case show a toast.
 */
package vip.tetao.coupons.module.url;

import smo.edian.libs.base.update.UpdateChecker;
import smo.edian.libs.base.update.model.UpdateVerBean;
import smo.edian.libs.base.util.ToastUtils;

/**
 * 命令触发的检查更新回调：有更新时由检查器弹窗，否则提示结果
 */
class UpdateCheckListener implements UpdateChecker.UpdateCallback {

    @Override
    public void onResult(boolean updateAvailable, UpdateVerBean updateVerBean) {
        if (!updateAvailable) {
            ToastUtils.showToast("当前为最新版本");
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        ToastUtils.showToast("检查更新失败!");
    }
}

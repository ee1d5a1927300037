/*
 * Handles the withdrawal reply for the settle screen and closes the password dialog first,
 * whatever the outcome.
 */
package vip.tetao.coupons.ui.common.fragment;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.ui.dialog.PasswordDialog;

class WithdrawObserver extends LoginExpiredObserver {
    final SettleFragment settleFragment;
    final PasswordDialog dialog;

    WithdrawObserver(SettleFragment settleFragment, PasswordDialog dialog) {
        this.settleFragment = settleFragment;
        this.dialog = dialog;
    }

    @Override
    public void onNext(ResultModel<String> result) {
        dialog.dismiss();
        // The base class sees the reply after the dialog is gone and before the branches below.
        super.onNext(result);
        if(result == null) {
            ToastUtils.showToast("意外错误，请重试!");
        } else if(result.getCode() == 0) {
            ScoreManager.getInstance().loadDetails(settleFragment.activity, null);
            ToastUtils.showToast("提现成功!");
            settleFragment.activity.onBackPressed();
        } else {
            ScoreManager.getInstance().loadDetails(settleFragment.activity, null);
            ToastUtils.showToast("" + result.getMsg());
            settleFragment.activity.onBackPressed();
        }

    }

    @Override
    public void onError(Throwable e) {
        dialog.dismiss();
        ToastUtils.showToast("连接服务器失败!");
    }
}

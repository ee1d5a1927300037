package vip.tetao.coupons.user;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.ui.dialog.PasswordDialog;

class SafetyPasswordObserver extends LoginExpiredObserver {

    final ScoreManager scoreManager;
    final PasswordDialog.PasswordListener listener;
    final PasswordDialog dialog;
    final String password;

    SafetyPasswordObserver(ScoreManager scoreManager, PasswordDialog.PasswordListener listener, PasswordDialog dialog, String password) {
        this.scoreManager = scoreManager;
        this.listener = listener;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onNext(ResultModel<String> response) {
        if (response.getCode() == 0) {
            if (scoreManager.details != null) {
                scoreManager.details.setSafety(true);
            }
            if (listener != null) {
                listener.onPasswordEntered(dialog, password);
                return;
            } else {
                ToastUtils.showToast("操作密码设置成功!");
            }
        } else {
            ToastUtils.showToast("" + response.getMsg());
        }
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dialog.dismiss();
        ToastUtils.showToast("服务器响应错误,请稍后重试！");
    }
}

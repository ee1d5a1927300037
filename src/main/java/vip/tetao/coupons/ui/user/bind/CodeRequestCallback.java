/*
 * Observer for the verification-code request. A zero code only shows a toast and leaves the
 * countdown running. A non-zero code or an error cancels the activity's timer and enables the code
 * button again, so a new code can be asked for at once.
 */
package vip.tetao.coupons.ui.user.bind;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.LoginExpiredObserver;

class CodeRequestCallback extends LoginExpiredObserver {
    final UserBindPhoneActivity activity;

    CodeRequestCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultModel<String> value) {
        super.onNext(value);
        AppLog.logDebug(this, value.getMsg());
        if (value.getCode() == 0) {
            ToastUtils.showToast("");
        } else {
            if (value != null) {
                ToastUtils.showToast("" + value.getMsg());
                resetCodeButton();
            } else {
                ToastUtils.showToast("");
                resetCodeButton();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        resetCodeButton();
        ToastUtils.showToast("");
    }

    private void resetCodeButton() {
        activity.genCodeButton.setEnabled(true);
        if (activity.countDownTimer != null)
            activity.countDownTimer.cancel();
        activity.genCodeButton.setText("");
    }
}

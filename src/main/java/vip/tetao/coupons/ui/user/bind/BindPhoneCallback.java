/*
 * Observer for the bindPhone request sent by UserBindPhoneActivity. A zero result code marks the
 * cached user as having a phone, notifies login listeners and leaves the screen. Any other code,
 * or an error, shows a message and hands the loading view and submit button back to the user.
 */
package vip.tetao.coupons.ui.user.bind;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.user.UserManager;

class BindPhoneCallback extends LoginExpiredObserver {
    final UserBindPhoneActivity activity;

    BindPhoneCallback(UserBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ResultModel<String> value) {
        // The parent observer sees the response before the code is checked here.
        super.onNext(value);
        if (value.getCode() == 0) {
            ToastUtils.showToast("");
            // Setting phone to 1 makes the getPhone() > 0 check in UserBindPhoneActivity.loadData
            // treat this user as bound.
            UserManager.getInstance().getUserInfo().setPhone(1);
            UserManager.getInstance().notifyLoginRefresh();
            activity.onBackPressed();
        } else {
            if (value != null) {
                ToastUtils.showToast("" + value.getMsg());
                resetBindState();
            } else {
                ToastUtils.showToast("");
                resetBindState();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        resetBindState();
        ToastUtils.showToast("");
    }

    /**
     * Undoes what submitBind set before sending, so the user can submit again.
     */
    private void resetBindState() {
        activity.setLoading(false);
        activity.submitButton.setEnabled(true);
    }
}

/*
 * Handles the server reply to saving payout account details and closes the password dialog once
 * the call ends. On success it copies the account number and name from the fragment's edit fields
 * into the shared score details, caches them, shows a toast and leaves the screen. Otherwise it
 * shows the server message.
 */
package vip.tetao.coupons.ui.common.fragment;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.user.ScoreManager;
import vip.tetao.coupons.ui.dialog.PasswordDialog;

class BindAlipayObserver extends LoginExpiredObserver {
    final BindAlipayFragment bindFragment;
    final PasswordDialog dialog;

    BindAlipayObserver(BindAlipayFragment bindAlipayFragment, PasswordDialog dialog) {
        this.bindFragment = bindAlipayFragment;
        this.dialog = dialog;
    }

    @Override
    public void onNext(ResultModel<String> result) {
        if(result.getCode() == 0) {
            ScoreManager.getInstance().getDetails().setAli(true);
            // The values are read from the edit fields when the reply arrives, not when the
            // request was sent, so later edits would be the ones stored.
            ScoreManager.getInstance().getDetails().setPayee_no(bindFragment.alipayNoEdit.getText().toString());
            ScoreManager.getInstance().getDetails().setName(bindFragment.nameEdit.getText().toString());
            ScoreManager.getInstance().cacheDetails();

            ToastUtils.showToast("收款信息设置成功!");
            bindFragment.activity.onBackPressed();
        } else {
            ToastUtils.showToast("" + result.getMsg());
        }
        dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dialog.dismiss();
        ToastUtils.showToast("服务器响应错误,请稍后重试！");
    }
}

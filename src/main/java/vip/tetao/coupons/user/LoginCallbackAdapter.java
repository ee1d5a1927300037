/*
 * A LoginCallback that only shows toasts. UserManager passes it when the user re-logs in from the
 * expired-login dialog.
 */
package vip.tetao.coupons.user;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.module.bean.user.UserLoginInfo;

/**
 * 登录回调适配器
 */

class LoginCallbackAdapter implements LoginCallback {
	final UserManager owner;

	LoginCallbackAdapter(UserManager owner) {
		this.owner = owner;
	}
	@Override
	public void onError(String msg) {
		// Prefixing with an empty string shows the text "null" for a null message, instead of
		// failing.
		ToastUtils.showToast("" + msg);
	}

	@Override
	public void onLogin(UserLoginInfo userInfo) {
		ToastUtils.showToast("登陆成功!");
	}
}

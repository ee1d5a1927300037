package vip.tetao.coupons.user;

import vip.tetao.coupons.module.bean.user.UserLoginInfo;

/**
 * Callback for user login.
 *
 */

public interface LoginCallback {

	/**
	 * User login succeed, you can load user data here.
	 * @param userInfo UserLoginInfo
	 */
	void onLogin(UserLoginInfo userInfo);

	/**
	 * User login failed.
	 * @param msg Error message
	 */
	void onError(String msg);
}

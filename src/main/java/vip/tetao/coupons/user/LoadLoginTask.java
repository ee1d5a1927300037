package vip.tetao.coupons.user;

import android.os.AsyncTask;

import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

import vip.tetao.coupons.module.bean.user.UserLoginInfo;

/**
 * 异步执行同步登陆信息
 */

class LoadLoginTask extends AsyncTask<Void, Void, UserLoginInfo> {
	final UserManager owner;

	LoadLoginTask(UserManager owner) {
		this.owner = owner;
	}


	@Override
	protected UserLoginInfo doInBackground(Void... params) {
		UserLoginInfo userInfo = null;
		// Persists the current token and info; after a logout both are null, which removes the
		// saved login. The result is null unless the token is valid.
		if (owner.token != null && owner.token.isValid()) {
			userInfo = new UserLoginInfo();
			userInfo.setToken(owner.token);
			userInfo.setInfo(owner.userInfo);
		}
		ObjectCache.getInstance(AppContext.getContext()).putObject("config", "login_token", owner.token);
		ObjectCache.getInstance(AppContext.getContext()).putObject("config", "login_info", owner.userInfo);
		return userInfo;
	}
}

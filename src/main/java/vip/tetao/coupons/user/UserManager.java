/*
 * Keeps the logged-in user's token and profile in memory, reads them from ObjectCache when the
 * singleton is built, and saves them through LoadLoginTask after each change. login() sends a
 * WeChat auth request and registers a WeChatLoginCallback. That callback posts the returned code
 * to the server and feeds the reply to LoginObserver, which sets token and userInfo, notifies
 * observers and saves. Observers get ApiResult code 1 after an interactive login, 3 after a
 * refresh, 2 after a logout and 4 after an expiry logout.
 */
package vip.tetao.coupons.user;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.base.result.observer.BaseObservable;
import smo.edian.libs.base.stats.ActivityStack;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

import vip.tetao.coupons.App;
import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.api.LoginExpiredObserver;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.callback.MtopTradeApi;
import vip.tetao.coupons.module.bean.user.UserInfoBean;
import vip.tetao.coupons.module.bean.user.UserLoginInfo;
import vip.tetao.coupons.wxapi.WXEntryActivity;
import smo.edian.libs.base.log.AppLog;

/**
 * Manager for user login/info functions.
 *
 */

public class UserManager extends BaseObservable {

	private static UserManager instance;

	/**
	 * Package-visible, because LoadLoginTask reads both fields to save them.
	 */
	UserToken token;
	UserInfoBean userInfo;

	private UserManager() {
		// A failed or missing read leaves both fields null, which counts as logged out.
		try {
			token = (UserToken)ObjectCache.getInstance(AppContext.getContext()).getObject("config", "login_token");
			userInfo = (UserInfoBean)ObjectCache.getInstance(AppContext.getContext()).getObject("config", "login_info");
		} catch (Exception e) {

		}
	}


	private void syncLoginState() {
		// Saves the current state on an AsyncTask. A null token and profile remove the saved
		// login.
		new LoadLoginTask(this).execute();
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	/**
	 * Is user logged in?
	 * @return true if user has logged in.
	 */
	public boolean isLoggedIn() {
		// A stored but invalid token makes this check call logoutUser(true). That starts a server
		// logout and may show the expiry dialog, so this check is not side-effect free.
		boolean result = token != null;
		if (result && !token.isValid()) {
			logoutUser(true);
			result = false;
		}
		return result;
	}

	/**
	 * Notify data changed event to listeners.
	 */
	public void notifyLoginRefresh() {
		// Uses code 3, the same code a background refresh sends.
		notifyChange(new ApiResult<>(3, userInfo));
		syncLoginState();
	}

	/**
	 * Refresh user login data if logged in.
	 */
	public void refreshUserInfo() {
		if (!isLoggedIn()) {
			return;
		}
		// A null callback means success sends code 3 and skips trade sync, and errors are dropped.
		ApiClient.createService(ApiService.class)
				.updateUserInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoginObserver(null));
	}

	/**
	 * Sync bought orders to the server if logged in.
	 */
	public void syncTrades() {
		// Needs both this app's login and AlibcPageHelper's login. Only page 1 of bought orders is
		// loaded.
		if (UserManager.getInstance().isLoggedIn() && AlibcPageHelper.isLoggedIn()) {
			new MtopTradeApi().loadBoughtOrders(1, new TradeSyncCallback(this));
		}
	}

	/**
	 * Get user login id, return 0 if not login.
	 * @return long
	 */
	public long getUserId() {
		// Returns 0 when no profile is loaded.
		if (userInfo == null) {
			return 0;
		}
		return userInfo.getId();
	}

	/**
	 * Get user login token for api call.
	 * @return UserToken
	 */
	public UserToken getToken() {
		return token;
	}

	/**
	 * Single instance.
	 * @return UserManager
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * 添加渠道支持
	 */
	public String appendRelationId(String url) {
		// Appends only for a non-empty url with no relationId yet and a positive rid. Example with
		// rid 7: "a" becomes "a?relationId=7", and "a?b=1" becomes "a?b=1&relationId=7".
		if (!TextUtils.isEmpty(url) && userInfo != null && !url.contains("relationId") && userInfo.getRid() > 0) {
			url = url + (url.contains("?") ? "&relationId=" : "?relationId=") + userInfo.getRid();
		}
		return url;
	}

	/**
	 * WeChat user login authorization method.
	 */
	public void login(Context context, LoginCallback callback) {
		// A valid token means the user is already logged in, so the call reports an error and
		// sends no request.
		if (getToken() != null && getToken().isValid()) {
			if (callback != null) {
				callback.onError("请登出后再进行登陆操作!");
			}
			return;
		}
		// IWXAPI 是第三方app和微信通信的openApi接口
		final IWXAPI api = WXAPIFactory.createWXAPI(context, App.WX_APP_ID, true);
		// Without the WeChat app no request is sent, and the callback gets an error.
		if (!api.isWXAppInstalled()) {
			if (callback != null) {
				callback.onError("没有安装微信客户端，或当前版本不支持!");
			}
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "app_wechat";
		// The callback is stored in a static field of WXEntryActivity right after this request.
		// Each login call replaces the previous callback.
		api.sendReq(req);
		// 注册微信登录回调
		WXEntryActivity.mWXLoginCallback = new WeChatLoginCallback(this, api, context, callback);
	}

	/**
	 * Inner class, so it writes the enclosing manager's token and userInfo directly.
	 */
	class LoginObserver implements Observer<ResultModel<UserLoginInfo>> {
		private LoginCallback callback;

		public LoginObserver(LoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSubscribe(Disposable d) {
		}

		@Override
		public void onNext(ResultModel<UserLoginInfo> resultModel) {
			AppLog.logError(this,"UserLoginInfo:" + resultModel);
			if (resultModel == null) {
				if (callback != null) {
					callback.onError("未知错误，请联系管理员！");
				}
				return;
			}
			// Success needs code 0 and non-null data that reports itself valid. Anything else goes
			// to the callback's onError, if there is a callback.
			if (resultModel.getCode() == 0 && resultModel.getData() != null && resultModel.getData().isValid()) {
				token = resultModel.getData().getToken();
				userInfo = resultModel.getData().getInfo();
				// With a callback this is an interactive login, so it sends code 1 and starts
				// trade sync. Without one it is a refresh, so it sends code 3.
				if (callback != null) {
					callback.onLogin(resultModel.getData());
					notifyChange(new ApiResult<>(1, userInfo));
					syncTrades();
				} else {
					notifyChange(new ApiResult<>(3, userInfo));
				}
				// Ties the push account to "smo_" plus the user id that was just set.
				MiPushClient.setUserAccount(App.get().getApplicationContext(), "smo_" + getInstance().getUserId(), null);
				// Saves the new token and profile.
				syncLoginState();
			} else if (callback != null) {
				callback.onError(resultModel.getMsg());
			}
		}

		@Override
		public void onError(Throwable e) {
			if (callback != null) {
				callback.onError("连接服务器错误！");
			}
		}

		@Override
		public void onComplete() {
		}
	}

	/**
	 * 登出
	 * @param afterExpired 是否在登录失效的情况
	 */
	public void logoutUser(boolean afterExpired) {
		// The server logout is started without waiting, and local state is cleared right away.
		ApiClient.createService(ApiService.class)
				.logout()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoginExpiredObserver());

		// Runs before userInfo is cleared. Afterwards getUserId would return 0 and the wrong alias
		// would be unset.
		MiPushClient.unsetUserAccount(App.get().getApplicationContext(), "smo_" + getUserId(), null);
		userInfo = null;
		token = null;
		if (afterExpired) {
			notifyChange(new ApiResult<>(4, userInfo));
			// The expiry dialog is shown only when an activity is on the stack.
			Activity topActivity = ActivityStack.getInstance().getTopActivity();
			if (topActivity != null) {
				// The only button re-runs login. The token is already null, so login's
				// already-logged-in check does not block it.
				new AlertDialog.Builder(topActivity).setMessage("登陆失效，是否重新授权登陆?").setNegativeButton("重新登陆", (dialog, which) -> login(topActivity, new LoginCallbackAdapter(UserManager.this))).show();

			}
		} else {
			// A deliberate logout sends code 2 and shows no dialog.
			notifyChange(new ApiResult<>(2, userInfo));
		}

		// Persists the logout: the saved login is removed.
		syncLoginState();
	}
}

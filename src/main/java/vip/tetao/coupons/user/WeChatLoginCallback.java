/*
 * Receives the result of the WeChat authorization started by UserManager.login. On success it
 * sends the code to the server login call, with the device id, brand, model, network type and app
 * version. The reply goes to a LoginObserver bound to the caller's callback. On failure it passes
 * the error to that callback.
 */
package vip.tetao.coupons.user;

import android.content.Context;
import android.os.Build;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.update.ui.AppInstallChecker;
import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.wxapi.WXEntryActivity;

/**
 * 微信登录回调
 */

class WeChatLoginCallback implements WXEntryActivity.LoginCallback {
	final UserManager owner;
	final IWXAPI api;
	final Context context;
	final LoginCallback callback;

	WeChatLoginCallback(UserManager owner, IWXAPI api, Context context, LoginCallback callback) {
		this.owner = owner;
		this.api = api;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSuccess(String code) {
		// The API object is detached on both paths once authorization has ended.
		if (api != null) {
			api.detach();
		}
		// owner.new builds the inner observer bound to this UserManager, so a successful reply
		// sets that manager's token and profile.
		ApiClient.createService(ApiService.class)
				.wxAppLogin(code, SystemUtils.getDeviceId(context), Build.BRAND, Build.MODEL, FormatUtils.getNetworkType(context), AppInstallChecker.getVersionCode(context)+"", "android")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(owner.new LoginObserver(callback));
	}

	@Override
	public void onError(String error) {
		if (api != null) {
			api.detach();
		}
		// With a null callback the error is dropped.
		if (callback != null) callback.onError(error);
	}
}

/*
 * Only the failure path uses its arguments, showing msg in a toast; the success code is ignored
 * and only UserManager's trade sync is started.
 */
package vip.tetao.coupons.core.alibc;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.user.UserManager;

/**
 * 淘宝授权结果：成功后同步已购订单，失败时提示
 */
public class AlibcLoginCallback implements AlibcLogin.LoginCallback {

    @Override
    public void onSuccess(int code) {
        UserManager.getInstance().syncTrades();
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.showToast("淘宝授权失败:" + msg);
    }
}

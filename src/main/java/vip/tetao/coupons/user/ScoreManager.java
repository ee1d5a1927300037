package vip.tetao.coupons.user;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.result.observer.BaseObservable;
import smo.edian.libs.base.util.Md5Util;

import vip.tetao.coupons.api.ApiService;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.ui.dialog.PasswordDialog;

public class ScoreManager extends BaseObservable {

    private static ScoreManager instance;
    ScoreDetailsBean details;

    private ScoreManager() {

    }

    public static ScoreManager getInstance() {
        if (instance == null) {
            instance = new ScoreManager();
        }
        return instance;
    }

    public boolean hasDetails() {
        return details != null;
    }

    public void cacheDetails() {
        CacheDatabase.getInstance().putEntryAsync("user_score_details_" +
                UserManager.getInstance().getUserId(), details, 0L);
    }

    public ScoreDetailsBean getDetails() {
        return details;
    }

    public ScoreDetailsBean loadCachedDetails() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }
        details = (ScoreDetailsBean) CacheDatabase.getInstance()
                .getEntry("user_score_details_" +
                        UserManager.getInstance().getUserId());
        return details;
    }

    /**
     * 加载最新钱包信息
     */
    public void loadDetails(Context context, CacheDatabase.CacheCallback<ScoreDetailsBean> callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.createService(ApiService.class)
                .getWalletInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScoreDetailsObserver(this, callback, context));
    }

    /**
     * 输入或设置安全操作密码
     *
     * @param context listener 成功设置密码后的操作流程
     */
    public void showPasswordDialog(Context context, PasswordDialog.PasswordListener listener) {
        if (details == null) {
            return;
        }
        if (details.isSafety()) {
            new PasswordDialog(context)
                    .setMode(PasswordDialog.MODE_VERIFY)
                    .setListener(listener).show();
        } else {
            showSetPasswordDialog(context, listener);
        }
    }

    /**
     * 设置安全操作密码
     *
     * @param context listener 成功设置密码后的操作流程
     */
    public void showSetPasswordDialog(Context context, PasswordDialog.PasswordListener listener) {
        if (details == null) {
            return;
        }
        new PasswordDialog(context)
                .setMode(PasswordDialog.MODE_SET)
                .setListener((dialog, password) -> {
                    dialog.setLoading(true);
                    ApiClient.createService(ApiService.class)
                            .changeSafety("", Md5Util.md5Gbk(password))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SafetyPasswordObserver(this, listener, dialog, password));
                }).show();
    }
}

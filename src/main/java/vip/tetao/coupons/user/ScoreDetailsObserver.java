package vip.tetao.coupons.user;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.common.ScoreDetailsBean;
import vip.tetao.coupons.ui.user.login.UserLoginActivity;

class ScoreDetailsObserver implements Observer<ResultModel<ScoreDetailsBean>> {

    final ScoreManager manager;
    final CacheDatabase.CacheCallback callback;
    final Context context;

    ScoreDetailsObserver(ScoreManager manager, CacheDatabase.CacheCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResultModel<ScoreDetailsBean> response) {
        manager.notifyChange(null);
        if (response == null) {
            ToastUtils.showToast("未知错误");
            return;
        }
        if (response.getCode() == 0) {
            manager.details = response.getData();
            if (callback != null) {
                callback.onResult(manager.details);
            }
            manager.notifyChange(manager.details);
            manager.cacheDetails();
        } else if (response.getCode() == -3000) {
            // The expired session is cleared first, so the login screen opens.
            UserManager.getInstance().logoutUser(false);
            UserLoginActivity.start(context);
        } else {
            ToastUtils.showToast("" + response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        manager.notifyChange(null);
        ToastUtils.showToast("连接服务器失败！");
    }
}

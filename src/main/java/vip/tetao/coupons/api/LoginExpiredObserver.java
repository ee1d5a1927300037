package vip.tetao.coupons.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import smo.edian.libs.base.bean.ResultModel;

import vip.tetao.coupons.user.UserManager;

/**
 * 登录超时观察器
 */
public class LoginExpiredObserver implements Observer<ResultModel<String>> {

    /**
     * A code of -3000 is taken to mean the session has expired. The user is then logged out
     * locally with the flag false, unless already logged out (the logout call's own -3000 reply
     * would otherwise log out again without end). Any other code, including a null model, is ignored.
     */
    @Override
    public void onNext(ResultModel<String> model) {
        if(model != null && model.getCode() == -3000 && UserManager.getInstance().getToken() != null){
            UserManager.getInstance().logoutUser(false);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}

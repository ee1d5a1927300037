package vip.tetao.coupons.user;

import java.util.Observable;

import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.base.loader.BasePresenter;

import vip.tetao.coupons.module.bean.user.UserInfoBean;

public class UserStateObserver<T extends UserListener> extends BasePresenter<T> {

    public UserStateObserver(T view) {
        super(view);
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void attach() {
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg == null || !(arg instanceof ApiResult) || view == null) {
            return;
        }
        ApiResult result;
        try {
            result = (ApiResult) arg;
        } catch (Exception e) {
            return;
        }
        switch (result.getStatus()) {
            case 3:
                view.updateUser((UserInfoBean) result.getData());
                break;
            case 2:
                view.logoutUser();
                break;
            case 1:
                view.loginUser((UserInfoBean) result.getData());
                break;
            case 4:
                view.loginTimeOut();
                break;
        }
    }
}

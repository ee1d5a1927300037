package vip.tetao.coupons.user;

import smo.edian.libs.base.mvp.view.LoadView;

import vip.tetao.coupons.module.bean.user.UserInfoBean;

public interface UserListener extends LoadView {

    void updateUser(UserInfoBean info);

    void logoutUser();

    void loginUser(UserInfoBean info);

    void loginTimeOut();
}

/*
 * Presenter for a UserView, built on UserStateObserver; its attach and detach add no work of their
 * own.
 */
package vip.tetao.coupons.ui.fragment.user;

import vip.tetao.coupons.user.UserStateObserver;

public class UserPresenter extends UserStateObserver<UserView> {
    public UserPresenter(UserView uiView) {
        super(uiView);
    }

    @Override
    public void detach() {

    }

    @Override
    public void attach() {

    }
}

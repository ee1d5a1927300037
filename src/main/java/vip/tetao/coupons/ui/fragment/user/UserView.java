/*
 * View type for UserPresenter that carries only what it inherits from UserListener.
 */
package vip.tetao.coupons.ui.fragment.user;

import vip.tetao.coupons.user.UserListener;

public interface UserView extends UserListener {

}

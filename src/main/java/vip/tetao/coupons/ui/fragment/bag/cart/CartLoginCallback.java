/*
 * Runs the base login handling, then reloads the given cart fragment only when the success code is
 * 2.
 */
package vip.tetao.coupons.ui.fragment.bag.cart;

import vip.tetao.coupons.core.alibc.AlibcLoginCallback;

class CartLoginCallback extends AlibcLoginCallback {

    final CartFragment fragment;

    CartLoginCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code) {
        super.onSuccess(code);
        if (code == 2)
            fragment.refreshCart();
    }
}

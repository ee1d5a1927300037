package vip.tetao.coupons.ui.shop;

import android.view.View;

import vip.tetao.coupons.R;

/**
 * Title bar clicks: back walks the page history, close leaves the screen, setting opens the menu.
 */
class ShopClickListener implements View.OnClickListener {
    final ShopWebViewProxyActivity activity;

    ShopClickListener(ShopWebViewProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.close:
                // Closes at once, without walking back through the page history.
                activity.finish();
                break;
            case R.id.setting:
                activity.showMenu();
                break;
        }
    }
}

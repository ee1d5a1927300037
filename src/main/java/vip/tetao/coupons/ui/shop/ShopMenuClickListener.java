package vip.tetao.coupons.ui.shop;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Maps the chosen dialog row back to its label from the list the dialog was built from.
 */
class ShopMenuClickListener implements DialogInterface.OnClickListener {
    final ArrayList menuItems;
    final ShopWebViewProxyActivity activity;

    ShopMenuClickListener(ShopWebViewProxyActivity activity, ArrayList menus) {
        this.activity = activity;
        menuItems = menus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "which" indexes the same list that built the dialog, so the cast and index line up.
        String title = (String) menuItems.get(which);
        if ("分享商品".equals(title)) {
            if (activity.webView == null)
                return;
        } else if ("微信代购".equals(title)) {
        }
    }
}

/*
 * Handles a tap in the shop activity's menu dialog by looking up the tapped title in the list the
 * dialog was built from, then either opens the share dialog or shares straight to WeChat. Both
 * paths share the current page as pageShare builds it: the text in the activity's title bar and
 * the web view's current URL.
 */
package vip.tetao.coupons.ui.shop;

import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import vip.tetao.coupons.module.bean.share.ShareBean;
import vip.tetao.coupons.share.ShareHelper;
import vip.tetao.coupons.ui.dialog.ShareDialog;

class ShopMenuClickListener implements DialogInterface.OnClickListener {
    final ArrayList menuItems;
    final ShopWebViewProxyActivity activity;

    ShopMenuClickListener(ShopWebViewProxyActivity activity, ArrayList menus) {
        this.activity = activity;
        menuItems = menus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index into the dialog items, and showMenu builds those from this same list,
        // so the cast to String holds.
        String title = (String) menuItems.get(which);
        if ("分享商品".equals(title)) {
            // pageShare reads the web view's URL, so without a web view nothing is shared.
            if (activity.webView == null)
                return;
            new ShareDialog(activity).showShare(pageShare());
        } else if ("微信代购".equals(title)) {
            ShareHelper.share(activity, SHARE_MEDIA.WEIXIN, pageShare());
        }
    }

    /**
     * The page shown: its title as the title bar shows it, and its URL.
     */
    private ShareBean pageShare() {
        ShareBean bean = new ShareBean("web");
        bean.setTitle(activity.titleView.getText().toString());
        bean.setUrl(activity.webView.getUrl());
        return bean;
    }
}

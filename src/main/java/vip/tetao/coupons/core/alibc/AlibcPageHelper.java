/*
 * Static helpers that decide where a Taobao page opens: openPage and openByTaobao first try
 * IntentUtils.openInApp, with false and true as its flag, and fall back to
 * ShopWebViewProxyActivity. proxyEnabled is one shared static flag; once set, openPage goes
 * straight to the proxy page, while openByTaobao does not look at it. The login helpers pass
 * straight through to AlibcLogin.
 */
package vip.tetao.coupons.core.alibc;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import vip.tetao.coupons.ui.shop.ShopWebViewProxyActivity;
import vip.tetao.coupons.util.IntentUtils;

/**
 * 淘宝(百川)页面与授权：淘宝客户端优先，否则在代理网页中打开
 */
public class AlibcPageHelper {

    private static boolean proxyEnabled = false;

    public static boolean isLoggedIn() {
        return AlibcLogin.getInstance().isLogin();
    }

    public static void login(AlibcLoginCallback callback) {
        AlibcLogin.getInstance().showLogin(callback);
    }

    /**
     * 代理网页已打开过时，后续页面继续在代理网页中打开
     */
    public static void setProxyEnabled(boolean enabled) {
        proxyEnabled = enabled;
    }

    public static void openWebPage(Context context, String url) {
        ShopWebViewProxyActivity.startPage(context, url);
    }

    public static void openPage(Context context, String url) {
        // When proxyEnabled is true, openInApp is not called at all because of the short-circuit.
        if (proxyEnabled || !IntentUtils.openInApp(context, false, url)) {
            openWebPage(context, url);
        }
    }

    public static void openByTaobao(Context context, String url) {
        // Ignores proxyEnabled and always tries openInApp first.
        if (!IntentUtils.openInApp(context, true, url)) {
            openWebPage(context, url);
        }
    }

    public static void openByAlibc(Activity activity, String url) {
        // Same as openPage, with the activity used only as the context.
        openPage(activity, url);
    }

    /**
     * 打开淘宝订单列表
     *
     * @param type 0:全部 1:待付款 2:待发货 3:待收货
     */
    public static void openItem(Context context, int type) {
        ShopWebViewProxyActivity.startMyOrdersPage(context, type);
    }

    public static void loadPage(Activity activity, WebView webView, WebViewClient client, WebChromeClient chromeClient, AlibcBasePage page) {
        // Clients are set before loadUrl so they see the first load; only the page's URL is read
        // from it.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(page.getUrl());
    }
}

/*
 * Tests the app's web screens against pages served by the test backend. SmoWebActivity and the
 * single web fragment load the URL they are given, and SmoWebActivity's native bridge calls back
 * into the page. ShopWebViewProxyActivity opens the Baichuan trade pages, and its WebViewClient
 * blocks app jumps, rewrites or blocks links, replaces scripts and injects JS according to the web
 * config loaded at app start. Since no real WebView runs, the tests call the client's callbacks by
 * hand and read Robolectric's ShadowWebView to see what was loaded.
 */
package vip.tetao.coupons.url;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import vip.tetao.coupons.App;
import vip.tetao.coupons.AppHost;
import vip.tetao.coupons.R;
import vip.tetao.coupons.ui.common.CommonSettingActivity;
import vip.tetao.coupons.ui.shop.ShopWebViewProxyActivity;
import vip.tetao.coupons.ui.web.SmoWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.tetao.coupons.url.UrlCommandsTest.cmd;
import static vip.tetao.coupons.url.UrlCommandsTest.page;
import static vip.tetao.coupons.url.UrlCommandsTest.tap;

/** The app's web screens load the stand-in's pages; the trade page proxy rewrites traffic by the served web config. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends FromMainScreen {
    /** The system WebView the X5 WebView runs on under Robolectric. */
    private static ShadowWebView x5(android.app.Activity screen) {
        // Waiting first lets the screen add its web view before the search runs. The first library
        // WebView found is used, and getView() gives the Android WebView whose shadow records
        // every load.
        AppHost.idleFor(100);
        smo.edian.libs.web.WebView web = AppHost.find(screen.getWindow().getDecorView(), smo.edian.libs.web.WebView.class).get(0);
        return shadowOf((WebView) web.getView());
    }

    private static ShadowWebView proxy(Intent intent) {
        // The activity is launched from the intent, and the shadow of its R.id.web view is
        // returned.
        ShopWebViewProxyActivity shop = AppHost.launch(intent);
        return shadowOf((WebView) shop.findViewById(R.id.web));
    }

    @Test
    public void appWebPageLoadsItsUrlAndTheImageBridgeReachesJsCommandManager() {
        tap(main, page("photos"));
        SmoWebActivity screen = AppHost.launch(AppHost.nextStarted(5000));
        smo.edian.libs.web.WebView x5 = AppHost.find(screen.getWindow().getDecorView(), smo.edian.libs.web.WebView.class).get(0);
        ShadowWebView web = shadowOf((WebView) x5.getView());
        assertEquals(page("photos"), web.getLastLoadedUrl());
        // The page's WebView may load no http content into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) x5.getView()).getSettings().getMixedContentMode());
        // the WebView's part: the page has loaded, and the image click script goes in
        x5.getWebViewClient().onPageFinished(x5, page("photos"));
        // The image-click script goes in through loadUrl("javascript:..."), which leaves it as the
        // last loaded URL.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:") && web.getLastLoadedUrl().contains("window.native.run('openImage'"));
        // the page taps an image: window.native.run('openImage', src, all, callback)
        smo.edian.libs.web.WebView.NativeBridge bridge = (smo.edian.libs.web.WebView.NativeBridge) web.getJavascriptInterface("native");
        // The bridge answers by loading a call to the callback named in the last argument, with no
        // arguments.
        bridge.run("openImage", "/img/a.png", "/img/a.png,/img/b.png", "onOpened");
        assertTrue(web.getLastLoadedUrl().contains("onOpened()"));
        // Even a call with no command still runs the page's callback.
        bridge.run(null, null, null, "onNothing");
        assertTrue(web.getLastLoadedUrl().contains("onNothing()"));
    }

    @Test
    public void singleWebFragmentLoadsTheUrlGivenToIt() {
        // app_common with p=web opens CommonSettingActivity, whose single web fragment loads the
        // URL in d.
        tap(main, cmd("[{\"c\":\"app_common\",\"p\":\"web\",\"d\":\"" + page("notice") + "\"}]"));
        Intent settings = AppHost.nextStarted(5000);
        assertEquals(CommonSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(page("notice"), x5(AppHost.launch(settings)).getLastLoadedUrl());
    }

    @Test
    public void tradePagesLoadTheBaichuanPages() {
        String host = AppHost.backend.baseUrl();
        // Under test, the trade pages come from the backend's base URL: a goods id becomes
        // item.htm?id=<id>.
        ShopWebViewProxyActivity.startGoods(main, "5210000137");
        ShopWebViewProxyActivity shop = AppHost.launch(AppHost.nextStarted(5000));
        WebView trade = shop.findViewById(R.id.web);
        assertEquals(host + "item.htm?id=5210000137", shadowOf(trade).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, trade.getSettings().getMixedContentMode());
        ShopWebViewProxyActivity.startMyCartsPage(main);
        assertEquals(host + "mlapp/cart.html", proxy(AppHost.nextStarted(5000)).getLastLoadedUrl());
        // trade_tb with p=3 opens the order list on its waitConfirm tab.
        tap(main, cmd("[{\"c\":\"trade_tb\",\"p\":\"3\"}]"));
        assertEquals(host + "mlapp/olist.html?tabCode=waitConfirm", proxy(AppHost.nextStarted(5000)).getLastLoadedUrl());
        // tb with a d loads that URL as given.
        tap(main, cmd("[{\"c\":\"tb\",\"d\":\"" + page("tb") + "\"}]"));
        assertEquals(page("tb"), proxy(AppHost.nextStarted(5000)).getLastLoadedUrl());
    }

    @Test
    public void tradePageBlocksAppJumpsAndAppliesTheWebConfig() throws Exception {
        // the web config the app loaded from the stand-in at start
        assertTrue(AppHost.waitFor(() -> App.get().getConfigManager().findInjectJs("mlapp/olist.html") != null, 10000));
        ShopWebViewProxyActivity.startPage(main, page("shop"));
        ShopWebViewProxyActivity shop = AppHost.launch(AppHost.nextStarted(5000));
        WebView view = shop.findViewById(R.id.web);
        ShadowWebView web = shadowOf(view);
        WebViewClient client = web.getWebViewClient();
        // the WebView's part: it asks the client before following each link and fetching each resource
        for (String jump : new String[]{"tbopen://m.taobao.com/tbopen/index.html", "tmall://page.tm/shop", "https://pages.tmall.com/wow/i12"}) {
            // true means the client took the link, so the WebView does not follow it. App-scheme
            // links and pages.tmall.com links are not opened.
            assertTrue(client.shouldOverrideUrlLoading(view, jump));
        }
        // The config maps page("old") to page("new"). The client loads the new URL itself and
        // reports the link as handled.
        assertTrue(client.shouldOverrideUrlLoading(view, page("old")));
        assertEquals(page("new"), web.getLastLoadedUrl());
        // The ad page is handled but not loaded, so the last loaded URL is still page("new").
        assertTrue(client.shouldOverrideUrlLoading(view, page("ad")));
        assertEquals(page("new"), web.getLastLoadedUrl());
        // A page with no rule returns false, and the WebView loads it normally.
        assertFalse(client.shouldOverrideUrlLoading(view, page("next")));

        // A configured script is served from the config rather than the network, and the match
        // still holds with a ?v=2 query on the URL.
        WebResourceResponse js = client.shouldInterceptRequest(view, AppHost.backend.baseUrl() + "h5/track.js?v=2");
        assertEquals("application/javascript", js.getMimeType());
        assertEquals("window.track=function(){};", read(js.getData()));
        // null lets the WebView fetch the resource normally.
        assertNull(client.shouldInterceptRequest(view, AppHost.backend.baseUrl() + "h5/app.js"));

        // Finishing the order list page injects the configured script, which sets the page title.
        client.onPageFinished(view, AppHost.backend.baseUrl() + "mlapp/olist.html?tabCode=all");
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:") && web.getLastLoadedUrl().contains("document.title='我的淘宝订单';"));
    }

    @Test
    public void tradePageTitleButtons() {
        ShopWebViewProxyActivity.startPage(main, page("menu"));
        ShopWebViewProxyActivity shop = AppHost.launch(AppHost.nextStarted(5000));
        shop.findViewById(R.id.setting).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The title menu has two items in fixed order, so the indexes 0 and 1 below depend on this
        // order.
        assertEquals("微信代购", menu.getListView().getAdapter().getItem(0));
        assertEquals("分享商品", menu.getListView().getAdapter().getItem(1));
        // 分享商品: the app's share sheet with the page shown; 微信代购: straight to WeChat
        shadowOf(menu).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wx).performClick();
        assertEquals("商品详情\n" + page("menu"), AppHost.sent(AppHost.nextStarted(3000)).getStringExtra(Intent.EXTRA_TEXT));
        shop.findViewById(R.id.setting).performClick();
        // Item 0 goes to WeChat directly and sends the same text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("商品详情\n" + page("menu"), AppHost.sent(AppHost.nextStarted(3000)).getStringExtra(Intent.EXTRA_TEXT));

        // back walks the page history first, then leaves; close leaves at once
        ShadowWebView web = shadowOf((WebView) shop.findViewById(R.id.web));
        // With history present, back goes back one page and keeps the screen open. Once there is
        // no history, back finishes the screen.
        web.setCanGoBack(true);
        shop.findViewById(R.id.back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(shop.isFinishing());
        web.setCanGoBack(false);
        shop.findViewById(R.id.back).performClick();
        assertTrue(shop.isFinishing());

        // A second screen is opened because the first one is already finishing.
        ShopWebViewProxyActivity.startPage(main, page("menu"));
        ShopWebViewProxyActivity other = AppHost.launch(AppHost.nextStarted(5000));
        other.findViewById(R.id.close).performClick();
        assertTrue(other.isFinishing());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are gathered until read() returns -1 and decoded once at the end, so a multi-byte
        // UTF-8 character is never split.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toString("UTF-8");
    }
}

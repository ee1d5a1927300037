/*
 * Hosts a web view that loads one trade-SDK page chosen by the launching intent: a URL, an item
 * detail by numeric id, the order list or the cart. The static start helpers put a "cmd" extra
 * naming the kind, plus an extra under that same key carrying its argument; initIntent reads both
 * back and hands the page to AlibcPageHelper together with the inner ProxyWebViewClient and a
 * ProxyChromeClient. The web client consults the app's config manager on each navigation, resource
 * request and finished page to block or redirect URLs, replace resources and inject script. The
 * package-private view fields are shared with ProxyChromeClient, ShopClickListener and
 * ShopMenuClickListener.
 */
package vip.tetao.coupons.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.ToastUtils;
import smo.edian.libs.web.inject.WebJsInjector;
import smo.edian.libs.widget.loading.LoadingLayout;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;
import vip.tetao.coupons.core.alibc.AlibcPageHelper;
import vip.tetao.coupons.core.util.StatusBarUtil;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.module.bean.web.InjectJsModel;
import vip.tetao.coupons.module.bean.web.InterceptUrlModel;

public class ShopWebViewProxyActivity extends BaseActivity implements LoadingLayout.OnReloadListener {

    WebView webView;
    TextView titleView;
    ProgressBar progressBar;
    private LoadingLayout loadingLayout;
    private ProxyWebViewClient webClient;

    /**
     * Field initialisers run before onCreate, so these listeners receive the activity while its
     * views are still null and may only touch them once onCreate has assigned them.
     */
    View.OnClickListener clickListener = new ShopClickListener(this);

    WebChromeClient chromeClient = new ProxyChromeClient(this);
    private ImageView closeView;
    private ImageView settingView;

    /**
     * Returns whether a page was opened, and onCreate finishes the activity on false. The argument
     * sits under an extra whose key equals the cmd value, e.g. cmd "goods_id" with goods_id "123"
     * opens the detail page for 123; an unknown or absent cmd opens nothing.
     */
    private boolean initIntent(Intent intent) {
        if (intent == null){
            return false;
        }
        String cmd = intent.getStringExtra("cmd");
        AlibcBasePage page = null;
        if ("url".equals(cmd)){
            page = new AlibcPage(intent.getStringExtra(cmd));
        }else if ("goods_id".equals(cmd)){
            page = new AlibcDetailPage(intent.getStringExtra(cmd));
        }else if ("orders".equals(cmd)){
            // The order type comes from the int extra "orders", or 0 when it is absent.
            page = new AlibcMyOrdersPage(intent.getIntExtra(cmd, 0), false);
        }else if ("carts".equals(cmd)){
            page = new AlibcMyCartsPage();
        }
        if (page != null){
            openPage(page);
            return true;
        }
        return false;
    }

    public static void start(Context context, Intent intent){
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and the slide
        // transition applies only to an Activity caller because overridePendingTransition is an
        // Activity method.
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void startGoods(Context context, String goodsId){
        Intent intent = new Intent(context, ShopWebViewProxyActivity.class);
        intent.putExtra("cmd", "goods_id");
        // An id that is null or fails FormatUtils.isAllDigits shows a toast instead of starting
        // the screen.
        if (goodsId != null && FormatUtils.isAllDigits(goodsId)){
            intent.putExtra("goods_id", ""+goodsId);
            start(context, intent);
        }else {
            ToastUtils.showToast("无效的商品ID");
        }
    }

    public static void startMyCartsPage(Context context) {
        Intent intent = new Intent(context, ShopWebViewProxyActivity.class);
        intent.putExtra("cmd", "carts");
        start(context, intent);
    }

    public static void startMyOrdersPage(Context context, int allTypes) {
        Intent intent = new Intent(context, ShopWebViewProxyActivity.class);
        intent.putExtra("cmd", "orders");
        intent.putExtra("orders", allTypes);
        start(context, intent);
    }

    public static void startPage(Context context, String url){
        Intent intent = new Intent(context, ShopWebViewProxyActivity.class);
        intent.putExtra("cmd", "url");
        // Any string starting with "http" passes, which admits both http and https; anything else,
        // or null, shows a toast instead.
        if (url != null && url.startsWith("http")){
            intent.putExtra("url", ""+url);
            start(context, intent);
        }else {
            ToastUtils.showToast("无效的地址");
        }
    }



    /**
     * Detaches the web view from its parent, stops loading, disables JavaScript and clears history
     * and content before destroying it. Any Throwable from destroy() is swallowed, so onDestroy
     * still goes on to the SDK shutdown and super call.
     */
    public void destroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null)
                ((ViewGroup)parent).removeView(webView);

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void finish() {
        // Clears the static login callback on every close, so the field drops whatever was set
        // while this screen was open.
        CallbackContext.loginCallback = null;
        super.finish();
        // Runs after super.finish() so the reverse slide plays on close, mirroring the slide used
        // by start.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Results go to the login SDK's CallbackContext instead of to super.
        CallbackContext.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; only when no history is left does the activity close.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        titleView = findViewById(R.id.title);
        closeView = findViewById(R.id.close);
        settingView = findViewById(R.id.setting);
        progressBar = findViewById(R.id.web_progress);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setOnReloadListener(this);
        webView = findViewById(R.id.web);
        progressBar.setVisibility(View.VISIBLE);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText("商品详情");

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, https pages may not load http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // The client must exist before initIntent runs, because openPage passes it to
        // AlibcPageHelper.
        webClient = new ProxyWebViewClient();

        closeView.setOnClickListener(clickListener);
        settingView.setOnClickListener(clickListener);
        findViewById(R.id.back).setOnClickListener(clickListener);

        // An intent that names no page finishes the activity, though the rest of onCreate still
        // runs.
        if (!initIntent(getIntent())){
            finish();
        }
        AlibcPageHelper.setProxyEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the trade SDK shuts down and before super.onDestroy.
        destroy();
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses the same web view and loads its page in place; an unknown cmd is
        // ignored here rather than finishing.
        initIntent(intent);
    }

    @Override
    public void onReload(View view) {
        if (webView != null){
            webView.reload();
            // Showing the content hides the error view set in onReceivedError.
            loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.checkClipboard(this);
    }

    private void openPage(final AlibcBasePage page) {
        AlibcPageHelper.loadPage(this, webView, webClient, chromeClient, page);
    }

    final void showMenu() {
        // ShopMenuClickListener matches these titles literally, so renaming one here without
        // changing it there makes that item do nothing.
        final ArrayList<String> menus = new ArrayList<>();
        menus.add("微信代购");
        menus.add("分享商品");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The same list backs both the dialog items and the listener, so a clicked index maps back
        // to its title.
        builder.setItems(menus.toArray(new String[menus.size()]), new ShopMenuClickListener(this, menus));
        builder.show();
    }

    @Override
    protected void loadData() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        return true;
    }

    public int getContentLayout() {
        return R.layout.activity_smo_proxy_web;
    }

    /**
     * Filters what the web view loads with rules from the app's config manager, and updates the
     * progress bar, close button, title and error view as pages load.
     */
    class ProxyWebViewClient extends WebViewClient {

        public ProxyWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            AppLog.logDebug(this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("pages.tmall.com/wow")
                    || url.startsWith("tmall://")
                    || url.startsWith("tbopen://")){
                return true;
            }else {
                // A valid config URL rule always blocks the navigation, and redirects only when
                // its content is itself an http or https address; e.g. a rule with empty content
                // simply stops the link.
                InterceptUrlModel urlModel = App.get().getConfigManager().findUrlIntercept(url);
                if (urlModel != null && urlModel.isValid()){
                    AppLog.logInfo("开始拦截资源:"+url);
                    if (!TextUtils.isEmpty(urlModel.getContent()) && urlModel.getContent().startsWith("http")){
                        view.loadUrl(urlModel.getContent());
                    }
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A valid resource rule answers the request locally, with the type defaulting to
            // application/javascript and the content to empty, so a rule with neither returns an
            // empty script body.
            InterceptUrlModel model = App.get().getConfigManager().findResourceIntercept(url);
            if (model != null && model.isValid()){
                AppLog.logInfo("开始拦截资源:"+url);
                String type = TextUtils.isEmpty(model.getType()) ? "application/javascript" : model.getType();
                String content = TextUtils.isEmpty(model.getContent()) ? "" : model.getContent();
                return new WebResourceResponse(type, "UTF-8", new ByteArrayInputStream(content.getBytes()));
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error view; onReload later switches the layout back to content.
            loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Close is visible only while the page has history, that is, while back would navigate
            // rather than close the screen.
            closeView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            // An empty page title leaves whatever title is already shown.
            if(!TextUtils.isEmpty(view.getTitle()))
                titleView.setText(""+view.getTitle());
            // Script from a valid config rule for this URL is injected after every finished load
            // of that URL.
            InjectJsModel model = App.get().getConfigManager().findInjectJs(url);
            if (model != null && model.isValid()){
                WebJsInjector.evaluate(view, model.getJs());
                AppLog.logInfo(this, "注入JS:"+model.getJs());
            }
        }

    }

}

/*
 * Shows one web page in the library WebView under a title bar with a progress bar. loadData loads
 * the intent's url. While a page loads, the web client shows the progress bar, the chrome client
 * fills it, and the page title is taken once loading finishes. Every navigation is first offered
 * to ActionHandler, and back walks the page history before leaving the screen. On destroy the
 * WebView is detached from its parent and destroyed.
 */
package vip.tetao.coupons.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;

import smo.edian.libs.base.action.click.ActionHandler;
import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.web.WebView;
import smo.edian.libs.web.client.PageFinishedClient;
import smo.edian.libs.web.command.JsCommandManager;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.util.StatusBarUtil;

/**
 * Web page screen; links the app knows are handed to the url handler, the rest load in place.
 */
public class SmoWebActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SmoWebActivity.class);
        intent.putExtra("url", url);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; the
        // start call itself is the same either way.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smo_web);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        titleView = findViewById(R.id.title);
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web);
        // The JS command manager is attached before the clients are set and before any url loads.
        webView.setJsCmdManager(new JsCommandManager());
        findViewById(R.id.left).setOnClickListener(v -> onBackPressed());
        webView.setWebViewClient(new PageFinishedClient() {
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again at every page start, because onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // A page with an empty title keeps whatever title text was shown before.
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // True means ActionHandler took over the url and the WebView does not load it;
                // false lets the page load in place.
                return ActionHandler.getInstance().handle(SmoWebActivity.this, view.getContext(), url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                // Progress is the 0 to 100 value reported by the chrome client.
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        // An empty or missing url leaves the page blank.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    @Override
    protected boolean useTranslucentStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and leaves the screen only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The view is already out of its parent here, so destroy() runs on a WebView that is no
        // longer part of the layout.
        webView.destroy();
        super.onDestroy();
    }
}

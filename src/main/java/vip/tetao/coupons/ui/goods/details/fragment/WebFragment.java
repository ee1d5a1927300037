/*
 * Hosts one web view in a frame layout with a centred loading spinner, and loads a URL that the
 * caller supplies with setUrl(). The container and web view are built only on the first
 * onCreateView and returned again on later calls, so the loaded page survives the fragment's view
 * being recreated. onStart loads the URL only when it differs from loadedUrl, so an ordinary
 * restart does not reload the page. releaseWebView, also run from onDestroy, detaches and destroys
 * the web view and clears loadedUrl.
 */
package vip.tetao.coupons.ui.goods.details.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.web.WebView;

import vip.tetao.coupons.common.widget.view.TwoBallRotationProgressBar;

/**
 * 容器的 Fragment,用于盛放网页容器
 */
public class WebFragment extends Fragment {

    private String url;
    private FrameLayout container;
    private WebView webView;
    /**
     * Package-private so that FragmentWebViewClient can show and hide it as pages start and
     * finish.
     */
    View loadingView;
    private String loadedUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.logError(this, "onCreateView:" + (webView == null));
        if (this.container == null) {
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The web view is built on the application context, so it holds no reference to the
            // hosting activity.
            this.webView = new WebView(getContext().getApplicationContext());
            this.container.addView(this.webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.loadingView = new TwoBallRotationProgressBar(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.container.addView(this.loadingView, lp);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);
            // Setting a listener, even an empty one, marks the web view as clickable.
            this.webView.setOnClickListener(v -> {
            });
            this.webView.setWebViewClient(new FragmentWebViewClient(this));
        }

        return this.container;
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logError("onStart:" + this.url);
        // setUrl must be called before the fragment starts, because a URL set later loads only at
        // the next onStart. For example, with url "a" and loadedUrl null the page loads, and on a
        // later restart both are "a", so nothing reloads.
        if (!TextUtils.isEmpty(this.url) && !this.url.equals(this.loadedUrl)) {
            this.loadedUrl = url;
            this.webView.loadUrl(this.loadedUrl);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void releaseWebView() {
        AppLog.logError(this, "onDestroy");
        if (this.webView != null) {
            try {
                // The web view is removed from its container before it is stopped, cleared and
                // destroyed.
                ViewParent webParentView = this.webView.getParent();
                if (webParentView != null) {
                    ((ViewGroup) webParentView).removeView(this.webView);
                }
                this.webView.stopLoading();
                this.webView.getSettings().setJavaScriptEnabled(false);
                this.webView.clearHistory();
                this.webView.clearView();
                this.webView.removeAllViews();
                this.webView.destroy();
                // Nulling the field makes a second call skip the whole block.
                this.webView = null;
            } catch (Exception e) {
            }
        }
        // loadedUrl is cleared even when no web view existed, so the same URL counts as not yet
        // loaded.
        loadedUrl = null;
    }

}

/*
 * Fragment that shows one web page, taken from the data argument, in a web view with a centred
 * loading spinner. The view tree is built once and reused, so recreating the fragment's view keeps
 * the loaded page instead of reloading it. The web client toggles the spinner, and the web view is
 * torn down when the fragment is destroyed.
 */
package vip.tetao.coupons.ui.common.fragment;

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
import android.widget.ProgressBar;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.web.WebView;

public class SingleWebFragment extends Fragment {
    private WebView webView;
    private FrameLayout container;
    /**
     * Package-visible so the web client can show and hide it.
     */
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.logError(this, "onCreateView:" + (webView == null));

        // Only the first call builds views; later calls return the same container.
        if (this.container == null) {
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Built with the application context rather than the fragment's context.
            webView = new WebView(getContext().getApplicationContext());
            this.container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            progressBar = new ProgressBar(getContext());
            int size = SystemUtils.dpToPx(getContext(), 28f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
            this.container.addView(progressBar, layoutParams);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            // An empty listener still makes the view clickable.
            webView.setOnClickListener(v -> {});
            webView.setWebViewClient(new FragmentWebViewClient(this));

            // Arguments must be set before the view is created. An empty URL leaves the page
            // blank.
            String url = getArguments().getString("data", "");

            if(!TextUtils.isEmpty(url))
                webView.loadUrl(url);
        }

        return this.container;
    }

    @Override
    public void onDestroy() {
        releaseWebView();
        super.onDestroy();
    }

    public void releaseWebView() {
        AppLog.logError(this, "onDestroy");
        if(webView != null) {
            // The view is detached from its parent before being destroyed. Any exception during
            // teardown is swallowed, and the field then stays set.
            try {
                ViewParent parent = webView.getParent();
                if(parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            } catch(Exception e) {}
        }
    }

}

/*
 * Mirrors the page's loading progress and title onto the proxy activity's progress bar and title
 * view, reaching them through its package-private fields, so it needs them set by onCreate before
 * any callback arrives.
 */
package vip.tetao.coupons.ui.shop;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProxyChromeClient extends WebChromeClient {
    final ShopWebViewProxyActivity activity;

    ProxyChromeClient(ShopWebViewProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The animated setProgress(int, boolean) exists only from API 24 (N), so older devices
        // fall back to the plain setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.progressBar.setProgress(newProgress, true);
        }else {
            activity.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
    }

}

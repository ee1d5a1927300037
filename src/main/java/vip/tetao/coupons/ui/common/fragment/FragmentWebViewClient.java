/*
 * Web client for the single-page fragment. It shows the fragment's progress bar while a page loads
 * and hides it when loading finishes. It swaps one remote stylesheet for a bundled asset and keeps
 * the view on the page it first loaded.
 */
package vip.tetao.coupons.ui.common.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;

import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.web.client.PageFinishedClient;

class FragmentWebViewClient extends PageFinishedClient {
    final SingleWebFragment singleWebFragment;

    FragmentWebViewClient(SingleWebFragment singleWebFragment) {
        this.singleWebFragment = singleWebFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        singleWebFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        singleWebFragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // A request whose URL contains this path is answered with the asset
        // react_goods_comments.css as UTF-8 CSS. If the asset reads as empty, the request goes out
        // as usual.
        if(url.contains("cdn.yangkeduo.com/assets/css/react_pdd")) {
            String css = SystemUtils.readAssetText(webView.getContext(), "react_goods_comments.css");
            if(!TextUtils.isEmpty(css)) {
                return new WebResourceResponse("text/css", "UTF-8", new ByteArrayInputStream(css.getBytes()));
            }
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true cancels every link navigation, so taps never leave the loaded page.
        return true;
    }
}

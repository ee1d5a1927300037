/*
 * Web client for WebFragment that shows the fragment's loading view while a page loads and
 * replaces one remote stylesheet with a bundled asset. It writes to the package-private
 * loadingView field directly, so the fragment must have built that view before any page event
 * arrives. WebFragment creates it inside onCreateView, after loadingView is set.
 */
package vip.tetao.coupons.ui.goods.details.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;

import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.web.client.PageFinishedClient;

class FragmentWebViewClient extends PageFinishedClient {

    final WebFragment fragment;

    FragmentWebViewClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true drops every navigation that the page starts itself, so links and
        // redirects never leave the URL that loadUrl was given.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // If the asset is missing or empty, the request falls through to the default handling and
        // loads from the network.
        if (url.contains("cdn.yangkeduo.com/assets/css/react_pdd")) {
            String text = SystemUtils.readAssetText(view.getContext(), "react_goods_comments.css");
            if (!TextUtils.isEmpty(text)) {
                ByteArrayInputStream bis = new ByteArrayInputStream(text.getBytes());
                return new WebResourceResponse("text/css", "UTF-8", bis);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}

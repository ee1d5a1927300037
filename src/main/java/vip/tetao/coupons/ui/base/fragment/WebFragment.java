package vip.tetao.coupons.ui.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.web.WebView;
import smo.edian.libs.web.client.PageFinishedClient;

/**
 * Main-screen tab showing the web page of the "url" argument; links open inside the page.
 */
public class WebFragment extends Fragment {
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once and kept, so switching tabs does not reload the page.
        if (webView == null) {
            // The application context keeps the retained view from holding the activity across
            // view recreation.
            webView = new WebView(getContext().getApplicationContext());
            webView.setWebViewClient(new PageFinishedClient());
            webView.loadUrl(getArguments().getString("url"));
        } else if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // A view can have only one parent, so it is detached from the previous container above
        // before being returned again.
        return webView;
    }

    @Override
    public void onDestroy() {
        // Destroyed only with the fragment, not when just its view goes.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

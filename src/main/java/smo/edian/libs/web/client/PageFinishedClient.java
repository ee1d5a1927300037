/*
 * Injects the image click hook into a page when it finishes loading. This happens only for this
 * library's WebView with JavaScript enabled and a command manager set.
 */
package smo.edian.libs.web.client;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import smo.edian.libs.web.command.JsCommandManager;

public class PageFinishedClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Other WebView types have no command manager, so they are skipped.
        if (view.getSettings().getJavaScriptEnabled() && view instanceof smo.edian.libs.web.WebView) {
            JsCommandManager jsManager = ((smo.edian.libs.web.WebView) view).getJsCmdManager();
            if (jsManager != null) {
                jsManager.injectImageClickHandler(view);
            }
        }
    }
}

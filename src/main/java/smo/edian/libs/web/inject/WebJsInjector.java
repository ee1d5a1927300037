/*
 * Runs JavaScript in a loaded page by loading javascript: URLs. Each method has one overload for
 * the platform WebView and one for the SDK WebView. evaluate wraps the code in a function with
 * try/catch, so script errors are swallowed and its variables stay local. injectBase64Style goes
 * through evaluate, while injectScript loads its code directly.
 */
package smo.edian.libs.web.inject;

import android.webkit.WebView;

public class WebJsInjector {

    public static void evaluate(WebView webView, String js) {
        webView.loadUrl("javascript:(function(){" +
                "try {" + js + "} catch(err) {}" +
                "})()");
    }

    public static void injectScript(WebView webView, String scriptUrl) {
        // Creates a script element with the given src and inserts it before the page's first
        // script. This needs at least one script already in the document.
        String scriptJs = "var newscript = document.createElement(\"script\");newscript.src=\"" + scriptUrl + "\";";
        String parentJs = "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        String js = scriptJs + parentJs;
        webView.loadUrl("javascript:" + js);
    }

    public static void evaluate(com.tencent.smtt.sdk.WebView webView, String js) {
        webView.loadUrl("javascript:(function(){" +
                "try {" + js + "} catch(err) {}" +
                "})()");
    }

    public static void injectBase64Style(com.tencent.smtt.sdk.WebView webView, String styleBase64) {
        // The style text is decoded inside the page with atob and appended to head as a style
        // element.
        String base64Js = "var parent = document.getElementsByTagName('head').item(0)" +
                ";var style = document.createElement('style')" +
                ";style.type = 'text/css'" +
                ";style.innerHTML = window.atob('" + styleBase64 + "')" +
                ";parent.appendChild(style)";
        evaluate(webView, base64Js);
    }

    public static void injectScript(com.tencent.smtt.sdk.WebView webView, String scriptUrl) {
        // Same steps as the platform overload, which also requires an existing script in the page.
        String scriptJs = "var newscript = document.createElement(\"script\");newscript.src=\"" + scriptUrl + "\";";
        String parentJs = "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        String js = scriptJs + parentJs;
        webView.loadUrl("javascript:" + js);
    }

    public static void injectBase64Style(WebView webView, String styleBase64) {
        String base64Js = "var parent = document.getElementsByTagName('head').item(0)" +
                ";var style = document.createElement('style')" +
                ";style.type = 'text/css'" +
                ";style.innerHTML = window.atob('" + styleBase64 + "')" +
                ";parent.appendChild(style)";
        evaluate(webView, base64Js);
    }
}

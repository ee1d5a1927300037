/*
 * Extends the SDK WebView so that every constructor applies one fixed set of settings and
 * registers a bridge object that page scripts reach as window.native. Calls from the page to run
 * go to an optional JsCommandManager set through setJsCmdManager. When no manager is set, the call
 * does nothing. If the page passes a callback name, the manager's string result is placed into a
 * script that calls that function, and WebJsInjector evaluates the script.
 */
package smo.edian.libs.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;

import smo.edian.libs.web.command.JsCommandManager;
import smo.edian.libs.web.inject.WebJsInjector;

public class WebView extends com.tencent.smtt.sdk.WebView {

    /**
     * Handles bridge commands. It stays null until setJsCmdManager is called, and while it is null
     * both bridge calls and the page-finished image hook do nothing.
     */
    private JsCommandManager jsCmdManager;


    public WebView(Context context) {
        super(context);
        initSettings();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();

    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        // With a wide viewport and overview mode, the page starts zoomed out to fit the view
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        this.setHorizontalScrollBarEnabled(false);//水平不显示小
        this.setVerticalScrollBarEnabled(false); //垂直不显示
        // Remote content debugging is on only when the host app is built debuggable, as read from
        // its ApplicationInfo flags. This static call needs KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Mixed-content modes exist from Lollipop. NEVER_ALLOW blocks http resources on https
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The name native is what the image click script from JsCommandManager calls as
        // window.native.run.
        this.addJavascriptInterface(new NativeBridge(), "native");
    }

    public JsCommandManager getJsCmdManager() {
        return jsCmdManager;
    }

    public void setJsCmdManager(JsCommandManager jsCmdManager) {
        this.jsCmdManager = jsCmdManager;
    }

    /**
     * Bridge exposed to page scripts as {@code window.native}.
     */
    public class NativeBridge{
        @JavascriptInterface
        public void run(String cmd, String url, String urls) {
            // Passes a null callback, so no result is sent back to the page.
            run(cmd, url, urls, null);
        }


        /**
         * Runs a command; if a callback name is given, the result is passed to that JS function.
         */
        @JavascriptInterface
        public void run(String cmd, String url, String urls, String callback) {
            if (jsCmdManager != null) {
                // The command is lower-cased before dispatch, so openImage from the page arrives
                // as openimage. A null command stays null.
                String result = jsCmdManager.handleCommand(WebView.this, cmd != null ? cmd.toLowerCase() : cmd, url, urls);
                Log.e("BRIDGE_TAG", cmd + "   :   " + url + "    :    " + urls);
                if (!TextUtils.isEmpty(callback)) {
                    // A null result becomes an empty string, so the callback is then invoked with
                    // no argument, e.g. cb().
                    result = result == null ? "" : result;
                    StringBuffer sb = new StringBuffer();
                    // The script first checks that the callback name resolves to a function. It
                    // then calls it with the result text spliced in as JavaScript, so a JSON
                    // string arrives as an object.
                    sb.append("var isFunction = typeof(eval('" + callback + "'))=='function';");
                    sb.append("if(isFunction){" + callback + "(" + result + ");}");
                    WebJsInjector.evaluate(WebView.this, sb.toString());
                }
            }
        }
    }
}

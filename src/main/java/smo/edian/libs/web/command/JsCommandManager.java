/*
 * Injects a script that makes page images report clicks, then dispatches the commands those clicks
 * send back through the WebView bridge. Clicks call window.native.run('openImage', ...). The
 * bridge lower-cases that, and handleCommand splits the comma-joined url list and calls
 * onOpenImage. Subclasses can override onOpenImage, and its returned string goes to the page's
 * callback when one is given.
 */
package smo.edian.libs.web.command;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.web.inject.WebJsInjector;

public class JsCommandManager {

    /**
     * Compared ignoring case, so both openimage and openImage match.
     */
    private static final String ON_OPEN_IMAGE = "openimage";

    /**
     * Makes every image on the page report a click through {@code window.native.run('openImage', ...)},
     * passing the clicked image and all image urls joined by commas.
     */
    public void injectImageClickHandler(WebView webView) {
        String imgJs = "var imgs = window.document.getElementsByTagName('img');" +
                "var imgsStr = '';" +
                "for(var i=0;i<imgs.length;i++){" +
                "    var src = imgs[i].getAttribute('data-src');" +
                "    if(!src || 0 != src.indexOf('http')){" +
                "        src = imgs[i].src;" +
                "    }" +
                "    if(imgsStr.length > 0){" +
                "        imgsStr = imgsStr+','+src;" +
                "    }else{" +
                "        imgsStr = src;" +
                "    }" +
                "    imgs[i].onclick=function(){" +
                "        var src = this.getAttribute('data-src');" +
                "        if(!src || 0 != src.indexOf('http')){" +
                "            src = this.src;" +
                "        }" +
                "        window.native.run('openImage', src, window.imgsStr);" +
                "    }" +
                "}" +
                "window.imgsStr = imgsStr;";
        WebJsInjector.evaluate(webView, imgJs);
    }

    public String handleCommand(WebView webView, String cmd, String url, String urls) {
        if (ON_OPEN_IMAGE.equalsIgnoreCase(cmd)) {
            // For example, urls 'a.jpg,b.jpg' becomes [a.jpg, b.jpg] and a null list stays null.
            // Any other command returns null.
            return onOpenImage(webView, urls != null ? urls.split(",") : null, url);
        }
        return null;
    }

    /**
     * Builds a JSON string with code, msg and data.
     */
    protected String buildResponse(int code, String msg, JSONObject data) {
        // Each put is caught separately, so a failure on one key leaves the others set. Under
        // org.json, a null msg or data drops that key; buildResponse(0, "ok", null) gives
        // {"code":0,"msg":"ok"}.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null by default, so a page callback receives no argument. An override gets the
     * clicked url and the full list.
     */
    public String onOpenImage(WebView webView, String[] urls, String clickUrl) {
        return null;
    }
}

/*
 * Opens goods links in the Taobao or Tmall app when one is installed, or else in any app that
 * handles the link. openInApp picks the target activity from the installed apps and the link's
 * host; openInAppOrBrowser calls it first and falls back to a plain view intent. The install
 * checks and isTaobaoLink can also be used alone.
 */
package vip.tetao.coupons.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import smo.edian.libs.base.util.PackageUtils;

/**
 * The Intent util.
 */
public class IntentUtils {

    /**
     * Open in app boolean.
     *
     * @param context       the context
     * @param tmallFallback whether any link may be opened in Tmall when Taobao is missing
     * @param url           the url
     * @return the boolean
     */
    public static boolean openInApp(Context context,boolean tmallFallback, String url) {
        boolean flag = false;
        // Null or empty links return false before any intent is built.
        if (url == null || url.isEmpty()) {
            return flag;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            String lowerUrl = url.toLowerCase();
            // Tmall detail links may go to Tmall even when tmallFallback is false.
            boolean isTmall = lowerUrl.startsWith("https://detail.m.tmall.com") || lowerUrl.startsWith("http://detail.m.tmall.com");
            //检测淘宝是否安装
            boolean hasTaoBao = isTaobaoInstalled(context);
            // With Taobao installed every link goes to it, whatever tmallFallback says: Taobao and
            // Tmall item pages open its detail activity, anything else its browser activity.
            if (hasTaoBao) {
                //如果有安装淘宝/////////////////////
                String packageName = "com.taobao.taobao"; //淘宝包名
                String className = "com.taobao.browser.BrowserActivity"; //淘宝，我的宝贝详情浏览activity
                if (isTmall || lowerUrl.startsWith("https://item.taobao.com") || lowerUrl.startsWith("http://item.taobao.com")) {//淘宝天猫商品都能使用
                    packageName = "com.taobao.taobao";
                    className = "com.taobao.tao.detail.activity.DetailActivity"; //淘宝、天猫，我的宝贝详情activity
                }

                intent.setClassName(packageName, className);
                // Starting an activity from a non-Activity context needs a new task, otherwise
                // startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                //如果没有安装淘宝，只有天猫商品或允许时才交给天猫
                if (!tmallFallback && !isTmall) {
                    // Here Taobao is missing and the link is not a Tmall detail page, so without
                    // tmallFallback nothing is opened.
                    return false;
                }
                if (isTmallInstalled(context)) {
                    //如果安装了天猫客户端
                    String className = "com.tmall.wireless.splash.TMSplashActivity"; //天猫启动页
                    String packageName = "com.tmall.wireless"; //天猫包名
                    intent.setClassName(packageName, className);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else {
                    return false;//没有天猫客户端
                }
            }
            context.startActivity(intent);
            flag = true;

        } catch (Exception e) {
            // A missing target activity or any other failure shows a toast and reports false.
            Toast.makeText(context, "未检测到客户端,或版本不支持！", Toast.LENGTH_SHORT)
                    .show();
            flag = false;
        }
        return flag;
    }

    public static boolean openInAppOrBrowser(Context context,boolean tmallFallback, String url){
        // true only when an app opened the link; the fallback below returns false even when a
        // browser opens and ignores its errors, so false does not mean nothing opened.
        if (openInApp(context,tmallFallback, url)) {
            return true;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isTmallInstalled(Context context) {
        return PackageUtils.isAppInstalled(context.getApplicationContext(), "com.tmall.wireless");
    }

    public static boolean isTaobaoInstalled(Context context) {
        return PackageUtils.isAppInstalled(context.getApplicationContext(), "com.taobao.taobao");
    }

    public static boolean isTaobaoLink(String url) {
        if (url == null) {
            return false;
        }
        // A plain substring test, so a host, path or query mentioning either domain counts: a link
        // carrying "?from=tmall.com" returns true.
        if (url.contains("taobao.com")) {
            return true;
        }
        if (url.contains("tmall.com")) {
            return true;
        }
        return false;
    }
}

/*
 * Reads this app's own package info through a private helper that turns any failure into null, so
 * the version getters fall back to 0 and the empty string. openWebLink starts a VIEW intent for
 * the URL and returns false instead of throwing.
 */
package smo.edian.libs.base.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * Class: 当前应用版本信息与外部打开链接
 */

public class AppInstallChecker {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前应用的 versionCode，获取失败返回 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 使用系统浏览器打开链接
     *
     * @return 是否成功打开
     */
    public static boolean openWebLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                // A non-Activity context has no task to start into, so NEW_TASK is needed or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

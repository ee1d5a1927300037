/*
 * Starts another app, either at its default launch activity taken from the package manager or at a
 * named activity through a MAIN/LAUNCHER intent. Any failure, including a missing app or activity,
 * returns false instead of throwing.
 */
package smo.edian.libs.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Class: 启动其它应用
 */

public class LauncherHelper {

    /**
     * 启动应用
     *
     * @param packageName 应用包名
     * @param className   启动的Activity类名，为空时打开应用的启动页
     * @return 是否启动成功
     */
    public static boolean launch(Context context, String packageName, String className) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent;
            if (TextUtils.isEmpty(className)) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // Null when the package is not installed or has no launcher entry.
                if (intent == null) {
                    return false;
                }
            } else {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // startActivity throws, and false is returned, when this activity cannot be
                // started from outside its app.
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (!(context instanceof Activity)) {
                // A non-Activity context needs NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

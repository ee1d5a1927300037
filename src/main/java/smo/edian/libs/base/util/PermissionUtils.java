/*
 * Runtime permission helpers. hasPermissions checks current grants; arePermissionsGranted and
 * isPermanentlyDenied read a permission request result for a list of required permissions through
 * resultOf; openAppSettings opens this app's settings page. Empty permission names are skipped in
 * all three checks, and a required permission missing from the result counts as denied.
 */
package smo.edian.libs.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Class: 运行时权限工具
 */

public class PermissionUtils {

    /**
     * 是否已拥有全部权限（空的权限名忽略）
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            // A null array asks for nothing, so it counts as granted.
            return true;
        }
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求结果中必须的权限是否全部授予
     */
    public static boolean arePermissionsGranted(String[] permissions, int[] grantResults, String[] requiredPermissions) {
        for (String required : requiredPermissions) {
            if (TextUtils.isEmpty(required)) {
                continue;
            }
            if (resultOf(permissions, grantResults, required) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝的必须权限中是否有"不再询问"的（系统不会再弹出申请框）
     */
    public static boolean isPermanentlyDenied(Activity activity, String[] permissions, int[] grantResults, String[] requiredPermissions) {
        for (String required : requiredPermissions) {
            if (TextUtils.isEmpty(required)) {
                continue;
            }
            if (resultOf(permissions, grantResults, required) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, required)) {
                return true;
            }
        }
        return false;
    }

    private static int resultOf(String[] permissions, int[] grantResults, String permission) {
        if (permissions != null && grantResults != null) {
            // Stops at the shorter array, so arrays of unequal length stay in bounds.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permission.equals(permissions[i])) {
                    return grantResults[i];
                }
            }
        }
        // Example: a required permission absent from the result arrays reads as PERMISSION_DENIED.
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * 打开本应用的系统设置页面
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package uri with this app's name picks this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

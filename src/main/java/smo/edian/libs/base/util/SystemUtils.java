/*
 * Static helpers for process, display, device and package facts, asset text and the clipboard.
 * Each call reads from the Context it is given. The exception is getUuid, which uses the
 * application context from AppContext and caches its result in a static field shared by all
 * callers. Lookups that can fail return a fallback ("", null, 0 or true) instead of throwing,
 * except dpToPx and copyToClipboard.
 */
package smo.edian.libs.base.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import smo.edian.libs.base.stats.AppContext;

/**
 * Class: 系统、设备相关工具
 */

public class SystemUtils {

    /**
     * Holds the install identifier after the first getUuid call, so SharedPreferences is read at
     * most once per process.
     */
    private static String uuid;

    /**
     * 当前是否主进程（进程名与包名相同）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no service or no process list, the process is assumed to be the main one. The same
        // answer is given when this pid is not found in the list.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设备IMEI，无权限或获取失败时返回空字符串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service, a null id and any thrown exception, such as a missing permission,
            // all end in "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用安装后生成并保存的唯一标识
     */
    public static synchronized String getUuid() {
        // The method is synchronized so that concurrent first calls read or generate one value
        // rather than racing to store two different ones.
        if (uuid == null) {
            SharedPreferences sp = AppContext.getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                // A new random UUID without dashes is 32 hex characters. apply() writes it
                // asynchronously, but the static field already holds it for this process.
                uuid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Falls back to the JVM's http.agent property when WebSettings throws. That property
            // may itself be null.
            return System.getProperty("http.agent");
        }
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is accepted. String.valueOf turns, for example, an integer value
            // 5 into "5". A missing key or a missing bundle yields null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore.
        }
        return null;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimen. It returns 0 when the resource id is not
        // found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 读取 assets 中的文本文件（UTF-8），失败返回 null
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // Ignore.
                }
            }
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}

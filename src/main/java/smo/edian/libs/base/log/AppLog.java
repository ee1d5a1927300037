/*
 * Wraps Android's Log and Toast behind one static switch, enabled, which starts false, so nothing
 * is logged or shown until init or setEnabled turns it on. The leveled log overloads funnel into
 * three-argument forms whose tag joins the global tag, an optional per-call tag and a target's
 * simple class name. A timer map keyed by name lets logElapsed report the milliseconds since
 * startTimer was called for that name.
 */
package smo.edian.libs.base.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志工具，默认关闭
 */
public class AppLog {
    private static boolean enabled;
    private static String tag = "EDIAN_TAG";
    private static Map<String, Long> timers;

    /**
     * 开启, 并设置TAG
     */
    public static void init(boolean bDebug, String tag) {
        enabled = bDebug;
        // An empty or null tag keeps the previous global tag, so init(true, null) only switches
        // logging on.
        if (!TextUtils.isEmpty(tag)) {
            AppLog.tag = tag;
        }
    }

    public static void setEnabled(boolean enabled) {
        AppLog.enabled = enabled;
    }

    public static void startTimer(String tag) {
        if (!enabled) {
            return;
        }
        if (tag == null) {
            return;
        }
        if (timers == null) {
            timers = new HashMap<>();
        }
        // Starting the same key again overwrites its start time.
        timers.put(tag, System.currentTimeMillis());
    }

    public static void logElapsed(Object target, String tag) {
        if (!enabled) {
            return;
        }
        // A key that was never started, or was started while logging was off, is reported as a
        // warning instead of an elapsed time.
        if (tag == null || timers == null || !timers.containsKey(tag)) {
            logWarn(target, "记录失败:" + tag + "   请检查代码!");
            return;
        }
        Long startTime = timers.get(tag);
        // The start entry is not removed, so repeated calls measure from the same start: started
        // at 1000 ms and logged at 1250 and 1400 gives 250 and then 400.
        long interval = System.currentTimeMillis() - startTime;
        logInfo(target, "关于" + tag + "的时间差为:" + interval);
    }

    /**
     * With global tag EDIAN_TAG, tag "net" and a target of class ApiClient this yields
     * EDIAN_TAG_net_ApiClient; a null or empty tag and a null target leave just EDIAN_TAG.
     */
    private static String buildTag(String tag, Object target) {
        StringBuffer sb = new StringBuffer();
        sb.append(AppLog.tag);
        if (!TextUtils.isEmpty(tag)) {
            sb.append("_" + tag);
        }
        if (target != null) {
            sb.append("_" + target.getClass().getSimpleName());
        }
        return sb.toString();
    }

    private static String joinArgs(Object... objs) {
        StringBuffer sb = new StringBuffer();
        if (objs != null) {
            for (Object obj : objs) {
                // Each value is followed by three spaces, and a null value is written as "null".
                sb.append(obj + "");
                sb.append("   ");
            }
        }
        return sb.toString();
    }

    public static void logError(Object... values) {
        if (!enabled) {
            return;
        }
        Log.e(tag, joinArgs(values));
    }

    public static void logInfo(Object obj) {
        logInfo(null, null, obj);
    }

    public static void logVerbose(Object obj) {
        logVerbose(null, null, obj);
    }

    public static void logWarn(Object obj) {
        logWarn(null, null, obj);
    }

    public static void logDebug(Object obj) {
        logDebug(null, null, obj);
    }

    /**
     * A String first argument picks this overload over the (Object target, Object obj) one, so a
     * string passed as a target becomes a tag instead of a class name.
     */
    public static void logInfo(String tag, Object obj) {
        logInfo(tag, null, obj);
    }

    public static void logVerbose(String tag, Object obj) {
        logVerbose(tag, null, obj);
    }

    public static void logWarn(String tag, Object obj) {
        logWarn(tag, null, obj);
    }

    public static void logDebug(String tag, Object obj) {
        logDebug(tag, null, obj);
    }

    public static void logInfo(Object target, Object obj) {
        logInfo(null, target, obj);
    }

    public static void logVerbose(Object target, Object obj) {
        logVerbose(null, target, obj);
    }

    public static void logWarn(Object target, Object obj) {
        logWarn(null, target, obj);
    }

    public static void logDebug(Object target, Object obj) {
        logDebug(null, target, obj);
    }

    public static void logInfo(String tag, Object target, Object obj) {
        if (!enabled) {
            return;
        }
        Log.i(buildTag(tag, target), obj + "");
    }

    public static void logVerbose(String tag, Object target, Object obj) {
        if (!enabled) {
            return;
        }
        Log.v(buildTag(tag, target), obj + "");
    }

    public static void logWarn(String tag, Object target, Object obj) {
        if (!enabled) {
            return;
        }
        Log.w(buildTag(tag, target), obj + "");
    }

    public static void logDebug(String tag, Object target, Object obj) {
        if (!enabled) {
            return;
        }
        Log.d(buildTag(tag, target), obj + "");
    }

    public static void logError(String tag, Object target, String msg) {
        if (!enabled) {
            return;
        }
        Log.e(buildTag(tag, target), msg);
    }

    public static void logError(String tag, String msg) {
        logError(tag, null, msg);
    }

    public static void logError(Object target, String msg) {
        logError(null, target, msg);
    }

    public static void logError(String msg) {
        logError(null, null, msg);
    }

    /**
     * 显示吐丝TOAST
     */
    public static void showToast(Context ctx, String text) {
        if (!enabled) {
            return;
        }
        // ctx must be non-null, since its application context is fetched before the long toast is
        // shown.
        Context context = ctx.getApplicationContext();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}

/*
 * Serves app settings as strings from a map that is loaded lazily from the ObjectCache entry
 * "core"/"params" and is replaced when fetchParams gets a fresh set from the server.
 * ParamSubscriber installs the fetched map and stores it back under the same lock, FLAG_MANAGER.
 */
package smo.edian.libs.base.log.task;

import android.text.TextUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

public class ParamManager {
    static Map<String, String> paramCache;

    public static void fetchParams() {
        ApiClient.createService(ApiService.class)
                .getAppParams()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ParamSubscriber());
    }
    static final String FLAG_MANAGER = "ParamManage";

    /**
     * 获取所有的配置信息
     */
    private static Map<String, String> getParamMap() {
        if (paramCache == null) {
            // Uses the same string constant as the lock that ParamSubscriber takes, so a load and
            // a server update do not interleave.
            synchronized (FLAG_MANAGER) {
                try {
                    paramCache = (Map<String, String>) ObjectCache.getInstance(AppContext.getContext()).getObject("core", "params");
                } catch (Exception e) {
                    // Ignore.
                }
                // When the cached map is missing or unreadable, an empty map is used and every
                // getter returns its default.
                if (paramCache == null)
                    paramCache = new ConcurrentHashMap<>();
            }
        }
        return paramCache;
    }

    /**
     * 清除内部缓存的配置。
     */
    public static void clearCache(){
        // The next getter call loads the map from ObjectCache again.
        paramCache = null;
    }

    public static String getParam(String key, String defaultValue) {
        String value = getParamMap().get(key);
        if (!TextUtils.isEmpty(value))
            return value;
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Only the exact string "1" counts as true: a stored "true" gives false, and a missing
        // value falls back to the default through "1" or "0".
        return "1".equals(getParam(key, defaultValue ? "1" : "0"));
    }

    public static long getLong(String key, long defaultValue) {
        try {
            // Missing, empty or non-numeric values such as "abc" end in defaultValue.
            return Long.parseLong(getParam(key, "" + defaultValue));
        } catch (Exception e) {
            //Ignore.
        }
        return defaultValue;
    }
}

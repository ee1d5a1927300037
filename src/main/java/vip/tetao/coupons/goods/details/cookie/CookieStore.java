/*
 * Keeps one process-wide map of cookie names to values, persists it under a fixed key in
 * CacheDatabase, and mirrors it into the list it serves as an OkHttp CookieJar. Cookies arrive
 * from HTTP responses through saveFromResponse, or from a raw cookie string through
 * parseCookieString and loadFromWebView. Each of these paths updates the map, saves it
 * asynchronously and rebuilds the list. Only name and value are kept, so the domain, path and
 * expiry of incoming cookies are lost, and every request gets the same list.
 */
package vip.tetao.coupons.goods.details.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.tetao.coupons.core.database.CacheDatabase;

public class CookieStore implements CookieJar {

    private final static String COOKIE_KEY = "taobao_cookie";
    private static CookieStore instance;

    private HashMap<String, String> cookieMap;
    private List<Cookie> cookieList;

    /**
     * Any exception while reading or casting the stored entry is swallowed and leaves the map
     * null, so a missing or unreadable entry starts with an empty map.
     */
    private CookieStore() {
        try {
            cookieMap = (HashMap<String, String>) CacheDatabase.getInstance().getEntry(COOKIE_KEY);
        } catch (Exception e) {
        }
        if (cookieMap == null) {
            cookieMap = new HashMap<>();
        }
        rebuildCookieList();
    }

    public static CookieStore getInstance() {
        if (instance == null) {
            instance = new CookieStore();
        }
        return instance;
    }

    /**
     * Clears and refills the shared list in place, so callers holding the list from loadForRequest see the
     * new contents.
     */
    private void rebuildCookieList() {
        if (cookieList == null) {
            cookieList = new ArrayList<>();
        }
        cookieList.clear();
        if (null == cookieMap || cookieMap.size() < 1) {
            return;
        }
        StringBuffer cookie = new StringBuffer();
        for (Map.Entry<String, String> item : cookieMap.entrySet()) {
            // Entries with empty names are skipped; every rebuilt cookie gets trimmed name and
            // value and the same fixed domain.
            if (TextUtils.isEmpty(item.getKey())) {
                continue;
            }
            cookie.append(item.getKey().trim()).append("=").append(item.getValue().trim()).append("; ");
            cookieList.add(new Cookie.Builder()
                    .name(item.getKey().trim())
                    .value(item.getValue().trim())
                    .domain("taobao.com")
                    .build());
        }
    }

    /**
     * Returns the live map. Direct changes to it are neither persisted nor reflected in the
     * request list until the next save or parse.
     */
    public HashMap<String, String> getCookieMap() {
        return cookieMap;
    }

    /**
     * Merges the WebView's cookie string for the site into the map; a null string is ignored by
     * parseCookieString.
     */
    public void loadFromWebView() {
        parseCookieString(CookieManager.getInstance().getCookie("https://taobao.com"));
    }

    public String getCookieValue(String key) {
        return getCookieMap().get(key);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty list changes nothing and skips the save.
        if (null != cookies && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                if (cookie == null || TextUtils.isEmpty(cookie.name())) {
                    continue;
                }
                // An existing name is overwritten, so the latest value wins; a null value is
                // stored as an empty string.
                cookieMap.put(cookie.name(), cookie.value() != null ? cookie.value() : "");
            }
            CacheDatabase.getInstance().putEntryAsync(COOKIE_KEY, cookieMap, 0);
            rebuildCookieList();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookieList == null) {
            cookieList = new ArrayList<>();
        }
        return cookieList;
    }

    public void parseCookieString(String cookies) {
        if (cookies == null) {
            return;
        }
        // The name is a run of characters other than '=', '|' and whitespace, and the value runs
        // up to the next ';'. For "a=1; b= 2 ;c=3" this stores a→1, b→2, c→3 after trimming. The
        // map is saved even when nothing matched.
        Matcher matcher = Pattern.compile("([^=|\\s]+)=([^;]+)").matcher(cookies);
        while (matcher.find()) {
            if (matcher.groupCount() < 1 || null == matcher.group(1) || TextUtils.isEmpty(matcher.group(1).trim())) {
                continue;
            }
            getCookieMap().put(matcher.group(1).trim(), matcher.groupCount() > 1 && null != matcher.group(2) ? matcher.group(2).trim() : "");
        }
        CacheDatabase.getInstance().putEntryAsync(COOKIE_KEY, cookieMap, 0);
        rebuildCookieList();
    }

}

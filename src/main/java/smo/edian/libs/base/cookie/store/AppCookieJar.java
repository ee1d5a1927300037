/*
 * Connects OkHttp's cookie handling to a PersistentCookieStore: the cookies from each response are
 * saved one by one, and each request gets back every cookie stored for its host. The store is held
 * in a static field, so all instances share the one built by the first constructor call, with that
 * call's Context.
 */
package smo.edian.libs.base.cookie.store;

import android.content.Context;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.List;

public class AppCookieJar implements CookieJar {
    private static PersistentCookieStore cookieStore;
    private static Context context;

    public static String platformName = "app-platform";

    static class KeyValue {
        private String value;
        private String name;

        public KeyValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public AppCookieJar(Context context) {
        this.context = context;

        // Later instances reuse the existing store, which never sees their Context.
        if (null == cookieStore) {
            cookieStore = new PersistentCookieStore(this.context);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A null or empty cookie list leaves the store untouched.
        if (null != cookies && cookies.size() > 0) {
            for (Cookie item : cookies) {
                cookieStore.save(url, item);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.load(url);
    }

}

/*
 * Keeps cookies in memory, grouped by request host and keyed by "name@domain", and mirrors them
 * into SharedPreferences so they outlast the process. The preferences hold host entries, whose
 * value is the comma-joined keys of that host's cookies, and cookie entries, whose value is the
 * cookie serialized through SerializableCookie and written as uppercase hex. The constructor
 * rebuilds the map from these entries, and save, remove and clearAll change memory and preferences
 * together.
 */
package smo.edian.libs.base.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PersistentCookieStore {
    private static final String LOG_TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS_NAME = "Cookies_Prefs";

    private final SharedPreferences prefs;
    private final Map<String, ConcurrentMap<String, Cookie>> cookies;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS_NAME, Context.MODE_PRIVATE);
        cookies = new HashMap();

        // Every entry is read as a host entry; a cookie entry's hex value has no comma, so it
        // becomes a single name that is looked up as a key and is skipped when no entry has that
        // key.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");

            for (String name : cookieNames) {
                String encodedCookie = prefs.getString(name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    // Cookies that fail to decode are dropped, and a host's map is created only
                    // once one of its cookies decodes.
                    if (decodedCookie != null) {
                        if (!cookies.containsKey(entry.getKey())) {
                            cookies.put(entry.getKey(), new ConcurrentHashMap());
                        }

                        cookies.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }
        }
    }

    protected String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    public boolean clearAll() {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        cookies.clear();
        return true;
    }

    public void save(HttpUrl uri, Cookie cookie) {
        String key = cookieKey(cookie);
        // A cookie that has not expired is kept in memory; an expired one is removed from the
        // host's map instead.
        if (cookie.expiresAt() > System.currentTimeMillis()) {
            if (!cookies.containsKey(uri.host()))
                cookies.put(uri.host(), new ConcurrentHashMap());
            cookies.get(uri.host()).put(key, cookie);
        } else {
            if (cookies.containsKey(uri.host())) {
                cookies.get(uri.host()).remove(key);
            }
        }

        SharedPreferences.Editor prefsWriter = prefs.edit();
        // The host entry is rebuilt from the current key set, so it lists the host's remaining
        // cookies after an add or a removal.
        if (cookies.get(uri.host()) != null) {
            prefsWriter.putString(uri.host(), TextUtils.join(",", cookies.get(uri.host()).keySet()));
        }

        prefsWriter.putString(key, encodeCookie(new SerializableCookie(cookie)));
        prefsWriter.apply();
    }

    public boolean remove(HttpUrl uri, Cookie cookie) {
        String key = cookieKey(cookie);
        // Returns false and writes nothing when the host or the cookie key is not in memory.
        if (cookies.containsKey(uri.host()) && cookies.get(uri.host()).containsKey(key)) {
            cookies.get(uri.host()).remove(key);

            SharedPreferences.Editor prefsWriter = prefs.edit();
            if (prefs.contains(key)) {
                prefsWriter.remove(key);
            }

            prefsWriter.putString(uri.host(), TextUtils.join(",", cookies.get(uri.host()).keySet()));
            prefsWriter.apply();
            return true;
        }
        return false;
    }

    public List<Cookie> load(HttpUrl uri) {
        // Builds a new list on each call; cookies are chosen by host only, with no filtering by
        // expiry or path here.
        List<Cookie> ret = new ArrayList();
        if (cookies.containsKey(uri.host()))
            ret.addAll(cookies.get(uri.host()).values());
        return ret;
    }

    protected byte[] hexToBytes(String hexString) {
        // Two hex digits make one byte, so the input must have an even length. For "0A1F", 0
        // shifted left by 4 plus 10 gives 10, then 1*16+15 gives 31.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public List<Cookie> loadAll() {
        List<Cookie> ret = new ArrayList();
        for (String key : cookies.keySet())
            ret.addAll(cookies.get(key).values());
        return ret;
    }

    protected String encodeCookie(SerializableCookie cookie) {
        if (cookie == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(os);
            outputStream.writeObject(cookie);
        } catch (IOException e) {
            return null;
        }

        return bytesToHex(os.toByteArray());
    }

    protected Cookie decodeCookie(String cookieString) {
        byte[] bytes = hexToBytes(cookieString);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Read errors and unknown classes leave cookie null, and the constructor skips such
            // cookies.
            cookie = ((SerializableCookie) objectInputStream.readObject()).getCookie();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }

        return cookie;
    }


    protected String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte element : bytes) {
            int v = element & 0xff;
            // Bytes below 16 get a leading zero so each byte takes exactly two digits: byte 5
            // gives "05", and byte -1 masks to 255, gives "ff" and is uppercased to "FF".
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }

        return sb.toString().toUpperCase(Locale.US);
    }
}

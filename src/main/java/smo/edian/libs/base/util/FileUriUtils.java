/*
 * Reads query parameters from a Uri with a default value: the string form falls back when the key
 * is missing or the Uri is opaque, and the long form also falls back on empty or non-numeric text.
 */
package smo.edian.libs.base.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Class: Uri 参数读取
 */

public class FileUriUtils {

    public static String getQueryParam(Uri uri, String key, String defaultValue) {
        try {
            String value = uri.getQueryParameter(key);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            // Opaque uris have no query.
        }
        return defaultValue;
    }

    public static long getQueryLong(Uri uri, String key, long defaultValue) {
        String value = getQueryParam(uri, key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Example: " 42 " trims to 42, while "4x" throws and returns the default.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // Ignore.
            }
        }
        return defaultValue;
    }
}

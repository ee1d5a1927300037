package vip.tetao.coupons.resource;

import java.util.HashMap;

import vip.tetao.coupons.App;

public class StringResCache {

    private static HashMap<Integer, String> cache = new HashMap<>();

    public static String getString(int resId) {
        if (cache.containsKey(resId)) {
            return cache.get(resId);
        }
        String value = App.get().getApplicationContext().getString(resId);
        cache.put(resId, value);
        return value;
    }
}

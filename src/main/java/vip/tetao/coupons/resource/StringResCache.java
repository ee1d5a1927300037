package vip.tetao.coupons.resource;

import java.util.HashMap;

import vip.tetao.coupons.App;

public class StringResCache {

    private static HashMap<Integer, String> cache = new HashMap<>();

    public static String getString(int resRes) {
        if (cache.containsKey(resRes)) {
            return cache.get(resRes);
        }
        String stringRes = App.get().getApplicationContext().getString(resRes);
        cache.put(resRes, stringRes);
        return stringRes;
    }
}

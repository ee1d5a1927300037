package vip.tetao.coupons.resource;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vip.tetao.coupons.App;

public class FontCache {

    private static FontCache instance;
    private Map<String, Typeface> cache = new ConcurrentHashMap<>();

    private FontCache() {

    }

    public static void release() {
        if (instance != null) {
            instance.cache.clear();
            instance = null;
        }
    }

    public static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public void preload(String... names) {
        if (names == null || names.length < 1) {
            return;
        }
        new Thread(new FontPreloadTask(this, names)).start();
    }

    public void preloadAll(String... names) {
        if (names == null || names.length < 1) {
            return;
        }
        for (String name : names) {
            loadFont(name);
        }
    }

    public Typeface loadFont(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        synchronized (name) {
            if (cache.containsKey(name)) {
                return cache.get(name);
            }
            try {
                Typeface typeface = Typeface.createFromAsset(App.get().getApplicationContext().getAssets(), "fonts/" + name + ".ttf");
                if (typeface == null) {
                    return null;
                }
                cache.put(name, typeface);
                return typeface;
            } catch (Exception e) {
                return null;
            }
        }
    }
}

/*
 * Reads a random splash from the cache and starts the network request that fills it. requestSplash
 * runs fully on IO threads, and SplashLoadSubscriber writes the list and its expiry into the
 * "core" cache. getCachedSplash reads that cache back.
 */
package smo.edian.libs.base.splash;

import java.util.List;
import java.util.Random;

import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.net.ApiClient;
import smo.edian.libs.base.net.api.ApiService;
import smo.edian.libs.base.splash.model.SplashInfo;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

public class SplashManager {

    public static SplashInfo getCachedSplash() {
        try {
            long expTime = ObjectCache.getInstance(AppContext.getContext()).getLong("core", "splashs_expiry", 0);
            // An expired or reset entry yields null, even when the list itself is still stored.
            if (expTime > System.currentTimeMillis()) {
                // 尝试读取结果
                List<SplashInfo> splashInfos = (List<SplashInfo>) ObjectCache.getInstance(AppContext.getContext()).getObject("core", "splashs");
                if (splashInfos != null && splashInfos.size() > 0) {
                    Random random = new Random();
                    // For a list of three, nextInt(3) gives 0 to 2, so any entry can be picked.
                    // The entry is not checked with isValid here; SplashView.showSplash does that.
                    return splashInfos.get(random.nextInt(splashInfos.size()));
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void requestSplash() {
        ApiClient.createService(ApiService.class)
                .getAppSplash()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SplashLoadSubscriber());
    }
}

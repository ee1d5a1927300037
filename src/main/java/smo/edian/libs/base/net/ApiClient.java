/*
 * Builds Retrofit service proxies and caches them in two static maps: one Retrofit per base URL,
 * and one proxy per interface name plus base URL. Each Retrofit gets its own OkHttpClient with the
 * header interceptor and cookie jar. Its converter chain tries the list converter before Gson.
 */
package smo.edian.libs.base.net;

import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.net.converter.ConverterFactory;
import smo.edian.libs.base.cookie.store.AppCookieJar;
import smo.edian.libs.base.net.headers.HeaderInterceptor;
import smo.edian.libs.base.stats.AppContext;

public class ApiClient {

    // 一个Retrofit-Api缓存: baseUrl->Retrofit
    private static Map<String, Retrofit> retrofitCache = new HashMap<>();
    // 服务实例缓存: serviceName+baseUrl->service实例
    private static Map<String, Object> serviceCache = new HashMap<>();

    public static <T> T createService(Class<T> service) {
        return createService(BaseApp.getApp().getApiRootUrl(), service);
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        // The key joins the interface's full name and the base URL, so the same interface used
        // against two URLs yields two proxies.
        String key = service.getName() + baseUrl;
        T obj = (T) serviceCache.get(key);
        if (obj == null) {
            obj = buildRetrofit(baseUrl).create(service);
            serviceCache.put(key, obj);
        }
        return obj;
    }

    private static Retrofit buildRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            // Retrofit asks converter factories in the order they were added; the first one
            // declines every type except ResultItemsModel, which leaves all other responses to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .client(buildOkHttpClient())
                    .baseUrl(baseUrl)
                    .addConverterFactory(ConverterFactory.create(BaseApp.getApp().getItemBeanFactory()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitCache.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient buildOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new AppCookieJar(AppContext.getContext()))
                .build();
    }

}

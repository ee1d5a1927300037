/*
 * Adds device, app, user and signature headers to each OkHttp request and rewrites its URL before
 * passing it on. Device id, uuid, user agent, channel and app version are looked up once and then
 * kept in fields, while the user token and the timestamp are read again for every request.
 */
package smo.edian.libs.base.net.headers;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.update.ui.AppInstallChecker;
import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.Md5Util;
import smo.edian.libs.base.util.SystemUtils;

public class HeaderInterceptor implements Interceptor {
    private String uuid;
    private String channel;
    private String userAgent;
    private String deviceId;
    private String appVersion;

    public HeaderInterceptor() {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (deviceId == null) {
            String imei = SystemUtils.getDeviceId(AppContext.getContext());
            // The raw device id is sent only as an MD5 hash, or as an empty string when it is not
            // available.
            deviceId = TextUtils.isEmpty(imei) ? "" : Md5Util.md5Gbk(imei);
        }

        if (uuid == null) {
            uuid = SystemUtils.getUuid();
        }

        if (userAgent == null) {
            userAgent = SystemUtils.getUserAgent(AppContext.getContext());
        }

        if (channel == null) {
            channel = SystemUtils.getMetaData(AppContext.getContext(), "BaiduMobAd_CHANNEL");
        }

        if (appVersion == null) {
            appVersion = "" + AppInstallChecker.getVersionCode(AppContext.getContext());
        }

        UserToken userToken = BaseApp.getApp().getCurrentUserToken();
        String token = "";
        // Without a valid token, an empty token goes into both the signature and the sesid header.
        if (userToken != null && userToken.isValid()) {
            token = userToken.getToken();
        }

        long t = System.currentTimeMillis() / 1000L;
        // The signature is characters 3 through 15 of the MD5 of token, uuid, channel and Unix
        // seconds joined by "&", so it changes every second.
        String sign = Md5Util.md5Gbk(token + "&" + uuid + "&" + channel + "&" + t).substring(3, 16);

        String originUrl = chain.request().url().toString().replace("%2F", "/");
        String requestUrl = originUrl;
        // When the path holds an encoded "?", the real "?" becomes "&" and the encoded one starts
        // the query: "api%2Fitem%3Fid=1?x=2" becomes "api/item?id=1&x=2".
        if (originUrl.contains("%3F")) {
            requestUrl = originUrl.replaceFirst("\\?", "&").replaceFirst("%3F", "?");
        }

        Request request = chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .addHeader("duid", "" + deviceId)
                .addHeader("uuid", "" + uuid)
                .addHeader("ver", "" + appVersion)
                .addHeader("User-Agent", "" + userAgent)
                .addHeader("Channel", "" + channel)
                .addHeader("t", "" + t)
                .addHeader("sgin", "" + sign)
                .addHeader("sesid", "" + token)
                .url(requestUrl)
                .build();
        AppLog.logError(this, "Request url:" + request.url().toString());
        return chain.proceed(request);
    }
}

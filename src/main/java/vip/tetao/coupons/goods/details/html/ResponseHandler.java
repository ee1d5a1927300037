/*
 * Bridges OkHttp's asynchronous call result to a DetailsCallback for HtmlDetailsLoader. A network
 * failure becomes onError with the exception message appended. A response body is read whatever
 * its status code, then extracted and parsed by the loader, which reports through the same
 * callback. An IOException while reading the body is reported and logged.
 */
package vip.tetao.coupons.goods.details.html;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.goods.details.DetailsCallback;

class ResponseHandler implements Callback {

    final HtmlDetailsLoader loader;
    final DetailsCallback callback;

    ResponseHandler(HtmlDetailsLoader loader, DetailsCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (null != callback) {
            callback.onError(-1, "商品细节信息加载失败!" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            loader.parseDetails(loader.extractRawData(response.body().string()), callback);
        } catch (IOException e) {
            if (null != callback) {
                callback.onError(-1, "商品细节信息解析失败!");
            }
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
        }
    }
}

package vip.tetao.coupons.goods.details.html;

import h.V;
import h.j_2;
import h.k_2;

import java.io.IOException;

import smo.edian.libs.base.log.AppLog;

import vip.tetao.coupons.goods.details.DetailsCallback;

/**
 * OkHttp style callback that turns the page body into parsed details for the loader.
 */
class ResponseHandler implements k_2 {

    final HtmlDetailsLoader listener;
    final DetailsCallback callback;

    ResponseHandler(HtmlDetailsLoader listener, DetailsCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onFailure(j_2 call, IOException e) {
        if (null != callback) {
            callback.onError(-1, "商品细节信息加载失败!" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(j_2 call, V response) {
        try {
            // Only IOException from reading the body is caught here; a null extract result is
            // reported by parseDetails.
            listener.parseDetails(listener.extractRawData(response.a().string()), callback);
        } catch (IOException e) {
            if (null != callback) {
                callback.onError(-1, "商品细节信息解析失败!");
            }
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
        }
    }
}

/*
 * Receives the reply to one item's details request and passes its parsed JSON body, with the item
 * id, to MtopTradeApi.parseGoodsDetail, which then reports the outcome to the DetailsCallback.
 * Network failures and errors reading the body report code -1 to that callback instead, if one was
 * given.
 */
package vip.tetao.coupons.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.goods.details.DetailsCallback;

class GoodsDetailCallback implements Callback {
    final MtopTradeApi repository;
    final DetailsCallback callback;

    /**
     * Kept only so that parseGoodsDetail knows which item this reply belongs to.
     */
    final String itemId;

    GoodsDetailCallback(MtopTradeApi repository, DetailsCallback callback, String itemId) {
        this.repository = repository;
        this.callback = callback;
        this.itemId = itemId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLog.logError(this, "loadDetails:" + e.getLocalizedMessage());
        if (callback != null) {
            callback.onError(-1, "商品细节信息加载失败!");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            JSONObject object = AppUtils.parseJson(response.body().string());
            // The parsed object is passed on as is, with no null check here.
            repository.parseGoodsDetail(itemId, object, callback);
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(-1, "商品细节信息解析失败!");
            }
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
        }
    }
}

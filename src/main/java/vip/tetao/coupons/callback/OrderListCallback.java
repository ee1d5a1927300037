/*
 * Turns a bought-orders reply into a list of main order ids for a ListCallback. A token error in
 * the raw text triggers a retry through loadBoughtOrdersWithOptions, with the same page and false
 * as its last argument. The reply's data.result is itself a JSON string, so it is parsed a second
 * time before mainOrders is read. The ids are delivered with a null page string.
 */
package vip.tetao.coupons.callback;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.goods.details.ListCallback;

class OrderListCallback implements Callback {
    final MtopTradeApi repository;
    final ListCallback callback;
    final boolean checkToken;
    /**
     * Kept only so the token retry asks for the same page.
     */
    final int page;

    OrderListCallback(MtopTradeApi repository, ListCallback callback, boolean check, int page) {
        this.repository = repository;
        this.callback = callback;
        this.checkToken = check;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLog.logError(this, "onFailure:" + e.getLocalizedMessage());
        if (callback != null) {
            callback.onError(-1, "连接服务器未响应!");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String responseText = response.body().string();
            if (TextUtils.isEmpty(responseText)) {
                if (callback != null) {
                    callback.onError(-1, "商品获取失败!");
                }
                return;
            }
            if (checkToken && (responseText.contains("FAIL_SYS_TOKEN_EMPTY") || responseText.contains("FAIL_SYS_TOKEN_EXOIRED"))) {
                repository.loadBoughtOrdersWithOptions(page, callback, false);
                return;
            }
            JSONObject data = AppUtils.parseJson(responseText);
            data = data != null ? data.optJSONObject("data") : null;

            if (data != null && data.has("result")) {
                // result arrives as text, e.g. "{\"mainOrders\":[{\"id\":\"7\"}]}", so it needs
                // its own parse to become an object.
                JSONObject result = AppUtils.parseJson(data.optString("result", ""));
                if (result != null) {
                    JSONArray array = result.optJSONArray("mainOrders");
                    if (array != null) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0, len = array.length(); i < len; i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Entries that are not objects, or that lack a non-empty id, are
                            // skipped, so success can carry an empty list even when mainOrders has
                            // elements.
                            if (object != null && !TextUtils.isEmpty(object.optString("id"))) {
                                list.add(object.optString("id"));
                            }
                        }
                        if (callback != null) {
                            callback.onListLoaded(list, null);
                        }
                        return;
                    }
                }
            }
        } catch (IOException e) {
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
        }
        // A missing data, result or mainOrders, or an IOException while reading the body, all end
        // in this one error.
        if (callback != null) {
            callback.onError(-1, "暂无订单信息!");
        }
    }
}

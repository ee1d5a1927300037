/*
 * Converts a recommendation reply for one goods id into GoodsBean objects. A token error in the
 * raw text leads to a retry through loadGoodsCouponsWithOptions, with the same goods id and page
 * and false as its last argument. Otherwise it walks data.recommend.resultList, builds a bean from
 * each entry that has an itemId, keeps the beans that pass isValid(), and hands the list to
 * onListLoaded with a null page string. An IOException while reading the body reports its own
 * message and returns, and onFailure logs nothing.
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
import vip.tetao.coupons.module.bean.goods.GoodsBean;

class RecommendCallback implements Callback {
    final MtopTradeApi repository;
    final ListCallback callback;
    final long goodsId;
    final int page;
    final boolean checkToken;

    RecommendCallback(MtopTradeApi repository, ListCallback callback, boolean check, long goodsId, int page) {
        this.repository = repository;
        this.callback = callback;
        this.checkToken = check;
        this.goodsId = goodsId;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onError(-1, "商品细节信息加载失败!");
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
                // The listener is passed on unchanged, and this callback reports nothing after the
                // retry.
                repository.loadGoodsCouponsWithOptions(goodsId, page, callback, false);
                return;
            }
            JSONObject data = AppUtils.parseJson(responseText);
            if (data != null && data.has("data")) {
                data = data.optJSONObject("data");
                if (data != null && data.has("recommend")) {
                    JSONObject recommend = data.optJSONObject("recommend");
                    if (recommend != null && recommend.has("resultList")) {
                        JSONArray array = recommend.optJSONArray("resultList");
                        // An empty resultList counts as no data and falls through to the
                        // no-recommendation error. A non-empty list whose beans all fail isValid
                        // still succeeds, with an empty list.
                        if (array != null && array.length() > 0) {
                            List<GoodsBean> list = new ArrayList<>();
                            for (int i = 0, len = array.length(); i < len; i++) {
                                JSONObject item = array.optJSONObject(i);
                                // Entries that are not objects, or that have no itemId, are
                                // skipped before any bean is built.
                                if (item == null || !item.has("itemId")) continue;
                                GoodsBean bean = new GoodsBean();
                                // Every bean gets the same id, 1; the server's item id goes into
                                // gid instead.
                                bean.setId(1L);
                                bean.setTitle(item.optString("itemName", ""));
                                bean.setSubtitle(item.optString("shortTitle", ""));
                                bean.setGid(item.optLong("itemId", 0));
                                bean.setThumb(item.optString("pic", ""));
                                bean.setSale(item.optInt("monthSellCount", 0));
                                // Missing numeric fields default to 0, and missing text fields
                                // default to empty strings.
                                bean.setPrice(item.optDouble("promotionPrice", 0D));
                                bean.setCoupon_id(item.optString("couponActivityId", ""));
                                bean.setCoupon(item.optDouble("couponAmount", 0D));
                                // Integer division by 1000 truncates, e.g. 1234567 becomes 1234; a
                                // missing field stays 0.
                                bean.setCoupon_expire(item.optLong("couponEffectiveEndTime", 0) / 1000);
                                if (bean.isValid()) list.add(bean);
                            }
                            if (callback != null) {
                                callback.onListLoaded(list, null);
                            }
                            return;
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(-1, "商品信息解析失败!");
            }
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
            // Returning here stops the generic message below from also being sent.
            return;
        }
        // Reached when any level from data down to resultList is missing or empty.
        if (callback != null) {
            callback.onError(-1, "暂无推荐信息!");
        }
    }
}

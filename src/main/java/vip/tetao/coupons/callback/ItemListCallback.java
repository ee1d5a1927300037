/*
 * Parses a listing reply into item ids and, when the server says more data exists, builds the
 * request body for the next page. A token error triggers a retry through
 * MtopTradeApi.loadCartBagWithOptions with false as its last argument. Ids are taken from every
 * key under data.data that starts with "item_" and whose fields hold a non-empty itemId. The ids
 * and the page string go to ListCallback.onListLoaded together, and a missing level of the reply
 * gives onError with code -1.
 */
package vip.tetao.coupons.callback;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.base.log.AppLog;
import vip.tetao.coupons.util.AppUtils;
import vip.tetao.coupons.goods.details.ListCallback;

class ItemListCallback implements Callback {
    final MtopTradeApi repository;
    final ListCallback callback;
    /**
     * Gates the token retry; the retry call passes false here.
     */
    final boolean checkToken;
    final String keyword;

    ItemListCallback(MtopTradeApi repository, ListCallback callback, boolean check, String keyword) {
        this.repository = repository;
        this.callback = callback;
        this.checkToken = check;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLog.logError(this, "onFailure:" + e.getLocalizedMessage());
        if (callback != null) {
            callback.onError(-1, "连接服务器未响应!");
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            String responseText = response.body().string();
            if (TextUtils.isEmpty(responseText)) {
                if (callback != null) {
                    callback.onError(-1, "商品获取失败!");
                }
                return;
            }

            // Token failures are found by substring match on the raw text, before any JSON
            // parsing. The same keyword and listener are handed on, and this callback reports
            // nothing itself.
            if (checkToken && (responseText.contains("FAIL_SYS_TOKEN_EMPTY") || responseText.contains("FAIL_SYS_TOKEN_EXOIRED"))) {
                repository.loadCartBagWithOptions(keyword, callback, false);
                return;
            }
            JSONObject root = AppUtils.parseJson(responseText);

            // The reply nests twice: the outer "data" holds hierarchy, linkage and a second "data"
            // with the blocks. root becomes that middle level so the later hierarchy and linkage
            // lookups can use it.
            root = root != null ? root.optJSONObject("data") : null;

            if (root == null) {
                if (callback != null) {
                    callback.onError(-1, "暂无商品信息!");
                }
                return;
            }

            JSONObject data = root.optJSONObject("data");

            if (data == null) {
                if (callback != null) {
                    callback.onError(-1, "暂无商品信息!");
                }
                return;
            }

            // For example, keys item_1 with fields.itemId "11", item_2 without fields, and
            // global_1 give the list [11].
            Iterator<String> objects = data.keys();
            List<String> list = new ArrayList<>();
            while (objects.hasNext()) {
                String name = objects.next();
                if (name != null && name.startsWith("item_") && data.optJSONObject(name) != null) {
                    JSONObject fields = data.optJSONObject(name).optJSONObject("fields");
                    if (fields != null) {
                        String itemId = fields.optString("itemId");
                        if (!TextUtils.isEmpty(itemId)) list.add(itemId);
                    }
                }
            }

            // Becomes non-empty only when extendBlock_1 has a hasMore key set to true.
            String pageInfo = "";
            JSONObject extendBlock = data.optJSONObject("extendBlock_1");
            if (extendBlock != null && extendBlock.has("hasMore") && extendBlock.optBoolean("hasMore", false)) {
                // Request data for the next page, assembled from the current response
                JSONObject sub = new JSONObject();
                JSONObject subData = new JSONObject();

                // Each put has its own try, so a failure on one key does not skip the others. With
                // org.json, putting a null value leaves that key out.
                try {
                    subData.put("global_1", data.optJSONObject("global_1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    subData.put("extendBlock_1", data.optJSONObject("extendBlock_1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    subData.put("submit_1", data.optJSONObject("submit_1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    sub.put("data", subData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject hierarchy = new JSONObject();
                    // If hierarchy is absent, the chained call throws NullPointerException, and
                    // the broad catch leaves hierarchy out of the next-page body.
                    hierarchy.put("structure", root.optJSONObject("hierarchy").optJSONObject("structure"));
                    sub.put("hierarchy", hierarchy);
                } catch (Exception e) {

                }
                try {
                    JSONObject linkage = new JSONObject();
                    JSONObject common = root.optJSONObject("linkage").optJSONObject("common");
                    // This removes submitParams from the object taken out of root itself, not from
                    // a copy, before it is placed in the outgoing linkage. The signature is copied
                    // over as a string.
                    common.remove("submitParams");
                    linkage.put("common", common);
                    linkage.put("signature", root.optJSONObject("linkage").optString("signature"));
                    sub.put("linkage", linkage);
                } catch (Exception e) {

                }
                // The serialized next-page body is delivered to onListLoaded next to the ids.
                pageInfo = sub.toString();
            }
            if (callback != null)
                callback.onListLoaded(list, pageInfo);
            return;
        } catch (IOException e) {
            AppLog.logError(this, "onResponse:" + e.getLocalizedMessage());
        }
        // Reached only after an IOException, because every other path returns above.
        if (callback != null) {
            callback.onError(-1, "暂无商品信息!");
        }
    }
}

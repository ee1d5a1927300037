/*
 * Sends signed mtop H5 requests for item details, the cart bag, bought orders and item coupons,
 * and turns an item-detail answer into beans. Each public load method picks an API name, a version
 * and a JSON data string. It hands them to request together with a callback object built from this
 * instance, the caller's callback, and the check flag and paging value where there are any.
 * request reads the token from the shared CookieStore, signs, and enqueues a POST on one static
 * OkHttpClient whose cookie jar is that same store, so cookies set by one answer feed the
 * signature of the next request. parseGoodsDetail is public and takes an already parsed answer,
 * reporting either onError or onDetailsLoaded to the given callback.
 */
package vip.tetao.coupons.callback;

import android.text.TextUtils;

import java.util.ArrayList;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

import vip.tetao.coupons.goods.details.DetailsCallback;
import vip.tetao.coupons.goods.details.DetailsLoader;
import vip.tetao.coupons.goods.details.ListCallback;
import vip.tetao.coupons.goods.details.cookie.CookieStore;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateInfoBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.goods.details.RateKeywordsBean;
import vip.tetao.coupons.module.bean.goods.details.SellerEvaluateBean;

/**
 * Taobao mtop H5 client: each request is signed with the _m_h5_tk token held in CookieStore, the
 * way the Taobao H5 pages sign theirs, and the answer goes to the callback beside this class. A
 * missing or expired token is answered by the server with a fresh token cookie, so the callbacks
 * retry once.
 */
public class MtopTradeApi extends DetailsLoader {

    /**
     * request appends /h5/<api>/<version>/ to this base and passes it to HttpUrl.get, so a
     * property value that is not a full http or https URL makes HttpUrl.get throw on every
     * request.
     */
    static final String HOST = System.getProperty("tetao.mtopHost", "https://h5api.m.taobao.com");
    /**
     * The same value goes into the appKey query parameter and into the signed string, so changing
     * it changes every signature.
     */
    static final String APP_KEY = "12574478";

    /**
     * Static, so all instances share one connection pool and one cookie jar; because the jar is
     * CookieStore, cookies the server sets, _m_h5_tk among them, land where request reads the
     * token.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(CookieStore.getInstance())
            .build();

    @Override
    public void load(String goodsId, DetailsCallback callback) {
        // The data is {"itemNumId":"<goodsId>"}; the callback is given this instance, the caller's
        // callback and the id.
        request("mtop.taobao.detail.getdetail", "6.0", "{\"itemNumId\":\"" + goodsId + "\"}",
                new GoodsDetailCallback(this, callback, goodsId));
    }

    /**
     * Same as loadCartBagWithOptions with check set to true.
     */
    public void loadCartBag(String condition, ListCallback callback) {
        loadCartBagWithOptions(condition, callback, true);
    }

    /**
     * @param condition null for the first page, otherwise the next-page body from the last answer
     */
    public void loadCartBagWithOptions(String condition, ListCallback callback, boolean check) {
        // A null or empty condition asks for the first page; otherwise the condition is
        // JSON-quoted as a string under params, e.g. condition abc gives
        // {"isPage":true,"params":"abc"}. The raw condition also goes to ItemListCallback.
        request("mtop.trade.query.bag", "5.0", TextUtils.isEmpty(condition) ? "{\"isPage\":true}"
                        : "{\"isPage\":true,\"params\":" + JSONObject.quote(condition) + "}",
                new ItemListCallback(this, callback, check, condition));
    }

    /**
     * Same as loadBoughtOrdersWithOptions with check set to true.
     */
    public void loadBoughtOrders(int page, ListCallback callback) {
        loadBoughtOrdersWithOptions(page, callback, true);
    }

    public void loadBoughtOrdersWithOptions(int page, ListCallback callback, boolean check) {
        // Page 2, for example, gives the data {"page":2,"tabCode":"all"}.
        request("mtop.order.queryboughtlist", "3.0", "{\"page\":" + page + ",\"tabCode\":\"all\"}",
                new OrderListCallback(this, callback, check, page));
    }

    public void loadGoodsCouponsWithOptions(long gid, int page, ListCallback callback, boolean check) {
        // gid is written as a quoted string inside variableMap, e.g. gid 123 and page 1 give
        // {"pageNum":1,"variableMap":{"itemId":"123"}}.
        request("mtop.alimama.union.xt.en.api.entry", "1.0", "{\"pageNum\":" + page + ",\"variableMap\":{\"itemId\":\"" + gid + "\"}}",
                new RecommendCallback(this, callback, check, gid, page));
    }

    /**
     * sign = md5(token&t&appKey&data); the token is the part of _m_h5_tk before '_'.
     */
    void request(String api, String version, String data, Callback callback) {
        // With no cookie yet the token is empty, and the request is signed with an empty first
        // field.
        String token = CookieStore.getInstance().getCookieValue("_m_h5_tk");
        // Only the text before the first underscore counts, e.g. a cookie value abc_123 gives the
        // token abc.
        token = TextUtils.isEmpty(token) ? "" : token.split("_")[0];
        // The same millisecond timestamp goes into the signed string and the t parameter, which is
        // what lets the server recompute the sign.
        String t = String.valueOf(System.currentTimeMillis());
        // Lower-case hex MD5 of the UTF-8 bytes; data here must be exactly the string posted
        // below, or the sign will not match.
        String sign = ByteString.encodeUtf8(token + "&" + t + "&" + APP_KEY + "&" + data).md5().hex();
        // api and version appear both in the path and as the api and v parameters.
        HttpUrl url = HttpUrl.get(HOST + "/h5/" + api + "/" + version + "/").newBuilder()
                .addQueryParameter("appKey", APP_KEY)
                .addQueryParameter("t", t)
                .addQueryParameter("sign", sign)
                .addQueryParameter("api", api)
                .addQueryParameter("v", version)
                .addQueryParameter("type", "originaljson")
                .addQueryParameter("dataType", "json")
                .build();
        // The body is a form with a single data field; enqueue runs the call asynchronously, so
        // the callback runs on an OkHttp thread, not the main thread.
        client.newCall(new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("data", data).build())
                .build()).enqueue(callback);
    }

    /**
     * Reads data.item, data.seller and data.rate; description images are not part of this answer.
     */
    public void parseGoodsDetail(String itemId, JSONObject json, DetailsCallback callback) {
        // A null json, a missing data object and a missing item all end in the same error with
        // code -1.
        JSONObject data = json != null ? json.optJSONObject("data") : null;
        JSONObject item = data != null ? data.optJSONObject("item") : null;
        if (null == item) {
            // With a null callback the method returns silently.
            if (null != callback) {
                callback.onError(-1, "商品内容获取失败!");
            }
            return;
        }
        // Missing numbers become 0 and missing strings become empty.
        GoodsDetailsBean details = new GoodsDetailsBean();
        details.setGid(item.optLong("itemId", 0));
        details.setTitle(item.optString("title", ""));
        details.setSubtitle(item.optString("subtitle", ""));
        details.setCid(item.optLong("rootCategoryId", 0));
        details.setScid(item.optLong("categoryId", 0));
        // Images are set only for a non-empty array, and a missing entry becomes null.
        JSONArray images = item.optJSONArray("images");
        if (null != images && images.length() > 0) {
            String[] urls = new String[images.length()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = images.optString(i, null);
            }
            details.setImages(urls);
        }

        // The seller stays null when data has no seller object.
        GoodsSellerBean seller = null;
        JSONObject shop = data.optJSONObject("seller");
        if (null != shop) {
            seller = new GoodsSellerBean(
                    shop.optString("shopName", ""),
                    shop.optString("shopIcon", ""),
                    shop.optString("creditLevelIcon", ""),
                    shop.optInt("creditLevel", 0),
                    shop.optInt("shopType", 0),
                    shop.optInt("fans", 0),
                    shop.optInt("allItemCount", 0),
                    null,
                    null,
                    null);
            seller.setId(shop.optLong("shopId", 0));
            JSONArray evaluates = shop.optJSONArray("evaluates");
            // The first three evaluates fill fixed slots: index 0 becomes desc, 1 serv and 2 post;
            // a shorter array or a non-object entry leaves its slot null, and entries past the
            // third are ignored.
            SellerEvaluateBean[] scores = new SellerEvaluateBean[3];
            for (int i = 0; null != evaluates && i < evaluates.length() && i < 3; i++) {
                JSONObject evaluate = evaluates.optJSONObject(i);
                if (null != evaluate) {
                    scores[i] = new SellerEvaluateBean(
                            evaluate.optString("title", ""),
                            (float) evaluate.optDouble("score", 4.8f),
                            evaluate.optString("type", ""),
                            evaluate.optInt("level", 0),
                            evaluate.optString("levelText", ""));
                }
            }
            seller.setDesc(scores[0]);
            seller.setServ(scores[1]);
            seller.setPost(scores[2]);
        }

        GoodsRateBean rate = null;
        JSONObject rateObj = data.optJSONObject("rate");
        JSONArray rateList = rateObj != null ? rateObj.optJSONArray("rateList") : null;
        // A rate object is built only when rateList has at least one entry, so keywords with no
        // rates still give a null rate.
        if (null != rateList && rateList.length() > 0) {
            // The total is totalCount from the answer, not the number of entries read.
            rate = new GoodsRateBean(rateObj.optInt("totalCount", 0), new ArrayList<RateKeywordsBean>(), new ArrayList<GoodsRateInfoBean>());
            for (int i = 0; i < rateList.length(); i++) {
                JSONObject rateItem = rateList.optJSONObject(i);
                if (null != rateItem) {
                    rate.getRates().add(new GoodsRateInfoBean(
                            rateItem.optString("content", ""),
                            rateItem.optString("userName", ""),
                            rateItem.optString("headPic", ""),
                            0,
                            rateItem.optString("dateTime", ""),
                            rateItem.optString("skuInfo", ""),
                            null));
                }
            }
            JSONArray keywords = rateObj.optJSONArray("keywords");
            for (int i = 0; null != keywords && i < keywords.length(); i++) {
                JSONObject keyword = keywords.optJSONObject(i);
                // Keywords whose word is missing or empty are skipped.
                if (null != keyword && !TextUtils.isEmpty(keyword.optString("word", ""))) {
                    rate.getKeywords().add(new RateKeywordsBean(
                            keyword.optString("attribute", ""),
                            keyword.optString("word", ""),
                            keyword.optInt("count", 0),
                            keyword.optInt("type", 0)));
                }
            }
        }

        if (null != callback) {
            callback.onDetailsLoaded(details, seller, rate, null);
        }
    }
}

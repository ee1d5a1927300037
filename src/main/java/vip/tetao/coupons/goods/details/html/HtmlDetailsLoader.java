/*
 * Turns a product id into parsed detail beans by fetching the product's mobile page. load enqueues
 * a GET on this loader's OkHttp client with a ResponseHandler, which passes the body through
 * extractRawData and then parseDetails. extractRawData cuts the JSON object assigned to
 * window.rawData out of the HTML. parseDetails walks store.initDataObj to build seller, rating,
 * product and detail-image beans. It then reports either onError when the required nesting is
 * missing, or onDetailsLoaded with whichever parts were found, any of which may be null.
 */
package vip.tetao.coupons.goods.details.html;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.cookie.store.AppCookieJar;
import smo.edian.libs.base.stats.AppContext;

import vip.tetao.coupons.goods.details.DetailsCallback;
import vip.tetao.coupons.goods.details.DetailsLoader;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateInfoBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;
import vip.tetao.coupons.module.bean.goods.details.RateKeywordsBean;
import vip.tetao.coupons.module.bean.goods.details.SellerEvaluateBean;
import vip.tetao.coupons.util.AppUtils;

public class HtmlDetailsLoader extends DetailsLoader {

    /**
     * One client per loader instance; its cookies come from the library's AppCookieJar built on
     * the application context, rather than from CookieStore.
     */
    private OkHttpClient client =
            new OkHttpClient.Builder()
                    .cookieJar(new AppCookieJar(AppContext.getContext()))
                    .build();

    /**
     * Drops the client reference; load uses client, so it must not be called on this instance
     * afterwards.
     */
    public void release() {
        client = null;
    }

    @Override
    public void load(String goodsId, DetailsCallback callback) {
        // Without a callback no request is made, since the result would have nowhere to go.
        if (null == callback) {
            return;
        }
        // The host can be overridden through the tetao.pddHost system property; goodsId is
        // appended to the query as given.
        String url = System.getProperty("tetao.pddHost", "https://mobile.yangkeduo.com") + "/goods2.html?goods_id=" + goodsId;
        Request request = new Request.Builder()
                .header("Referer", "https://jinbao.pinduoduo.com/promotion/single-promotion")
                .get()
                .url(url)
                .build();
        // enqueue returns at once, and both outcomes reach the callback on OkHttp's background
        // thread, so a UI caller must switch threads itself.
        client.newCall(request)
                .enqueue(new ResponseHandler(this, callback));
    }

    /**
     * Package-private so ResponseHandler can call it; a null jsonObject from a failed extraction
     * takes the first error branch. The store, initDataObj and goods checks must all pass before
     * anything is built. After them, a missing optional section leaves its bean null instead of
     * failing.
     */
    void parseDetails(JSONObject jsonObject, DetailsCallback callback) {
        if (null == jsonObject || !jsonObject.has("store")) {
            if (null != callback) {
                callback.onError(-1, "商品内容获取失败!");
            }
            return;
        }
        JSONObject store = jsonObject.optJSONObject("store");
        if (null == store || !store.has("initDataObj")) {
            if (null != callback) {
                callback.onError(-1, "商品内容获取失败!");
            }
            return;
        }
        JSONObject initDataObj = store.optJSONObject("initDataObj");
        if (null == initDataObj || !initDataObj.has("goods")) {
            if (null != callback) {
                callback.onError(-1, "商品内容获取失败!");
            }
            return;
        }

        // 店铺信息
        GoodsSellerBean seller = null;
        // A seller is built only when initDataObj has a mall object; the other constructor
        // arguments are fixed values.
        JSONObject mall = initDataObj.optJSONObject("mall");
        if (null != mall) {
            seller = new GoodsSellerBean(
                    mall.optString("mallName", ""),
                    mall.optString("logo", ""),
                    "https://img.alicdn.com/imgextra/i1/1636070809/O1CN016DEwcn1HqYxBW2zME_!!1636070809.png",
                    0,
                    mall.optInt("mallShowType", 0),
                    0,
                    mall.optInt("goodsNum", 0),
                    null,
                    null,
                    null);
            seller.setPlatform(3);
            seller.setId(mall.optLong("mallID", 0));
            JSONObject dsr = mall.optJSONObject("dsr");
            if (null != dsr) {
                // Each rating uses the score, or 4.8 when it is absent, and the sign of the rank
                // status picks the label: positive gives 高, negative 低, zero or missing 平. For
                // example, descRankStatus 1 with descScore 4.6 yields 4.6 labelled 高. The same
                // rule repeats for service and logistics.
                int descStatus = dsr.optInt("descRankStatus", 0);
                SellerEvaluateBean descScore =
                        new SellerEvaluateBean(
                            "宝贝描述",
                            (float) dsr.optDouble("descScore", 4.8f),
                            "",
                                    descStatus,
                            descStatus > 0 ? "高" : descStatus < 0 ? "低" : "平");
                seller.setDesc(descScore);

                int servStatus = dsr.optInt("serviceRankStatus", 0);
                SellerEvaluateBean servScore =
                        new SellerEvaluateBean(
                            "卖家服务",
                            (float) dsr.optDouble("serviceScore", 4.8f),
                            "",
                                servStatus,
                            servStatus > 0 ? "高" : servStatus < 0 ? "低" : "平");
                seller.setServ(servScore);

                int postStatus = dsr.optInt("logisticsRankStatus", 0);
                SellerEvaluateBean postScore =
                        new SellerEvaluateBean(
                            "物流服务",
                            (float) dsr.optDouble("logisticsScore", 4.8f),
                            "",
                                postStatus,
                            postStatus > 0 ? "高" : postStatus < 0 ? "低" : "平");
                seller.setPost(postScore);
            }
        }

        // 商品评论
        GoodsRateBean rate = null;
        JSONObject reviews = initDataObj.optJSONObject("reviews");
        if (null != reviews) {
            String commentNumText = reviews.optString("commentNumText", "");
            // Takes the first run of digits in parentheses as the total; for example, text ending
            // in (1234) gives 1234, and with no match the total stays 0.
            Matcher matcher = Pattern.compile("\\((\\d+)\\)").matcher(commentNumText);
            int rateTot = 0;
            if (matcher.find() && matcher.groupCount() > 0) {
                rateTot = AppUtils.parseIntOrZero(matcher.group(1));
            }
            JSONArray detailList = reviews.optJSONArray("detailList");
            // The rate bean exists only when detailList has entries, so with no listed reviews
            // rate is null and tagList is never read.
            if (null != detailList && detailList.length() > 0) {
                rate = new GoodsRateBean(rateTot, new ArrayList<RateKeywordsBean>(), new ArrayList<GoodsRateInfoBean>());
                int count = detailList.length();
                for (int i = 0; i < count; i++) {
                    JSONObject detailObj = detailList.optJSONObject(i);
                    if (null == detailObj) {
                        continue;
                    }
                    GoodsRateInfoBean info = new GoodsRateInfoBean(
                            detailObj.optString("comment", ""),
                            detailObj.optString("name", ""),
                            detailObj.optString("avatar", ""),
                           0,
                            detailObj.optString("time2", ""),
                            "",
                            null);
                    // Order specs become one line of "key value" pairs joined by " | "; for
                    // example, Color/Red and Size/M give "Color Red | Size M". Entries that are
                    // not objects are skipped without adding a separator.
                    JSONArray orderSpecs = detailObj.optJSONArray("orderSpecs");
                    if (null != orderSpecs && orderSpecs.length() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int j = 0; j < orderSpecs.length(); j++) {
                            JSONObject spec = orderSpecs.optJSONObject(j);
                            if (null != spec) {
                                if (buffer.length() > 0) {
                                    buffer.append(" | ");
                                }
                                buffer.append(spec.optString("key", ""));
                                buffer.append(" ");
                                buffer.append(spec.optString("value", ""));
                            }
                        }
                        if (null != detailObj) {
                            info.setInfo(buffer.toString());
                        }
                    }
                    rate.getRates().add(info);
                }
                // Only tags with non-empty text are kept; the positive flag is passed through as
                // an int, defaulting to 0.
                JSONArray tagList = reviews.optJSONArray("tagList");
                if (null != tagList) {
                    count = tagList.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject tagObj = tagList.optJSONObject(i);
                        if (null != tagObj && !TextUtils.isEmpty(tagObj.optString("text", ""))) {
                            rate.getKeywords().add(new RateKeywordsBean(
                                    "",
                                    tagObj.optString("text", ""),
                                    0,
                                    tagObj.optInt("positive", 0)
                            ));
                        }
                    }
                }
            }
        }

        // 商品信息
        GoodsDetailsBean details = null;
        // Stays null when detailGallery is absent or empty; if it is present but every entry is
        // rejected, it is an empty list.
        ArrayList<ImageBean> gallery = null;
        JSONObject goods = initDataObj.optJSONObject("goods");
        if (null != goods) {
            details = new GoodsDetailsBean();
            details.setPlatform(3);
            details.setGid(goods.optLong("goodsID", 0));
            details.setTitle(goods.optString("goodsName", ""));

            // Only the first video entry is used.
            JSONArray videoGallery = goods.optJSONArray("videoGallery");
            if (null != videoGallery && videoGallery.length() > 0) {
                JSONObject videoObj = videoGallery.optJSONObject(0);
                if (null != videoObj) {
                    details.setVideo(videoObj.optString("videoUrl", ""));
                }
            }

            JSONArray viewImageData = goods.optJSONArray("viewImageData");
            if (null != viewImageData && viewImageData.length() > 0) {
                // When a video is set, index 0 of viewImageData is skipped. For example, 5 entries
                // plus a video give 4 URLs from indices 1 to 4, and a single entry plus a video
                // gives an empty array.
                int offset = TextUtils.isEmpty(details.getVideo()) ? 0 : 1;
                String[] urls = new String[viewImageData.length() - offset];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = viewImageData.optString(i + offset, null);
                }
                details.setImages(urls);
            }

            JSONArray detailGallery = goods.optJSONArray("detailGallery");
            if (null != detailGallery && detailGallery.length() > 0) {
                gallery = new ArrayList<>();
                int count = detailGallery.length();
                for (int i = 0; i < count; i++) {
                    JSONObject detailObj = detailGallery.optJSONObject(i);
                    if (null == detailObj) {
                        continue;
                    }
                    ImageBean image = new ImageBean(
                            detailObj.optString("url", ""),
                            detailObj.optInt("height", 0),
                            detailObj.optInt("width", 0));
                    // Entries that ImageBean does not report as valid are dropped, so gallery can
                    // be shorter than detailGallery.
                    if (image.isValid()) {
                        gallery.add(image);
                    }
                }
            }

            JSONObject mallService = goods.optJSONObject("mallService");
            if (null != mallService) {
                JSONArray services = mallService.optJSONArray("service");
                if (null != services && services.length() > 0) {
                    int count = services.length();
                    ArrayList<GoodsServiceTagBean> tags = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        JSONObject serviceItem = services.optJSONObject(i);
                        // Entries without a type are skipped; setTags still runs whenever the
                        // array was non-empty, so tags can be an empty list.
                        if (null == serviceItem || TextUtils.isEmpty(serviceItem.optString("type"))) {
                            continue;
                        }
                        tags.add(new GoodsServiceTagBean(
                                serviceItem.optString("type", ""),
                                serviceItem.optString("desc", ""))
                        );
                    }
                    details.setTags(tags);
                }
            }
        }

        // Reached only after the goods guard passed. Seller, rate and gallery are null when their
        // section was missing, and details is null if goods is not a JSON object.
        if (null != callback) {
            callback.onDetailsLoaded(details, seller, rate, gallery);
        }
    }

    /**
     * Returns null for empty input, a missing marker or a missing terminator; otherwise the cut
     * text is handed to AppUtils.parseJson.
     */
    final JSONObject extractRawData(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        int start = html.indexOf("window.rawData=");
        // start < 1 also rejects a marker at the very first character, not just a missing one.
        if (start < 1) {
            return null;
        }
        // The object is taken to end at the first "}};" followed by a newline after the marker; a
        // payload with a different closing is not found.
        int end = html.indexOf("}};\n", start);
        if (end <= start) {
            return null;
        }
        // 15 is the length of "window.rawData=", so the cut starts at the opening brace, and end +
        // 2 keeps both closing braces and drops ";\n". For example,
        // window.rawData={"a":{"b":1}};\n yields {"a":{"b":1}}.
        String raw = html.substring(start + 15, end + 2);
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        return AppUtils.parseJson(raw);
    }

}

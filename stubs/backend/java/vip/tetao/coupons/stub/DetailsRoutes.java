// Backend stand-in for the app's server and the outside goods pages (not real servers): what goods details ask for.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static vip.tetao.coupons.stub.BackendStub.GSON;
import static vip.tetao.coupons.stub.BackendStub.items;
import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.page;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * Goods details: the server's details, similar goods, buy-link conversion and favourite/history
 * sync; the Taobao mtop details answer; the PDD goods page with its window.rawData, and the
 * comment, full-description and item pages. Everything is computed from the goods of the catalog
 * and details.json (shops, reviews, service tags, which goods have a video or a buy url).
 */
final class DetailsRoutes {
    private final BackendStub stub;
    private final GoodsCatalog catalog;
    private final JsonObject data;

    DetailsRoutes(BackendStub stub, GoodsCatalog catalog) {
        this.stub = stub;
        this.catalog = catalog;
        this.data = stub.data("details").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("urls").entrySet()) {
            JsonObject g = catalog.find(Long.parseLong(e.getKey()), 0);
            if (g != null) g.add("url", e.getValue());
        }
    }

    void register() {
        stub.on("goods/details/", this::details);
        stub.on("goods/recommend/taobao_goods_scid", r -> similar(r, r.num("scid", 0), r.num("gid", 0)));
        stub.on("goods/convert/", this::convert);
        stub.on("user/sync/favor", this::syncFavor);
        stub.on("user/sync/history", this::syncHistory);
        stub.on("h5/mtop.taobao.detail.getdetail/", this::mtopDetail);
        stub.on("goods2.html", r -> goodsPage(catalog.find(r.num("goods_id", 0), 3)));
        stub.on("goods_comments.html", r -> commentsPage(catalog.find(r.num("goods_id", 0), 3)));
        stub.on("app/rate/www/rate-list/index.html", r -> commentsPage(catalog.find(r.num("auctionNumId", 0), 0)));
        stub.on("app/detail/fulldesc.html", r -> page("<html><head><title>商品详情</title></head><body><script>"
                + "var id=location.hash.replace(/\\D/g,'');for(var i=1;i<=" + data.get("desc_images").getAsInt() + ";i++)"
                + "document.write('<img width=\"100%\" src=\"/img/desc_'+id+'_'+i+'.png?w=750&h=500\">');</script></body></html>"));
    }

    /** goods/details/GID?platform&full: header [GoodsDetailsBean] when full, data = the "推荐" tab and similar goods. */
    private JsonObject details(BackendStub.Req r) {
        JsonObject g = catalog.find(Long.parseLong(r.tail.isEmpty() ? "0" : r.tail), (int) r.num("platform", 0));
        if (g == null) return result(2, "商品不存在或已下架");
        JsonArray header = new JsonArray();
        if (r.bool("full")) {
            JsonObject d = g.deepCopy();
            d.addProperty("cate", 111);
            d.addProperty("cid", catalog.parentOf.get(g.get("cid").getAsLong()));
            d.addProperty("scid", g.get("cid").getAsLong());
            d.add("images", images(g));
            d.addProperty("introduce", g.get("subtitle").getAsString());
            d.addProperty("coupon_condition", "满" + (int) Math.ceil(g.get("price").getAsDouble()) + "元可用");
            JsonArray tags = new JsonArray();
            for (JsonElement t : services(g)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", t.getAsJsonArray().get(0).getAsString());
                tag.addProperty("desc", t.getAsJsonArray().get(1).getAsString());
                tags.add(tag);
            }
            d.add("tags", tags);
            header.add(d);
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("cate", 129);
        tab.addProperty("id", 1);
        tab.addProperty("name", "推荐");
        tab.addProperty("title", "为你推荐");
        JsonArray list = new JsonArray();
        list.add(tab);
        list.addAll(similar(r, g.get("cid").getAsLong(), g.get("gid").getAsLong()).getAsJsonArray("data"));
        return items(list, header, false, "ok");
    }

    /** Goods of the same top category as scid, without goods gid. */
    private JsonObject similar(BackendStub.Req r, long scid, long gid) {
        Long top = catalog.parentOf.get(scid);
        List<JsonObject> all = catalog.select(g -> top != null && catalog.inCategory(g, top) && g.get("gid").getAsLong() != gid, 0, false);
        return catalog.page(all, 0, (int) r.num("size", 12), new JsonArray());
    }

    /** goods/convert/PLATFORM?id: a Taobao password for platforms 1 and 2, else a link to the goods page. */
    private JsonObject convert(BackendStub.Req r) {
        int platform = Integer.parseInt(r.tail);
        JsonObject g = catalog.find(r.num("id", 0), platform);
        if (g == null) return result(2, "商品链接转换失败");
        long gid = g.get("gid").getAsLong();
        // The Taobao password here is just the goods id in base 36, uppercased and wrapped in ￥.
        // For gid 35 that gives ￥Z￥. A real password is issued by Taobao and is not derived from
        // the id.
        return ok(platform <= 2 ? "￥" + Long.toString(gid, 36).toUpperCase() + "￥" : (platform == 3 ? "/host/goods2.html?goods_id=" : "/host/item.htm?id=") + gid);
    }

    @SuppressWarnings("unchecked")
    private JsonObject syncFavor(BackendStub.Req r) {
        if (r.token().isEmpty()) return result(-3000, "请先登录");
        Set<String> favors = (Set<String>) stub.state.computeIfAbsent("favor:" + r.token(), k -> ConcurrentHashMap.newKeySet());
        String key = r.num("platform", 0) + ":" + r.num("gid", 0);
        if (r.bool("favor")) favors.add(key);
        else favors.remove(key);
        return ok("ok");
    }

    @SuppressWarnings("unchecked")
    private JsonObject syncHistory(BackendStub.Req r) {
        if (r.token().isEmpty()) return result(-3000, "请先登录");
        List<String> history = (List<String>) stub.state.computeIfAbsent("history:" + r.token(), k -> new CopyOnWriteArrayList<String>());
        String key = r.num("platform", 0) + ":" + r.num("gid", 0);
        history.remove(key);
        history.add(0, key);
        return ok("ok");
    }

    /** mtop.taobao.detail.getdetail, data={"itemNumId":ID}: item, seller and rate of a Taobao/Tmall goods. */
    private JsonObject mtopDetail(BackendStub.Req r) {
        String id = JsonParser.parseString(r.str("data", "{}")).getAsJsonObject().get("itemNumId").getAsString();
        JsonObject g = catalog.find(Long.parseLong(id), 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("api", "mtop.taobao.detail.getdetail");
        JsonArray ret = new JsonArray();
        JsonObject d = new JsonObject();
        answer.add("ret", ret);
        answer.add("data", d);
        if (g == null || g.get("platform").getAsInt() > 2) {
            ret.add("FAIL_BIZ_ITEM_NOT_FOUND::宝贝不存在");
            return answer;
        }
        ret.add("SUCCESS::调用成功");
        JsonObject item = new JsonObject();
        item.addProperty("itemId", g.get("gid").getAsLong());
        item.add("title", g.get("title"));
        item.add("subtitle", g.get("subtitle"));
        item.addProperty("rootCategoryId", catalog.parentOf.get(g.get("cid").getAsLong()));
        item.add("categoryId", g.get("cid"));
        item.add("images", images(g));
        d.add("item", item);
        JsonObject shop = shop(g), seller = new JsonObject();
        seller.add("shopId", shop.get("id"));
        seller.add("shopName", shop.get("name"));
        seller.addProperty("shopIcon", "/img/shop_" + shop.get("id") + ".png");
        seller.addProperty("creditLevelIcon", "/img/credit_" + shop.get("level") + ".png?w=60&h=20");
        seller.add("creditLevel", shop.get("level"));
        seller.add("shopType", g.get("platform"));
        seller.add("fans", shop.get("fans"));
        // This counts every catalog goods of the same platform, so all shops of one platform show
        // the same number. Taobao counts only the items of that shop.
        seller.addProperty("allItemCount", catalog.select(o -> o.get("platform").equals(g.get("platform")), 0, false).size());
        JsonArray evaluates = new JsonArray();
        String[] titles = {"宝贝描述", "卖家服务", "物流服务"};
        for (int i = 0; i < 3; i++) {
            JsonObject e = new JsonObject();
            // Each of the three scores comes from the goods id, not from ratings: (46 + (gid >> i)
            // % 4) / 10, so it is always between 4.6 and 4.9. For gid 10 that gives 4.8 (高), 4.7
            // (平) and 4.8 (高). Taobao instead reports the shop's own ratings.
            double score = (46 + (g.get("gid").getAsLong() >> i) % 4) / 10.0;
            e.addProperty("title", titles[i]);
            e.addProperty("score", score);
            e.addProperty("level", score >= 4.8 ? 1 : score < 4.7 ? -1 : 0);
            e.addProperty("levelText", score >= 4.8 ? "高" : score < 4.7 ? "低" : "平");
            evaluates.add(e);
        }
        seller.add("evaluates", evaluates);
        d.add("seller", seller);
        JsonObject rate = new JsonObject();
        // The review total is simply sales divided by ten. The same reviews.json pool is shown for
        // every goods, only rotated, whereas Taobao returns the goods' own reviews and count.
        rate.addProperty("totalCount", g.get("sale").getAsInt() / 10);
        JsonArray rateList = new JsonArray(), keywords = new JsonArray();
        for (JsonObject review : reviews(g)) {
            JsonObject o = new JsonObject();
            o.add("content", review.get("text"));
            o.add("userName", review.get("user"));
            o.addProperty("headPic", "/img/avatar_" + Math.abs(review.get("user").getAsString().hashCode() % 100) + ".png");
            o.addProperty("dateTime", "2024-05-0" + (rateList.size() + 1));
            o.addProperty("skuInfo", review.getAsJsonArray("sku").get(0).getAsString() + ":" + review.getAsJsonArray("sku").get(1).getAsString());
            rateList.add(o);
        }
        for (JsonElement w : data.getAsJsonArray("keywords")) {
            JsonObject k = new JsonObject();
            k.add("word", w);
            k.addProperty("count", g.get("sale").getAsInt() / (50 + 10 * keywords.size()));
            k.addProperty("type", 1);
            keywords.add(k);
        }
        rate.add("rateList", rateList);
        rate.add("keywords", keywords);
        d.add("rate", rate);
        return answer;
    }

    /** The goods page; for PDD goods it carries the page data the app reads (window.rawData). */
    private JsonObject goodsPage(JsonObject g) {
        if (g == null) return page("<html><head><title>商品不存在</title></head><body>商品不存在或已下架</body></html>");
        JsonObject goods = new JsonObject();
        long gid = g.get("gid").getAsLong();
        goods.addProperty("goodsID", gid);
        goods.add("goodsName", g.get("title"));
        JsonArray viewImages = new JsonArray(), videos = new JsonArray(), gallery = new JsonArray(), service = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            if (v.getAsLong() == gid) {
                JsonObject video = new JsonObject();
                video.addProperty("videoUrl", "/img/goods_video_" + gid + "_main_720p.mp4");
                videos.add(video);
                // the video's cover comes first in the gallery
                viewImages.add("/img/goods_video_" + gid + "_cover.png?w=400&h=400");
            }
        }
        viewImages.addAll(images(g));
        goods.add("videoGallery", videos);
        goods.add("viewImageData", viewImages);
        for (int i = 1; i <= data.get("desc_images").getAsInt(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("url", "/img/desc_" + gid + "_" + i + ".png?w=750&h=500");
            image.addProperty("width", 750);
            image.addProperty("height", 500);
            gallery.add(image);
        }
        goods.add("detailGallery", gallery);
        for (JsonElement t : services(g)) {
            JsonObject s = new JsonObject();
            s.add("type", t.getAsJsonArray().get(0));
            s.add("desc", t.getAsJsonArray().get(1));
            service.add(s);
        }
        JsonObject mallService = new JsonObject(), mall = new JsonObject(), dsr = new JsonObject(), shop = shop(g);
        mallService.add("service", service);
        goods.add("mallService", mallService);
        mall.add("mallID", shop.get("id"));
        mall.add("mallName", shop.get("name"));
        mall.addProperty("logo", "/img/shop_" + shop.get("id") + ".png");
        mall.addProperty("goodsNum", catalog.select(o -> o.get("platform").equals(g.get("platform")), 0, false).size());
        // These shop scores and rank states are fixed and are the same for every goods and shop. A
        // real PDD page carries each shop's own scores.
        dsr.addProperty("descScore", 4.8);
        dsr.addProperty("descRankStatus", 1);
        dsr.addProperty("serviceScore", 4.7);
        dsr.addProperty("logisticsScore", 4.6);
        dsr.addProperty("logisticsRankStatus", -1);
        mall.add("dsr", dsr);
        JsonObject reviews = new JsonObject();
        reviews.addProperty("commentNumText", "商品评价(" + g.get("sale").getAsInt() / 10 + ")");
        JsonArray detailList = new JsonArray(), tagList = new JsonArray();
        for (JsonObject review : reviews(g)) {
            JsonObject o = new JsonObject(), spec = new JsonObject();
            o.add("comment", review.get("text"));
            o.add("name", review.get("user"));
            o.addProperty("avatar", "/img/avatar_" + Math.abs(review.get("user").getAsString().hashCode() % 100) + ".png");
            o.addProperty("time2", "05月0" + (detailList.size() + 1) + "日");
            spec.add("key", review.getAsJsonArray("sku").get(0));
            spec.add("value", review.getAsJsonArray("sku").get(1));
            JsonArray specs = new JsonArray();
            specs.add(spec);
            o.add("orderSpecs", specs);
            detailList.add(o);
        }
        for (JsonElement w : data.getAsJsonArray("keywords")) {
            JsonObject t = new JsonObject();
            t.add("text", w);
            t.addProperty("positive", 1);
            tagList.add(t);
        }
        reviews.add("detailList", detailList);
        reviews.add("tagList", tagList);
        JsonObject init = new JsonObject(), store = new JsonObject(), raw = new JsonObject();
        init.add("goods", goods);
        init.add("mall", mall);
        init.add("reviews", reviews);
        store.add("initDataObj", init);
        raw.add("store", store);
        return page("<html><head><title>" + g.get("title").getAsString() + "</title></head><body><h1>" + g.get("title").getAsString()
                + "</h1><p>¥" + g.get("price").getAsString() + "</p>\n<script>window.rawData=" + GSON.toJson(raw) + ";\n</script></body></html>");
    }

    /** The comment page of a goods: its reviews as a list. */
    private JsonObject commentsPage(JsonObject g) {
        StringBuilder html = new StringBuilder("<html><head><title>宝贝评价</title></head><body>");
        if (g == null) return page(html.append("暂无评价</body></html>").toString());
        html.append("<h3>宝贝评价(").append(g.get("sale").getAsInt() / 10).append(")</h3><ul>");
        for (JsonObject review : reviews(g)) {
            html.append("<li><b>").append(review.get("user").getAsString()).append("</b> ").append(review.get("text").getAsString()).append("</li>");
        }
        return page(html.append("</ul></body></html>").toString());
    }

    /** The thumb and two more pictures. */
    private JsonArray images(JsonObject g) {
        JsonArray images = new JsonArray();
        images.add(g.get("thumb"));
        for (int i = 2; i <= 3; i++) images.add("/img/goods_" + g.get("id") + "_" + i + ".png?w=400&h=400");
        return images;
    }

    private JsonObject shop(JsonObject g) {
        return data.getAsJsonObject("shops").getAsJsonObject(g.get("platform").getAsString());
    }

    /** The reviews of details.json, starting at one chosen by the goods id. */
    private List<JsonObject> reviews(JsonObject g) {
        JsonArray all = data.getAsJsonArray("reviews");
        List<JsonObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < all.size(); i++) list.add(all.get((int) ((g.get("gid").getAsLong() + i) % all.size())).getAsJsonObject());
        return list;
    }

    /** Two to four of the service tags, more for Tmall goods. */
    private JsonArray services(JsonObject g) {
        JsonArray all = data.getAsJsonArray("services"), list = new JsonArray();
        for (int i = 0; i < Math.min(all.size(), 1 + g.get("platform").getAsInt()); i++) list.add(all.get(i));
        return list;
    }
}

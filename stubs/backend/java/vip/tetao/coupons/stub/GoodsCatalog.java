// Backend stand-in for the app's server (not a real server): the goods and categories it serves.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Goods from goods.json and categories from categories.json, with the list queries the app's
 * paths ask for: filter, sort by the app's order codes, and cut the requested page.
 */
final class GoodsCatalog {
    /** Goods list cate: GoodsGridBean (AppItemBeanFactory 102); the app turns it into list rows itself. */
    static final int CATE_GOODS = 102;
    static final int PAGE_SIZE = 8;

    final List<JsonObject> goods = new ArrayList<>();
    /** sub-category id -> parent category id; top ids map to themselves. */
    final Map<Long, Long> parentOf = new HashMap<>();
    final Map<Long, String> catName = new HashMap<>();
    final JsonObject categories;

    GoodsCatalog(JsonArray goodsData, JsonObject categories) {
        this.categories = categories;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : goodsData) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            int days = g.has("coupon_expire_days") ? g.remove("coupon_expire_days").getAsInt() : 0;
            g.addProperty("coupon_expire", days > 0 ? now + days * 86400L : 0);
            g.addProperty("cate", CATE_GOODS);
            goods.add(g);
        }
        for (JsonElement e : categories.getAsJsonArray("categories")) {
            JsonObject top = e.getAsJsonObject();
            long id = top.get("id").getAsLong();
            parentOf.put(id, id);
            catName.put(id, top.get("name").getAsString());
            for (JsonElement s : top.getAsJsonArray("subs")) {
                parentOf.put(s.getAsJsonObject().get("id").getAsLong(), id);
                catName.put(s.getAsJsonObject().get("id").getAsLong(), s.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    /** The category config list: a CategoryTitleBean (126) per top category, then its CategoryGridBeans (127). */
    JsonArray categoryItems() {
        JsonArray list = new JsonArray();
        for (JsonElement e : categories.getAsJsonArray("categories")) {
            JsonObject top = e.getAsJsonObject();
            JsonObject title = new JsonObject();
            title.addProperty("cate", 126);
            title.addProperty("id", top.get("id").getAsLong());
            title.addProperty("name", top.get("name").getAsString());
            list.add(title);
            for (JsonElement s : top.getAsJsonArray("subs")) {
                JsonObject sub = s.getAsJsonObject(), grid = new JsonObject();
                long id = sub.get("id").getAsLong();
                grid.addProperty("cate", 127);
                grid.addProperty("id", id);
                grid.addProperty("pid", top.get("id").getAsLong());
                grid.addProperty("title", sub.get("name").getAsString());
                grid.addProperty("icon", "/img/cate_" + id + ".png");
                grid.addProperty("url", "goods/list/cate/" + id);
                list.add(grid);
            }
        }
        return list;
    }

    boolean inCategory(JsonObject g, long cid) {
        long own = g.get("cid").getAsLong();
        return own == cid || Long.valueOf(cid).equals(parentOf.get(own));
    }

    boolean hasTheme(JsonObject g, long tid) {
        for (JsonElement t : g.getAsJsonArray("themes")) if (t.getAsLong() == tid) return true;
        return false;
    }

    /** Keyword match on title, short title and the names of its category and parent category. */
    boolean matches(JsonObject g, String key) {
        String k = key.trim().toLowerCase();
        long cid = g.get("cid").getAsLong();
        String text = (g.get("title").getAsString() + " " + g.get("subtitle").getAsString() + " "
                + catName.get(cid) + " " + catName.get(parentOf.get(cid))).toLowerCase();
        return !k.isEmpty() && text.contains(k);
    }

    /**
     * Search filter json of the app's SearchFilterBean: sp/ep price range (0 = open), ycq = with
     * coupon only, cate.id = category.
     */
    Predicate<JsonObject> filter(String params) {
        if (params == null || !params.trim().startsWith("{")) return g -> true;
        JsonObject f = JsonParser.parseString(params).getAsJsonObject();
        double sp = f.has("sp") ? f.get("sp").getAsDouble() : 0, ep = f.has("ep") ? f.get("ep").getAsDouble() : 0;
        boolean ycq = f.has("ycq") && f.get("ycq").getAsBoolean();
        long cate = f.has("cate") && f.getAsJsonObject("cate").has("id") ? f.getAsJsonObject("cate").get("id").getAsLong() : 0;
        return g -> {
            double price = g.get("price").getAsDouble();
            return price >= sp && (ep <= 0 || price <= ep) && (!ycq || g.get("coupon").getAsDouble() > 0)
                    && (cate <= 0 || inCategory(g, cate));
        };
    }

    /**
     * Goods matching the predicate, sorted by the order code. List pages (OrderMenuHolder):
     * 0 default, 1 price up, 2 price down, 3 sales, 4 commission down, 5 commission up. The search
     * bar (SearchBar's options) uses 0 default, 2 sales, 3 price up, 4 price down.
     */
    List<JsonObject> select(Predicate<JsonObject> match, int order, boolean searchOrders) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) if (match.test(g)) list.add(g);
        String field = null;
        boolean up = false;
        if (searchOrders) {
            if (order == 2) field = "sale";
            else if (order == 3 || order == 4) { field = "price"; up = order == 3; }
        } else {
            if (order == 1 || order == 2) { field = "price"; up = order == 1; }
            else if (order == 3) field = "sale";
            else if (order == 4 || order == 5) { field = "commission"; up = order == 5; }
        }
        if (field != null) {
            final String f = field;
            Comparator<JsonObject> c = Comparator.comparingDouble(g -> g.get(f).getAsDouble());
            list.sort(up ? c : c.reversed());
        }
        return list;
    }

    /**
     * The ResultItemsModel of one page: code 1 past the last page, else the page's goods with
     * "has" telling whether more remain; the header rows go with page 0 only.
     */
    JsonObject page(List<JsonObject> all, int page, int size, JsonArray header) {
        int from = page * size;
        if (page > 0 && from >= all.size()) return BackendStub.result(1, "没有更多数据了");
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) data.add(all.get(i));
        return BackendStub.items(data, page == 0 ? header : new JsonArray(), from + size < all.size(), "ok");
    }

    JsonObject find(long gid, int platform) {
        for (JsonObject g : goods) {
            if (g.get("gid").getAsLong() == gid && (platform <= 0 || g.get("platform").getAsInt() == platform)) return g;
        }
        return null;
    }
}

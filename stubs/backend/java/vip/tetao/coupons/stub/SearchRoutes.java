// Backend stand-in for the app's server (not a real server): goods search with its filter navigators.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * goods/search?key=K&order=O&params=FILTER&page=P: goods whose texts or category names contain K,
 * filtered by the search bar's json and sorted by its order (GoodsCatalog), 4 a page. Page 0 carries
 * as header the navigators of the goods matching K: one "cate" navigator per top category with its
 * sub-categories, and the "pv" navigator 平台 with the platforms, each with its goods count.
 */
final class SearchRoutes {
    /** Header row cate of a navigator (AppItemBeanFactory: SearchNavigatorContentBean). */
    static final int CATE_NAVIGATOR = 106;
    static final int PAGE_SIZE = 4;
    /** Platform property: navigator id, value ids PV_PLATFORM + platform. */
    static final int PV_PLATFORM = 900;
    static final String[] PLATFORMS = {"", "淘宝", "天猫", "拼多多", "京东"};

    private final BackendStub stub;
    private final GoodsCatalog catalog;

    SearchRoutes(BackendStub stub, GoodsCatalog catalog) {
        this.stub = stub;
        this.catalog = catalog;
    }

    void register() {
        stub.on("goods/search", this::search);
    }

    private JsonObject search(BackendStub.Req r) {
        String key = r.str("key", "");
        if (key.trim().isEmpty()) return result(2, "请输入搜索关键字");
        String params = r.str("params", "");
        Predicate<JsonObject> match = g -> catalog.matches(g, key);
        List<JsonObject> found = catalog.select(match.and(catalog.filter(params)).and(filter(params)), (int) r.num("order", 0), true);
        return catalog.page(found, (int) r.num("page", 0), (int) r.num("size", PAGE_SIZE), navigators(catalog.select(match, 0, true)));
    }

    /** pvs: each property group with chosen values keeps the goods having one of them; local: the site's own picks (goods of a theme). */
    private Predicate<JsonObject> filter(String params) {
        if (!params.trim().startsWith("{")) return g -> true;
        JsonObject f = JsonParser.parseString(params).getAsJsonObject();
        Predicate<JsonObject> p = g -> !f.has("local") || !f.get("local").getAsBoolean() || g.getAsJsonArray("themes").size() > 0;
        for (JsonElement pv : f.has("pvs") ? f.getAsJsonArray("pvs") : new JsonArray()) {
            List<Long> values = new ArrayList<>();
            for (JsonElement v : pv.getAsJsonObject().getAsJsonArray("subIds")) values.add(v.getAsJsonObject().get("id").getAsLong());
            if (!values.isEmpty()) p = p.and(g -> values.contains(PV_PLATFORM + g.get("platform").getAsLong()));
        }
        return p;
    }

    private JsonArray navigators(List<JsonObject> goods) {
        Map<Long, Map<Long, Integer>> cates = new TreeMap<>();
        Map<Long, Integer> platforms = new TreeMap<>();
        for (JsonObject g : goods) {
            long cid = g.get("cid").getAsLong();
            cates.computeIfAbsent(catalog.parentOf.get(cid), id -> new TreeMap<>()).merge(cid, 1, Integer::sum);
            platforms.merge(PV_PLATFORM + g.get("platform").getAsLong(), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Map<Long, Integer>> c : cates.entrySet()) {
            list.add(navigator(c.getKey(), catalog.catName.get(c.getKey()), "cate", c.getValue()));
        }
        if (!goods.isEmpty()) list.add(navigator(PV_PLATFORM, "平台", "pv", platforms));
        return list;
    }

    /** A navigator row with its values and their goods counts (value names: categories, or platforms for 平台). */
    private JsonObject navigator(long id, String name, String type, Map<Long, Integer> values) {
        JsonObject n = new JsonObject();
        JsonArray subs = new JsonArray();
        int total = 0;
        for (Map.Entry<Long, Integer> v : values.entrySet()) {
            JsonObject sub = new JsonObject();
            sub.addProperty("id", v.getKey());
            sub.addProperty("name", id == PV_PLATFORM ? PLATFORMS[(int) (v.getKey() - PV_PLATFORM)] : catalog.catName.get(v.getKey()));
            sub.addProperty("type", type);
            sub.addProperty("level", 2);
            sub.addProperty("count", v.getValue());
            subs.add(sub);
            total += v.getValue();
        }
        n.addProperty("cate", CATE_NAVIGATOR);
        n.addProperty("id", id);
        n.addProperty("name", name);
        n.addProperty("type", type);
        n.addProperty("level", 1);
        n.addProperty("count", total);
        n.add("subIds", subs);
        return n;
    }
}

// Backend stand-in for the app's server (not a real server): the paths it answers, one method each.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static vip.tetao.coupons.stub.BackendStub.items;
import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * The paths of both Retrofit ApiService interfaces that the stand-in serves. To add a path: write a
 * method taking a Req and returning an envelope, and name it in register().
 */
final class AppRoutes {
    private final BackendStub stub;
    private final GoodsCatalog catalog;

    AppRoutes(BackendStub stub) {
        this.stub = stub;
        this.catalog = new GoodsCatalog(stub.data("goods").getAsJsonArray(), stub.data("categories").getAsJsonObject());
    }

    void register() {
        stub.on("core/params/app", r -> ok(app().get("params")));
        stub.on("core/splash/app", r -> ok(app().get("splash")));
        stub.on("core/update/check", this::checkUpdate);
        // the ads set in state "interstitial" (a JsonArray) stand for the file's
        stub.on("core/interstitial", r -> ok(stub.state.getOrDefault("interstitial", app().get("interstitial"))));
        stub.on("app/config/view", r -> versioned(r, viewConfig()));
        stub.on("app/config/web", r -> versioned(r, stub.data("web_config").getAsJsonObject()));
        stub.on("app/config/category", this::categoryConfig);
        stub.on("app/config/data_views", this::dataViews);
        stub.on("app/config/data_view", this::dataView);
        stub.on("goods/search_key", this::searchKeys);
        stub.on("goods/list/", this::goodsList);
        new SearchRoutes(stub, catalog).register();
        stub.on("goods/recommend/theme", this::theme);
        stub.on("goods/info/item", this::goodsInfo);
        new ListRoutes(stub, catalog).register();
        new UrlRoutes(stub, catalog).register();
        new BagRoutes(stub, catalog).register();
        new DetailsRoutes(stub, catalog).register();
        new UserRoutes(stub).register();
        new SettingRoutes(stub).register();
    }

    private JsonObject app() {
        return stub.data("app").getAsJsonObject();
    }

    /**
     * Offers the latest release (state "update" when one was published, else the data file's) when
     * it is newer than the app's "ver", its package on this server; code 1 = up to date.
     */
    private JsonObject checkUpdate(BackendStub.Req r) {
        JsonObject latest = ((JsonObject) stub.state.getOrDefault("update", app().getAsJsonObject("update"))).deepCopy();
        latest.addProperty("url", stub.baseUrl() + latest.get("url").getAsString().replaceFirst("^/", ""));
        return latest.get("ver").getAsLong() > r.num("ver", 0) ? ok(latest) : result(1, "已是最新版本");
    }

    /** ConfigModel {ver, config}: config only when the app's cached version "v" is older. */
    private JsonObject versioned(BackendStub.Req r, JsonObject model) {
        if (r.num("v", 0) < model.get("ver").getAsLong()) return ok(model);
        JsonObject same = new JsonObject();
        same.add("ver", model.get("ver"));
        same.add("config", JsonNull.INSTANCE);
        return ok(same);
    }

    /** Always the whole list (the app caches whatever comes back); msg carries the version. */
    private JsonObject categoryConfig(BackendStub.Req r) {
        return items(catalog.categoryItems(), new JsonArray(), false, catalog.categories.get("ver").getAsString());
    }

    /**
     * The view config; bottom tabs set in state "bottom_tabs" (a JsonArray) stand for the file's.
     * Each change of the served tabs is published as a newer version, so apps holding an older one fetch it.
     */
    @SuppressWarnings("unchecked")
    private JsonObject viewConfig() {
        JsonObject model = stub.data("view_config").getAsJsonObject().deepCopy();
        JsonObject config = model.getAsJsonObject("config");
        if (stub.state.get("bottom_tabs") instanceof JsonArray) config.add("bottom_tabs", (JsonArray) stub.state.get("bottom_tabs"));
        List<JsonElement> served = (List<JsonElement>) stub.state.computeIfAbsent("bottom_tabs_served", k -> new ArrayList<JsonElement>());
        synchronized (served) {
            if (served.isEmpty() || !served.get(served.size() - 1).equals(config.get("bottom_tabs"))) served.add(config.get("bottom_tabs"));
            model.addProperty("ver", model.get("ver").getAsLong() + served.size() - 1);
        }
        return model;
    }

    private JsonObject viewGroups() {
        return stub.data("view_config").getAsJsonObject().getAsJsonObject("config").getAsJsonObject("view");
    }

    /** Groups the server serves by key only, not named in the app's view config (data_views.json). */
    private JsonObject pageGroups() {
        return stub.data("data_views").getAsJsonObject();
    }

    private JsonObject dataViews(BackendStub.Req r) {
        JsonElement group = viewGroups().has(r.str("view", "")) ? viewGroups().get(r.str("view", "")) : pageGroups().get(r.str("view", ""));
        return group != null ? ok(group) : result(2, "数据视图不存在: " + r.str("view", ""));
    }

    /** The data view of that key, looked for in the "views" group first, then in every group. */
    private JsonObject dataView(BackendStub.Req r) {
        String key = r.str("view", "");
        List<JsonElement> groups = new ArrayList<>();
        if (viewGroups().has("views")) groups.add(viewGroups().get("views"));
        for (Map.Entry<String, JsonElement> e : viewGroups().entrySet()) groups.add(e.getValue());
        for (Map.Entry<String, JsonElement> e : pageGroups().entrySet()) groups.add(e.getValue());
        for (JsonElement g : groups) {
            for (JsonElement v : g.getAsJsonArray()) {
                if (key.equals(v.getAsJsonObject().get("key").getAsString())) return ok(v);
            }
        }
        return result(2, "数据视图不存在: " + key);
    }

    /** GET: the preset keys, then the keys users reported, most reported first. POST key: report one. */
    @SuppressWarnings("unchecked")
    private JsonObject searchKeys(BackendStub.Req r) {
        Map<String, Integer> counts = (Map<String, Integer>) stub.state.computeIfAbsent("search_key_counts", k -> new ConcurrentHashMap<String, Integer>());
        if (r.isPost()) {
            String key = r.str("key", "").trim();
            if (key.isEmpty()) return result(2, "关键字为空");
            counts.merge(key, 1, Integer::sum);
            return ok("ok");
        }
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (JsonElement k : app().getAsJsonArray("search_keys")) keys.put(k.getAsString(), true);
        List<Map.Entry<String, Integer>> reported = new ArrayList<>(counts.entrySet());
        reported.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> e : reported) keys.put(e.getKey(), true);
        JsonArray list = new JsonArray();
        for (String k : keys.keySet()) if (list.size() < 10) list.add(k);
        return ok(list);
    }

    /**
     * goods/list/home (all, with the home blocks of pages.json as page-0 header), goods/list/cate/ID
     * (category or its sub-categories), goods/list/platform/P, goods/list/price/MAX (price up to MAX).
     * Each list of this family gets the sort bar (GoodsOrderBean, cate 104) as its last header row.
     */
    private JsonObject goodsList(BackendStub.Req r) {
        String[] t = r.tail.split("/");
        Predicate<JsonObject> match;
        if (t[0].equals("home")) {
            match = g -> true;
        } else if (t.length == 2 && t[0].equals("cate")) {
            long cid = Long.parseLong(t[1]);
            match = g -> catalog.inCategory(g, cid);
        } else if (t.length == 2 && t[0].equals("platform")) {
            int platform = Integer.parseInt(t[1]);
            match = g -> g.get("platform").getAsInt() == platform;
        } else if (t.length == 2 && t[0].equals("price")) {
            double max = Double.parseDouble(t[1]);
            match = g -> g.get("price").getAsDouble() <= max;
        } else {
            return result(404, "未知列表: " + r.path);
        }
        JsonArray header = new JsonArray();
        JsonElement blocks = stub.data("pages").getAsJsonObject().get(r.path);
        if (blocks != null) header.addAll(blocks.getAsJsonArray());
        JsonObject orderBar = new JsonObject();
        orderBar.addProperty("cate", 104);
        orderBar.addProperty("id", 1);
        orderBar.addProperty("mode", 0);
        header.add(orderBar);
        return listPage(r, match.and(catalog.filter(r.str("params", ""))), false, header);
    }

    /** goods/recommend/theme?tid=T[&gid=G][&size=N]: goods of theme T, without goods G; the theme's banner and sort bar as header. */
    private JsonObject theme(BackendStub.Req r) {
        long tid = r.num("tid", 0), gid = r.num("gid", 0);
        Predicate<JsonObject> match = g -> catalog.hasTheme(g, tid) && g.get("gid").getAsLong() != gid;
        // a theme without goods has no banner or sort bar either: its page is empty
        return listPage(r, match, false, catalog.select(match, 0, false).isEmpty() ? new JsonArray() : ListRoutes.themeHeader(tid));
    }

    private JsonObject listPage(BackendStub.Req r, Predicate<JsonObject> match, boolean searchOrders, JsonArray header) {
        int size = (int) Math.max(1, r.num("size", GoodsCatalog.PAGE_SIZE));
        return catalog.page(catalog.select(match, (int) r.num("order", 0), searchOrders), (int) r.num("page", 0), size, header);
    }

    /** goods/info/item?gid&platform: one goods item (ResultModel<GoodsBean>). */
    private JsonObject goodsInfo(BackendStub.Req r) {
        JsonObject g = catalog.find(r.num("gid", 0), (int) r.num("platform", 0));
        return g != null ? ok(g) : result(2, "商品不存在或已下架");
    }
}

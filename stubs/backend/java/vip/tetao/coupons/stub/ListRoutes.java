// Backend stand-in for the app's server (not a real server): subject pages and the theme list's header.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static vip.tetao.coupons.stub.BackendStub.result;

/** goods/subject/SID from subjects.json, and the header rows of the theme goods list. */
final class ListRoutes {
    private final BackendStub stub;
    private final GoodsCatalog catalog;

    ListRoutes(BackendStub stub, GoodsCatalog catalog) {
        this.stub = stub;
        this.catalog = catalog;
    }

    void register() {
        stub.on("goods/subject/", this::subject);
    }

    /** The sort bar row (GoodsOrderBean, cate 104). */
    static JsonObject orderBar() {
        JsonObject bar = new JsonObject();
        bar.addProperty("cate", 104);
        bar.addProperty("id", 1);
        bar.addProperty("mode", 0);
        return bar;
    }

    /** Theme T's banner (ImageBean, cate 10) and the sort bar. */
    static JsonArray themeHeader(long tid) {
        JsonObject banner = new JsonObject();
        banner.addProperty("cate", 10);
        banner.addProperty("id", tid);
        banner.addProperty("icon", "/img/theme_" + tid + ".png?w=750&h=400");
        banner.addProperty("w", 750);
        banner.addProperty("h", 400);
        JsonArray header = new JsonArray();
        header.add(banner);
        header.add(orderBar());
        return header;
    }

    /**
     * goods/subject/SID: the subject image (SubjectImageBean, cate 151: title and background colour)
     * and the sort bar as header; then each section's tab row (ImageTabBean, cate 123) followed by
     * the goods of its category in the asked order. One page: a later page has no more data.
     */
    private JsonObject subject(BackendStub.Req r) {
        JsonObject s = stub.data("subjects").getAsJsonObject().getAsJsonObject(r.tail);
        if (s == null) return result(2, "专场不存在: " + r.tail);
        JsonObject image = new JsonObject();
        image.addProperty("cate", 151);
        image.addProperty("id", Long.parseLong(r.tail));
        for (String f : new String[]{"icon", "w", "h", "name", "background"}) image.add(f, s.get(f));
        JsonArray header = new JsonArray();
        header.add(image);
        header.add(orderBar());
        List<JsonObject> rows = new ArrayList<>();
        int order = (int) r.num("order", 0), n = 0;
        for (JsonElement e : s.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject(), tab = new JsonObject();
            long cid = section.get("cid").getAsLong();
            tab.addProperty("cate", 123);
            tab.addProperty("id", ++n);
            tab.addProperty("name", section.get("name").getAsString());
            tab.addProperty("icon", "/img/subject_" + r.tail + "_" + n + ".png?w=750&h=120");
            tab.addProperty("w", 750);
            tab.addProperty("h", 120);
            rows.add(tab);
            rows.addAll(catalog.select(g -> catalog.inCategory(g, cid), order, false));
        }
        return catalog.page(rows, (int) r.num("page", 0), Math.max(1, rows.size()), header);
    }
}

// Backend stand-in (not a real server): the goods check of the app's server, and the Taobao mtop
// cart answer (mtop.trade.query.bag) that MtopTradeApi asks for at its tetao.mtopHost.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static vip.tetao.coupons.stub.BackendStub.items;

/**
 * The cart is the signed-in Taobao user's: the ids of taobao.json, or the list a test put in
 * state "taobao_cart"; taobao.json also lists the Taobao goods the server knows without a coupon.
 */
final class BagRoutes {
    private final BackendStub stub;
    private final GoodsCatalog catalog;

    BagRoutes(BackendStub stub, GoodsCatalog catalog) {
        this.stub = stub;
        this.catalog = catalog;
    }

    void register() {
        stub.on("goods/check/0", this::check);
        stub.on("h5/mtop.trade.query.bag/", this::cart);
    }

    private JsonObject taobao() {
        return stub.data("taobao").getAsJsonObject();
    }

    /** goods/check/0?ids=A,B: the goods of those ids the server has, in the order asked, as list rows (103). */
    private JsonObject check(BackendStub.Req r) {
        JsonArray data = new JsonArray();
        for (String id : r.str("ids", "").split(",")) {
            JsonObject g = id.trim().isEmpty() ? null : catalog.find(Long.parseLong(id.trim()), 0);
            for (JsonElement e : taobao().getAsJsonArray("goods")) {
                if (g == null && e.getAsJsonObject().get("gid").getAsString().equals(id.trim())) g = e.getAsJsonObject();
            }
            if (g == null) continue;
            g = g.deepCopy();
            g.addProperty("cate", 103);
            data.add(g);
        }
        return items(data, new JsonArray(), false, "ok");
    }

    /**
     * The cart a page at a time: item_N blocks with fields.itemId, and extendBlock_1 {hasMore, page}.
     * The app sends the next page's body back as data.params, with the last extendBlock_1 in it.
     */
    @SuppressWarnings("unchecked")
    private JsonObject cart(BackendStub.Req r) {
        JsonObject asked = JsonParser.parseString(r.str("data", "{}")).getAsJsonObject();
        int page = !asked.has("params") ? 0 : JsonParser.parseString(asked.get("params").getAsString()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("extendBlock_1").get("page").getAsInt() + 1;
        List<Long> cart = (List<Long>) stub.state.get("taobao_cart");
        if (cart == null) {
            cart = new ArrayList<>();
            for (JsonElement e : taobao().getAsJsonArray("cart")) cart.add(e.getAsLong());
        }
        int size = taobao().get("cart_page_size").getAsInt();
        JsonObject blocks = new JsonObject();
        for (int i = page * size; i < Math.min(cart.size(), page * size + size); i++) {
            JsonObject item = new JsonObject(), fields = new JsonObject();
            fields.addProperty("itemId", String.valueOf(cart.get(i)));
            item.add("fields", fields);
            blocks.add("item_" + i, item);
        }
        JsonObject more = new JsonObject();
        more.addProperty("hasMore", page * size + size < cart.size());
        more.addProperty("page", page);
        blocks.add("extendBlock_1", more);
        JsonObject data = new JsonObject(), answer = new JsonObject();
        data.add("data", blocks);
        JsonArray ret = new JsonArray();
        ret.add("SUCCESS::调用成功");
        answer.addProperty("api", "mtop.trade.query.bag");
        answer.add("ret", ret);
        answer.add("data", data);
        return answer;
    }
}

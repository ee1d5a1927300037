// Backend stand-in for the app's server (not a real server): clipboard text analysis, and simple web pages in place of the outside pages the app's web views load.
package vip.tetao.coupons.stub;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * goods/analytic, the stand-in's own page h5/page.html, and the Baichuan trade pages (goods,
 * cart, orders) at the paths the trade stand-in asks for when "tetao.alibcHost" points at this server.
 */
final class UrlRoutes {
    private static final String[] ORDER_TABS = {"all", "全部订单", "waitPay", "待付款", "waitSend", "待发货", "waitConfirm", "待收货"};
    private final BackendStub stub;
    private final GoodsCatalog catalog;

    UrlRoutes(BackendStub stub, GoodsCatalog catalog) {
        this.stub = stub;
        this.catalog = catalog;
    }

    void register() {
        stub.on("goods/analytic", this::analytic);
        stub.on("h5/page.html", r -> BackendStub.page(page(r.str("title", "页面"), "<img src=\"/img/h5_" + Math.abs(r.str("title", "").hashCode()) + ".png\">")));
        stub.on("item.htm", r -> BackendStub.page(item(r)));
        stub.on("mlapp/cart.html", r -> BackendStub.page(page("购物车", "<p>购物车是空的</p>")));
        stub.on("mlapp/olist.html", r -> BackendStub.page(orders(r)));
    }

    /** TextAnalyticBean of the copied text: a catalog goods named or numbered in it, else a link in it, else a search for it. */
    private JsonObject analytic(BackendStub.Req r) {
        String text = r.str("text", "").trim();
        if (text.isEmpty()) return result(2, "内容为空");
        JsonObject answer = new JsonObject();
        Matcher link = Pattern.compile("https?://[^\\s，。]+").matcher(text);
        for (JsonObject g : catalog.goods) {
            if (text.contains(g.get("title").getAsString()) || text.contains(g.get("gid").getAsString())) {
                answer.addProperty("action", "goods");
                answer.add("goods", g);
                return ok(answer);
            }
        }
        boolean isLink = link.find();
        answer.addProperty("action", isLink ? "url" : "search");
        answer.addProperty("text", isLink ? link.group() : text.split("\n")[0]);
        return ok(answer);
    }

    /** item.htm?id=GID: the goods page of a catalog item. */
    private String item(BackendStub.Req r) {
        JsonObject g = catalog.find(r.num("id", 0), 0);
        return g == null ? page("商品不存在", "<p>商品不存在或已下架</p>")
                : page(g.get("title").getAsString(), "<img src=\"" + g.get("thumb").getAsString() + "\"><p>¥" + g.get("price").getAsString() + "</p>");
    }

    /** mlapp/olist.html?tabCode=T: the order list opened on tab T. */
    private String orders(BackendStub.Req r) {
        String tab = r.str("tabCode", "all");
        for (int i = 0; i < ORDER_TABS.length; i += 2) {
            if (ORDER_TABS[i].equals(tab)) return page("我的订单", "<p>" + ORDER_TABS[i + 1] + "：暂无订单</p>");
        }
        return page("我的订单", "<p>暂无订单</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}

// Backend stand-in for the app's server (not a real server): the user paths (login, phone, wallet, notices, trades) and Taobao's bought-orders answer.
package vip.tetao.coupons.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static vip.tetao.coupons.stub.BackendStub.items;
import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * Users are kept in state "users" by WeChat code (the stand-in has no WeChat server to trade the
 * code for an account, so the code names the account), tokens it issues in "tokens", SMS codes it
 * sent in "sms" (phone -> code), Taobao's bought order ids in "taobao_orders". A user is its
 * UserInfoBean fields plus "ledger" (score history, from which the balances are summed),
 * "notices" and "trades" (and SettingRoutes' "safety", "payee_no", "payee_name", "push"); user.json's
 * "seeded" holds known users by code. A missing or unknown token is answered with -3000.
 */
final class UserRoutes {
    static final long TOKEN_DAYS = 30;
    private final BackendStub stub;

    UserRoutes(BackendStub stub) {
        this.stub = stub;
    }

    void register() {
        stub.on("user/center/view", r -> items(data().getAsJsonArray("center"), new JsonArray(), false, "ok"));
        stub.on("user/login/wx_app_login", this::wxLogin);
        stub.on("user/login/update_user_info", r -> withUser(r, (q, u) -> ok(loginInfo(u, q.token()))));
        stub.on("user/login/logout", r -> withUser(r, (q, u) -> {
            tokens().remove(q.token());
            return ok("ok");
        }));
        stub.on("user/info/gen_verify_code", r -> withUser(r, this::genCode));
        stub.on("user/info/bind_phone", r -> withUser(r, this::bindPhone));
        stub.on("user/sync/wallet_info", r -> withUser(r, (q, u) -> ok(wallet(u))));
        stub.on("user/sync/score_list", r -> withUser(r, (q, u) -> page(q, u.getAsJsonArray("ledger"), 131, null)));
        stub.on("user/sync/inform", r -> withUser(r, this::inform));
        stub.on("user/sync/trade", r -> withUser(r, this::trade));
        stub.on("h5/mtop.order.queryboughtlist/3.0", this::boughtOrders);
    }

    interface UserHandler {
        JsonObject handle(BackendStub.Req r, JsonObject user) throws Exception;
    }

    private JsonObject data() {
        return stub.data("user").getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> users() {
        return (Map<String, JsonObject>) stub.state.computeIfAbsent("users", k -> new ConcurrentHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> tokens() {
        return (Map<String, JsonObject>) stub.state.computeIfAbsent("tokens", k -> new ConcurrentHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> sms() {
        return (Map<String, String>) stub.state.computeIfAbsent("sms", k -> new ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private List<String> taobaoOrders() {
        return (List<String>) stub.state.computeIfAbsent("taobao_orders", k -> {
            List<String> ids = new CopyOnWriteArrayList<>();
            for (JsonElement e : data().getAsJsonArray("taobao_orders")) ids.add(e.getAsString());
            return ids;
        });
    }

    JsonObject withUser(BackendStub.Req r, UserHandler h) throws Exception {
        JsonObject u = tokens().get(r.token());
        if (u == null) return result(-3000, "登陆已失效,请重新登陆");
        synchronized (u) {
            return h.handle(r, u);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** POST code: the account of that code (made on its first login) with a new token. */
    private JsonObject wxLogin(BackendStub.Req r) {
        String code = r.str("code", "");
        if (code.isEmpty()) return result(2, "微信授权失败");
        JsonObject u = users().computeIfAbsent(code, c -> {
            if (data().getAsJsonObject("seeded").has(c)) return data().getAsJsonObject("seeded").getAsJsonObject(c).deepCopy();
            JsonObject n = new JsonObject();
            long id = 10000 + users().size() + 1;
            n.addProperty("id", id);
            n.addProperty("icode", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
            n.addProperty("name", "微信用户" + id);
            n.addProperty("avatar", "/img/avatar_" + id + ".png");
            n.addProperty("phone", 0);
            n.addProperty("rid", 0);
            n.add("ledger", new JsonArray());
            n.add("notices", new JsonArray());
            n.add("trades", new JsonArray());
            for (JsonElement e : data().getAsJsonArray("register")) record(n, "ledger", e.getAsJsonObject(), "");
            record(n, "notices", data().getAsJsonObject("welcome"), "");
            return n;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens().put(token, u);
        synchronized (u) {
            return ok(loginInfo(u, token));
        }
    }

    /** Adds a copy of the template (its %s filled with arg) with an id and the time; a notice comes unread. */
    static void record(JsonObject u, String list, JsonObject template, String arg) {
        JsonObject e = template.deepCopy();
        if (e.has("content")) e.addProperty("content", String.format(e.get("content").getAsString(), arg));
        e.addProperty("id", u.getAsJsonArray(list).size() + 1);
        e.addProperty("time", now());
        if (list.equals("notices")) e.addProperty("unread", true);
        u.getAsJsonArray(list).add(e);
    }

    private static JsonObject loginInfo(JsonObject u, String token) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "icode", "name", "avatar", "phone", "rid"}) info.add(k, u.get(k));
        JsonObject t = new JsonObject();
        t.addProperty("uid", u.get("id").getAsLong());
        t.addProperty("token", token);
        t.addProperty("expiry", now() + TOKEN_DAYS * 86400);
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("token", t);
        return o;
    }

    /** POST phone: sends a 6-digit code to that phone (kept in "sms"). */
    private JsonObject genCode(BackendStub.Req r, JsonObject u) {
        String phone = r.str("phone", "");
        if (!phone.matches("1\\d{10}")) return result(2, "手机号码格式不正确");
        if (u.get("phone").getAsInt() > 0) return result(3, "该账号已绑定手机");
        sms().put(phone, String.valueOf(100000 + new Random().nextInt(900000)));
        return ok("验证码已发送");
    }

    /** POST phone, code: binds when the code is the one last sent to that phone, which is then used up. */
    private JsonObject bindPhone(BackendStub.Req r, JsonObject u) {
        String phone = r.str("phone", "");
        if (u.get("phone").getAsInt() > 0) return result(3, "该账号已绑定手机");
        if (!r.str("code", "").equals(sms().get(phone))) return result(2, "验证码错误");
        sms().remove(phone);
        u.addProperty("phone", 1);
        u.addProperty("phone_no", phone);
        record(u, "ledger", data().getAsJsonObject("bind_phone"), "");
        record(u, "notices", data().getAsJsonObject("phone_bound"), phone.substring(0, 3) + "****" + phone.substring(7));
        return ok("绑定成功");
    }

    /** ScoreDetailsBean: the balances are the sums of the ledger's values of each type. */
    static JsonObject wallet(JsonObject u) {
        JsonObject w = new JsonObject();
        w.add("id", u.get("id"));
        long score = 0, gold = 0, settle = 0;
        for (JsonElement e : u.getAsJsonArray("ledger")) {
            JsonObject l = e.getAsJsonObject();
            long val = l.get("val").getAsLong();
            switch (l.get("type").getAsString()) {
                case "score": score += val; break;
                case "gold": gold += val; break;
                case "settle": settle += val; break;
            }
        }
        w.addProperty("level", score >= 1000 ? 2 : 1);
        w.addProperty("level_name", score >= 1000 ? "黄金会员" : "普通会员");
        w.addProperty("score", score);
        w.addProperty("gold", gold);
        w.addProperty("settle", settle);
        w.addProperty("safety", u.has("safety"));
        w.addProperty("ali", u.has("payee_no"));
        w.addProperty("wx", true);
        if (u.has("payee_no")) {
            // the payee shows masked, as the app expects ('*' marks hidden characters)
            String no = u.get("payee_no").getAsString(), name = u.get("payee_name").getAsString();
            w.addProperty("name", "*" + name.substring(1));
            w.addProperty("payee_no", no.length() > 7 ? no.substring(0, 3) + "****" + no.substring(no.length() - 4) : no.charAt(0) + "***");
        }
        return w;
    }

    /** One page (newest first) of a list of the user, as cells of type cate. */
    private static JsonObject page(BackendStub.Req r, JsonArray list, int cate, String type) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject e = list.get(i).getAsJsonObject();
            if (type != null && !type.equals(e.get("type").getAsString())) continue;
            JsonObject c = e.deepCopy();
            c.addProperty("cate", cate);
            all.add(c);
        }
        int size = 10, page = (int) r.num("page", 0), from = page * size;
        if (page > 0 && from >= all.size()) return result(1, "没有更多数据了");
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) data.add(all.get(i));
        return items(data, new JsonArray(), from + size < all.size(), "ok");
    }

    /** cmd=status: unread counts by type; cmd=clear_status: all read; cmd=list&type=T (or cmd=T): the notices of type T. */
    private JsonObject inform(BackendStub.Req r, JsonObject u) {
        String cmd = r.str("cmd", "");
        JsonArray notices = u.getAsJsonArray("notices");
        if (cmd.equals("status") || cmd.equals("clear_status")) {
            JsonObject status = new JsonObject();
            status.addProperty("user", 0);
            status.addProperty("system", 0);
            for (JsonElement e : notices) {
                JsonObject n = e.getAsJsonObject();
                String type = n.get("type").getAsString();
                if (n.get("unread").getAsBoolean()) status.addProperty(type, status.get(type).getAsInt() + 1);
                if (cmd.equals("clear_status")) n.addProperty("unread", false);
            }
            return cmd.equals("status") ? ok(status) : ok("ok");
        }
        return page(r, notices, 132, r.str("type", cmd));
    }

    /** POST ids: the order ids the user bought on Taobao; answers how many were new. */
    private JsonObject trade(BackendStub.Req r, JsonObject u) {
        JsonArray trades = u.getAsJsonArray("trades");
        int added = 0;
        for (String id : r.str("ids", "").split(",")) {
            if (!id.trim().isEmpty() && !trades.contains(new com.google.gson.JsonPrimitive(id.trim()))) {
                trades.add(id.trim());
                added++;
            }
        }
        return ok("同步订单" + added + "个");
    }

    /**
     * Taobao's mtop bought-orders answer (POST data={"page":P,...}): page P (from 1, 10 a page) of
     * the bought order ids, newest first, inside the JSON string data.result.
     */
    private JsonObject boughtOrders(BackendStub.Req r) {
        int page = (int) Math.max(1, JsonParser.parseString(r.str("data", "{}")).getAsJsonObject().get("page").getAsInt());
        List<String> ids = new ArrayList<>(taobaoOrders());
        JsonArray orders = new JsonArray();
        for (int i = ids.size() - 1 - (page - 1) * 10; i >= 0 && orders.size() < 10; i--) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ids.get(i));
            orders.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("mainOrders", orders);
        JsonObject data = new JsonObject();
        data.addProperty("result", result.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("api", "mtop.order.queryboughtlist");
        JsonArray ret = new JsonArray();
        ret.add("SUCCESS::调用成功");
        answer.add("ret", ret);
        answer.add("data", data);
        return answer;
    }
}

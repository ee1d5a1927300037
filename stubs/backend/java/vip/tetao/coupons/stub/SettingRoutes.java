// Backend stand-in for the app's server (not a real server): WeChat sign-in, wallets, payee, withdrawals, push settings, pages and release downloads.
package vip.tetao.coupons.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * Accounts are keyed by the WeChat auth code that signs them in (accounts.json holds the known
 * ones; an unknown code opens a new account without a phone). State: "accounts" (code -> account),
 * "sessions" (token -> code). Passwords arrive and are kept as the app's MD5 of the PIN. Amounts
 * are in thousandths of a yuan.
 */
final class SettingRoutes {
    private final BackendStub stub;

    SettingRoutes(BackendStub stub) {
        this.stub = stub;
    }

    void register() {
        stub.on("user/login/wx_app_login", this::login);
        stub.on("user/login/logout", r -> ok(sessions().remove(r.token()) != null ? "ok" : "未登录"));
        stub.on("user/sync/wallet_info", r -> signedIn(r, (q, a) -> ok(wallet(a))));
        stub.on("user/sync/safety", r -> signedIn(r, this::safety));
        stub.on("user/sync/payee", r -> signedIn(r, this::payee));
        stub.on("user/sync/settle", r -> signedIn(r, this::settle));
        stub.on("user/sync/push_status", r -> signedIn(r, this::pushStatus));
    }

    @SuppressWarnings("unchecked")
    private Map<String, JsonObject> accounts() {
        return (Map<String, JsonObject>) stub.state.computeIfAbsent("accounts", k -> new ConcurrentHashMap<String, JsonObject>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> sessions() {
        return (Map<String, String>) stub.state.computeIfAbsent("sessions", k -> new ConcurrentHashMap<String, String>());
    }

    /** POST code: the account of that WeChat code (opened on first sign-in) with a new 30-day token. */
    private JsonObject login(BackendStub.Req r) {
        String code = r.str("code", "");
        if (code.isEmpty()) return result(2, "微信授权失败");
        JsonObject account = accounts().computeIfAbsent(code, c -> {
            JsonElement known = stub.data("accounts").getAsJsonObject().get(c);
            if (known != null) return known.getAsJsonObject().deepCopy();
            JsonObject info = new JsonObject();
            info.addProperty("id", 100000 + accounts().size());
            info.addProperty("name", "微信用户");
            info.addProperty("phone", 0);
            JsonObject fresh = new JsonObject();
            fresh.add("info", info);
            return fresh;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions().put(token, code);
        JsonObject t = new JsonObject();
        t.addProperty("uid", account.getAsJsonObject("info").get("id").getAsLong());
        t.addProperty("expiry", System.currentTimeMillis() / 1000 + 30 * 86400L);
        t.addProperty("token", token);
        t.addProperty("ref_token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject data = new JsonObject();
        data.add("info", account.get("info"));
        data.add("token", t);
        return ok(data);
    }

    /** Runs the handler on the account of the "sesid" token, or answers -3000 (signed out). */
    private JsonObject signedIn(BackendStub.Req r, BiFunction<BackendStub.Req, JsonObject, JsonObject> handler) {
        String code = sessions().get(r.token());
        JsonObject account = code == null ? null : accounts().get(code);
        if (account == null) return result(-3000, "登录已失效，请重新登录");
        synchronized (account) {
            return handler.apply(r, account);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    /** ScoreDetailsBean: the payee (none until bound) shows masked, as the app expects ('*' marks hidden characters). */
    private static JsonObject wallet(JsonObject a) {
        String no = str(a, "payee_no"), name = str(a, "payee_name");
        JsonObject w = new JsonObject();
        if (!no.isEmpty()) {
            w.addProperty("name", "*" + name.substring(1));
            w.addProperty("payee_no", no.length() > 7 ? no.substring(0, 3) + "****" + no.substring(no.length() - 4) : no.charAt(0) + "***");
        }
        w.addProperty("ali", !no.isEmpty());
        w.addProperty("safety", !str(a, "safety").isEmpty());
        w.addProperty("gold", num(a, "gold"));
        w.addProperty("settle", num(a, "settle"));
        w.addProperty("score", num(a, "score"));
        w.addProperty("level", num(a, "level"));
        w.addProperty("level_name", a.has("level_name") ? str(a, "level_name") : "普通会员");
        return w;
    }

    /** POST old,new: sets the operation password; "old" must match the one already set. */
    private JsonObject safety(BackendStub.Req r, JsonObject a) {
        if (!str(a, "safety").equals(r.str("old", ""))) return result(2, "原操作密码错误");
        if (r.str("new", "").isEmpty()) return result(2, "请输入新的操作密码");
        a.addProperty("safety", r.str("new", ""));
        return ok("ok");
    }

    private static JsonObject checkPassword(BackendStub.Req r, JsonObject a) {
        if (str(a, "safety").isEmpty()) return result(2, "请先设置操作密码");
        return str(a, "safety").equals(r.str("pwd", "")) ? null : result(2, "操作密码错误");
    }

    /** POST pwd,payee_no,name,id_no: binds the Alipay payee. */
    private JsonObject payee(BackendStub.Req r, JsonObject a) {
        JsonObject refused = checkPassword(r, a);
        if (refused != null) return refused;
        String no = r.str("payee_no", "").trim(), name = r.str("name", "").trim();
        if (no.isEmpty() || name.isEmpty() || no.contains("*") || name.contains("*")) return result(2, "收款信息不完整");
        a.addProperty("payee_no", no);
        a.addProperty("payee_name", name);
        return ok("ok");
    }

    /** POST pwd,price: moves price from the balance ("gold") to the settled sum. */
    private JsonObject settle(BackendStub.Req r, JsonObject a) {
        JsonObject refused = checkPassword(r, a);
        if (refused != null) return refused;
        long price = r.num("price", 0);
        if (str(a, "payee_no").isEmpty()) return result(2, "请先设置收款信息");
        if (price > num(a, "gold")) return result(2, "提现金额不能大于可提现金额");
        if (price < 10000) return result(2, "提现金额必须大于10元");
        if (price > 49999000) return result(2, "提现金额单日不能超过50000元");
        a.addProperty("gold", num(a, "gold") - price);
        a.addProperty("settle", num(a, "settle") + price);
        return ok("ok");
    }

    /** GET: the account's switches ("1"/"0" by key); POST data (JSON of the same map): replaces them. */
    private JsonObject pushStatus(BackendStub.Req r, JsonObject a) {
        if (r.isPost()) {
            JsonElement data = JsonParser.parseString(r.str("data", "null"));
            if (!data.isJsonObject()) return result(2, "推送设置为空");
            a.add("push", data);
            return ok("ok");
        }
        return ok(a.has("push") ? a.get("push") : new JsonObject());
    }

    /**
     * Raw answers: app/posts/ID (an HTML page of posts.json) and download/NAME.apk (the release
     * package the update names, a zip made on the fly). A test may put a CountDownLatch under
     * "download_gate" to hold the second half of a download until it is counted down.
     */
    static void file(BackendStub stub, HttpExchange ex, BackendStub.Req r) throws IOException {
        byte[] body;
        if (r.path.startsWith("app/posts/")) {
            JsonElement post = stub.data("posts").getAsJsonObject().get(r.path.substring("app/posts/".length()));
            body = (post == null ? "<html><body>404</body></html>" : "<html><head><meta charset=\"utf-8\"><title>" + str(post.getAsJsonObject(), "title")
                    + "</title></head><body>" + str(post.getAsJsonObject(), "body") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("assets/release.txt"));
                byte[] line = (r.path + "\n").getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < 256 * 1024 / line.length; i++) zip.write(line);
            }
            body = apk.toByteArray();
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, 0, body.length / 2);
            out.flush();
            Object gate = stub.state.get("download_gate");
            try {
                if (gate instanceof CountDownLatch) ((CountDownLatch) gate).await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.write(body, body.length / 2, body.length - body.length / 2);
        }
    }
}

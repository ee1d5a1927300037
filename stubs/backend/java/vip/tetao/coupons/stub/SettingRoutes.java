// Backend stand-in for the app's server (not a real server): operation password, payee, withdrawals, push settings, pages and release downloads.
package vip.tetao.coupons.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static vip.tetao.coupons.stub.BackendStub.ok;
import static vip.tetao.coupons.stub.BackendStub.result;

/**
 * The settings of UserRoutes' users (the user of the "sesid" token): operation password, payee,
 * withdrawals (entries in the user's ledger) and push switches. Passwords arrive and are kept as
 * the app's MD5 of the PIN. Amounts are in thousandths of a yuan.
 */
final class SettingRoutes {
    private final BackendStub stub;
    private final UserRoutes users;

    SettingRoutes(BackendStub stub) {
        this.stub = stub;
        this.users = new UserRoutes(stub);
    }

    void register() {
        stub.on("user/sync/safety", r -> users.withUser(r, this::safety));
        stub.on("user/sync/payee", r -> users.withUser(r, this::payee));
        stub.on("user/sync/settle", r -> users.withUser(r, this::settle));
        stub.on("user/sync/push_status", r -> users.withUser(r, this::pushStatus));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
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

    /** POST pwd,price: moves price from the balance ("gold") to the settled sum, as two ledger entries. */
    private JsonObject settle(BackendStub.Req r, JsonObject a) {
        JsonObject refused = checkPassword(r, a);
        if (refused != null) return refused;
        long price = r.num("price", 0);
        if (str(a, "payee_no").isEmpty()) return result(2, "请先设置收款信息");
        if (price > UserRoutes.wallet(a).get("gold").getAsLong()) return result(2, "提现金额不能大于可提现金额");
        if (price < 10000) return result(2, "提现金额必须大于10元");
        if (price > 49999000) return result(2, "提现金额单日不能超过50000元");
        for (String type : new String[]{"gold", "settle"}) {
            JsonObject e = new JsonObject();
            e.addProperty("type", type);
            e.addProperty("val", type.equals("gold") ? -price : price);
            e.addProperty("source", "系统");
            e.addProperty("desc", "余额提现");
            UserRoutes.record(a, "ledger", e, "");
        }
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

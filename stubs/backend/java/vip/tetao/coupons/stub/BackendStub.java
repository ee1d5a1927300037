// Backend stand-in for the app's server (not a real server): a local HTTP server answering the app's API paths.
package vip.tetao.coupons.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Local stand-in for the coupon backend on 127.0.0.1. Paths map to {@link Handler}s (see
 * {@link AppRoutes}); a key ending in "/" serves every path below it. Answers are the envelopes the
 * app parses: ResultModel {code,msg,data} and ResultItemsModel {code,msg,has,base,desc,data,header}.
 * Data comes from stubs/backend/data/*.json (system property "backend.data" overrides the folder);
 * "/img/...", "/h5/..." and "/host/..." strings in answers are turned into this server's own URLs; HTML pages
 * (a handler's {@link #page(String)} answer, or stubs/backend/data/page/NAME.html as page/NAME.html)
 * serve the web views.
 */
public class BackendStub {

    /** Answers one request with a whole envelope. */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One request: path without leading "/", its path-embedded query, query and form values, headers. */
    public static class Req {
        public final String method;
        public final String path;
        /** For a prefix route: what follows the route key. */
        public String tail = "";
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Req(String method, String path, String pathQuery, String rawQuery, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path.replaceAll("^/+|/+$", "");
            parseForm(pathQuery, params);
            parseForm(rawQuery, params);
            parseForm(body, params);
            this.headers.putAll(headers);
        }

        public boolean isPost() {
            return "POST".equalsIgnoreCase(method);
        }

        public String str(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public long num(String name, long def) {
            try {
                return Long.parseLong(str(name, "" + def).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean bool(String name) {
            String v = str(name, "false");
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The user token the app sends in the "sesid" header; "" when signed out. */
        public String token() {
            String t = headers.get("sesid");
            return t == null ? "" : t;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** In-memory server state (search-key counts, per-token data of later paths...). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** "METHOD path?query" of every request served, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    final File dataDir;
    private final Map<String, JsonElement> dataCache = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    BackendStub(File dataDir) {
        this.dataDir = dataDir;
        new AppRoutes(this).register();
        new OperateRoutes(this).register();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(findDataDir());
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        stub.server.setExecutor(stub.pool);
        stub.server.createContext("/", stub::dispatch);
        stub.server.start();
        return stub;
    }

    /** e.g. "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Adds or replaces the handler of a path (a key ending in "/" serves every path below it). */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Runs the stand-in alone (README): on the port given, 8080 without one, until stopped. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        new CountDownLatch(1).await();
    }

    // ---- envelopes ----

    static JsonObject ok(Object data) {
        JsonObject o = result(0, "ok");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject items(JsonArray data, JsonArray header, boolean has, String msg) {
        JsonObject o = result(0, msg);
        o.addProperty("has", has);
        o.addProperty("base", "");
        o.add("data", data);
        o.add("header", header);
        return o;
    }

    private static final String PAGE = " html";

    /** An HTML page (the outside pages the app fetches or shows) instead of a JSON envelope. */
    static JsonObject page(String html) {
        JsonObject o = new JsonObject();
        o.addProperty(PAGE, html);
        return o;
    }

    /** A data file (stubs/backend/data/NAME.json), read once. */
    JsonElement data(String name) {
        return dataCache.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, n + ".json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in: cannot read data file " + n, e);
            }
        });
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // a query may travel inside the path: Retrofit encodes "?" of @Path values as %3F
            String[] raw = ex.getRequestURI().getRawPath().replaceFirst("(?i)%3F", "?").split("\\?", 2);
            String path = decode(raw[0].replace("+", "%2B"));
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            Req r = new Req(ex.getRequestMethod(), path, raw.length > 1 ? raw[1] : null, ex.getRequestURI().getRawQuery(), readBody(ex.getRequestBody()), headers);
            requests.add(r.method + " " + r.path + (r.params.isEmpty() ? "" : "?" + r.params));
            if (r.path.startsWith("img/")) {
                send(ex, "image/png", png((int) r.num("w", 96), (int) r.num("h", 96), r.path));
                return;
            }
            if (r.path.matches("page/\\w+\\.html") && new File(dataDir, r.path).isFile()) {
                send(ex, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, r.path).toPath()));
                return;
            }
            if (r.path.startsWith("download/") || r.path.startsWith("app/posts/")) {
                SettingRoutes.file(this, ex, r);
                return;
            }
            JsonObject answer;
            Handler h = route(r);
            try {
                answer = h != null ? h.handle(r) : result(404, "未知接口: " + r.path);
            } catch (Exception e) {
                answer = result(500, "服务异常: " + e);
            }
            boolean page = answer.has(PAGE);
            String body = local(page ? answer.get(PAGE).getAsString() : GSON.toJson(answer));
            send(ex, page ? "text/html; charset=utf-8" : "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** "/img/...", "/h5/..." and "/host/..." strings become this server's own URLs. */
    private String local(String text) {
        return text.replace("\"/img/", "\"" + baseUrl() + "img/").replace("\"/h5/", "\"" + baseUrl() + "h5/")
                .replace("\"/host/", "\"" + baseUrl());
    }

    private Handler route(Req r) {
        Handler h = routes.get(r.path);
        for (int i = r.path.length(); h == null && (i = r.path.lastIndexOf('/', i - 1)) >= 0; ) {
            h = routes.get(r.path.substring(0, i + 1));
            r.tail = r.path.substring(i + 1);
        }
        return h;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // as web servers do, a client that accepts gzip gets the body gzipped
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int e = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static File findDataDir() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new File(prop);
        // looked for in the working folder and above it
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/backend/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("backend stand-in: stubs/backend/data not found (set -Dbackend.data)");
    }

    /** A solid-colour RGB PNG of w x h (1..800 px); the colour follows the image name. */
    static byte[] png(int w, int h, String name) throws IOException {
        int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};
        int rgb = palette[Math.abs(name.hashCode() % palette.length)];
        w = Math.max(1, Math.min(800, w));
        h = Math.max(1, Math.min(800, h));
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head);
        out.write(data);
        out.write(tail);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}

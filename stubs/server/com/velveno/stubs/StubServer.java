package com.velveno.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (BuildConfig.HTTP_URL): a JDK HTTP server on 127.0.0.1 and a free port, for the
 * tests and the start command. It keeps its data in memory, seeded from stubs/server/seed/, and answers in the
 * app's envelope {code, msg, data, success}: code 200 is success, 401 an unknown or missing login token.
 * The data is seeded from stubs/server/seed/*.json (one file per area); one class per area registers its
 * endpoints (AuthApi, HomeApi, ...). Not app code: a test source root.
 */
public final class StubServer {
    /** One endpoint: returns the object to send as JSON (usually {@link #ok}), or a String sent as it is. */
    public interface Handler { Object handle(Call c) throws Exception; }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Map<String, Boolean> OPEN = new LinkedHashMap<>();
    private static HttpServer server;
    public static Store store;

    private StubServer() {}

    /** Registers METHOD + path; a path ending in "/*" matches every path below it. open = no login needed. */
    static void route(String method, String path, boolean open, Handler h) {
        ROUTES.put(method + " " + path, h);
        OPEN.put(method + " " + path, open);
    }

    /** Starts once (fresh data each start); returns the base URL without a trailing '/', as BaseApp.HTTP_URL wants. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            store = new Store();
            ROUTES.clear();
            OPEN.clear();
            AuthApi.register();
            HomeApi.register();
            FileApi.register();
            // me:
            MeApi.register();
            // customer:
            CustomerApi.register();
            // visit:
            VisitApi.register();
            // education:
            EducationApi.register();
            // meeting:
            MeetingApi.register();
            // aefi:
            AefiApi.register();
            // task:
            TaskApi.register();
            // census:
            CensusApi.register();
            // contract:
            ContractApi.register();
            // jurisdiction:
            JurisdictionApi.register();
            // ranking:
            RankingApi.register();
            // promotion:
            PromotionApi.register();
            // message:
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 0)), 0);
            server.createContext("/", StubServer::serve);
            server.start();
        }
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
    }

    private static void serve(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            String key = find(c.method, c.path);
            Object out;
            if (key == null) {
                out = fail(404, "no such endpoint: " + c.method + " " + c.path);
            } else if (!OPEN.get(key) && (c.user = store.userOf(c.token)) == null) {
                out = fail(401, "登录状态已过期");
            } else {
                out = ROUTES.get(key).handle(c);
            }
            byte[] body = out instanceof Raw ? ((Raw) out).data
                    : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", out instanceof Raw ? "application/octet-stream" : "application/json; charset=utf-8");
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static String find(String method, String path) {
        if (ROUTES.containsKey(method + " " + path)) return method + " " + path;
        String best = null;
        for (String k : ROUTES.keySet()) {
            if (!k.endsWith("/*") || !k.startsWith(method + " ")) continue;
            String prefix = k.substring(method.length() + 1, k.length() - 1);
            if (path.startsWith(prefix) && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "操作成功");
        m.put("success", true);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("success", false);
        m.put("data", null);
        return m;
    }

    private static final class Raw {
        final byte[] data;
        Raw(byte[] data) { this.data = data; }
    }

    /** One request: method, path, query and form parameters, body, the Authorization token and its user. */
    public static final class Call {
        public final String method, path, body, token;
        public final byte[] bytes;
        private final HttpExchange ex;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject user;

        Call(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            token = ex.getRequestHeaders().getFirst("Authorization");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                bytes = b.toByteArray();
                body = b.toString(StandardCharsets.UTF_8);
            }
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        public String p(String name) { return params.get(name); }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        /** Answers with these bytes as they are (not JSON); 404 when null. */
        public Object raw(byte[] data) { return data == null ? fail(404, "no such object") : new Raw(data); }

        public int pi(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public JsonElement json() { return JsonParser.parseString(body); }

        /** The last path segment, e.g. the id of /tgsAPI/car/{id}. */
        public String last() { return path.substring(path.lastIndexOf('/') + 1); }
    }

    /** Standalone: java -cp target/test-classes:... com.velveno.stubs.StubServer (Ctrl-C to stop) */
    public static void main(String[] args) throws Exception {
        System.out.println("stub server: " + start());
    }
}

/*
 * Stand-in backend replacement for tests: a small working copy of the app's HTTP JSON backend,
 * built on the JDK's HttpServer/HttpsServer and Gson, with its data in memory, seeded from
 * stubs/backend/data.json. Every answer is computed from that data and the request.
 *
 * Start alone (from the repository root; ports 80 and 443 unless -Dbackend.port/-Dbackend.sslPort
 * say otherwise), as the README gives it:
 *   mvn -B -q test-compile
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar backend.BackendServer
 * Tests call BackendServer.start() (idempotent) and BackendServer.reset() (reload the seed data).
 *
 * Seeded accounts (password 123456 for all):
 *   13800000000  customer 张三, balance 500.00, an address, orders, favourites, notices
 *   13800000001  customer 李四, balance 20.00
 *   13900000001  technician 王明 (approved), with orders assigned to him
 *   13900000002 .. 13900000006  the other technicians' accounts
 *
 * This file: start/reset, routing, request parsing, HTTP Basic auth, paging and error helpers.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 10;

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;

    static {
        AccountApi.register();
        CatalogApi.register();
        TechnicianApi.register();
        OrderApi.register();
    }

    private BackendServer() {
    }

    /**
     * Starts the HTTP and HTTPS servers once; later calls do nothing. They are started from a
     * daemon thread, so their dispatcher threads are daemons too and do not keep the JVM alive.
     */
    public static synchronized void start() {
        if (http != null && System.getProperties().get("backend.running.http") == http) {
            return;
        }
        // Robolectric loads this class once per sandbox: whichever copy starts last takes the ports
        // over from the servers of the copy that holds them, kept JVM-wide in the system properties.
        for (String key : new String[]{"backend.running.http", "backend.running.https"}) {
            Object running = System.getProperties().remove(key);
            if (running instanceof HttpServer) {
                ((HttpServer) running).stop(0);
            }
        }
        if (Data.db == null) {
            Data.load();
        }
        System.setProperty("java.awt.headless", "true");
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                startServers();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        System.getProperties().put("backend.running.http", http);
        if (https != null) {
            System.getProperties().put("backend.running.https", https);
        }
    }

    private static void startServers() {
        int port = Integer.getInteger("backend.port", 80);
        int sslPort = Integer.getInteger("backend.sslPort", 443);
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            http = HttpServer.create(new InetSocketAddress(loopback, port), 50);
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(daemonThreads()));
            http.start();
            File keystore = new File(System.getProperty("backend.keystore", "stubs/backend/keystore.p12"));
            if (keystore.isFile()) {
                https = HttpsServer.create(new InetSocketAddress(loopback, sslPort), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                https.createContext("/", BackendServer::handle);
                https.setExecutor(Executors.newCachedThreadPool(daemonThreads()));
                https.start();
            } else {
                System.err.println("backend: no " + keystore + ", HTTPS is off");
            }
        } catch (Exception e) {
            stopQuietly();
            throw new IllegalStateException("backend: cannot start on ports " + port + "/" + sslPort + ": " + e, e);
        }
    }

    /** Reloads the seed data and forgets uploads and SMS codes. */
    public static synchronized void reset() {
        synchronized (Data.class) {
            Data.load();
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend: http on " + http.getAddress() + (https != null ? ", https on " + https.getAddress() : "")
                + ", data " + Data.source());
        Thread.currentThread().join();
    }

    /** The SMS code last sent to this mobile (null if none is pending). */
    public static String lastSmsCode(String mobile) {
        synchronized (Data.class) {
            return Data.smsCodes.get(mobile);
        }
    }

    /** The consultant call-back requests stored so far (sms/): a JSON array of {id, name, tel, content, date}. */
    public static String callBacks() {
        synchronized (Data.class) {
            return Data.list("callbacks").toString();
        }
    }

    /** The shop applications stored so far (applications/): a JSON array. */
    public static String applications() {
        synchronized (Data.class) {
            return Data.list("applications").toString();
        }
    }

    /** Marks the technician application of this mobile as approved. */
    public static void approveTechnician(String mobile) {
        synchronized (Data.class) {
            JsonObject tech = Data.findBy("technicians", "user", mobile);
            if (tech == null) {
                throw new IllegalArgumentException("no technician application for " + mobile);
            }
            tech.addProperty("approved", true);
            tech.addProperty("declined", false);
        }
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Adds a route; path is a regex below /api/ such as "products/(\\d+)/". */
    static void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, Pattern.compile("/api/" + path), handler));
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req(ex);
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + r.method + " " + ex.getRequestURI() + " host=" + r.host);
            }
            synchronized (Data.class) {
                reply = toReply(dispatch(r));
            }
        } catch (ApiError e) {
            reply = new Reply(e.status, e.body);
            if (e.challenge) {
                reply.headers.put("WWW-Authenticate", "Basic realm=\"api\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, detail("服务器错误: " + e));
        }
        send(ex, reply);
    }

    private static Object dispatch(Req r) throws Exception {
        if (r.path.startsWith("/api/")) {
            boolean pathKnown = false;
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (route.method.equals(r.method)) {
                    r.groups = new String[m.groupCount() + 1];
                    for (int i = 0; i <= m.groupCount(); i++) {
                        r.groups[i] = m.group(i);
                    }
                    return route.handler.handle(r);
                }
            }
            if (pathKnown) {
                throw new ApiError(405, "方法 \"" + r.method + "\" 不被允许。");
            }
            throw new ApiError(404, "未找到。");
        }
        if (r.path.startsWith("/pages/")) {
            return CatalogApi.htmlPage(r);
        }
        if ("POST".equals(r.method)) {
            return Media.upload(r);
        }
        return Media.serve(r);
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return new Reply(200, (JsonElement) result);
    }

    private static void send(HttpExchange ex, Reply reply) {
        try {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body.length == 0) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            System.err.println("backend: cannot answer " + ex.getRequestURI() + ": " + e);
        } finally {
            ex.close();
        }
    }

    // ---- answers and errors ----

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement json) {
            this(status, "application/json; charset=utf-8",
                    json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply created(JsonElement json) {
        return new Reply(201, json);
    }

    static Reply noContent() {
        return new Reply(204, (JsonElement) null);
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;
        boolean challenge;

        ApiError(int status, String detail) {
            this(status, detail(detail));
        }

        ApiError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static JsonObject detail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", text);
        return o;
    }

    /** A DRF-style field error: 400 {"field": ["message"]}. */
    static ApiError fieldError(String field, String message) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(message);
        o.add(field, a);
        return new ApiError(400, o);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, what + "不存在。");
    }

    /** A DRF page of items: {count, next, previous, results}; page size from page_size or limit (default: -Dbackend.pageSize, else 10). */
    static JsonObject page(Req r, List<? extends JsonElement> items) {
        int size = Math.max(1, Math.min(200, r.intParam("page_size", r.intParam("limit", Integer.getInteger("backend.pageSize", PAGE_SIZE)))));
        // A page number below 1 is treated as page 1, and a page past the end gives an empty
        // results list with the full count. DRF's page-number pagination differs: it answers 404
        // in both cases.
        int page = Math.max(1, r.intParam("page", 1));
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonArray results = new JsonArray();
        for (JsonElement e : items.subList(from, to)) {
            results.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", items.size());
        o.add("next", to < items.size() ? new JsonPrimitive(r.urlWithPage(page + 1)) : JsonNull.INSTANCE);
        o.add("previous", page > 1 ? new JsonPrimitive(r.urlWithPage(page - 1)) : JsonNull.INSTANCE);
        o.add("results", results);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    // ---- requests ----

    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final String host;
        final String base;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, Media.Part> files = new LinkedHashMap<>();
        JsonElement json;
        String[] groups;
        private final String rawQuery;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath() == null ? "/" : decode(ex.getRequestURI().getRawPath());
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h == null || h.isEmpty() ? "backend.example" : h;
            this.base = (ex instanceof HttpsExchange ? "https://" : "http://") + host;
            this.rawQuery = ex.getRequestURI().getRawQuery();
            parseUrlEncoded(rawQuery, query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (body.length > 0) {
                if (type.startsWith("multipart/form-data")) {
                    Media.parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), form, files);
                } else if (type.startsWith("application/json")) {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
                }
            }
        }

        String group(int i) {
            return groups[i];
        }

        int id(int i) {
            return Integer.parseInt(groups[i]);
        }

        /** A parameter from the query string, else from the body; null when absent. */
        String param(String name) {
            List<String> v = query.get(name);
            if (v == null || v.isEmpty()) {
                v = form.get(name);
            }
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        /** A required, non-empty parameter; 400 with a field error otherwise. */
        String need(String name) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                throw fieldError(name, "该字段是必填项。");
            }
            return v.trim();
        }

        int intParam(String name, int def) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw fieldError(name, "请填写合法的整数值。");
            }
        }

        Double doubleParam(String name) {
            String v = param(name);
            try {
                return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw fieldError(name, "请填写合法的数字。");
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The citycode header, "" when not sent. */
        String city() {
            String c = header("citycode");
            return c == null ? "" : c.trim();
        }

        /** An absolute URL on this server for a path such as "/api/products/1/". */
        String url(String path) {
            return base + path;
        }

        String urlWithPage(int page) {
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equals("page")) {
                    continue;
                }
                for (String v : e.getValue()) {
                    q.append(q.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(v));
                }
            }
            q.append(q.length() == 0 ? "" : "&").append("page=").append(page);
            return base + path + "?" + q;
        }

        /** The user of a valid Basic Authorization header, else null. */
        JsonObject userOrNull() {
            String auth = header("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                return null;
            }
            String plain;
            try {
                plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int colon = plain.indexOf(':');
            if (colon < 0) {
                return null;
            }
            JsonObject u = Data.user(plain.substring(0, colon));
            return u != null && Data.s(u, "password").equals(plain.substring(colon + 1)) ? u : null;
        }

        /** The authenticated user; a 401 Basic challenge when there is none. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                ApiError e = new ApiError(401, header("Authorization") == null ? "身份认证信息未提供。" : "用户名或密码错误。");
                e.challenge = true;
                throw e;
            }
            return u;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // keep the raw text
            }
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static java.util.concurrent.ThreadFactory daemonThreads() {
        return runnable -> {
            Thread t = new Thread(runnable, "backend");
            t.setDaemon(true);
            return t;
        };
    }

    private static void stopQuietly() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        http = null;
        https = null;
    }
}

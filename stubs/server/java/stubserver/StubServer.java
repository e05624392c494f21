package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's back-end, which can't be had here: an HTTPS (443) and HTTP (80) server on
 * this machine, started once per JVM, answering the app's own host names (stubs/hosts, through
 * -Djdk.net.hosts.file) with the JSON envelope the app parses. It keeps an in-memory store seeded
 * from stubs/server/data/*.json; each area's routes live in a class of their own beside this one.
 */
public final class StubServer {
    /** A route's handler: gets the request, returns the reply body (see ok/page/fail), or a file's bytes. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            // "{name}" matches one path segment and is handed over as req.var("name")
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]*)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString());
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    /** The store: collection name to its records, seeded from the data files. */
    public static final Map<String, JsonArray> STORE = new LinkedHashMap<>();
    /** Every request served, "METHOD path?query", newest last (for tests). */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static boolean started;
    /** The address to serve on: the one that the hosts file (-Djdk.net.hosts.file) gives the app's names. */
    private static final String ADDRESS = System.getProperty("stub.address", "127.0.0.1");

    public static synchronized void start() throws Exception {
        if (started) return;
        seed();
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        } catch (BindException e) {
            // another class loader's copy (another Robolectric sandbox) already serves this JVM
            started = true;
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::serve);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        http.createContext("/", StubServer::serve);
        http.start();
        started = true;
    }

    /** (Re)loads the store from the data files, forgetting every write and token. */
    public static synchronized void seed() throws IOException {
        STORE.clear();
        LOG.clear();
        ROUTES.clear();
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                JsonObject o = JsonParser.parseString(dated(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))).getAsJsonObject();
                // a table named in several files gets the records of each
                for (Map.Entry<String, JsonElement> e : o.entrySet()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
        Routes.register();
    }

    private static final Pattern DATE = Pattern.compile("\\{\\{today([+-]\\d+)?(?:\\|([^}]+))?\\}\\}");

    /**
     * The data files' dates are relative to the day the store is seeded, so that what is due, valid
     * or expired stays so: "{{today-3}}" is three days ago as yyyy-MM-dd, "{{today+30|yyyy-MM-dd'T'HH:mm:ss}}"
     * thirty days ahead in the given pattern (at the current time of day).
     */
    static String dated(String text) {
        Matcher m = DATE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            java.time.LocalDateTime day = java.time.LocalDateTime.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
            String pattern = m.group(2) == null ? "yyyy-MM-dd" : m.group(2);
            m.appendReplacement(sb, Matcher.quoteReplacement(day.format(java.time.format.DateTimeFormatter.ofPattern(pattern))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, path, handler));
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Request req = new Request(ex);
            synchronized (StubServer.class) {
                LOG.add(req.method + " " + ex.getRequestURI());
                reply = null;
                for (Route r : ROUTES) {
                    Matcher m = r.pattern.matcher(req.path);
                    if (r.method.equals(req.method) && m.matches()) {
                        for (int i = 0; i < r.names.size(); i++) req.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                        reply = r.handler.handle(req);
                        break;
                    }
                }
            }
            if (reply == null) {
                status = 404;
                reply = fail("no route: " + req.method + " " + req.path);
            }
        } catch (Exception e) {
            status = 500;
            reply = fail(String.valueOf(e));
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", reply instanceof byte[] ? "application/octet-stream"
                : (((String) reply).startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- replies: the envelope that utils/HttpRequestUtils parses ----

    public static String ok(Object reObj) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSucc", true);
        o.addProperty("Message", "");
        o.addProperty("Code", "0000");
        o.add("ReObj", reObj instanceof JsonElement ? (JsonElement) reObj : new Gson().toJsonTree(reObj));
        return o.toString();
    }

    /** A page of records: "ReObj":{"ArrayList":[…],"TotalCount":n}, pageIndex counted from 1. */
    public static String page(List<JsonObject> all, int pageIndex, int pageSize) {
        JsonObject p = new JsonObject();
        JsonArray a = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) a.add(all.get(i));
        p.add("ArrayList", a);
        p.addProperty("TotalCount", all.size());
        return ok(p);
    }

    public static String fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSucc", false);
        o.addProperty("Message", message);
        o.addProperty("Code", "9999");
        return o.toString();
    }

    public static String unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("IsSucc", false);
        o.addProperty("Message", "请先登录");
        o.addProperty("Code", "Unauthorized");
        return o.toString();
    }

    // ---- the store ----

    public static JsonArray table(String name) {
        return STORE.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The records of a table whose field equals the value (compared as text). */
    public static List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value)))) out.add(o);
        }
        return out;
    }

    public static JsonObject find(String table, String field, Object value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The logged-in user of a request (by its AccessToken header, in table "tokens"), or null. */
    public static JsonObject user(Request req) {
        JsonObject t = req.token == null ? null : find("tokens", "Token", req.token);
        return t == null ? null : find("users", "Id", t.get("UserId").getAsString());
    }

    /** Hands out a new token for the user (a login), stored in table "tokens". */
    public static String login(JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("Token", java.util.UUID.randomUUID().toString());
        t.addProperty("UserId", user.get("Id").getAsString());
        table("tokens").add(t);
        return t.get("Token").getAsString();
    }

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String token;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (a multipart upload's file bytes). */
        public final byte[] bytes;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            token = ex.getRequestHeaders().getFirst("AccessToken");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String var(String name) {
            return vars.get(name);
        }

        /** The JSON body as an object ({} when empty). */
        public JsonObject json() {
            return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        public int intQuery(String name, int dflt) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        }
    }
}

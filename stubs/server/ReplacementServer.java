// Stands in for the app's backend (the main API server) and for the devices its data points at:
// a small HTTP server on loopback, with in-memory state seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    interface Handler { Object handle(Req r) throws Exception; }

    /** A reply other than the JSON success envelope. */
    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    /** Thrown by a handler to answer with {"status":false,"result":{"message":…}}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private static class Route {
        final String method; final Pattern pattern; final Handler handler;
        Route(String method, Pattern pattern, Handler handler) { this.method = method; this.pattern = pattern; this.handler = handler; }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final JsonObject db;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    private ReplacementServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        db = JsonParser.parseString(seed.replace("$HOST", "127.0.0.1")
                .replace("$PORT", String.valueOf(http.getAddress().getPort()))).getAsJsonObject();
        AccountApi.routes(this);
        GroupApi.routes(this);
        CommunityApi.routes(this);
        DeviceApi.routes(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The live record of the user with this e-mail, for a test's checks; null when there is none. */
    public JsonObject user(String email) { return find("users", "email", email); }

    /** The stored group with this id (groups, members, admins), for a test to read. */
    public JsonObject group(int id) { return find("groups", "id", id); }

    /** The stored rows of one kind (invitations, transfers, ...), for a test to read. */
    public JsonArray rows(String key) { return arr(key); }

    /** The live data of one community (notices, bills, library, car parks, ...), for a test to read. */
    public JsonObject client(String code) { return db.getAsJsonObject("clients").getAsJsonObject(code); }

    /** The recorded state of one device stand-in (alarm_{tenant}, panel_{id}, door, lobby_{id}), for a test to read. */
    public JsonObject device(String key) { return DeviceApi.device(this, key); }

    /** The live version record the version check answers from. */
    public JsonObject appVersion() { return db.getAsJsonObject("app_version"); }

    /** The value for the app's server-domain setting: the API lives under /api. */
    public String baseUrl() { return root() + "/api"; }

    String root() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** Ends every session of this user, as when the account is deleted: its token then answers 401 with delete_err. */
    public void endSessions(String email) {
        int id = find("users", "email", email).get("id").getAsInt();
        synchronized (tokens) { tokens.values().removeIf(v -> v == id); }
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server at " + s.baseUrl());
    }

    /** Registers a handler; {name} in the path matches one segment. */
    void on(String method, String path, Handler handler) {
        String regex = Pattern.quote(path).replaceAll("\\{\\w+}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req(this, ex);
            Object out = null;
            boolean found = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (route.method.equals(r.method) && m.matches()) {
                    r.match = m;
                    out = route.handler.handle(r);
                    found = true;
                    break;
                }
            }
            if (!found) throw new Fail(404, "Not found");
            reply = out instanceof Reply ? (Reply) out : json(200, out instanceof JsonObject && ((JsonObject) out).has("status") && ((JsonObject) out).has("result") ? (JsonObject) out : ok(out));
        } catch (Fail f) {
            JsonObject body = fail(f.getMessage());
            if (f.code == 401) { body.addProperty("delete_err", true); body.addProperty("is_parent", true); }
            reply = json(f.code, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail("Server error"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- replies ----

    /** The success envelope {"status":true,"result":…}. */
    static JsonElement ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("result", result == null ? new JsonObject() : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject(), res = new JsonObject();
        res.addProperty("status", false);
        res.addProperty("message", message);
        o.addProperty("status", false);
        o.add("result", res);
        return o;
    }

    /** Success with a message, read by getMessage from result.message. */
    static JsonElement msg(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("status", true);
        res.addProperty("message", message);
        return ok(res);
    }

    /** A body sent as it is, without the envelope (top-level fields, bare arrays). */
    static Reply top(JsonElement body) { return json(200, body); }

    static Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply raw(String type, byte[] body) { return new Reply(200, type, body); }

    // ---- state helpers ----

    JsonArray arr(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    JsonObject find(String key, String field, Object value) {
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) return o;
        }
        return null;
    }

    List<JsonObject> all(String key, String field, Object value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value)))) list.add(o);
        }
        return list;
    }

    synchronized int nextId(String key) {
        JsonObject seq = db.has("seq") ? db.getAsJsonObject("seq") : new JsonObject();
        db.add("seq", seq);
        int n = seq.has(key) ? seq.get(key).getAsInt() + 1 : 1000;
        seq.addProperty(key, n);
        return n;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    String store(byte[] data, String name) {
        String file = nextId("file") + "_" + name;
        files.put(file, data);
        return root() + "/files/" + file;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    static JsonArray list(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** One request: path (the inner path of /app?url=…), query values, body, and the caller. */
    static class Req {
        final ReplacementServer s;
        final HttpExchange ex;
        final String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        Matcher match;
        private JsonObject json;

        Req(ReplacementServer s, HttpExchange ex) throws Exception {
            this.s = s;
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            if (p.startsWith("/api/")) p = p.substring(4);
            String q = ex.getRequestURI().getRawQuery();
            if (p.equals("/app") && q != null && q.startsWith("url=")) {
                // The app never encodes the inner url: its own query may be split off at '&'.
                String inner = decode(q.substring(4));
                int i = inner.indexOf('?');
                p = "/app" + (i < 0 ? inner : inner.substring(0, i));
                q = i < 0 ? null : inner.substring(i + 1);
            }
            path = p.length() > 1 && p.endsWith("/") && !p.equals("/groups/") ? p.substring(0, p.length() - 1) : p;
            if (q != null) for (String kv : q.split("[&?]")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bo);
            body = bo.toByteArray();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        }

        private static String decode(String v) {
            try { return URLDecoder.decode(v, "UTF-8"); } catch (Exception e) { return v; }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String key = name.group(1);
                if (head.contains("filename=")) parts.put(key, bytes);
                else if (form.containsKey(key)) form.put(key, form.get(key) + "\n" + new String(bytes, StandardCharsets.UTF_8));
                else form.put(key, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        String seg(int i) { return match.group(i); }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        JsonObject json() {
            if (json == null) {
                try { json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
                catch (Exception e) { json = new JsonObject(); }
            }
            return json;
        }

        /** A body value from JSON, a form part or the query, "" when absent. */
        String str(String key) {
            JsonElement e = json().get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (form.containsKey(key)) return form.get(key);
            return query.getOrDefault(key, "");
        }

        /** The logged-in user the bearer token names; 401 otherwise. */
        JsonObject user() {
            String auth = header("Authorization");
            Integer id = auth == null || !auth.startsWith("Bearer ") ? null : s.tokens.get(auth.substring(7).trim());
            JsonObject u = id == null ? null : s.find("users", "id", id);
            if (u == null) throw new Fail(401, "Unauthenticated.");
            return u;
        }

        /** The group named by the Credentials header "BC207:{client_code}:{group_id}". */
        JsonObject group() {
            String c = header("Credentials");
            String[] p = c == null ? new String[0] : c.split(":");
            JsonObject g = p.length < 3 ? null : s.find("groups", "group_id", p[2]);
            if (g == null) throw new Fail(403, "Unknown unit");
            return g;
        }

        /** The community (client) data of the Credentials group. */
        JsonObject client() {
            JsonObject c = s.db.getAsJsonObject("clients").getAsJsonObject(group().get("client_code").getAsString());
            if (c == null) throw new Fail(403, "Unknown community");
            return c;
        }
    }
}

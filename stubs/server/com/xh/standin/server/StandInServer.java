package com.xh.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (the micro services behind the codes SA103001, SB103007, SB103010,
 * the XHFileServer, the PhotoPlus component server CB010014, the login and server-list paths and the
 * H5 pages). Test class path only. One local HTTP server (the JDK's com.sun.net.httpserver) answers
 * every path from a {@link Store} seeded from seed.json (or the caller's own data); what the app
 * sends changes the store.
 * <pre>
 *   String base = StandInServer.start(null);   // seed.json beside this class; or a JSON text
 *   StandInServer.writeUserFile(context.getFilesDir());   // the seeded student, logged in
 *   ...  StandInServer.store() ...              // the live store
 *   StandInServer.stop();
 * </pre>
 * Answers use the envelope {"code":0,"message":"ok","success":true,"data":...}.
 */
public final class StandInServer {

    private static HttpServer server;
    private static Store store;
    private static String baseUrl;

    private StandInServer() {
    }

    /**
     * Starts the server on a free local port with the given seed (JSON text; null = seed.json).
     * A running server is stopped first. Returns the base URL, e.g. http://127.0.0.1:41234
     */
    public static synchronized String start(String seedJsonOrNull) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
        store = new Store(seedJsonOrNull == null ? Store.defaultSeed() : seedJsonOrNull, baseUrl);
        serve(s);
        return baseUrl;
    }

    /** The stopped server started again on its port with its store (the school's server back). */
    public static synchronized void restart() throws IOException {
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1))), 0));
    }

    private static void serve(HttpServer s) {
        Routes routes = new Routes(store);
        s.createContext("/", ex -> handle(routes, ex));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    /** The default seed (seed.json) as text, for tests that start from it with changes. */
    public static String defaultSeed() throws IOException {
        return Store.defaultSeed();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** The discovery URL to put first in the user's microRestfulArray. */
    public static String discoveryUrl() {
        return baseUrl + "/api/v1/pub/microServer/";
    }

    public static Store store() {
        return store;
    }

    /**
     * Writes the platform user file (filesDir/zalnerex/user.json, read by the platform stand-in's
     * CPVDUserData.getUser) for the store's student: logged in, microRestfulArray = this server's
     * discovery path, microServerArray = its server-list path. Returns the file.
     */
    public static File writeUserFile(File filesDir) throws IOException {
        JsonObject u = store.user().deepCopy();
        u.addProperty("loginStatus", 1);
        JsonArray rest = new JsonArray();
        rest.add(discoveryUrl());
        JsonArray list = new JsonArray();
        list.add(baseUrl + "/XhServerMg/GetXsList");
        u.add("microRestfulArray", rest);
        u.add("microServerArray", list);
        File f = new File(new File(filesDir, "zalnerex"), "user.json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), u.toString().getBytes(StandardCharsets.UTF_8));
        return f;
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: method, path, path variables, and all parameters (query, form or JSON body). */
    public static final class Req {
        public final String method;
        public final String path;
        public final JsonObject p = new JsonObject();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public JsonElement body = JsonNull.INSTANCE;
        public String[] vars = new String[0];

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String var(int i) {
            return vars[i];
        }

        public String str(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long num(String k, long def) {
            String s = str(k);
            if (s == null || s.isEmpty()) return def;
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A raw answer (files, H5 pages); anything else a handler returns goes into the envelope's data. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A failure answered inside the envelope with its code and message. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            String rx = template.replaceAll("\\{[a-zA-Z]+}", "([^/]+)");
            if (rx.endsWith("/")) rx = rx.substring(0, rx.length() - 1);
            this.pattern = Pattern.compile(rx + "/?");
            this.handler = handler;
        }
    }

    private static void handle(Routes routes, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            // SB103007#####/api/... style paths and double slashes from joined base URLs
            path = URLDecoder.decode(path, StandardCharsets.UTF_8).replaceAll("/[A-Z]+[0-9]+#####", "/")
                    .replaceAll("/{2,}", "/");
            Req r = new Req(ex.getRequestMethod().toUpperCase(), path);
            readParams(r, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            Object out;
            int code = 0;
            String message = "ok";
            Route route = find(routes.all, r);
            if (route == null) {
                out = null;
                code = 404;
                message = "no such path on the stand-in server: " + r.method + " " + r.path;
            } else {
                try {
                    synchronized (store) {
                        out = route.handler.handle(r);
                    }
                } catch (Fail f) {
                    out = null;
                    code = f.code;
                    message = f.getMessage();
                }
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.bytes);
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("message", message);
            env.addProperty("msg", message);
            env.addProperty("success", code == 0);
            env.add("data", out == null ? JsonNull.INSTANCE : Store.strip(Store.GSON.toJsonTree(out)));
            send(ex, route == null ? 404 : 200, "application/json; charset=utf-8",
                    env.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("message", String.valueOf(e));
            env.addProperty("success", false);
            send(ex, 500, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Route find(List<Route> all, Req r) {
        for (Route route : all) {
            if (!route.method.equals("*") && !route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches()) {
                List<String> v = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) v.add(m.group(i));
                r.vars = v.toArray(new String[0]);
                return route;
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- parameters

    private static void readParams(Req r, String query, String type, byte[] body) {
        if (query != null) form(r.p, query);
        if (body.length == 0) return;
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/")) {
            multipart(r, type, body);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (t.contains("x-www-form-urlencoded") && !text.startsWith("{") && !text.startsWith("[")) {
            form(r.p, text);
            return;
        }
        try {
            r.body = JsonParser.parseString(text);
            if (r.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
            }
        } catch (RuntimeException e) {
            form(r.p, text);
        }
    }

    private static void form(JsonObject p, String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            p.add(k, valueOf(v));
        }
    }

    /** A form value that holds JSON (a list sent as text) is kept as JSON. */
    private static JsonElement valueOf(String v) {
        String t = v.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException ignored) {
                // plain text
            }
        }
        return new com.google.gson.JsonPrimitive(v);
    }

    private static void multipart(Req r, String type, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String n = name.find() ? name.group(1) : "file";
            if (file.find()) {
                String key = r.files.containsKey(n) ? n + r.files.size() : n;
                r.files.put(key, data);
                r.fileNames.put(key, file.group(1));
            } else {
                r.p.add(n, valueOf(new String(data, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }
}

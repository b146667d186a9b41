package com.xh.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's data (part of the stand-in for the app's servers, see {@link StandInServer}):
 * a JSON tree seeded from seed.json (or the caller's data), changed by what the app sends. Keys that
 * start with "_" are the server's own bookkeeping and are never sent to the app. Files (uploads,
 * lectures, attachments, content packs) live in {@link #files} and are served under /files/NAME.
 * In the seed, "${BASE}" in any text stands for the server's base URL.
 */
public final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The whole data tree; see seed.json for its parts. */
    public final JsonObject db;
    /** Stored files by name (served at /files/NAME). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final String base;
    private long nextId = 900000;

    Store(String seedJson, String base) {
        this.base = base;
        this.db = JsonParser.parseString(seedJson.replace("${BASE}", base)).getAsJsonObject();
        // seed times move so that "_timeBase" is now; every work counts as changed at start; exams
        // start "_startIn" ms from now and last "_duration" ms
        long now = now();
        if (db.has("_timeBase")) shiftTimes(db, now - db.get("_timeBase").getAsLong());
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (l(w, "updateTime") == 0) w.addProperty("updateTime", now);
            if (w.has("_startIn")) {
                w.addProperty("startTime", now + l(w, "_startIn"));
                w.addProperty("endTime", now + l(w, "_startIn") + l(w, "_duration"));
            }
        }
        JsonObject f = obj(db, "files");
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            String v = e.getValue().getAsString();
            files.put(e.getKey(), v.startsWith("base64:")
                    ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final java.util.Set<String> TIMES = java.util.Set.of("createTime", "publishTime", "uptoTime",
            "publishAnswer", "addTime", "modifyTime", "updateTime");

    private static void shiftTimes(JsonElement e, long delta) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) shiftTimes(x, delta);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (TIMES.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                        && v.getAsLong() > 1_000_000_000_000L) {
                    en.setValue(new com.google.gson.JsonPrimitive(v.getAsLong() + delta));
                } else {
                    shiftTimes(v, delta);
                }
            }
        }
    }

    static String defaultSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the test class path");
            return new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- accessors

    public JsonObject user() {
        return obj(db, "user");
    }

    public long userId() {
        return user().get("userId").getAsLong();
    }

    public JsonArray works() {
        return arr(db, "works");
    }

    /** The student's work by studentWorkId, or by workId, or null. */
    public JsonObject work(String id) {
        if (id == null) return null;
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (id.equals(s(w, "studentWorkId")) || id.equals(s(w, "workId")) || id.equals(s(w, "examId"))) return w;
        }
        return null;
    }

    public List<JsonObject> works(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : works()) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject question(String id) {
        for (JsonElement e : arr(db, "questions")) {
            if (id.equals(s(e.getAsJsonObject(), "questionId"))) return e.getAsJsonObject();
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public long now() {
        return System.currentTimeMillis();
    }

    /** Stores a file and answers its URL. */
    public String putFile(String name, byte[] bytes) {
        String n = newId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(n, bytes);
        return base + "/files/" + n;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(k, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** A copy without the "_" bookkeeping keys. */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) out.add(en.getKey(), strip(en.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(strip(x));
            return out;
        }
        return e;
    }

    static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }
}

/*
 * Stand-in backend replacement for tests (see BackendServer for the start command): the in-memory
 * data, loaded from stubs/backend/data.json (or -Dbackend.data), plus small helpers to read and
 * find records. Callers hold the Data.class lock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class Data {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject db;
    /** mobile -> SMS code sent and not yet used. */
    static final Map<String, String> smsCodes = new HashMap<>();
    /** mobiles whose current SMS code was confirmed through smssdk/verify/. */
    static final Set<String> smsVerified = new HashSet<>();
    /** media key -> uploaded file. */
    static final Map<String, Media.Part> uploads = new HashMap<>();

    private Data() {
    }

    static File source() {
        return new File(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    static void load() {
        File file = source();
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot read seed data " + file.getAbsolutePath() + ": " + e, e);
        }
        db = resolveDates(db).getAsJsonObject();
        smsCodes.clear();
        smsVerified.clear();
        uploads.clear();
    }

    /** Replaces "@+N", "@-N" and "@+N HH:mm:ss" strings by dates N days from today. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolveDates(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveDates(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@[+-]\\d+( .*)?")) {
            String s = e.getAsString();
            int space = s.indexOf(' ');
            int days = Integer.parseInt(s.substring(1, space < 0 ? s.length() : space).replace("+", ""));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, days);
            String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            return new JsonPrimitive(space < 0 ? day : day + s.substring(space));
        }
        return e;
    }

    // ---- collections ----

    static JsonArray list(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    static List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject find(String name, int id) {
        for (JsonElement e : list(name)) {
            if (i(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject findBy(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int nextId(String name) {
        int max = 0;
        for (JsonElement e : list(name)) {
            max = Math.max(max, i(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    static JsonObject user(String mobile) {
        return findBy("users", "mobile", mobile);
    }

    static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            o.add(key, e);
        }
        return e.getAsJsonObject();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    // ---- values ----

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean contains(JsonArray a, int value) {
        for (JsonElement e : a) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form dates are kept in. */
    static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A kept date-time in the ISO form the app reads ("yyyy-MM-ddTHH:mm:ss"); "" stays "". */
    static String iso(String kept) {
        return kept == null ? "" : kept.replace(' ', 'T');
    }

    static Date parse(String kept) {
        try {
            return new SimpleDateFormat(kept.length() > 16 ? DATE_TIME : "yyyy-MM-dd HH:mm").parse(kept);
        } catch (Exception e) {
            return null;
        }
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** A media key or URL as an absolute URL on this server. */
    static String media(BackendServer.Req r, String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty()) {
            return "";
        }
        if (keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl;
        }
        return r.url("/media/" + (keyOrUrl.startsWith("/media/") ? keyOrUrl.substring(7) : keyOrUrl));
    }

    /** The id at the end of an object URL such as http://host/api/products/12/, for the given kind. */
    static int idFromUrl(String url, String kind) {
        if (url == null) {
            return -1;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/" + kind + "/(\\d+)/?$").matcher(url.trim());
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
}

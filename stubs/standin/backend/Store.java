// Stand-in for the app's HTTP backend: the in-memory state, seeded from data.json.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend's state: named tables of JSON rows (each row has an int "id"), seeded from the class-path
 * resource {@code /standin/backend/data.json}, whose top level maps table names to arrays of rows. A table
 * that the file does not name starts empty, so new endpoints only add rows to the file. Seeded strings that
 * start with "/img/" are turned into absolute URLs on this server. Uploaded files are kept as bytes.
 * Callers synchronise on the store (the server runs one request at a time against it).
 */
public final class Store {

    public static final String DATA_RESOURCE = "/standin/backend/data.json";

    /** An uploaded file served back under /img/<name>. */
    public static final class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String baseUrl;
    private final Map<String, JSONArray> tables = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) throw new IllegalStateException("missing class-path resource " + DATA_RESOURCE);
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
        }
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            resolveImages(rows);
            tables.put(name, rows);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- tables

    /** The rows of a table (live; created empty when the seed has none). */
    public JSONArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JSONArray());
    }

    public List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) out.add((JSONObject) o);
        return out;
    }

    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }

    public JSONObject first(String table, Predicate<JSONObject> test) {
        for (JSONObject row : rows(table)) {
            if (test.test(row)) return row;
        }
        return null;
    }

    public JSONObject find(String table, Integer id) {
        if (id == null) return null;
        return first(table, r -> id.equals(r.getInteger("id")));
    }

    /** The first row whose key holds the value (compared as text, so 7 and "7" match). */
    public JSONObject findBy(String table, String key, Object value) {
        if (value == null) return null;
        String v = value.toString();
        return first(table, r -> r.get(key) != null && v.equals(r.get(key).toString()));
    }

    /** Adds the row with the next free id and stores the creation time when the row has none. */
    public JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : rows(table)) {
            Integer id = r.getInteger("id");
            if (id != null && id > max) max = id;
        }
        JSONObject fields = new JSONObject(true);
        fields.putAll(row);
        row.clear(); // keep the caller's object, with the id as its first key
        row.put("id", max + 1);
        fields.remove("id");
        row.putAll(fields);
        if (!row.containsKey("createTime")) row.put("createTime", now());
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, JSONObject row) {
        return table(table).remove(row);
    }

    // ---------------------------------------------------------------- users

    /** The category and all categories under it. */
    public Set<Integer> categoryTree(int rootId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(rootId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject c : rows("categories")) {
                if (ids.contains(c.getInteger("parentId")) && ids.add(c.getInteger("id"))) grew = true;
            }
        }
        return ids;
    }

    /** The user an account name points at: user name, e-mail or mobile (see {@link #samePhone}). */
    public JSONObject userByAccount(String account) {
        if (account == null) return null;
        return first("users", u -> account.equalsIgnoreCase(u.getString("userName"))
                || account.equalsIgnoreCase(u.getString("email"))
                || samePhone(u.getString("mobile"), account));
    }

    public JSONObject userByMobile(String mobile) {
        if (mobile == null) return null;
        return first("users", u -> samePhone(u.getString("mobile"), mobile));
    }

    /**
     * Phones are kept as the app sends them: "<prefix> <digits>" when a country was picked, else bare digits.
     * Two phones match when their digits are equal, or when one is bare digits equal to the other's local part.
     */
    public static boolean samePhone(String stored, String given) {
        if (stored == null || given == null || !given.trim().matches("\\+?[0-9][0-9 -]*")) return false;
        String a = stored.replaceAll("[^0-9 ]", "").trim();
        String b = given.replaceAll("[^0-9 ]", "").trim();
        if (a.isEmpty() || b.isEmpty()) return false;
        if (a.replace(" ", "").equals(b.replace(" ", ""))) return true;
        if (!b.contains(" ") && a.contains(" ")) return a.substring(a.lastIndexOf(' ') + 1).equals(b);
        if (!a.contains(" ") && b.contains(" ")) return b.substring(b.lastIndexOf(' ') + 1).equals(a);
        return false;
    }

    /** The country whose phone prefix starts a "<prefix> <digits>" phone, or null. */
    public JSONObject countryOfPhone(String phone) {
        if (phone == null || !phone.trim().contains(" ")) return null;
        String prefix = phone.trim().substring(0, phone.trim().indexOf(' ')).replace("+", "");
        return findBy("countries", "phonePrefix", prefix);
    }

    /** A user as the app sees it: without the password, with the country name. */
    public JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("password");
        JSONObject country = findBy("countries", "countryCode", user.getString("countryCode"));
        if (country != null) out.put("countryName", country.getString("regionNameEn"));
        return out;
    }

    // ---------------------------------------------------------------- SMS captchas

    /** Keeps a new 6-digit code for the phone, logs it and returns its captcha key. */
    public String sendSmsCode(String mobile, String templateCode) {
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        JSONObject row = new JSONObject(true);
        row.put("captchaKey", md5(mobile + "|" + code + "|" + System.nanoTime()));
        row.put("mobile", mobile);
        row.put("templateCode", templateCode);
        row.put("code", code);
        row.put("used", false);
        row.put("sentAt", System.currentTimeMillis());
        insert("smsCaptchas", row);
        System.out.println("[backend] SMS to " + mobile + ": verification code " + code + " (key " + row.getString("captchaKey") + ")");
        return row.getString("captchaKey");
    }

    /** The last code sent to the phone (what the user would read on it), or null. */
    public String lastSmsCode(String mobile) {
        List<JSONObject> sent = where("smsCaptchas", r -> Objects.equals(r.getString("mobile"), mobile));
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getString("code");
    }

    // ---------------------------------------------------------------- files and images

    /** Keeps an uploaded file and returns its URL on this server. */
    public String saveFile(String baseName, ApiRequest.Upload upload) {
        String ext = ".png";
        String type = upload.contentType == null ? "image/png" : upload.contentType;
        if (upload.fileName != null && upload.fileName.lastIndexOf('.') > 0) {
            ext = upload.fileName.substring(upload.fileName.lastIndexOf('.')).toLowerCase();
        }
        String name = baseName + "-" + (files.size() + 1) + ext;
        files.put(name, new StoredFile(type, upload.bytes));
        return imageUrl(name);
    }

    public StoredFile file(String name) {
        return files.get(name);
    }

    /** The URL of an image on this server; a name nobody uploaded is served as a solid-colour placeholder. */
    public String imageUrl(String name) {
        return baseUrl + "/img/" + name;
    }

    private void resolveImages(Object node) {
        if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                Object v = a.get(i);
                if (v instanceof String && ((String) v).startsWith("/img/")) a.set(i, baseUrl + v);
                else resolveImages(v);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).startsWith("/img/")) e.setValue(baseUrl + v);
                else resolveImages(v);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 32 upper-case hex digits, as the app hashes passwords. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

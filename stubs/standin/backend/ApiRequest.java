// Stand-in for the app's HTTP backend: one parsed API call (the JSON envelope plus any uploaded files).
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A POST to {@code /<service>/<method>}: the "header" and "body" objects of the app's JSON envelope
 * (sent as the request body, or as the "jsonData" part of a multipart form) and the file parts.
 */
public final class ApiRequest {

    /** One file part of a multipart request. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final JSONObject header;
    public final JSONObject body;
    /** The whole posted envelope (multipart uploads may carry extra top-level keys beside header and body). */
    public final JSONObject envelope;
    public final List<Upload> files;

    public ApiRequest(String path, JSONObject envelope, List<Upload> files) {
        this.path = path;
        this.envelope = envelope == null ? new JSONObject() : envelope;
        JSONObject h = this.envelope.getJSONObject("header");
        JSONObject b = this.envelope.getJSONObject("body");
        this.header = h == null ? new JSONObject() : h;
        this.body = b == null ? new JSONObject() : b;
        this.files = files == null ? Collections.<Upload>emptyList() : files;
    }

    /** The body value as trimmed text, or null when absent or blank. */
    public String str(String key) {
        Object v = body.get(key);
        if (v == null) return null;
        String s = v.toString().trim();
        return s.isEmpty() ? null : s;
    }

    /** The body value as an int (numbers or numeric text), or null when absent, blank or not a number. */
    public Integer integer(String key) {
        Object v = body.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        String s = str(key);
        if (s == null) return null;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int integer(String key, int fallback) {
        Integer v = integer(key);
        return v == null ? fallback : v;
    }

    /** The file parts posted under the given form field, in their posted order. */
    public List<Upload> files(String field) {
        List<Upload> out = new ArrayList<>();
        for (Upload u : files) {
            if (u.field.equals(field)) out.add(u);
        }
        return out;
    }
}

// Stand-in for the app's HTTP backend: the HTTP server, its router and the placeholder images.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the app's four API services on 127.0.0.1: POST /mall-api|/mc-api|/cms-api|/common-api + method path (a
 * method registered with a trailing "/" also serves the paths under it, e.g. /cms-api/article/view/7),
 * with a JSON body {"header":{...},"body":{...}} or a multipart form whose "jsonData" part holds that JSON,
 * beside file parts. GET /img/<name> serves an uploaded file as uploaded, and any other name as a
 * solid-colour PNG placeholder. Start with {@code BackendServer.start(0)} (a free port) or run main [port].
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    private static final int PLACEHOLDER_SIZE = 200;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Api.Endpoint> routes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        BuyApi buy = new BuyApi(store);
        for (Api api : new Api[]{new MallApi(store, buy), buy, new OrderApi(store), new McApi(store), new CmsApi(store),
                new CommonApi(store), new CategoryApi(store), new SupplierApi(store)}) {
            api.register(routes);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server with fresh state from data.json on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8089"; requests go to baseUrl() + "/mall-api/cart/listAll". */
    public String baseUrl() {
        return store.baseUrl();
    }

    /** The live state, for tests that check what the app stored. Synchronise on it while reading. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to the phone (as the app sent the number), or null: what the user reads on the phone. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[backend] stand-in backend listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/img/")) {
                if ("GET".equals(method) || "HEAD".equals(method)) serveImage(ex, path.substring("/img/".length()));
                else sendJson(ex, 405, Api.fail("Use GET for images."));
                return;
            }
            Api.Endpoint endpoint = routes.get(path);
            if (endpoint == null) endpoint = prefixRoute(path);
            if (endpoint == null) {
                sendJson(ex, 404, Api.fail("Unknown method: " + path));
                return;
            }
            if (!"POST".equals(method)) {
                sendJson(ex, 405, Api.fail("Use POST for " + path));
                return;
            }
            ApiRequest request;
            try {
                request = parse(ex, path);
            } catch (RuntimeException e) {
                sendJson(ex, 400, Api.fail("Bad request: " + e.getMessage()));
                return;
            }
            JSONObject reply;
            synchronized (store) {
                reply = endpoint.call(request);
            }
            System.out.println("[backend] POST " + path + " " + request.body.toJSONString()
                    + (request.files.isEmpty() ? "" : " +" + request.files.size() + " file(s)")
                    + " -> code " + reply.get("code"));
            sendJson(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    /**
     * A route registered with a trailing "/" serves every path under it (the longest such prefix wins), e.g.
     * "/cms-api/article/view/" + id, "/mall-api/quote/view/" + id.
     */
    private Api.Endpoint prefixRoute(String path) {
        Api.Endpoint best = null;
        int bestLength = 0;
        for (Map.Entry<String, Api.Endpoint> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("/") && path.startsWith(key) && path.length() > key.length() && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject reply) throws IOException {
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Store.StoredFile file;
        synchronized (store) {
            file = store.file(name);
        }
        byte[] bytes = file != null ? file.bytes : placeholderPng(name);
        ex.getResponseHeaders().set("Content-Type", file != null ? file.contentType : "image/png");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static ApiRequest parse(HttpExchange ex, String path) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            return parseMultipart(path, raw, boundaryOf(type));
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        return new ApiRequest(path, text.isEmpty() ? null : JSON.parseObject(text, Feature.OrderedField), null);
    }

    private static String boundaryOf(String contentType) {
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) return p.substring("boundary=".length()).replace("\"", "");
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits a multipart/form-data body: the "jsonData" part is the envelope, parts with a file name are uploads. */
    private static ApiRequest parseMultipart(String path, byte[] raw, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject envelope = null;
        List<ApiRequest.Upload> files = new ArrayList<>();
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(raw, delimiter, start);
            if (next < 0) throw new IllegalArgumentException("unterminated multipart body");
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) throw new IllegalArgumentException("multipart part without headers");
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // the CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                files.add(new ApiRequest.Upload(name, fileName, headerValue(headers, "Content-Type"), content));
            } else if ("jsonData".equals(name)) {
                envelope = JSON.parseObject(new String(content, StandardCharsets.UTF_8), Feature.OrderedField);
            }
            pos = next;
        }
        if (envelope == null) throw new IllegalArgumentException("multipart without a jsonData part");
        return new ApiRequest(path, envelope, files);
    }

    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(param + "=")) return p.substring(param.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static String headerValue(String headers, String header) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith(header.toLowerCase() + ":")) return line.substring(header.length() + 1).trim();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- placeholder pictures

    /** A solid-colour PNG whose colour follows from the name, so each picture looks different but stays stable. */
    static byte[] placeholderPng(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        int size = PLACEHOLDER_SIZE;
        byte[] pixels = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3); // filter byte 0, then RGB triples
            for (int x = 0; x < size; x++) {
                pixels[row + 1 + x * 3] = (byte) r;
                pixels[row + 2 + x * 3] = (byte) g;
                pixels[row + 3 + x * 3] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

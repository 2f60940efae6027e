// Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine that
// keeps its data in memory, seeded from stubs/server/seed.json (and the seed-*.json beside it), and answers the app's endpoints by
// working on that data. Its address comes from the app's settings (hzkj_settings.properties).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {

    /** One request: its path and its fields (query string and form body together). */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        /** The body as sent (a multipart body is not read into the fields), its type, and the Host. */
        public final byte[] body;
        public final String contentType;
        public final String host;

        Request(String path, Map<String, String> fields, byte[] body, String contentType, String host) {
            this.path = path;
            this.fields = fields;
            this.body = body;
            this.contentType = contentType == null ? "" : contentType;
            this.host = host;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Request, Object>> endpoints = new HashMap<>();
    /** The data: one array of records a table, as in seed.json. */
    public final JsonObject data;

    public StubServer(int port, Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Each area's tables stand in a file of their own beside it (seed-<area>.json).
        try (DirectoryStream<Path> areas = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
            for (Path area : areas) {
                try (Reader reader = Files.newBufferedReader(area, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        data.add(table.getKey(), table.getValue());
                    }
                }
            }
        }
        PubApi.register(this);
        SaleApi.register(this);
        UploadApi.register(this);
        ObserveApi.register(this);
        ChatApi.register(this);
        StoreApi.register(this);
        AttendanceApi.register(this);
        PlanApi.register(this);
        GardenApi.register(this);
        WorkApi.register(this);
        TeachStudyApi.register(this);
        WebPages.register(this);
        ShellApi.register(this);
        StartApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public void on(String path, Function<Request, Object> endpoint) {
        endpoints.put(path, endpoint);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The port of the app's server address setting. */
    public static int settingsPort() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("hzkj_settings.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return URI.create(settings.getProperty("_hz_kinder_server_url")).getPort();
    }

    public static Path defaultSeed() {
        return Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
        new StubServer(port, defaultSeed()).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + " (Ctrl-C stops it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || !contentType.startsWith("multipart/")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            String path = exchange.getRequestURI().getPath();
            // An exact path, else the route of its first part ("/app/" serves every page under /app/).
            Function<Request, Object> endpoint = endpoints.getOrDefault(path, endpoints.get(path.substring(0, path.indexOf('/', 1) + 1)));
            if (endpoint == null) {
                send(exchange, 404, fail("没有这个接口: " + path));
                return;
            }
            Object answer;
            synchronized (data) {
                answer = endpoint.apply(new Request(path, fields, body, contentType, exchange.getRequestHeaders().getFirst("Host")));
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 500, fail(String.valueOf(e)));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        if (answer instanceof byte[]) {
            // A stored file, as it was uploaded.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(status, ((byte[]) answer).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write((byte[]) answer);
            }
            return;
        }
        byte[] bytes = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer instanceof String && ((String) answer).startsWith("<!DOCTYPE html>") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- answers in the shape the app's entities read: msg.success, msg.obj, msg.message, message

    public static JsonObject ok(Object obj) {
        JsonObject msg = new JsonObject();
        msg.addProperty("success", true);
        msg.addProperty("message", "操作成功");
        if (obj != null) {
            msg.add("obj", obj instanceof JsonElement ? (JsonElement) obj : new Gson().toJsonTree(obj));
        }
        JsonObject answer = new JsonObject();
        answer.add("msg", msg);
        answer.addProperty("message", "操作成功");
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject msg = new JsonObject();
        msg.addProperty("success", false);
        msg.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("msg", msg);
        answer.addProperty("message", message);
        return answer;
    }

    /** The answer of the entities that read success, message and obj at the top (no msg). */
    public static JsonObject flat(JsonElement obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "操作成功");
        answer.add("obj", obj);
        return answer;
    }

    // ---- the data

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of the table whose field has the value, or null. */
    public JsonObject find(String table, String field, String value) {
        // Under the data's lock: a test reads while the server's threads write.
        synchronized (data) {
            for (JsonElement e : table(table)) {
                JsonObject record = e.getAsJsonObject();
                if (record.has(field) && record.get(field).getAsString().equals(value)) {
                    return record;
                }
            }
            return null;
        }
    }

    /** A new id for the table: one more than the largest. */
    public int nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject record = e.getAsJsonObject();
            if (record.has("id")) {
                max = Math.max(max, record.get("id").getAsInt());
            }
        }
        return max + 1;
    }
}

package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, on loopback only. Every request names its handler with h=
 * (as the app's *.example URLs do); the handler works on the small data set in stubs/server/data
 * and on what users saved while the server runs. Files under stubs/server/data/files are served
 * from /files/, its legal/ and docs/ pages also at /legal/ and /docs/, and the legal/ pages at
 * /app/, /server/ and /appserver/ too.
 * Run alone: java -cp ... stubs.server.StubServer [port]
 */
public class StubServer {

    /** One request: the h= handler name and the query and form parameters together. */
    public static class Request {
        public final String handler;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;
        /** Headers a handler adds to its answer. */
        public final Map<String, String> responseHeaders = new LinkedHashMap<>();

        public Request(String handler, String path, Map<String, String> params, byte[] body) {
            this.handler = handler;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** Answers one handler name; returns a Map/List/bean written as JSON, or a String sent as is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** What users saved, by store name; kept while the server runs. */
    public final Map<String, Map<String, Object>> stores = new ConcurrentHashMap<>();
    public final Path dataDir;
    public HttpServer server;

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        Handlers.registerAll(this);
    }

    public static Path defaultDataDir() {
        Path p = Paths.get("stubs/server/data");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("user.dir"), "stubs/server/data");
    }

    public void register(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public Map<String, Object> store(String name) {
        return stores.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** Reads a JSON file of the data set (relative to stubs/server/data) into the given type. */
    public <T> T readData(String file, Class<T> type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8), type);
    }

    /** Base URL of this server, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** {"code":200,"datas":...}: the envelope the app's parsers read. */
    public static Map<String, Object> ok(Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("datas", datas);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            byte[] body = readAll(ex.getRequestBody());
            // The data's files, and the legal pages the app names by their own paths (/legal/, /docs/);
            // the sign-in screens link the legal/ pages under /app/, /server/ and /appserver/.
            String path = uri.getPath().replaceFirst("^/(app|server|appserver)/([^/]+\\.html)$", "/legal/$2");
            if (path.startsWith("/files/") || path.startsWith("/legal/") || path.startsWith("/docs/")) {
                Path f = dataDir.resolve("files").resolve(path.substring(path.startsWith("/files/") ? 7 : 1)).normalize();
                if (!f.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(f.toString()), Files.readAllBytes(f));
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseQuery(uri.getRawQuery(), params);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype == null || ctype.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            // Without h= (an upload, a shared page, a fixed-path URL such as /dictvoice or the ad
            // server's /gorgon/request.s) the path names the handler.
            String name = params.containsKey("h") ? params.get("h") : uri.getPath();
            Handler handler = handlers.get(name);
            if (handler == null) {
                send(ex, 404, "application/json", GSON.toJson(fail(404, "no handler " + name)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(name, uri.getPath(), params, body);
            Object result = handler.handle(request);
            request.responseHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            byte[] out = result instanceof String ? ((String) result).getBytes(StandardCharsets.UTF_8)
                    : result instanceof byte[] ? (byte[]) result
                    : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, result instanceof byte[] ? "application/octet-stream"
                    : result instanceof String && ((String) result).startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8"
                    : "application/json; charset=utf-8", out);
        } catch (Exception e) {
            send(ex, 500, "application/json", GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String part : q.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static String contentType(String name) {
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(defaultDataDir()).start(port);
        System.out.println("stand-in server on " + s.baseUrl());
    }
}

package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base library's server side: the app update check (AppUpdateHandler), the statistics
 * agent's log upload (UKeepHandler) and the app event log (StatisticsEngAppLogHandler).
 */
public final class BaseHandlers {

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        // Newest release of the asking product; its fields at the top level, as both update
        // checks of the app read them. No release: only the code.
        s.register("AppUpdateHandler", req -> {
            String product = req.get("product", "erguo");
            Map<String, Object> data = s.readData("base.json", Map.class);
            Map<String, Object> newest = null;
            for (Map<String, Object> r : (List<Map<String, Object>>) data.get("releases")) {
                if (product.equals(r.get("product")) && (newest == null
                        || ((Number) r.get("verCode")).intValue() > ((Number) newest.get("verCode")).intValue())) {
                    newest = r;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            if (newest != null) {
                out.put("id", ((Number) newest.get("id")).intValue());
                out.put("ver", newest.get("ver"));
                out.put("verCode", ((Number) newest.get("verCode")).intValue());
                out.put("title", newest.get("title"));
                out.put("remark", newest.get("remark"));
                out.put("updateType", ((Number) newest.get("updateType")).intValue());
                out.put("url", s.baseUrl() + "/files/" + newest.get("file"));
            }
            return out;
        });

        // A batch of the agent's logs (a JSON array in "logs"), kept per app key and device.
        s.register("UKeepHandler", req -> {
            List<Object> logs = StubServer.GSON.fromJson(req.get("logs", "[]"), List.class);
            String who = req.get("appkey", "") + "/" + req.get("userId", req.get("auid", "anonymous"));
            List<Object> kept = (List<Object>) s.store("stat_logs").computeIfAbsent(who, k -> new ArrayList<>());
            synchronized (kept) {
                kept.addAll(logs);
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("received", logs.size());
                count.put("total", kept.size());
                return StubServer.ok(count);
            }
        });

        // One app event (its values come URL-encoded once more), kept per signed-in user.
        s.register("StatisticsEngAppLogHandler", req -> {
            if (!"addEngAppLog".equals(decode(req.get("method", "")))) {
                return StubServer.fail(400, "unknown method");
            }
            Map<String, Object> event = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!e.getKey().equals("h") && !e.getKey().equals("method")) {
                    event.put(e.getKey(), decode(e.getValue()));
                }
            }
            event.put("time", System.currentTimeMillis());
            String who = req.get("login_user", "anonymous");
            List<Object> kept = (List<Object>) s.store("eng_app_log").computeIfAbsent(who, k -> new ArrayList<>());
            synchronized (kept) {
                kept.add(event);
                return StubServer.ok(kept.size());
            }
        });
    }

    static String decode(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8);
    }
}

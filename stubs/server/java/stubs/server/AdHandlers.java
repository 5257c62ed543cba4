package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the ad server of the ad SDK (com.tormevex.sdk): /gorgon/request.s answers an
 * ad request for a slot with ads of stubs/server/data/ad.json, /track/imp.s, /track/clk.s and
 * /track/mimpr.s record impressions and clicks, AdStatsHandler reads the counts back.
 */
public final class AdHandlers {
    private static final String HOST = "http://ads.example";

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        s.register("/gorgon/request.s", req -> {
            Map<String, String> p = adParams(req);
            String slot = p.getOrDefault("id", "");
            int wanted = Math.max(1, parseInt(p.get("ran"), 1));
            List<String> seen = p.containsKey("cids") ? Arrays.asList(p.get("cids").split(",")) : new ArrayList<>();
            List<Map<String, Object>> all = (List<Map<String, Object>>) s.readData("ad.json", Map.class).get("ads");
            List<Map<String, Object>> forSlot = new ArrayList<>();
            for (Map<String, Object> ad : all) {
                if (slot.equals(ad.get("slot"))) {
                    forSlot.add(ad);
                }
            }
            // ads the app has already shown go last, so a refill brings new ones first
            List<Map<String, Object>> ordered = new ArrayList<>();
            for (Map<String, Object> ad : forSlot) {
                if (!seen.contains(ad.get("creativeid"))) {
                    ordered.add(ad);
                }
            }
            for (Map<String, Object> ad : forSlot) {
                if (seen.contains(ad.get("creativeid"))) {
                    ordered.add(ad);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ad : ordered.subList(0, Math.min(wanted, ordered.size()))) {
                out.add(toResponse(slot, ad));
            }
            if (!out.isEmpty()) {
                Map<String, Object> first = out.get(0);
                req.responseHeaders.put("X-Creativeid", String.valueOf(first.get("creativeid")));
                req.responseHeaders.put("X-Imptracker", ((List<String>) first.get("imptracker")).get(0));
                req.responseHeaders.put("X-Clickthrough", String.valueOf(first.get("clktracker")));
                req.responseHeaders.put("X-Clicktracker", String.valueOf(first.get("clktracker")));
            }
            return StubServer.GSON.toJson(out);
        });
        s.register("/track/imp.s", req -> record(s, "imp", req.get("id", ""), req.get("cid", "")));
        s.register("/track/clk.s", req -> record(s, "clk", req.get("id", ""), req.get("cid", "")));
        // batch impressions: s={"type":"imp","imptracker":["id=..&cid=..", ...]}
        s.register("/track/mimpr.s", req -> {
            Map<String, Object> body = StubServer.GSON.fromJson(req.get("s", "{}"), Map.class);
            List<String> trackers = (List<String>) body.getOrDefault("imptracker", new ArrayList<String>());
            for (String query : trackers) {
                Map<String, String> q = new HashMap<>();
                StubServer.parseQuery(query, q);
                record(s, "imp", q.getOrDefault("id", ""), q.getOrDefault("cid", ""));
            }
            return StubServer.ok(trackers.size());
        });
        s.register("AdStatsHandler", req -> {
            String slot = req.get("id", "");
            Map<String, Object> stats = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : s.store("ad_events").entrySet()) {
                if (e.getKey().startsWith(slot + "|")) {
                    stats.put(e.getKey().substring(slot.length() + 1), ((AtomicInteger) e.getValue()).get());
                }
            }
            return StubServer.ok(stats);
        });
    }

    /** The ad's fields as the SDK parses them, with its impression and click trackers. */
    static Map<String, Object> toResponse(String slot, Map<String, Object> ad) {
        Map<String, Object> r = new LinkedHashMap<>(ad);
        r.remove("slot");
        String q = "?id=" + slot + "&cid=" + ad.get("creativeid");
        r.put("imptracker", new ArrayList<>(List.of(HOST + "/track/imp.s" + q)));
        r.put("clktracker", HOST + "/track/clk.s" + q);
        r.put("clktrackers", new ArrayList<String>());
        return r;
    }

    static Object record(StubServer s, String type, String slot, String creativeId) {
        Map<String, Object> events = s.store("ad_events");
        AtomicInteger n = (AtomicInteger) events.computeIfAbsent(slot + "|" + type + "|" + creativeId, k -> new AtomicInteger());
        return StubServer.ok(n.incrementAndGet());
    }

    /**
     * The request's parameters. The SDK sends the query encoded (UrlEncryptor): ydet=2 is the query
     * in Base64, reversed; a plain query is read as it is.
     */
    static Map<String, String> adParams(StubServer.Request req) {
        if (!"2".equals(req.get("ydet"))) {
            return req.params;
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!"ydet".equals(e.getKey()) && e.getValue().isEmpty()) {
                String b64 = new StringBuilder(e.getKey()).reverse().toString();
                String query = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
                Map<String, String> p = new HashMap<>();
                StubServer.parseQuery(query, p);
                return p;
            }
        }
        return req.params;
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}

package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Home screen, tabs, feed, search, categories and favourites, over data/home.json: units of each
 * type (drama, book, article "acticle", listening "listenmenu"/"listen", speaking "kouyu", and
 * "menu" collections), the category/level configuration and the drama categories. What users do
 * (views, favourites, device tokens) is kept per user id in the server's stores.
 */
public final class HomeHandlers {

    /** One content unit of the data set, with the field names the app's feed parsers read. */
    public static class Unit {
        public String digest = "";
        public String title = "";
        public String subtitle = "";
        public String imgUrl = "";
        public String bannerImgUrl = "";
        public String level = "";
        public String cefr = "";
        public String targetId = "";
        public String targetType = "";
        public String srcDigest = "";
        public String tags = "";
        public String author = "";
        public String recReason = "";
        public int episodes;
        public int words;
        public int duration;
        public int hot;
        /** Drama categories (codes) this unit belongs to. */
        public List<String> categories = new ArrayList<>();
        /** Digests of the units a "menu" collects. */
        public List<String> members = new ArrayList<>();
    }

    /** A drama category, in the shape of the app's EngCategoryItem ("ids" is filled in on answer). */
    public static class Category {
        public long id;
        public String name = "";
        public String code = "";
        public String category = "";
        public String enName = "";
        public String subtitle = "";
        public String categoryCode = "";
        public String ids = "";
        public int idx;
        public int status;
    }

    public static class Data {
        public List<Unit> units = new ArrayList<>();
        public Map<String, Object> config = new LinkedHashMap<>();
        public List<Category> categories = new ArrayList<>();
    }

    public static Data data(StubServer s) throws Exception {
        return s.readData("home.json", Data.class);
    }

    public static Unit find(Data d, String digest) {
        for (Unit u : d.units) {
            if (u.digest.equals(digest)) return u;
        }
        return null;
    }

    /** The unit as the app reads it; a menu carries its members and their "targetId#targetType" ids. */
    public static Map<String, Object> toJson(Data d, Unit u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("digest", u.digest);
        m.put("title", u.title);
        m.put("subtitle", u.subtitle);
        m.put("imgUrl", u.imgUrl);
        m.put("bannerImgUrl", u.bannerImgUrl);
        m.put("level", u.level);
        m.put("cefr", u.cefr);
        m.put("targetId", u.targetId);
        m.put("targetType", u.targetType);
        m.put("srcDigest", u.srcDigest);
        m.put("tags", u.tags);
        m.put("author", u.author);
        m.put("recReason", u.recReason);
        m.put("episodes", u.episodes);
        m.put("words", u.words);
        m.put("duration", u.duration);
        m.put("hot", u.hot);
        if (!u.members.isEmpty()) {
            List<Object> members = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (String digest : u.members) {
                Unit mu = find(d, digest);
                if (mu == null) continue;
                members.add(toJson(d, mu));
                ids.add(mu.targetId + "#" + mu.targetType);
            }
            m.put("members", members);
            m.put("ids", String.join(",", ids));
        }
        return m;
    }

    public static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split("[,，]")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    public static boolean hasTag(Unit u, String tag) {
        return split(u.tags).contains(tag);
    }

    public static List<Unit> byHot(List<Unit> units) {
        List<Unit> out = new ArrayList<>(units);
        out.sort(Comparator.comparingInt((Unit u) -> u.hot).reversed());
        return out;
    }

    public static <T> List<T> page(List<T> all, int offset, int size) {
        int from = Math.min(Math.max(0, offset), all.size());
        int to = Math.min(all.size(), from + Math.max(0, size));
        return new ArrayList<>(all.subList(from, to));
    }

    /** Favourites of one user: digest to the saved unit and the time it was added. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> favs(StubServer s, String userId) {
        return (Map<String, Object>) s.store("home_fav").computeIfAbsent(userId, k -> new LinkedHashMap<String, Object>());
    }

    /** Views of one user: digest to {act, time}. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> views(StubServer s, String userId) {
        return (Map<String, Object>) s.store("home_view").computeIfAbsent(userId, k -> new LinkedHashMap<String, Object>());
    }

    public static long time(Object entry) {
        Object t = entry instanceof Map ? ((Map<?, ?>) entry).get("time") : null;
        return t instanceof Number ? ((Number) t).longValue() : 0L;
    }

    /** Digests of the map, newest first. */
    public static List<String> newestFirst(Map<String, Object> byDigest) {
        List<String> keys;
        synchronized (byDigest) {
            keys = new ArrayList<>(byDigest.keySet());
        }
        keys.sort(Comparator.comparingLong((String k) -> time(byDigest.get(k))).reversed());
        return keys;
    }

    /** Counter so that entries saved in the same millisecond keep their order. */
    public static long seq;

    public static synchronized long now() {
        seq = Math.max(seq + 1, System.currentTimeMillis());
        return seq;
    }

    public static void register(StubServer s) {
        // Feed: by category tag, or by the saved topics and level; recently shown digests are left
        // out until everything has been shown once. op=history pages through the user's views.
        s.register("UnitRecommendHandler", req -> {
            Data d = data(s);
            int size = req.getInt("size", 20);
            if ("history".equals(req.get("op"))) {
                String userId = req.get("userId", "");
                if (userId.isEmpty()) return StubServer.fail(401, "未登录");
                Map<String, Object> views = views(s, userId);
                List<Object> out = new ArrayList<>();
                for (String digest : page(newestFirst(views), req.getInt("offset", 0), size)) {
                    Unit u = find(d, digest);
                    if (u != null) out.add(toJson(d, u));
                }
                return StubServer.ok(out);
            }
            String tag = req.get("tag", "");
            List<String> topics = split(req.get("topics"));
            String level = req.get("level", "");
            List<Unit> matched = new ArrayList<>();
            for (Unit u : byHot(d.units)) {
                if (!tag.isEmpty() && !hasTag(u, tag)) continue;
                if (tag.isEmpty() && !topics.isEmpty() && topics.stream().noneMatch(t -> hasTag(u, t))) continue;
                if (tag.isEmpty() && !level.isEmpty() && !level.equals(u.level)) continue;
                matched.add(u);
            }
            Set<String> exclude = new HashSet<>(split(req.get("exclude")));
            List<Unit> fresh = new ArrayList<>();
            for (Unit u : matched) {
                if (!exclude.contains(u.digest)) fresh.add(u);
            }
            List<Object> out = new ArrayList<>();
            for (Unit u : page(fresh.isEmpty() ? matched : fresh, 0, size)) out.add(toJson(d, u));
            return StubServer.ok(out);
        });

        // Views reported by the feed: "digest|targetType|act|0,...". A higher act replaces a lower.
        s.register("UnitViewSaveHandler", req -> {
            String userId = req.get("userId", "");
            if (userId.isEmpty()) return StubServer.fail(401, "未登录");
            Map<String, Object> views = views(s, userId);
            int saved = 0;
            for (String item : split(req.get("items"))) {
                String[] p = item.split("\\|");
                if (p.length < 3 || p[0].isEmpty()) continue;
                int act;
                try {
                    act = Integer.parseInt(p[2].trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                synchronized (views) {
                    Object old = views.get(p[0]);
                    Object oldAct = old instanceof Map ? ((Map<?, ?>) old).get("act") : null;
                    if (oldAct instanceof Number && ((Number) oldAct).intValue() > act) continue;
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("targetType", p[1]);
                    v.put("act", act);
                    v.put("time", now());
                    views.put(p[0], v);
                }
                saved++;
            }
            return StubServer.ok(saved);
        });

        // Units of one type, most popular first, with the page's digests the user has favourited.
        s.register("UnitListHandler", req -> {
            Data d = data(s);
            String type = req.get("type", "");
            if (type.isEmpty()) return StubServer.fail(400, "类型不存在");
            List<Unit> ofType = new ArrayList<>();
            for (Unit u : byHot(d.units)) {
                if (type.equals(u.targetType)) ofType.add(u);
            }
            String userId = req.get("userId", "");
            Map<String, Object> favs = userId.isEmpty() ? new LinkedHashMap<>() : favs(s, userId);
            List<Object> out = new ArrayList<>();
            List<String> faved = new ArrayList<>();
            for (Unit u : page(ofType, req.getInt("offset", 0), req.getInt("size", 20))) {
                out.add(toJson(d, u));
                if (favs.containsKey(u.digest)) faved.add(u.digest);
            }
            Map<String, Object> res = StubServer.ok(out);
            res.put("faved", faved);
            return res;
        });

        // Search by keyword in title, subtitle, tags and author (optionally of one type), with the
        // total count; op=suggest gives matching titles and tags for the input box.
        s.register("UnitSearchHandler", req -> {
            Data d = data(s);
            String kw = req.get("kw", "").trim().toLowerCase(Locale.ROOT);
            if (kw.isEmpty()) return StubServer.fail(400, "请输入关键词");
            if ("suggest".equals(req.get("op"))) {
                Set<String> words = new LinkedHashSet<>();
                for (Unit u : byHot(d.units)) {
                    if (u.title.toLowerCase(Locale.ROOT).contains(kw)) words.add(u.title);
                    for (String t : split(u.tags)) {
                        if (t.toLowerCase(Locale.ROOT).contains(kw)) words.add(t);
                    }
                }
                Map<String, Object> res = StubServer.ok(null);
                res.put("words", page(new ArrayList<>(words), 0, req.getInt("size", 10)));
                return res;
            }
            String type = req.get("type", "");
            List<Unit> found = new ArrayList<>();
            for (Unit u : byHot(d.units)) {
                if (!type.isEmpty() && !type.equals(u.targetType)) continue;
                String text = (u.title + " " + u.subtitle + " " + u.tags + " " + u.author).toLowerCase(Locale.ROOT);
                if (text.contains(kw)) found.add(u);
            }
            List<Object> out = new ArrayList<>();
            for (Unit u : page(found, req.getInt("offset", 0), req.getInt("size", 20))) out.add(toJson(d, u));
            Map<String, Object> res = StubServer.ok(out);
            res.put("total", found.size());
            return res;
        });

        // Favourites per user: op add / del / list (by type, newest first) / check / stat.
        s.register("UnitFavHandler", req -> {
            String userId = req.get("userId", "");
            if (userId.isEmpty()) return StubServer.fail(401, "请先登录");
            Data d = data(s);
            Map<String, Object> favs = favs(s, userId);
            String op = req.get("op", "");
            switch (op) {
                case "add": {
                    String digest = req.get("digest", "");
                    if (digest.isEmpty()) return StubServer.fail(400, "内容不存在");
                    Unit known = find(d, digest);
                    Map<String, Object> unit;
                    if (known != null) {
                        unit = toJson(d, known);
                    } else {
                        unit = new LinkedHashMap<>();
                        unit.put("digest", digest);
                        unit.put("targetType", req.get("type", ""));
                        unit.put("targetId", req.get("targetId", ""));
                        unit.put("title", req.get("title", ""));
                        unit.put("subtitle", req.get("subtitle", ""));
                        unit.put("imgUrl", req.get("imgUrl", ""));
                    }
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("unit", unit);
                    entry.put("time", now());
                    synchronized (favs) {
                        favs.put(digest, entry);
                    }
                    return StubServer.ok(true);
                }
                case "del":
                    synchronized (favs) {
                        favs.remove(req.get("digest", ""));
                    }
                    return StubServer.ok(true);
                case "list": {
                    String type = req.get("type", "");
                    List<Object> all = new ArrayList<>();
                    for (String digest : newestFirst(favs)) {
                        Map<?, ?> unit = (Map<?, ?>) ((Map<?, ?>) favs.get(digest)).get("unit");
                        if (type.isEmpty() || type.equals(unit.get("targetType"))) all.add(unit);
                    }
                    return StubServer.ok(page(all, req.getInt("offset", 0), req.getInt("size", 20)));
                }
                case "check": {
                    List<String> faved = new ArrayList<>();
                    for (String digest : split(req.get("digest"))) {
                        if (favs.containsKey(digest)) faved.add(digest);
                    }
                    Map<String, Object> res = StubServer.ok(null);
                    res.put("faved", faved);
                    return res;
                }
                case "stat": {
                    Map<String, Integer> stat = new LinkedHashMap<>();
                    stat.put("all", favs.size());
                    for (String digest : newestFirst(favs)) {
                        Map<?, ?> unit = (Map<?, ?>) ((Map<?, ?>) favs.get(digest)).get("unit");
                        stat.merge(String.valueOf(unit.get("targetType")), 1, Integer::sum);
                    }
                    Map<String, Object> res = StubServer.ok(null);
                    res.put("stat", stat);
                    return res;
                }
                default:
                    return StubServer.fail(400, "unknown op " + op);
            }
        });

        // Category and level configuration; the lists are sent only when the app's version "v" is
        // older than the data set's.
        s.register("AppConfigHandler", req -> {
            Data d = data(s);
            long version = ((Number) d.config.get("version")).longValue();
            long v;
            try {
                v = Long.parseLong(req.get("v", "0").trim());
            } catch (NumberFormatException e) {
                v = 0;
            }
            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("version", version);
            datas.put("changed", v < version ? 1 : 0);
            if (v < version) {
                datas.put("category", d.config.get("category"));
                datas.put("level", d.config.get("level"));
            }
            return StubServer.ok(datas);
        });

        // Drama categories: all, or those of one category, categoryCode or code prefix.
        StubServer.Handler categoryList = req -> {
            Data d = data(s);
            String category = req.get("category", "");
            String categoryCode = req.get("categoryCode", "");
            String prefix = req.get("categoryPrefix", "");
            List<Category> items = new ArrayList<>();
            Map<String, List<Category>> groups = new LinkedHashMap<>();
            for (Category c : d.categories) {
                if (!category.isEmpty() && !category.equals(c.category)) continue;
                if (!categoryCode.isEmpty() && !categoryCode.equals(c.categoryCode)) continue;
                if (!prefix.isEmpty() && !c.categoryCode.startsWith(prefix)) continue;
                List<String> ids = new ArrayList<>();
                for (Unit u : byHot(d.units)) {
                    if ("drama".equals(u.targetType) && u.categories.contains(c.code)) ids.add(u.targetId);
                }
                c.ids = String.join(",", ids);
                items.add(c);
                groups.computeIfAbsent(c.category, k -> new ArrayList<>()).add(c);
            }
            Map<String, Object> res = StubServer.ok(items);
            res.put("groups", groups);
            return res;
        };
        s.register("EngCategoryListHandler", categoryList);
        s.register("DramaTabListHandler", categoryList);

        // Video menus of one category code, in the shape of the app's EngVideoMenu.
        s.register("EngCategoryVideoHandler", req -> {
            Data d = data(s);
            String code = req.get("code", "");
            List<Object> menus = new ArrayList<>();
            for (Unit u : byHot(d.units)) {
                if (!"drama".equals(u.targetType) || !u.categories.contains(code)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Integer.parseInt(u.targetId));
                m.put("name", u.title);
                m.put("subtitle", u.subtitle);
                m.put("digest", u.srcDigest);
                m.put("imgUrl", u.imgUrl);
                m.put("bannerImgUrl", u.bannerImgUrl);
                m.put("level", u.level);
                m.put("author", u.author);
                Map<String, Object> menu = VideoHandlers.findMenu(s, u.srcDigest);
                m.put("vip", menu == null ? 0 : ((Number) menu.get("vip")).intValue());
                m.put("labels", u.tags);
                menus.add(m);
            }
            Map<String, Object> res = StubServer.ok(menus);
            res.put("total", menus.size());
            return res;
        });

        // Push device token of this install (the app sends the token alone), kept with the time.
        s.register("EngDeviceTokenSyncHandler", req -> {
            String token = req.get("deviceToken", "");
            if (token.isEmpty()) return StubServer.fail(400, "deviceToken missing");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("login_user", req.get("login_user", ""));
            entry.put("product", req.get("product", ""));
            entry.put("time", now());
            s.store("home_device_token").put(token, entry);
            return StubServer.ok(token);
        });
    }
}

package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Short dramas: video menus and episodes from data/video.json, the sentence explanation
 * the player's AI sheet shows, and per-user watch history, answered questions and joined dramas.
 */
public final class VideoHandlers {

    /**
     * The key the app decrypts episode payloads with when its native key library is absent
     * (EncryptUtil.generateDesKey falls back to it); the native library is not part of this build.
     */
    static final String APP_FALLBACK_DES_KEY = "PLACEHOLDER_DES_KEY";

    static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z']*");

    public static void register(StubServer s) {
        s.register("CiGuoVideoMenuByIdHandler", req -> {
            Map<String, Object> menu = findMenu(s, req.get("id", ""));
            if (menu == null) return StubServer.fail(404, "no such video menu");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("data", menu);
            return out;
        });

        s.register("CiGuoVideoByIdHandler", req -> {
            Map<String, Object> video = findEpisode(s, req.get("id", ""));
            if (video == null) return StubServer.fail(404, "no such video");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("data", encryptDes(StubServer.GSON.toJson(video)));
            return out;
        });

        s.register("EngLineExpHandler", req -> {
            String sentence = req.get("sentence", "").trim();
            if (sentence.isEmpty()) return StubServer.fail(400, "no sentence");
            Map<String, Object> data = "breakdown".equals(req.get("type"))
                    ? breakdown(s, sentence) : analysis(s, sentence);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            // The app reads data with String.valueOf and parses it again, so it is sent as a JSON text.
            out.put("data", StubServer.GSON.toJson(data));
            return out;
        });

        s.register("EngWordHandler", req -> {
            String word = req.get("word", "").trim().toLowerCase(Locale.ROOT);
            @SuppressWarnings("unchecked")
            Map<String, Object> g = ((Map<String, Map<String, Object>>) dataSet(s).get("glossary")).get(word);
            if (g == null) return StubServer.fail(404, "no such word");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("word", word);
            out.put("mean", g.get("pos") + " " + g.get("meaning"));
            out.put("phonetic", g.get("phonetic"));
            return out;
        });

        s.register("VideoHistoryHandler", req -> userRows(s, "video_history", req, "videoId",
                "watchTime", new String[]{"episodeIndex", "progressPercent", "totalEpisodes", "isVip"},
                new String[]{"watchTime", "updateTime"}));

        s.register("QuestionHistoryHandler", req -> userRows(s, "question_history", req, "clientUuid",
                "answerTime", new String[]{"questionId", "isCorrect", "episodeIndex", "totalQuestions"},
                new String[]{"answerTime", "updateTime"}));

        s.register("StudyDramaHandler", req -> userRows(s, "study_drama", req, "videoId",
                "updateTime", new String[]{"totalEpisodes", "watchedEpisode", "progressPercent", "wordScore",
                        "readScore", "quizScore"}, new String[]{"createTime", "updateTime"}));
    }

    // ---------------------------------------------------------------- data set

    @SuppressWarnings("unchecked")
    static Map<String, Object> dataSet(StubServer s) throws Exception {
        // The data set's media paths are relative to this server; images are loaded as given, so answers carry them whole.
        String json = new String(java.nio.file.Files.readAllBytes(s.dataDir.resolve("video.json")), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(json.replace("\"/files/", "\"" + s.baseUrl() + "/files/"), Map.class);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> menus(StubServer s) throws Exception {
        return (List<Map<String, Object>>) dataSet(s).get("menus");
    }

    /** By digest or by numeric id. */
    static boolean matches(Map<String, Object> m, String id) {
        Object digest = m.get("digest");
        Object num = m.get("id");
        return id.equals(digest) || (num instanceof Number && id.equals(String.valueOf(((Number) num).longValue())));
    }

    static Map<String, Object> findMenu(StubServer s, String id) throws Exception {
        for (Map<String, Object> m : menus(s)) {
            if (matches(m, id)) return m;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> findEpisode(StubServer s, String id) throws Exception {
        for (Map<String, Object> m : menus(s)) {
            for (Map<String, Object> ep : (List<Map<String, Object>>) m.get("datas")) {
                if (matches(ep, id)) return ep;
            }
        }
        return null;
    }

    static String encryptDes(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(APP_FALLBACK_DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- sentence explanation

    /** The subtitle line with this English text, if the data set has it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> findLine(StubServer s, String sentence) throws Exception {
        String key = sentence.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> m : menus(s)) {
            for (Map<String, Object> ep : (List<Map<String, Object>>) m.get("datas")) {
                for (Map<String, Object> item : (List<Map<String, Object>>) ep.get("items")) {
                    if (key.equals(String.valueOf(item.get("enText")).trim().toLowerCase(Locale.ROOT))) return item;
                }
            }
        }
        return null;
    }

    static List<String> words(String sentence) {
        List<String> out = new ArrayList<>();
        Matcher m = WORD.matcher(sentence);
        while (m.find()) out.add(m.group());
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> analysis(StubServer s, String sentence) throws Exception {
        Map<String, Object> line = findLine(s, sentence);
        Map<String, Map<String, Object>> glossary = (Map<String, Map<String, Object>>) dataSet(s).get("glossary");
        List<String> tokens = words(sentence);

        List<Map<String, Object>> words = new ArrayList<>();
        List<Map<String, Object>> extensions = new ArrayList<>();
        for (String t : tokens) {
            Map<String, Object> g = glossary.get(t.toLowerCase(Locale.ROOT));
            if (g == null || words.stream().anyMatch(w -> t.equalsIgnoreCase(String.valueOf(w.get("word"))))) continue;
            Map<String, Object> w = new LinkedHashMap<>(g);
            w.put("word", t.toLowerCase(Locale.ROOT));
            words.add(w);
            if (g.get("collocation") != null) {
                Map<String, Object> ext = new LinkedHashMap<>();
                ext.put("type", "常用搭配");
                ext.put("content", g.get("collocation"));
                ext.put("tip", g.get("synonym") != null ? "近义词：" + g.get("synonym") : "");
                extensions.add(ext);
            }
        }

        List<Map<String, Object>> grammar = new ArrayList<>();
        String lower = sentence.toLowerCase(Locale.ROOT);
        String first = tokens.isEmpty() ? "" : tokens.get(0).toLowerCase(Locale.ROOT);
        if (sentence.endsWith("?")) {
            boolean wh = first.startsWith("wh") || first.equals("how");
            grammar.add(point(wh ? "特殊疑问句" : "一般疑问句",
                    wh ? "以疑问词 " + tokens.get(0) + " 开头，询问具体信息。" : "以助动词开头，用 yes / no 回答。", sentence));
        }
        if (first.equals("let's") || first.equals("let")) {
            grammar.add(point("let 祈使句", "Let me / Let's + 动词原形，表示提议或请求。", sentence));
        }
        if (first.equals("don't")) {
            grammar.add(point("否定祈使句", "Don't + 动词原形，表示提醒或禁止。", sentence));
        }
        for (String t : tokens) {
            String lt = t.toLowerCase(Locale.ROOT);
            if (lt.endsWith("s") && !lt.endsWith("ss") && tokens.indexOf(t) > 0 && isVerb(s, lt.substring(0, lt.length() - 1))) {
                grammar.add(point("一般现在时（第三人称单数）", "主语是单数第三人称，动词 " + lt.substring(0, lt.length() - 1)
                        + " 加 -s 变为 " + lt + "。", sentence));
                break;
            }
        }
        if (grammar.isEmpty()) {
            grammar.add(point("陈述句", "主语在前、谓语在后，陈述一个事实。", sentence));
        }

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("translation", line != null ? line.get("cnText") : "");
        data.put("sentence_analysis", "这句话共 " + tokens.size() + " 个单词"
                + (words.isEmpty() ? "。" : "，重点词：" + String.join("、", names(words)) + "。")
                + (lower.contains("n't") || lower.contains(" not ") ? "句中含否定。" : ""));
        data.put("words", words);
        data.put("grammar", grammar);
        data.put("extensions", extensions);
        return data;
    }

    static List<String> names(List<Map<String, Object>> words) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> w : words) out.add(String.valueOf(w.get("word")));
        return out;
    }

    static Map<String, Object> point(String point, String analysis, String example) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("point", point);
        m.put("analysis", analysis);
        m.put("example", example);
        return m;
    }

    @SuppressWarnings("unchecked")
    static boolean isVerb(StubServer s, String word) throws Exception {
        Map<String, List<String>> b = (Map<String, List<String>>) dataSet(s).get("breakdown");
        return b.get("verbs").contains(word) || b.get("verbs").contains(word + "s");
    }

    /**
     * Words before the first verb are the subject, the verb is the predicate, a preposition opens a
     * prepositional phrase to the end of the clause, the rest is "other".
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> breakdown(StubServer s, String sentence) throws Exception {
        Map<String, List<String>> b = (Map<String, List<String>>) dataSet(s).get("breakdown");
        List<String> tokens = new ArrayList<>(List.of(sentence.trim().split("\\s+")));
        List<Map<String, Object>> parts = new ArrayList<>();
        StringBuilder chunk = new StringBuilder();
        String type = "subject";
        boolean seenVerb = false;
        for (String raw : tokens) {
            String bare = raw.replaceAll("[^A-Za-z']", "").toLowerCase(Locale.ROOT);
            String next;
            if (!seenVerb && b.get("verbs").contains(bare)) {
                next = "predicate";
                seenVerb = true;
            } else if (b.get("prepositions").contains(bare)) {
                next = "prep_phrase";
            } else if (type.equals("predicate")) {
                next = "other";
            } else {
                next = type;
            }
            if (!next.equals(type) && chunk.length() > 0) {
                parts.add(part(chunk.toString(), type));
                chunk.setLength(0);
            }
            type = next;
            if (chunk.length() > 0) chunk.append(' ');
            chunk.append(raw);
        }
        if (chunk.length() > 0) parts.add(part(chunk.toString(), seenVerb || !type.equals("subject") ? type : "other"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("parts", parts);
        return data;
    }

    static Map<String, Object> part(String text, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", text);
        m.put("type", type);
        return m;
    }

    // ---------------------------------------------------------------- per-user rows

    /**
     * op=query|save|saveBatch|delete|clear over one store: per userId, rows keyed by keyField.
     * Form values arrive as text; the named int and long fields are stored as numbers, the order
     * field sorts query results newest first, and limit caps them.
     */
    @SuppressWarnings("unchecked")
    static Object userRows(StubServer s, String storeName, StubServer.Request req, String keyField,
                           String orderField, String[] intFields, String[] longFields) {
        String userId = req.get("userId", "");
        if (userId.isEmpty()) return StubServer.fail(401, "no user");
        Map<String, Object> rows = (Map<String, Object>) s.store(storeName)
                .computeIfAbsent(userId, k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());
        String op = req.get("op", "query");
        switch (op) {
            case "save":
                saveRow(rows, req.params, keyField, intFields, longFields);
                return StubServer.ok(null);
            case "saveBatch": {
                List<Map<String, String>> batch = StubServer.GSON.fromJson(req.get("rows", "[]"),
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                for (Map<String, String> row : batch) saveRow(rows, row, keyField, intFields, longFields);
                return StubServer.ok(batch.size());
            }
            case "delete":
                rows.remove(req.get(keyField, ""));
                return StubServer.ok(null);
            case "clear":
                rows.clear();
                return StubServer.ok(null);
            case "query": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object r : rows.values()) list.add((Map<String, Object>) r);
                list.sort(Comparator.comparingLong((Map<String, Object> r) -> asLong(r.get(orderField))).reversed());
                int limit = req.getInt("limit", list.size());
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("code", 200);
                out.put("list", list.subList(0, Math.max(0, Math.min(limit, list.size()))));
                return out;
            }
            default:
                return StubServer.fail(400, "unknown op " + op);
        }
    }

    @SuppressWarnings("unchecked")
    static void saveRow(Map<String, Object> rows, Map<String, String> params, String keyField,
                        String[] intFields, String[] longFields) {
        String key = params.get(keyField);
        if (key == null || key.isEmpty()) return;
        Map<String, Object> old = (Map<String, Object>) rows.get(key);
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equals("h") || e.getKey().equals("op") || e.getKey().equals("rows")) continue;
            row.put(e.getKey(), e.getValue());
        }
        for (String f : intFields) if (row.containsKey(f)) row.put(f, (int) asLong(row.get(f)));
        for (String f : longFields) if (row.containsKey(f)) row.put(f, asLong(row.get(f)));
        long now = System.currentTimeMillis();
        row.put("updateTime", now);
        if (row.containsKey("createTime") || old != null) {
            long created = old != null && asLong(old.get("createTime")) > 0 ? asLong(old.get("createTime")) : asLong(row.get("createTime"));
            row.put("createTime", created > 0 ? created : now);
        }
        if (!row.containsKey("clientUuid") || String.valueOf(row.get("clientUuid")).isEmpty()) {
            row.put("clientUuid", old != null && old.get("clientUuid") != null ? old.get("clientUuid")
                    : UUID.randomUUID().toString().replace("-", ""));
        }
        rows.put(key, row);
    }

    static long asLong(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return (long) Double.parseDouble(String.valueOf(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Words, dictionary and study data: the user's word notebook (WordItemHandler), word details and
 * levels, word books and the user's books, book learning rows, daily plans, study statistics,
 * usage durations, the online dictionary look-up (DictQueryHandler) and word audio
 * (/dictvoice; sentences are spoken by SpeechHandlers' /gettts). Works on stubs/server/data/words.json and on what each user saved.
 */
public final class WordHandlers {

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        s.register("WordItemHandler", req -> userRows(s, req, "words", "word"));
        s.register("BookLearnHandler", req -> userRows(s, req, "bookLearn", "word"));
        s.register("DailyPlanHandler", req -> dayRows(s, req, "dailyPlan", "planDate"));
        s.register("StudyStatHandler", req -> dayRows(s, req, "studyStat", "day"));
        s.register("UsageDurationHandler", req -> dayRows(s, req, "usageDuration", "day"));

        s.register("WordDetailHandler", req -> {
            Map<String, Object> w = findWord(s, req.get("word", ""));
            if (w == null) {
                return StubServer.fail(404, "no such word");
            }
            Map<String, Object> out = detail(w);
            out.put("code", 200);
            return out;
        });
        s.register("WordDetailBatchHandler", req -> {
            List<Map<String, Object>> details = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String k : split(req.get("words", ""))) {
                Map<String, Object> w = findWord(s, k);
                if (w == null) {
                    missing.add(k);
                } else {
                    details.add(detail(w));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("details", details);
            out.put("missing", missing);
            return out;
        });
        s.register("WordLevelBatchHandler", req -> {
            Map<String, String> levels = new LinkedHashMap<>();
            for (String k : split(req.get("words", ""))) {
                Map<String, Object> w = findWord(s, k);
                if (w != null) {
                    levels.put(k.toLowerCase(Locale.ROOT), str(w, "levels"));
                }
            }
            return StubServer.ok(levels);
        });
        s.register("DictQueryHandler", req -> {
            Map<String, Object> w = findWord(s, req.get("q", ""));
            Map<String, Object> out = new LinkedHashMap<>();
            if (w != null) {
                List<String> basic = new ArrayList<>();
                for (String line : str(w, "definition").split("\n")) {
                    if (!line.trim().isEmpty()) {
                        basic.add(line.trim());
                    }
                }
                out.put("basic", basic);
                out.put("lname", "简明词典");
                out.put("ussm", str(w, "usPhonetic"));
                out.put("uksm", str(w, "ukPhonetic"));
            }
            return out;
        });

        s.register("WordBookListHandler", req -> {
            String userId = req.get("userId", "");
            String category = req.get("category", "");
            List<String> categories = new ArrayList<>();
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> b : books(s)) {
                String c = str(b, "category");
                if (!categories.contains(c)) {
                    categories.add(c);
                }
                if (category.isEmpty() || category.equals(c)) {
                    books.add(bookRow(s, b, userId));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("categories", categories);
            out.put("books", books);
            return out;
        });
        s.register("UserWordBookListHandler", req -> {
            String userId = req.get("userId", "");
            Map<String, Object> mine = s.store("userBooks:" + userId);
            List<Map<String, Object>> books = new ArrayList<>();
            for (Map<String, Object> b : books(s)) {
                if (mine.containsKey(String.valueOf(num(b, "id")))) {
                    books.add(bookRow(s, b, userId));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("books", books);
            return out;
        });
        s.register("UserWordBookSaveHandler", req -> {
            String userId = req.get("userId", "");
            String bookId = req.get("wordbookId", "");
            if (userId.isEmpty() || findBook(s, bookId) == null) {
                return StubServer.fail(400, "bad book");
            }
            Map<String, Object> mine = s.store("userBooks:" + userId);
            String op = req.get("op", "");
            if ("setCurrent".equals(op)) {
                // One current book per user; the others stay joined.
                for (Map.Entry<String, Object> e : mine.entrySet()) {
                    ((Map<String, Object>) e.getValue()).put("isCurrent", 0);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("isCurrent", 1);
                mine.put(bookId, row);
            } else if ("remove".equals(op)) {
                mine.remove(bookId);
            } else {
                return StubServer.fail(400, "bad op");
            }
            return StubServer.ok(null);
        });
        s.register("WordBookWordsHandler", req -> {
            Map<String, Object> b = findBook(s, req.get("wordbookId", ""));
            if (b == null) {
                return StubServer.fail(404, "no such book");
            }
            List<String> all = (List<String>) b.get("words");
            int offset = Math.max(0, req.getInt("offset", 0));
            int limit = Math.max(1, req.getInt("limit", 500));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = offset; i < all.size() && page.size() < limit; i++) {
                Map<String, Object> w = findWord(s, all.get(i));
                if (w == null) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("word", str(w, "word"));
                row.put("meaning", str(w, "definition"));
                row.put("enPhonetic", str(w, "ukPhonetic"));
                row.put("usPhonetic", str(w, "usPhonetic"));
                row.put("idx", i);
                row.put("number", i + 1);
                page.add(row);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("words", page);
            out.put("total", all.size());
            out.put("hasMore", offset + page.size() < all.size());
            return out;
        });

        // Pronunciation of a word (/dictvoice?audio=).
        s.register("/dictvoice", req -> speech(req.get("audio", "")));
    }

    // ---- per-user rows ----

    /**
     * op=save / saveBatch (rows as a JSON array) / delete / query on the user's rows, keyed by
     * keyField. Saving a row whose key exists replaces it.
     */
    @SuppressWarnings("unchecked")
    public static Object userRows(StubServer s, StubServer.Request req, String store, String keyField) {
        String userId = req.get("userId", "");
        if (userId.isEmpty()) {
            return StubServer.fail(401, "no user");
        }
        Map<String, Object> rows = s.store(store + ":" + userId);
        switch (req.get("op", "")) {
            case "save":
                if (req.get(keyField, "").isEmpty()) {
                    return StubServer.fail(400, "no " + keyField);
                }
                rows.put(req.get(keyField), typed(req.params));
                return StubServer.ok(null);
            case "saveBatch":
                List<Map<String, Object>> batch = StubServer.GSON.fromJson(req.get("rows", "[]"),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                for (Map<String, Object> r : batch) {
                    String key = r.get(keyField) == null ? "" : String.valueOf(r.get(keyField));
                    if (!key.isEmpty()) {
                        rows.put(key, typed(r));
                    }
                }
                return StubServer.ok(batch.size());
            case "delete":
                rows.remove(req.get(keyField, ""));
                return StubServer.ok(null);
            case "query":
                List<Object> list = new ArrayList<>(rows.values());
                list.sort((a, b) -> Long.compare(longOf(((Map<String, Object>) b).get("updateTime")),
                        longOf(((Map<String, Object>) a).get("updateTime"))));
                return listResult(list);
            default:
                return StubServer.fail(400, "bad op");
        }
    }

    /** Rows keyed by a yyyyMMdd day; query returns the last `days` days (default 30), newest first. */
    @SuppressWarnings("unchecked")
    public static Object dayRows(StubServer s, StubServer.Request req, String store, String dayField) {
        if (!"query".equals(req.get("op", ""))) {
            return userRows(s, req, store, dayField);
        }
        String userId = req.get("userId", "");
        if (userId.isEmpty()) {
            return StubServer.fail(401, "no user");
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1 - Math.max(1, req.getInt("days", 30)));
        String from = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(c.getTime());
        List<Object> list = new ArrayList<>();
        for (Object o : s.store(store + ":" + userId).values()) {
            String day = String.valueOf(((Map<String, Object>) o).get(dayField));
            if (day.compareTo(from) >= 0) {
                list.add(o);
            }
        }
        list.sort((a, b) -> String.valueOf(((Map<String, Object>) b).get(dayField))
                .compareTo(String.valueOf(((Map<String, Object>) a).get(dayField))));
        return listResult(list);
    }

    public static Map<String, Object> listResult(List<Object> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 200);
        out.put("list", list);
        return out;
    }

    public static final List<String> TEXT_FIELDS = java.util.Arrays.asList(
            "day", "lastLearnDay", "planDate", "userId", "clientUuid", "word");

    /** Form values are text; digits-only values are stored as numbers so clients read them back typed. */
    public static Map<String, Object> typed(Map<String, ?> in) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : in.entrySet()) {
            String k = e.getKey();
            if ("h".equals(k) || "op".equals(k) || "product".equals(k) || "channel".equals(k)
                    || "version".equals(k) || "login_user".equals(k)) {
                continue;
            }
            Object v = e.getValue();
            // Days, dates and ids stay text even though they are digits.
            if (v instanceof String && ((String) v).matches("-?\\d{1,18}") && !TEXT_FIELDS.contains(k)) {
                v = Long.parseLong((String) v);
            }
            out.put(k, v);
        }
        return out;
    }

    // ---- word list and books ----

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> words(StubServer s) throws IOException {
        return (List<Map<String, Object>>) s.readData("words.json", Map.class).get("words");
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> books(StubServer s) throws IOException {
        return (List<Map<String, Object>>) s.readData("words.json", Map.class).get("books");
    }

    public static Map<String, Object> findWord(StubServer s, String word) throws IOException {
        String k = word == null ? "" : word.trim();
        for (Map<String, Object> w : words(s)) {
            if (str(w, "word").equalsIgnoreCase(k)) {
                return w;
            }
        }
        return null;
    }

    public static Map<String, Object> findBook(StubServer s, String id) throws IOException {
        for (Map<String, Object> b : books(s)) {
            if (String.valueOf(num(b, "id")).equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** A book as the app parses it, with this user's joined/current state and the learner count. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> bookRow(StubServer s, Map<String, Object> b, String userId) {
        String id = String.valueOf(num(b, "id"));
        int learners = 0;
        for (Map.Entry<String, Map<String, Object>> e : s.stores.entrySet()) {
            if (e.getKey().startsWith("userBooks:") && e.getValue().containsKey(id)) {
                learners++;
            }
        }
        Map<String, Object> mine = (Map<String, Object>) s.store("userBooks:" + userId).get(id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", num(b, "id"));
        row.put("name", str(b, "name"));
        row.put("cover", str(b, "cover"));
        row.put("wordNum", ((List<?>) b.get("words")).size());
        row.put("svip", num(b, "svip"));
        row.put("learnNum", learners);
        row.put("gradeTag", str(b, "gradeTag"));
        row.put("category", str(b, "category"));
        row.put("joined", mine == null ? 0 : 1);
        row.put("isCurrent", mine == null ? 0 : num(mine, "isCurrent"));
        return row;
    }

    /** Detail fields as WordDetailDataMan.parseWordItem reads them. */
    public static Map<String, Object> detail(Map<String, Object> w) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("word", str(w, "word"));
        for (String k : new String[]{"examples", "synonyms", "antonyms", "phrases", "derives", "root"}) {
            d.put(k, w.get(k));
        }
        return d;
    }

    // ---- audio ----

    /**
     * A short WAV for the text: one tone per word, its length following the word's length, so
     * the app's players have real audio to load for any word or sentence.
     */
    public static byte[] speech(String text) throws IOException {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            return new byte[0];
        }
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        List<String> parts = new ArrayList<>();
        Collections.addAll(parts, t.split("\\s+"));
        for (int p = 0; p < parts.size() && p < 40; p++) {
            int ms = Math.min(600, 80 + 40 * parts.get(p).length());
            double freq = 220 + 40 * (parts.get(p).charAt(0) % 8);
            for (int i = 0; i < rate * ms / 1000; i++) {
                short v = (short) (6000 * Math.sin(2 * Math.PI * freq * i / rate));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
            for (int i = 0; i < rate / 10; i++) {
                pcm.write(0);
                pcm.write(0);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        le(out, 36 + data.length, 4);
        out.write("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes());
        le(out, data.length, 4);
        out.write(data);
        return out.toByteArray();
    }

    public static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    // ---- helpers ----

    public static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String k : csv.split(",")) {
            if (!k.trim().isEmpty()) {
                out.add(k.trim());
            }
        }
        return out;
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static long num(Map<String, Object> m, String key) {
        return longOf(m.get(key));
    }

    public static long longOf(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

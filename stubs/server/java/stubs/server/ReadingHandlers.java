package stubs.server;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading and listening: study plans (StudyPlanHandler), graded books (BookDetailHandler,
 * BookChapterHandler), listening albums (ListenAlbumHandler, ListenArticleHandler), articles
 * (EssayDetailHandler), essays made from chosen words (EssayGenerateHandler, a small template
 * generator of its own) and sentence translation (SentenceTransHandler, word by word from a small
 * dictionary of its own), over reading.json and the audio under files/reading/.
 * Favourites and listened articles are read from the stores "unit_fav" and "unit_view"
 * (userId -> collection of digests) that the feed handlers fill.
 */
public final class ReadingHandlers {

    public static final AtomicLong NEXT_USER_PLAN_ID = new AtomicLong(1000);

    /** One user's run through one plan. */
    public static class PlanRun {
        public long userPlanId;
        public String code;
        public long startDay;
        public int curDay = 1;
        /** 1 running, 2 finished, 0 quit */
        public int status = 1;
        /** epoch day on which the current day was finished, -1 while it is open */
        public long finishedOn = -1;
        public final Map<Integer, DayRun> days = new LinkedHashMap<>();
    }

    public static class DayRun {
        public int status;
        public int passed;
        public final Map<Integer, int[]> lessons = new LinkedHashMap<>(); // idx -> {realSec, done, accuracy}
    }

    public static void register(StubServer s) {
        s.register("StudyPlanHandler", req -> studyPlan(s, req));
        s.register("BookDetailHandler", req -> bookDetail(s, req));
        s.register("BookChapterHandler", req -> bookChapter(s, req));
        s.register("ListenAlbumHandler", req -> listenAlbum(s, req));
        s.register("ListenArticleHandler", req -> listenArticle(s, req));
        s.register("EssayDetailHandler", req -> essayDetail(s, req));
        s.register("EssayGenerateHandler", req -> essayGenerate(s, req));
        s.register("SentenceTransHandler", req -> sentenceTrans(s, req));
    }

    // ---- data helpers ----

    @SuppressWarnings("unchecked")
    public static Map<String, Object> data(StubServer s) throws Exception {
        return s.readData("reading.json", Map.class);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    public static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static int num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> m : items) {
            if (str(m, "id").equals(id)) return m;
        }
        return null;
    }

    /** Absolute URL of a file this server serves, or "" for none. */
    public static String fileUrl(StubServer s, String rel) {
        return rel == null || rel.isEmpty() ? "" : s.baseUrl() + "/files/" + rel;
    }

    /** Whether the user's collection in the named store holds the digest. */
    public static boolean userHas(StubServer s, String store, String userId, String digest) {
        Object v = s.store(store).get(userId == null ? "" : userId);
        if (v instanceof Collection) return ((Collection<?>) v).contains(digest);
        if (v instanceof Map) return ((Map<?, ?>) v).containsKey(digest);
        return false;
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String timer(int sec) {
        return String.format(Locale.US, "%02d:%02d:%02d.000", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /** Timed sentences as the app's listen content: english spans with timers, china paragraphs. */
    public static String timedHtml(List<Map<String, Object>> sentences, String zhKey) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> m : sentences) {
            sb.append("<p><span class=\"english\" timer=\"").append(timer(num(m, "start"))).append("\">")
                    .append(escape(str(m, "en"))).append("</span></p>");
            if (!str(m, zhKey).isEmpty()) {
                sb.append("<p class=\"china\">").append(escape(str(m, zhKey))).append("</p>");
            }
        }
        return sb.toString();
    }

    public static int countWords(String text) {
        int n = 0;
        Matcher m = Pattern.compile("[A-Za-z']+").matcher(text);
        while (m.find()) n++;
        return n;
    }

    public static String chapterText(Map<String, Object> chapter) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> m : list(chapter.get("sentences"))) sb.append(str(m, "en")).append(' ');
        for (Map<String, Object> m : list(chapter.get("paragraphs"))) sb.append(str(m, "en")).append(' ');
        return sb.toString();
    }

    // ---- study plans ----

    public static Object studyPlan(StubServer s, StubServer.Request req) throws Exception {
        String op = req.get("op", "current");
        String userId = req.get("userId", "");
        List<Map<String, Object>> plans = list(data(s).get("plans"));
        Map<String, Object> store = s.store("study_plan");
        long today = LocalDate.now().toEpochDay();
        synchronized (store) {
            if ("list".equals(op)) {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> p : plans) out.add(planFields(p));
                return StubServer.ok(out);
            }
            PlanRun run = (PlanRun) store.get(userId);
            if ("join".equals(op)) {
                Map<String, Object> template = findPlan(plans, req.get("planCode", ""));
                if (template == null) return StubServer.fail(404, "no plan " + req.get("planCode"));
                run = new PlanRun();
                run.userPlanId = NEXT_USER_PLAN_ID.incrementAndGet();
                run.code = str(template, "code");
                run.startDay = today;
                store.put(userId, run);
                return StubServer.ok(planView(run, template, run.curDay, today));
            }
            Map<String, Object> template = run == null ? null : findPlan(plans, run.code);
            if (run == null || template == null || run.status == 0) {
                return StubServer.ok(new LinkedHashMap<>());
            }
            int totalDay = num(template, "totalDay");
            // A day finished on an earlier date opens the next one.
            if (run.status == 1 && run.finishedOn >= 0 && today > run.finishedOn && run.curDay < totalDay) {
                run.curDay++;
                run.finishedOn = -1;
            }
            int dayNo = Math.max(1, Math.min(run.curDay, req.getInt("dayNo", run.curDay)));
            switch (op) {
                case "report": {
                    DayRun day = day(run, dayNo);
                    int idx = req.getInt("lessonIdx", -1);
                    int lessonCount = list(dayTemplate(template, dayNo).get("lessons")).size();
                    if (idx >= 0 && idx < lessonCount) {
                        int[] lesson = day.lessons.computeIfAbsent(idx, k -> new int[]{0, 0, -1});
                        lesson[0] += Math.max(0, req.getInt("realSec", 0));
                        if ("1".equals(req.get("done"))) lesson[1] = 1;
                        lesson[2] = Math.max(lesson[2], req.getInt("accuracy", -1));
                    }
                    break;
                }
                case "finish_day": {
                    DayRun day = day(run, dayNo);
                    day.status = 2;
                    day.passed = checksPassed(template, dayNo, day) ? 1 : 0;
                    if (dayNo == run.curDay) {
                        run.finishedOn = today;
                        if (run.curDay >= totalDay) run.status = 2;
                    }
                    break;
                }
                case "quit":
                    run.status = 0;
                    store.remove(userId);
                    break;
                default:
                    break;
            }
            return StubServer.ok(planView(run, template, dayNo, today));
        }
    }

    public static Map<String, Object> findPlan(List<Map<String, Object>> plans, String code) {
        for (Map<String, Object> p : plans) {
            if (str(p, "code").equals(code)) return p;
        }
        return null;
    }

    public static Map<String, Object> dayTemplate(Map<String, Object> plan, int dayNo) {
        List<Map<String, Object>> days = list(plan.get("days"));
        return days.isEmpty() ? new LinkedHashMap<>() : days.get((dayNo - 1) % days.size());
    }

    public static DayRun day(PlanRun run, int dayNo) {
        return run.days.computeIfAbsent(dayNo, k -> new DayRun());
    }

    public static Map<String, Object> planFields(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"planId", "code", "name", "subtitle", "totalDay", "dailyMinute",
                "goalDesc", "coverUrl", "groupName", "levelTag"}) {
            if (p.containsKey(key)) out.put(key, p.get(key));
        }
        return out;
    }

    public static Map<String, Object> planView(PlanRun run, Map<String, Object> template, int dayNo, long today) {
        Map<String, Object> out = planFields(template);
        DayRun shown = day(run, dayNo);
        int passDays = 0;
        for (DayRun d : run.days.values()) passDays += d.passed;
        out.put("userPlanId", run.userPlanId);
        out.put("curDay", run.curDay);
        out.put("realDays", today - run.startDay + 1);
        out.put("passDays", passDays);
        out.put("status", run.status);
        // A finished day stays locked until the next date.
        out.put("locked", shown.status == 2 ? 1 : 0);
        if (run.curDay < num(template, "totalDay")) {
            out.put("nextTheme", str(dayTemplate(template, run.curDay + 1), "theme"));
        }
        out.put("today", dayView(template, dayNo, shown));
        return out;
    }

    public static Map<String, Object> dayView(Map<String, Object> template, int dayNo, DayRun run) {
        Map<String, Object> t = dayTemplate(template, dayNo);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dayNo", dayNo);
        out.put("theme", str(t, "theme"));
        out.put("goal", str(t, "goal"));
        out.put("tip", str(t, "tip"));
        out.put("status", run.status);
        out.put("passed", run.passed);
        List<Object> lessons = new ArrayList<>();
        int totalSec = 0;
        int doneSec = 0;
        List<Map<String, Object>> lessonTemplates = list(t.get("lessons"));
        for (int i = 0; i < lessonTemplates.size(); i++) {
            Map<String, Object> lesson = new LinkedHashMap<>(lessonTemplates.get(i));
            int[] state = run.lessons.getOrDefault(i, new int[]{0, 0, -1});
            lesson.put("realSec", state[0]);
            lesson.put("done", state[1]);
            lessons.add(lesson);
            totalSec += num(lesson, "sec");
            doneSec += Math.min(state[0], num(lesson, "sec"));
        }
        out.put("totalSec", totalSec);
        out.put("doneSec", doneSec);
        out.put("lessons", lessons);
        List<Object> checks = new ArrayList<>();
        for (Map<String, Object> c : list(t.get("checks"))) {
            Map<String, Object> check = new LinkedHashMap<>(c);
            check.put("got", checkGot(str(c, "type"), lessonTemplates, run));
            checks.add(check);
        }
        out.put("checks", checks);
        return out;
    }

    /**
     * What a check has reached: finished lessons of its kind, or for word and speaking checks the
     * best score reported for such a lesson.
     */
    public static int checkGot(String type, List<Map<String, Object>> lessons, DayRun run) {
        int count = 0;
        int best = 0;
        for (int i = 0; i < lessons.size(); i++) {
            String lessonType = str(lessons.get(i), "type");
            int[] state = run.lessons.getOrDefault(i, new int[]{0, 0, -1});
            boolean matches;
            switch (type) {
                case "listen_finish": matches = "listen".equals(lessonType); break;
                case "drama_finish": matches = "drama".equals(lessonType); break;
                case "read_sentence": matches = "book".equals(lessonType) || "acticle".equals(lessonType); break;
                case "word_learn": case "word_quiz": matches = "word".equals(lessonType); break;
                case "speak_score": case "shadow_score": matches = "kouyu".equals(lessonType); break;
                default: matches = true;
            }
            if (!matches) continue;
            count += state[1];
            best = Math.max(best, state[2]);
        }
        return type.startsWith("word_") || type.endsWith("_score") ? best : count;
    }

    public static boolean checksPassed(Map<String, Object> template, int dayNo, DayRun run) {
        Map<String, Object> t = dayTemplate(template, dayNo);
        List<Map<String, Object>> lessons = list(t.get("lessons"));
        for (Map<String, Object> c : list(t.get("checks"))) {
            if (checkGot(str(c, "type"), lessons, run) < num(c, "value")) return false;
        }
        return true;
    }

    // ---- books ----

    public static Object bookDetail(StubServer s, StubServer.Request req) throws Exception {
        Map<String, Object> book = find(list(data(s).get("books")), req.get("id", ""));
        if (book == null) return StubServer.fail(404, "no book");
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : book.entrySet()) {
            if (!(e.getValue() instanceof List) && !(e.getValue() instanceof Map)) out.put(e.getKey(), e.getValue());
        }
        List<Object> chapters = new ArrayList<>();
        int words = 0;
        List<Map<String, Object>> chapterData = list(book.get("chapters"));
        for (int i = 0; i < chapterData.size(); i++) {
            Map<String, Object> c = chapterData.get(i);
            int size = countWords(chapterText(c));
            words += size;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", str(c, "id"));
            row.put("title", str(c, "title"));
            row.put("cnTitle", str(c, "cnTitle"));
            row.put("idx", i);
            row.put("size", size);
            row.put("hasAudio", str(c, "audio").isEmpty() ? 0 : 1);
            chapters.add(row);
        }
        out.put("chapterNum", chapters.size());
        out.put("wordNum", words);
        out.put("wordRatio", StubServer.GSON.toJson(book.get("wordRatio")));
        Map<String, Object> root = StubServer.ok(null);
        root.remove("datas");
        root.put("book", out);
        root.put("chapters", chapters);
        root.put("faved", userHas(s, "unit_fav", req.get("userId", ""), "book_" + str(book, "id")) ? 1 : 0);
        return root;
    }

    public static Object bookChapter(StubServer s, StubServer.Request req) throws Exception {
        String id = req.get("id", "");
        for (Map<String, Object> book : list(data(s).get("books"))) {
            List<Map<String, Object>> chapters = list(book.get("chapters"));
            for (int i = 0; i < chapters.size(); i++) {
                Map<String, Object> c = chapters.get(i);
                if (!str(c, "id").equals(id)) continue;
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", id);
                out.put("bookId", str(book, "id"));
                out.put("title", str(c, "title"));
                out.put("cnTitle", str(c, "cnTitle"));
                out.put("idx", i);
                out.put("audioUrl", fileUrl(s, str(c, "audio")));
                out.put("bilingual", "1");
                if (c.get("sentences") != null) {
                    out.put("richContent", timedHtml(list(c.get("sentences")), "zh"));
                } else {
                    StringBuilder bi = new StringBuilder();
                    for (Map<String, Object> p : list(c.get("paragraphs"))) {
                        bi.append("<p>").append(escape(str(p, "en"))).append("</p>")
                                .append("<p>").append(escape(str(p, "zh"))).append("</p>");
                    }
                    out.put("biContent", bi.toString());
                }
                Map<String, Object> root = StubServer.ok(null);
                root.remove("datas");
                root.put("chapter", out);
                return root;
            }
        }
        return StubServer.fail(404, "no chapter");
    }

    // ---- listening ----

    public static Map<String, Object> articleFields(StubServer s, Map<String, Object> album, Map<String, Object> a, int idx) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", str(a, "id"));
        out.put("title", str(a, "title"));
        out.put("imgUrl", str(a, "imgUrl"));
        out.put("mp3Path", fileUrl(s, str(a, "audio")));
        out.put("subtitleUrl", fileUrl(s, str(a, "subtitle")));
        out.put("typeName", str(a, "typeName"));
        out.put("duration", num(a, "duration"));
        out.put("content", a.get("sentences") != null ? timedHtml(list(a.get("sentences")), "zh")
                : "<p>" + escape(str(a, "text")) + "</p>");
        out.put("menuId", str(album, "id"));
        out.put("albumName", str(album, "name"));
        out.put("idx", idx);
        return out;
    }

    public static Object listenAlbum(StubServer s, StubServer.Request req) throws Exception {
        Map<String, Object> album = find(list(data(s).get("albums")), req.get("menuId", ""));
        if (album == null) return StubServer.fail(404, "no album");
        String userId = req.get("userId", "");
        List<Object> items = new ArrayList<>();
        int listened = 0;
        int totalSec = 0;
        int listenedSec = 0;
        List<Map<String, Object>> articles = list(album.get("articles"));
        for (int i = 0; i < articles.size(); i++) {
            Map<String, Object> item = articleFields(s, album, articles.get(i), i);
            boolean heard = userHas(s, "unit_view", userId, "listen_" + item.get("id"));
            item.put("listened", heard ? 1 : 0);
            totalSec += num(articles.get(i), "duration");
            if (heard) {
                listened++;
                listenedSec += num(articles.get(i), "duration");
            }
            items.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "category", "imgUrl", "bannerImgUrl", "vipMenu"}) {
            info.put(key, album.get(key));
        }
        info.put("total", items.size());
        info.put("listened", listened);
        info.put("totalSec", totalSec);
        info.put("listenedSec", listenedSec);
        info.put("percent", items.isEmpty() ? 0 : listened * 100 / items.size());
        Map<String, Object> root = StubServer.ok(items);
        root.put("album", info);
        root.put("faved", userHas(s, "unit_fav", userId, "listenmenu_" + str(album, "id")) ? 1 : 0);
        return root;
    }

    public static Object listenArticle(StubServer s, StubServer.Request req) throws Exception {
        String id = req.get("id", "");
        for (Map<String, Object> album : list(data(s).get("albums"))) {
            List<Map<String, Object>> articles = list(album.get("articles"));
            for (int i = 0; i < articles.size(); i++) {
                if (!str(articles.get(i), "id").equals(id)) continue;
                Map<String, Object> root = StubServer.ok(null);
                root.remove("datas");
                root.put("article", articleFields(s, album, articles.get(i), i));
                return root;
            }
        }
        return StubServer.fail(404, "no article");
    }

    // ---- articles and essays ----

    public static Object essayDetail(StubServer s, StubServer.Request req) throws Exception {
        Map<String, Object> essay = find(list(data(s).get("essays")), req.get("id", ""));
        if (essay == null) return StubServer.fail(404, "no essay");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"id", "titleEn", "titleCn", "imgUrl", "tag", "likeCount", "collectCount"}) {
            out.put(key, essay.get(key));
        }
        out.put("mp3Url", fileUrl(s, str(essay, "audio")));
        out.put("content", StubServer.GSON.toJson(essay.get("sentences")));
        Map<String, Object> root = StubServer.ok(null);
        root.remove("datas");
        root.put("essay", out);
        root.put("faved", userHas(s, "unit_fav", req.get("userId", ""), "acticle_" + str(essay, "id")) ? 1 : 0);
        return root;
    }

    /** Submit {words} gives a taskId; {taskId} gives the essay (status 1) or status 2 if unknown. */
    public static Object essayGenerate(StubServer s, StubServer.Request req) throws Exception {
        Map<String, Object> tasks = s.store("essay_tasks");
        String taskId = req.get("taskId", "");
        if (!taskId.isEmpty()) {
            Object essay = tasks.get(taskId);
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("code", 200);
            if (essay instanceof Map) {
                root.put("status", 1);
                root.putAll(map(essay));
            } else {
                root.put("status", 2);
            }
            return root;
        }
        List<String> words = new ArrayList<>();
        for (String w : req.get("words", "").split(",")) {
            if (w.trim().matches("[A-Za-z][A-Za-z'-]*")) words.add(w.trim());
        }
        if (words.isEmpty()) return StubServer.fail(400, "no words");
        Map<String, Object> data = data(s);
        String id = UUID.randomUUID().toString();
        tasks.put(id, writeEssay(words, map(data.get("essayTemplates")), map(data.get("dict"))));
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("code", 200);
        root.put("taskId", id);
        return root;
    }

    /** Opening line, one sentence per word (two or three words a paragraph), closing line. */
    public static Map<String, Object> writeEssay(List<String> words, Map<String, Object> tpl, Map<String, Object> dict) {
        List<Object> paragraphs = new ArrayList<>();
        StringBuilder en = new StringBuilder(str(map(tpl.get("open")), "en"));
        StringBuilder cn = new StringBuilder(str(map(tpl.get("open")), "cn"));
        int inParagraph = 1;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            String[] entry = dictEntry(dict, word);
            String pos = "n";
            if (entry != null && tpl.get(entry[0]) != null) pos = entry[0];
            String meaning = entry == null || entry[1].isEmpty() ? word : entry[1];
            if ("adj".equals(pos) && meaning.length() > 1 && meaning.endsWith("的")) {
                meaning = meaning.substring(0, meaning.length() - 1);
            }
            List<Map<String, Object>> choices = list(tpl.get(pos));
            Map<String, Object> t = choices.get(i % choices.size());
            en.append(' ').append(str(t, "en").replace("{w}", word));
            cn.append(str(t, "cn").replace("{m}", meaning));
            if (++inParagraph == 3 || i == words.size() - 1) {
                paragraphs.add(pair(en.toString(), cn.toString()));
                en.setLength(0);
                cn.setLength(0);
                inParagraph = 0;
            }
        }
        paragraphs.add(pair(str(map(tpl.get("close")), "en"), str(map(tpl.get("close")), "cn")));
        boolean two = words.size() > 1;
        List<?> titles = (List<?>) tpl.get("title");
        List<?> titlesCn = (List<?>) tpl.get("titleCn");
        String w1 = capitalize(words.get(0));
        String w2 = two ? capitalize(words.get(1)) : "";
        String[] e1 = dictEntry(dict, words.get(0));
        String[] e2 = two ? dictEntry(dict, words.get(1)) : null;
        Map<String, Object> essay = new LinkedHashMap<>();
        essay.put("title", String.valueOf(titles.get(two ? 0 : 1)).replace("{W1}", w1).replace("{W2}", w2)
                + " · " + String.valueOf(titlesCn.get(two ? 0 : 1))
                .replace("{M1}", e1 == null || e1[1].isEmpty() ? words.get(0) : e1[1])
                .replace("{M2}", !two ? "" : e2 == null || e2[1].isEmpty() ? words.get(1) : e2[1]));
        essay.put("paragraphs", paragraphs);
        return essay;
    }

    public static Map<String, Object> pair(String en, String cn) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("en", en.trim());
        m.put("cn", cn);
        return m;
    }

    public static String capitalize(String w) {
        return w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1);
    }

    /** {pos, meaning} of a word or of its plain form (plural, past, -ing, -ly), or null. */
    public static String[] dictEntry(Map<String, Object> dict, String word) {
        String w = word.toLowerCase(Locale.US).replaceAll("'s$", "");
        List<String> forms = new ArrayList<>();
        forms.add(w);
        if (w.endsWith("ies")) forms.add(w.substring(0, w.length() - 3) + "y");
        if (w.endsWith("es")) forms.add(w.substring(0, w.length() - 2));
        if (w.endsWith("s")) forms.add(w.substring(0, w.length() - 1));
        if (w.endsWith("ed")) {
            forms.add(w.substring(0, w.length() - 2));
            forms.add(w.substring(0, w.length() - 1));
        }
        if (w.endsWith("ing")) {
            forms.add(w.substring(0, w.length() - 3));
            forms.add(w.substring(0, w.length() - 3) + "e");
        }
        if (w.endsWith("ly")) forms.add(w.substring(0, w.length() - 2));
        for (String f : forms) {
            Object v = dict.get(f);
            if (v != null) {
                String[] parts = String.valueOf(v).split("\\|", -1);
                return new String[]{parts[0], parts.length > 1 ? parts[1] : ""};
            }
        }
        return null;
    }

    // ---- sentence translation ----

    public static final Pattern TOKEN = Pattern.compile("[A-Za-z][A-Za-z'-]*|[0-9]+|\\S");

    /** Word-by-word translation; words the dictionary lacks stay in English. */
    public static String translate(String sentence, Map<String, Object> dict) {
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(sentence);
        boolean lastLatin = false;
        while (m.find()) {
            String t = m.group();
            String zh;
            boolean latin = false;
            if (Character.isLetter(t.charAt(0))) {
                String[] entry = dictEntry(dict, t);
                if (entry != null) {
                    zh = entry[1];
                } else {
                    zh = t;
                    latin = true;
                }
            } else if (Character.isDigit(t.charAt(0))) {
                zh = t;
                latin = true;
            } else {
                int i = ".,?!:;\"".indexOf(t.charAt(0));
                zh = i >= 0 ? String.valueOf("。，？！：；“".charAt(i)) : t;
            }
            if (zh.isEmpty()) continue;
            boolean punct = !latin && !Character.isLetter(zh.charAt(0));
            // English left in the Chinese is set off by spaces.
            if (out.length() > 0 && !punct && (latin || lastLatin)) out.append(' ');
            out.append(zh);
            lastLatin = latin;
        }
        return out.toString();
    }

    public static Object sentenceTrans(StubServer s, StubServer.Request req) throws Exception {
        Map<String, Object> cache = s.store("sentence_trans");
        Map<String, Object> result = new LinkedHashMap<>();
        if ("get".equals(req.get("op"))) {
            for (String hash : req.get("hashes", "").split(",")) {
                Object zh = cache.get(hash.trim());
                if (zh != null) result.put(hash.trim(), zh);
            }
            return StubServer.ok(result);
        }
        List<Map<String, Object>> items = StubServer.GSON.fromJson(req.get("items", "[]"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        Map<String, Object> dict = map(data(s).get("dict"));
        for (Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
            String hash = str(item, "a");
            String text = str(item, "b");
            if (hash.isEmpty() || text.trim().isEmpty()) continue;
            String zh = translate(text, dict);
            cache.put(hash, zh);
            result.put(hash, zh);
        }
        return StubServer.ok(result);
    }
}

/*
 * Keeps all state in the server's named stores and reads scenes and seed readings from speech.json
 * on each use. Readings go in "follow_reads" under a videoDigest|itemId|userId key; the first
 * board access copies the seed readings in once and sets a "#seeded" marker, and the board filter
 * skips that marker by type. Chat sessions go in "chat_sessions" under their id, and "chat_latest"
 * maps uid|sceneId to the newest id. Ids come from one process-wide counter starting at 1001. A
 * "start" must come before "send" or "finish", and finishing a session makes the next "start" open
 * a new one.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Read-aloud PK board (FollowReadSaveHandler, FollowReadRankHandler, FollowReadCountHandler; the
 * recordings reach /filesystem/file.s, which MemberHandlers answers), the AI speaking chat (ChatTalkHandler: scene, start, history, send, finish) and the text-to-speech audio at
 * /gettts, over data/speech.json. The chat partner is a small rule-based replier: each scene has
 * keyword rules that answer, tick off a goal and suggest what to say next, and every user sentence
 * gets a corrected form as per-turn feedback.
 */
public final class SpeechHandlers {

    /** speech.json */
    public static class SpeechData {
        public List<Scene> scenes = new ArrayList<>();
        public List<FollowRead> followReads = new ArrayList<>();
    }

    public static class Scene {
        public String sceneId = "";
        public String title = "";
        public String titleEn = "";
        public String content = "";
        public String imgUrl = "";
        public Map<String, String> roles = new LinkedHashMap<>();
        public List<String> goals = new ArrayList<>();
        public Line opening;
        public List<Line> rules = new ArrayList<>();
        public Line fallback;
        public List<List<String>> words = new ArrayList<>();
    }

    /** One AI line; as a rule it also has the keywords that trigger it and the goal (1-based) it ticks off. */
    public static class Line {
        public List<String> keywords = new ArrayList<>();
        public int goal;
        public String content = "";
        public String cn = "";
        public List<String> tips = new ArrayList<>();
    }

    public static class FollowRead {
        public String videoDigest = "";
        public long itemId;
        public String userId = "";
        public String nickname = "";
        public String avatarUrl = "";
        public int score;
        public String audioUrl = "";
        public String enText = "";
        public long time;
    }

    /** One chat session of one user in one scene. */
    public static class Session {
        public long sessionId;
        public String uid;
        public String sceneId;
        public boolean finished;
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final Set<Integer> goalDone = new LinkedHashSet<>();
    }

    private static final AtomicLong ids = new AtomicLong(1000);

    public static void register(StubServer s) {
        s.register("FollowReadSaveHandler", req -> {
            String userId = req.get("userId", "");
            if (userId.isEmpty()) return StubServer.fail(401, "请先登录");
            Map<String, Object> reads = followReads(s);
            FollowRead r = new FollowRead();
            r.userId = userId;
            r.nickname = req.get("nickname", "学员" + userId);
            r.avatarUrl = req.get("avatarUrl", "");
            r.videoDigest = req.get("videoDigest", "");
            r.itemId = req.getInt("itemId", 0);
            r.enText = req.get("enText", "");
            r.score = Math.max(0, Math.min(100, req.getInt("score", 0)));
            r.audioUrl = req.get("audioUrl", "");
            r.time = System.currentTimeMillis();
            String key = r.videoDigest + "|" + r.itemId + "|" + userId;
            FollowRead old = (FollowRead) reads.get(key);
            // Only a user's best reading stays on the board.
            if (old == null || r.score >= old.score) reads.put(key, r);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("bestScore", old == null ? r.score : Math.max(old.score, r.score));
            return out;
        });
        s.register("FollowReadRankHandler", req -> {
            List<FollowRead> board = board(s, req.get("videoDigest", ""), req.getInt("itemId", 0));
            String userId = req.get("userId", "");
            int limit = Math.max(1, req.getInt("limit", 50));
            List<Map<String, Object>> datas = new ArrayList<>();
            Map<String, Object> me = null;
            for (int i = 0; i < board.size(); i++) {
                Map<String, Object> row = rankRow(s, board, i, userId);
                if (i < limit) datas.add(row);
                if (!userId.isEmpty() && userId.equals(board.get(i).userId)) me = row;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("total", board.size());
            out.put("datas", datas);
            out.put("me", me);
            return out;
        });
        s.register("FollowReadCountHandler", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("total", board(s, req.get("videoDigest", ""), req.getInt("itemId", 0)).size());
            return out;
        });
        s.register("/gettts", req -> tts(req.get("text", ""), req.getInt("spd", 3)));
        s.register("ChatTalkHandler", req -> chat(s, req));
    }

    // ---------------- follow-read board ----------------

    private static Map<String, Object> followReads(StubServer s) throws Exception {
        Map<String, Object> reads = s.store("follow_reads");
        synchronized (reads) {
            if (!reads.containsKey("#seeded")) {
                for (FollowRead r : data(s).followReads) {
                    reads.put(r.videoDigest + "|" + r.itemId + "|" + r.userId, r);
                }
                reads.put("#seeded", Boolean.TRUE);
            }
        }
        return reads;
    }

    /** Best readings of one sentence, highest score first; on a tie the earlier one ranks higher. */
    private static List<FollowRead> board(StubServer s, String videoDigest, long itemId) throws Exception {
        List<FollowRead> list = new ArrayList<>();
        for (Object o : followReads(s).values()) {
            if (!(o instanceof FollowRead)) continue;
            FollowRead r = (FollowRead) o;
            if (r.videoDigest.equals(videoDigest) && r.itemId == itemId) list.add(r);
        }
        list.sort((a, b) -> a.score != b.score ? b.score - a.score : Long.compare(a.time, b.time));
        return list;
    }

    private static Map<String, Object> rankRow(StubServer s, List<FollowRead> board, int i, String userId) {
        FollowRead r = board.get(i);
        int lower = 0;
        for (FollowRead o : board) if (o.score < r.score) lower++;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rank", i + 1);
        row.put("userId", r.userId);
        row.put("nickname", r.nickname);
        row.put("avatarUrl", r.avatarUrl);
        row.put("score", r.score);
        row.put("audioUrl", playable(s, r.audioUrl));
        row.put("beatPercent", board.size() <= 1 ? 0 : lower * 100 / (board.size() - 1));
        row.put("isMe", !userId.isEmpty() && userId.equals(r.userId));
        return row;
    }

    /** Audio the app plays as given: a path of this server, or an upload URL of a *.example host, points here. */
    static String playable(StubServer s, String url) {
        if (url.startsWith("/")) return s.baseUrl() + url;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^https?://[^/]*\\.example(/.*)$").matcher(url);
        return m.find() ? s.baseUrl() + m.group(1) : url;
    }

    // ---------------- text to speech ----------------

    /** A small generated WAV: one short tone per word, pitched by the word, at the given speed (3 normal). */
    static byte[] tts(String text, int spd) {
        int rate = 8000;
        double speed = Math.max(1, Math.min(9, spd)) / 3.0;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (String w : text.trim().split("\\s+")) {
            if (w.isEmpty()) continue;
            int n = (int) (rate * (0.12 + 0.03 * Math.min(w.length(), 8)) / speed);
            double f = 180 + Math.floorMod(w.toLowerCase(Locale.ROOT).hashCode(), 140);
            for (int i = 0; i < n; i++) {
                double env = Math.min(1, Math.min(i, n - i) / 160.0);
                short v = (short) (8000 * env * Math.sin(2 * Math.PI * f * i / rate));
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
            int gap = (int) (rate * 0.06 / speed);
            for (int i = 0; i < gap * 2; i++) pcm.write(0);
        }
        byte[] data = pcm.toByteArray();
        ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return b.array();
    }

    // ---------------- AI speaking chat ----------------

    private static Object chat(StubServer s, StubServer.Request req) throws Exception {
        String op = req.get("op", "");
        String uid = req.get("uid", "");
        if (uid.isEmpty()) return StubServer.fail(401, "缺少用户");
        Map<String, Object> sessions = s.store("chat_sessions");
        switch (op) {
            case "scene": {
                Scene scene = scene(s, req.get("sceneId", ""));
                if (scene == null) return StubServer.fail(404, "场景不存在");
                Session live = liveSession(s, uid, scene.sceneId);
                return sessionJson(scene, live, false, live != null && userTurns(live) > 0);
            }
            case "start": {
                Scene scene = scene(s, req.get("sceneId", ""));
                if (scene == null) return StubServer.fail(404, "场景不存在");
                Session live = "1".equals(req.get("restart")) ? null : liveSession(s, uid, scene.sceneId);
                if (live == null) {
                    live = new Session();
                    live.sessionId = ids.incrementAndGet();
                    live.uid = uid;
                    live.sceneId = scene.sceneId;
                    live.messages.add(aiMessage(scene.opening, 0, "", ""));
                    sessions.put(String.valueOf(live.sessionId), live);
                    s.store("chat_latest").put(uid + "|" + scene.sceneId, live.sessionId);
                }
                return sessionJson(scene, live, true, userTurns(live) > 0);
            }
            case "history": {
                Session session = (Session) sessions.get(req.get("sessionId", ""));
                if (session == null || !uid.equals(session.uid)) return StubServer.fail(404, "会话不存在");
                return sessionJson(scene(s, session.sceneId), session, true, userTurns(session) > 0);
            }
            case "send":
                return send(s, (Session) sessions.get(req.get("sessionId", "")), uid, req);
            case "finish":
                return finish(s, (Session) sessions.get(req.get("sessionId", "")), uid);
            default:
                return StubServer.fail(400, "未知操作 " + op);
        }
    }

    private static Object send(StubServer s, Session session, String uid, StubServer.Request req) throws Exception {
        if (session == null || !uid.equals(session.uid)) return StubServer.fail(404, "会话不存在");
        if (session.finished) return StubServer.fail(409, "这次对话已经结束了");
        String text = req.get("text", "").trim();
        if (text.isEmpty()) return StubServer.fail(400, "说点什么吧");
        Scene scene = scene(s, session.sceneId);
        String[] feedback = improve(text);

        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("role", 1);
        mine.put("content", text);
        mine.put("score", req.getInt("score", -1));
        mine.put("idx", session.messages.size());
        mine.put("better", feedback[0]);
        mine.put("betterCn", feedback[1]);
        session.messages.add(mine);

        Line rule = reply(scene, session, text);
        if (rule.goal > 0 && rule.goal <= scene.goals.size()) session.goalDone.add(rule.goal);
        Map<String, Object> ai = aiMessage(rule, session.messages.size(), feedback[0], feedback[1]);
        session.messages.add(ai);

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 200);
        out.put("message", ai);
        out.put("goalDone", new ArrayList<>(session.goalDone));
        out.put("goalTotal", scene.goals.size());
        out.put("turns", userTurns(session));
        out.put("canFinish", session.goalDone.size() >= scene.goals.size());
        return out;
    }

    /** The first rule whose keyword the sentence contains, preferring rules of goals not reached yet. */
    static Line reply(Scene scene, Session session, String text) {
        String t = " " + text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9' ]", " ") + " ";
        Line open = null, any = null;
        for (Line rule : scene.rules) {
            boolean hit = false;
            for (String k : rule.keywords) if (t.contains(" " + k + " ") || t.contains(" " + k + "s ")) hit = true;
            if (!hit) continue;
            if (any == null) any = rule;
            if (open == null && rule.goal > 0 && !session.goalDone.contains(rule.goal)) open = rule;
        }
        return open != null ? open : any != null ? any : scene.fallback;
    }

    /**
     * Per-turn feedback: the sentence with capital I, a capital first letter, full forms for
     * wanna/gonna, a polite "I'd like" for "I want" and end punctuation, with a note of what
     * changed; both empty when nothing needs changing.
     */
    static String[] improve(String text) {
        String b = text.trim().replaceAll("\\s+", " ");
        List<String> notes = new ArrayList<>();
        String r = b.replaceAll("(?i)\\bwanna\\b", "want to").replaceAll("(?i)\\bgonna\\b", "going to");
        if (!r.equals(b)) notes.add("口语缩略 wanna/gonna 写完整更规范");
        b = r;
        r = b.replaceAll("(?i)^i want\\b", "I'd like").replaceAll("(?i)\\bi want\\b", "I'd like");
        if (!r.equals(b)) notes.add("提要求时用 I'd like 更礼貌");
        b = r;
        r = b.replaceAll("\\bi\\b", "I").replaceAll("\\bi'", "I'");
        if (!r.equals(b)) notes.add("代词 I 要大写");
        b = r;
        if (!b.isEmpty() && Character.isLowerCase(b.charAt(0))) {
            b = Character.toUpperCase(b.charAt(0)) + b.substring(1);
            notes.add("句首字母大写");
        }
        if (!b.isEmpty() && !b.matches(".*[.!?]$")) {
            boolean question = b.matches("(?i)^(what|where|when|which|who|why|how|can|could|do|does|did|is|are|may|would|will)\\b.*");
            b = b + (question ? "?" : ".");
            notes.add(question ? "疑问句末尾加问号" : "句末加句号");
        }
        if (notes.isEmpty()) return new String[]{"", ""};
        return new String[]{b, String.join("；", notes)};
    }

    private static Object finish(StubServer s, Session session, String uid) throws Exception {
        if (session == null || !uid.equals(session.uid)) return StubServer.fail(404, "会话不存在");
        Scene scene = scene(s, session.sceneId);
        int turns = userTurns(session);
        if (turns == 0) return StubServer.fail(400, "还没有开口呢");
        List<List<String>> good = new ArrayList<>();
        List<List<String>> better = new ArrayList<>();
        for (Map<String, Object> m : session.messages) {
            if (!Integer.valueOf(1).equals(m.get("role"))) continue;
            String fix = String.valueOf(m.get("better"));
            if (fix.isEmpty()) {
                if (good.size() < 3) good.add(List.of(String.valueOf(m.get("content")), "表达完整，用词自然"));
            } else if (better.size() < 3) {
                better.add(List.of(String.valueOf(m.get("content")), fix, String.valueOf(m.get("betterCn"))));
            }
        }
        int goals = scene.goals.size();
        int score = 50 + (goals == 0 ? 40 : 40 * session.goalDone.size() / goals) + Math.min(10, turns * 2)
                - 4 * Math.min(5, better.size());
        score = Math.max(0, Math.min(100, score));
        session.finished = true;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 200);
        out.put("score", score);
        out.put("comment", score >= 85 ? "目标都达成了，表达也很到位，继续保持！"
                : score >= 70 ? "完成得不错，再注意一下细节会更地道。"
                : "开口就是进步，把没聊到的目标再练一遍吧。");
        out.put("goalTotal", goals);
        out.put("goalDone", new ArrayList<>(session.goalDone));
        out.put("turns", turns);
        out.put("good", good);
        out.put("improve", better);
        out.put("words", scene.words);
        return out;
    }

    // ---------------- helpers ----------------

    private static SpeechData data(StubServer s) throws Exception {
        return s.readData("speech.json", SpeechData.class);
    }

    private static Scene scene(StubServer s, String sceneId) throws Exception {
        for (Scene sc : data(s).scenes) if (sc.sceneId.equals(sceneId)) return sc;
        return null;
    }

    /** The user's latest session of the scene, unless it was finished. */
    private static Session liveSession(StubServer s, String uid, String sceneId) {
        Object id = s.store("chat_latest").get(uid + "|" + sceneId);
        Session session = id == null ? null : (Session) s.store("chat_sessions").get(String.valueOf(id));
        return session == null || session.finished ? null : session;
    }

    private static int userTurns(Session session) {
        int n = 0;
        for (Map<String, Object> m : session.messages) if (Integer.valueOf(1).equals(m.get("role"))) n++;
        return n;
    }

    private static Map<String, Object> aiMessage(Line line, int idx, String better, String betterCn) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role", 0);
        m.put("content", line.content);
        m.put("cn", line.cn);
        m.put("better", better);
        m.put("betterCn", betterCn);
        m.put("score", -1);
        m.put("idx", idx);
        m.put("tips", line.tips);
        return m;
    }

    private static Map<String, Object> sessionJson(Scene scene, Session session, boolean withMessages, boolean resumed) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 200);
        out.put("sessionId", session == null ? 0 : session.sessionId);
        out.put("sceneId", scene.sceneId);
        out.put("title", scene.title);
        out.put("titleEn", scene.titleEn);
        out.put("content", scene.content);
        out.put("imgUrl", scene.imgUrl);
        out.put("resumed", resumed);
        out.put("roles", scene.roles);
        out.put("goals", scene.goals);
        out.put("goalDone", session == null ? List.of() : new ArrayList<>(session.goalDone));
        out.put("messages", withMessages && session != null ? session.messages : List.of());
        return out;
    }
}

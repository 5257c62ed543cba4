package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import java.net.URLDecoder;

/**
 * Membership, profile and account extras over data/member.json: the SVIP goods, orders (created
 * unpaid; nothing here marks an order paid, so a purchase never makes anyone VIP), messages with
 * per-user read state, feedback kept per user, file uploads (avatar, feedback pictures) and the
 * shared-video page.
 */
public final class MemberHandlers {

    /** Order status as the app reads it: 0 unpaid, 1 in effect, 2 paid, 5 refunded. */
    public static final int ORDER_UNPAID = 0;

    public static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000);

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        s.register("QueryEngGoodsHandler", req -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : list(data(s), "goods")) {
                if (matches(g, "product", req.get("product", "erguo")) && matches(g, "category", req.get("category", "vip"))
                        && (matches(g, "channel", req.get("channel", "all")) || "all".equals(g.get("channel")))
                        && num(g.get("status")) == 1) {
                    goods.add(whole(g));
                }
            }
            return StubServer.ok(goods);
        });

        s.register("EngOrderCreateHandler", req -> {
            String openId = userOf(req);
            if (openId == null) {
                return StubServer.fail(401, "请先登录");
            }
            Map<String, Object> goods = null;
            for (Map<String, Object> g : list(data(s), "goods")) {
                if (num(g.get("id")) == req.getInt("goodsId", -1)) {
                    goods = g;
                }
            }
            if (goods == null || num(goods.get("status")) != 1) {
                return StubServer.fail(404, "商品不存在");
            }
            String payChannel = req.get("payChannel", "ali");
            if (!"ali".equals(payChannel) && !"wx".equals(payChannel)) {
                return StubServer.fail(400, "不支持的支付方式");
            }
            int buyCount = Math.max(1, req.getInt("buyCount", 1));
            long now = System.currentTimeMillis();
            String orderId = "EO" + now + SEQ.incrementAndGet();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", orderId);
            order.put("openId", openId);
            order.put("channelId", req.get("channel", "all"));
            order.put("goodsId", (int) num(goods.get("id")));
            order.put("goodsTitle", goods.get("title"));
            order.put("buyCount", buyCount);
            order.put("totalPrice", (long) (num(goods.get("infactPrice")) * buyCount));
            order.put("status", ORDER_UNPAID);
            order.put("payChannel", payChannel);
            order.put("payMark", "");
            order.put("product", req.get("product", "erguo"));
            order.put("gmtCreate", now);
            order.put("gmtModified", now);
            s.store("member_orders").put(orderId, order);

            Map<String, Object> datas = new LinkedHashMap<>();
            datas.put("orderId", orderId);
            if ("wx".equals(payChannel)) {
                datas.put("wx", wxPayRequest(s, orderId, now));
            }
            // The Alipay order text is sent only in the app's own encryption; this stand-in has no
            // key for it and leaves "ali" out, so that payment cannot start.
            Map<String, Object> answer = StubServer.ok(datas);
            answer.put("msg", "ok");
            return answer;
        });

        s.register("QueryListOrderByOpenIdAndProductAndStatus", req -> {
            String openId = userOf(req);
            List<Map<String, Object>> orders = new ArrayList<>();
            if (openId != null) {
                for (Object o : s.store("member_orders").values()) {
                    Map<String, Object> order = (Map<String, Object>) o;
                    if (openId.equals(order.get("openId")) && matches(order, "product", req.get("product", "erguo"))
                            && (req.get("status") == null || num(order.get("status")) == req.getInt("status", -1))) {
                        orders.add(order);
                    }
                }
            }
            orders.sort((a, b) -> Long.compare((Long) b.get("gmtCreate"), (Long) a.get("gmtCreate")));
            return StubServer.ok(orders);
        });

        s.register("QueryEngOrderByIdHandler", req -> {
            String orderId = URLDecoder.decode(req.get("orderId", ""), StandardCharsets.UTF_8);
            Map<String, Object> order = (Map<String, Object>) s.store("member_orders").get(orderId);
            if (order == null || !order.get("openId").equals(userOf(req))) {
                return StubServer.fail(404, "订单不存在");
            }
            return StubServer.ok(order);
        });

        s.register("MessageHandler", req -> {
            String userId = req.get("userId", "");
            Set<Object> read = readSet(s, userId);
            List<Map<String, Object>> messages = list(data(s), "messages");
            String op = req.get("op", "list");
            Map<String, Object> answer = StubServer.ok(null);
            answer.remove("datas");
            switch (op) {
                case "unread": {
                    int count = 0;
                    for (Map<String, Object> m : messages) {
                        if (!read.contains(num(m.get("id")))) {
                            count++;
                        }
                    }
                    answer.put("count", count);
                    return answer;
                }
                case "list": {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Map<String, Object> m : messages) {
                        Map<String, Object> row = whole(m);
                        row.put("isRead", read.contains(num(m.get("id"))) ? 1 : 0);
                        rows.add(row);
                    }
                    rows.sort((a, b) -> Double.compare(num(b.get("publishTime")), num(a.get("publishTime"))));
                    answer.put("list", rows);
                    return answer;
                }
                case "readAll":
                    for (Map<String, Object> m : messages) {
                        read.add(num(m.get("id")));
                    }
                    return answer;
                case "read":
                    double id = req.getInt("messageId", -1);
                    for (Map<String, Object> m : messages) {
                        if (num(m.get("id")) == id) {
                            read.add(id);
                            return answer;
                        }
                    }
                    return StubServer.fail(404, "消息不存在");
                default:
                    return StubServer.fail(400, "unknown op " + op);
            }
        });

        s.register("FeedbackHandler", req -> {
            String user = userOf(req) == null ? "guest" : userOf(req);
            List<Object> mine = (List<Object>) s.store("member_feedback")
                    .computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>()));
            if ("submitFeedback".equals(req.get("method"))) {
                // The app URL-encodes both values before the form encoding.
                String content = URLDecoder.decode(req.get("content", ""), StandardCharsets.UTF_8).trim();
                if (content.isEmpty()) {
                    return StubServer.fail(400, "反馈内容不能为空");
                }
                Map<String, Object> feedback = new LinkedHashMap<>();
                feedback.put("id", SEQ.incrementAndGet());
                feedback.put("content", content);
                feedback.put("contact", URLDecoder.decode(req.get("contact", ""), StandardCharsets.UTF_8));
                feedback.put("createTime", System.currentTimeMillis());
                mine.add(0, feedback);
                Map<String, Object> answer = StubServer.ok(feedback);
                answer.put("msg", "提交成功");
                return answer;
            }
            if ("queryFeedbacks".equals(req.get("method"))) {
                int page = Math.max(1, req.getInt("page", 1));
                int size = Math.max(1, req.getInt("pageSize", 20));
                int from = Math.min(mine.size(), (page - 1) * size);
                return StubServer.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + size))));
            }
            return StubServer.fail(400, "unknown method");
        });

        // Multipart upload: every file part is kept and answered as file0, file1, ... URLs.
        s.register("/filesystem/file.s", req -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            List<byte[]> files = multipartFiles(req.body);
            if (files.isEmpty()) {
                answer.put("code", "400");
                answer.put("msg", "no file");
                return answer;
            }
            answer.put("code", "200");
            for (int i = 0; i < files.size(); i++) {
                String name = "u" + SEQ.incrementAndGet();
                s.store("member_uploads").put(name, files.get(i));
                answer.put("file" + i, "https://upload.example/filesystem/file.s?h=UploadedFileHandler&name=" + name);
            }
            return answer;
        });
        s.register("UploadedFileHandler", req -> {
            Object file = s.store("member_uploads").get(req.get("name", ""));
            return file == null ? StubServer.fail(404, "not found") : file;
        });

        // The page a shared video link opens; a token proves the sharer's name.
        s.register("/server/share", req -> {
            String digest = req.get("digest", "");
            String from = req.get("from", "");
            String token = req.get("token");
            boolean signed = token != null && token.equalsIgnoreCase(md5(digest + "_-" + from));
            String title = "尔果英语 · 视频分享";
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>"
                    + "<h1>" + html(title) + "</h1>"
                    + (signed && !from.isEmpty() ? "<p>" + html(from) + " 邀请你一起看</p>" : "<p>来自尔果英语的分享</p>")
                    + "<p><a href=\"erguo://video?digest=" + html(digest) + "\">在尔果英语中打开</a></p></body></html>";
        });
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    public static Map<String, Object> data(StubServer s) throws Exception {
        return s.readData("member.json", Map.class);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> data, String key) {
        Object v = data.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** A copy with whole numbers written as integers (the data set is read with doubles). */
    public static Map<String, Object> whole(Map<String, Object> item) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).longValue() : v);
        }
        return copy;
    }

    public static boolean matches(Map<String, Object> item, String key, String value) {
        return value == null || !item.containsKey(key) || value.equals(String.valueOf(item.get(key)));
    }

    public static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : -1;
    }

    /** The signed-in user: the openId of the login_user every app request carries. */
    @SuppressWarnings("unchecked")
    public static String userOf(StubServer.Request req) {
        String login = req.get("login_user");
        if (login != null && !login.isEmpty()) {
            try {
                Map<String, Object> user = StubServer.GSON.fromJson(login, Map.class);
                Object openId = user == null ? null : user.get("openId");
                if (openId != null && !String.valueOf(openId).isEmpty()) {
                    return String.valueOf(openId);
                }
            } catch (Exception ignored) {
                // not a user record
            }
        }
        String openId = req.get("openId");
        return openId == null || openId.isEmpty() ? null : openId;
    }

    @SuppressWarnings("unchecked")
    public static Set<Object> readSet(StubServer s, String userId) {
        return (Set<Object>) s.store("member_message_read")
                .computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** The WeChat Pay request for an order, signed with this stand-in's own key. */
    public static Map<String, Object> wxPayRequest(StubServer s, String orderId, long now) throws Exception {
        Map<String, Object> merchant = data(s);
        Map<String, Object> sign = new TreeMap<>();
        sign.put("appid", merchant.get("wxAppId"));
        sign.put("noncestr", md5(orderId + now).substring(0, 16));
        sign.put("package", "Sign=WXPay");
        sign.put("partnerid", merchant.get("wxPartnerId"));
        // The prepay id is built here from the order id. WeChat Pay hands out real prepay ids only
        // through its own order API, so the app cannot finish a payment with this request.
        sign.put("prepayid", "wx" + orderId);
        sign.put("timestamp", now / 1000);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : sign.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(merchant.get("signKey"));
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appId", sign.get("appid"));
        wx.put("partnerid", sign.get("partnerid"));
        wx.put("prepayId", sign.get("prepayid"));
        wx.put("nonceStr", sign.get("noncestr"));
        wx.put("timestamp", sign.get("timestamp"));
        wx.put("pkg", sign.get("package"));
        wx.put("signType", "MD5");
        wx.put("paySign", md5(text.toString()).toUpperCase());
        wx.put("orderId", orderId);
        return wx;
    }

    public static List<byte[]> multipartFiles(byte[] body) {
        List<byte[]> files = new ArrayList<>();
        int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (body.length < 4 || body[0] != '-' || lineEnd < 0) {
            return files;
        }
        byte[] boundary = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = lineEnd + 2;
        while (pos < body.length) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, boundary, headersEnd + 4);
            if (next < 0) {
                break;
            }
            if (headers.contains("filename=")) {
                byte[] file = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                files.add(file);
            }
            pos = next + boundary.length + 2;
        }
        return files;
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

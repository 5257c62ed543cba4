package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Accounts, sign-in and account security (UserDataMan): the users the stand-in keeps (from
 * data/users.json, plus those who register while it runs), SMS codes of its own (printed in its
 * log; no message is sent), and the one-tap auth tokens it hands out. Identity fields that the app
 * decrypts are sent DES-encrypted with the app's key, as the app parses them. VIP state is the
 * stored user's vipExpire: nobody starts as VIP; only a paid order (which never happens here) or a
 * test's own call on the "users" store sets it. It also stands in for WeChat's sign-in web API
 * (sns/...): the WeChat accounts are users.json's wxAccounts, and the WeChat app, an outside
 * device, leaves each code it hands the app in the "wx_auth_codes" store (code -> unionid).
 */
public final class UserHandlers {

    public static final long DAY = 24L * 3600 * 1000;
    public static final long CODE_VALID_MS = 10 * 60 * 1000;

    public final StubServer s;
    public final Map<String, Object> data;
    /** userId (as text) -> user record. */
    public final Map<String, Object> users;
    /** mobile -> {code, time}. */
    public final Map<String, Object> smsCodes;
    /** one-tap auth token -> time issued. */
    public final Map<String, Object> authTokens;
    /** WeChat sign-in: code -> unionid, and access token -> WeChat account. */
    public final Map<String, Object> wxCodes;
    public final Map<String, Object> wxTokens;
    public final SecureRandom random = new SecureRandom();
    public long nextUserId;

    @SuppressWarnings("unchecked")
    public UserHandlers(StubServer s) throws Exception {
        this.s = s;
        data = s.readData("users.json", Map.class);
        users = s.store("users");
        smsCodes = s.store("sms_codes");
        authTokens = s.store("quick_auth_tokens");
        wxCodes = s.store("wx_auth_codes");
        wxTokens = s.store("wx_tokens");
        long max = 1000;
        for (Map<String, Object> u : (List<Map<String, Object>>) data.get("users")) {
            Map<String, Object> rec = new LinkedHashMap<>(u);
            long id = ((Number) u.get("userId")).longValue();
            rec.put("userId", id);
            rec.put("vipExpire", 0L);
            users.putIfAbsent(String.valueOf(id), rec);
            max = Math.max(max, id);
        }
        nextUserId = max + 1;
    }

    public static void register(StubServer s) {
        UserHandlers h;
        try {
            h = new UserHandlers(s);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/data/users.json: " + e, e);
        }
        s.register("EngUserHandler", h::engUser);
        s.register("LoginHandler", h::login);
        s.register("LoginTataUserHandler", h::loginTataUser);
        s.register("RegAndLoginUserHandler", h::regAndLogin);
        s.register("RegUserHandler", h::regUser);
        s.register("SendValidCodeUpdateHandler", h::sendValidCode);
        s.register("QuickLoginHandler", h::quickLogin);
        s.register("ModifyUserHandler", h::modifyUser);
        s.register("UpdateUserPasswdHandler", h::updatePasswd);
        s.register("UpdateTokenHandler", h::updateToken);
        s.register("QueryVipUser", h::queryVip);
        s.register("/sns/oauth2/access_token", h::wxAccessToken);
        s.register("/sns/userinfo", h::wxUserInfo);
    }

    // ---- handlers ----

    public Object engUser(StubServer.Request req) throws Exception {
        String method = url(req, "method");
        switch (method == null ? "" : method) {
            case "judgeMobileExist":
                // 200 means the number is free.
                return byMobile(req.get("mobile")) == null ? reply(200, "该手机号未注册")
                        : StubServer.fail(501, "该手机号已注册");
            case "mobileLogin": {
                Map<String, Object> u = byMobile(req.get("mobile"));
                if (u == null || !url(req, "passwd").equals(u.get("passwd"))) {
                    return StubServer.fail(500, "手机号或密码错误");
                }
                return loginReply(u, true);
            }
            case "mobileLoginByValid": {
                String mobile = req.get("mobile");
                if (!useCode(mobile, req.get("validCode"))) {
                    return StubServer.fail(500, "验证码错误或已过期");
                }
                Map<String, Object> u = byMobile(mobile);
                return loginReply(u != null ? u : newUser(mobile, defaultName(mobile), "", "tata"), true);
            }
            case "mobileRegister": {
                String mobile = req.get("mobile");
                if (byMobile(mobile) != null) {
                    return StubServer.fail(500, "该手机号已注册");
                }
                if (!useCode(mobile, req.get("validCode"))) {
                    return StubServer.fail(500, "验证码错误或已过期");
                }
                return loginReply(newUser(mobile, url(req, "name"), url(req, "passwd"), "tata"), true);
            }
            case "mobileCancellation": {
                String mobile = req.get("mobile");
                Map<String, Object> u = byMobile(mobile);
                if (u == null) {
                    return StubServer.fail(500, "该手机号未注册");
                }
                if (!useCode(mobile, req.get("validCode"))) {
                    return StubServer.fail(500, "验证码错误或已过期");
                }
                users.remove(String.valueOf(u.get("userId")));
                return reply(200, "注销成功");
            }
            case "userCancellation": {
                Map<String, Object> u = current(req);
                if (u == null) {
                    return StubServer.fail(401, "未登录");
                }
                String expected = u.get("openId") + str(data.get("signKey")) + u.get("loginType");
                String key;
                try {
                    key = decrypt(url(req, "cancellationKey"));
                } catch (Exception e) {
                    key = null;
                }
                if (!expected.equals(key)) {
                    return StubServer.fail(403, "注销校验失败");
                }
                users.remove(String.valueOf(u.get("userId")));
                return reply(200, "注销成功");
            }
            case "mobileChangeBind": {
                String newMobile = req.get("newMobile");
                String oldMobile = req.get("oldMobile");
                Map<String, Object> u = byMobile(oldMobile);
                Map<String, Object> me = current(req);
                if (u == null || (me != null && !me.get("userId").equals(u.get("userId")))) {
                    return StubServer.fail(500, "旧手机号与账号不符");
                }
                if (byMobile(newMobile) != null) {
                    return StubServer.fail(504, "该手机号已注册");
                }
                if (!validCode(oldMobile, req.get("oldValidCode"))) {
                    return StubServer.fail(500, "旧手机号验证码错误");
                }
                if (!validCode(newMobile, req.get("newValidCode"))) {
                    return StubServer.fail(500, "新手机号验证码错误");
                }
                smsCodes.remove(oldMobile);
                smsCodes.remove(newMobile);
                u.put("mobile", newMobile);
                return reply(200, "更换成功");
            }
            case "thirdPartyLogin": {
                Map<String, Object> saved = loginUser(req);
                String type = saved == null ? "weixin" : str(saved.get("loginType"));
                Map<String, Object> u = byUnion(type, req.get("unionId"));
                // 501: no account holds this third-party login yet; the app asks for a phone.
                return u == null ? StubServer.fail(501, "请先绑定手机号") : loginReply(u, true);
            }
            case "thirdPartyRegisterLogin": {
                String mobile = req.get("mobile");
                if (byMobile(mobile) != null) {
                    return StubServer.fail(504, "该手机号已注册");
                }
                if (!useCode(mobile, req.get("validCode"))) {
                    return StubServer.fail(500, "验证码错误或已过期");
                }
                String type = req.get("loginType");
                Map<String, Object> u = newUser(mobile, url(req, "name"), url(req, "passwd"), type);
                u.put("openId", req.get("openId"));
                u.put(unionField(type), url(req, "unionId"));
                String head = url(req, "headImgUrl");
                if (head != null && !head.isEmpty()) {
                    u.put("headImgUrl", head);
                }
                return loginReply(u, true);
            }
            case "thirdPartyUnbind": {
                Map<String, Object> u = current(req);
                if (u == null) {
                    return StubServer.fail(401, "未登录");
                }
                u.remove(unionField(req.get("bindLoginType")));
                return reply(200, "解绑成功");
            }
            case "thirdPartyChangeBind": {
                Map<String, Object> u = current(req);
                if (u == null) {
                    return StubServer.fail(401, "未登录");
                }
                String union = req.get("unionId");
                String field = unionField(req.get("bindLoginType"));
                Map<String, Object> other = byUnion(req.get("bindLoginType"), union);
                if (other != null && other != u) {
                    return StubServer.fail(504, "该账号已绑定其他用户");
                }
                u.put(field, union);
                return reply(200, "绑定成功");
            }
            case "queryUserInfo": {
                Map<String, Object> u = current(req);
                if (u == null) {
                    return StubServer.fail(401, "未登录");
                }
                Map<String, Object> datas = new LinkedHashMap<>();
                for (String f : new String[]{"mobile", "wxUnionId", "qqUnionId", "weiboUnionId", "huaweiUnionId"}) {
                    String v = str(u.get(f));
                    datas.put(f, v.isEmpty() ? "" : encrypt(v));
                }
                return StubServer.ok(datas);
            }
            default:
                return StubServer.fail(400, "unknown method " + method);
        }
    }

    /** Posts the stored user's fields; answers with the account's current name and avatar. */
    public Object login(StubServer.Request req) {
        Map<String, Object> u = byId(req.get("userId"));
        if (u == null) {
            u = byOpenId(req.get("openId"));
        }
        if (u == null) {
            return StubServer.fail(404, "用户不存在");
        }
        Map<String, Object> m = reply(200, "ok");
        m.put("name", u.get("name"));
        m.put("headImgUrl", u.get("headImgUrl"));
        return m;
    }

    public Object loginTataUser(StubServer.Request req) throws Exception {
        Map<String, Object> u = byMobile(req.get("mobile"));
        if (u == null || !url(req, "passwd").equals(u.get("passwd"))) {
            return StubServer.fail(500, "手机号或密码错误");
        }
        return loginReply(u, false);
    }

    public Object regAndLogin(StubServer.Request req) throws Exception {
        Object check = checkRegister(req);
        if (check != null) {
            return check;
        }
        return loginReply(newUser(req.get("mobile"), url(req, "name"), url(req, "passwd"), "tata"), false);
    }

    public Object regUser(StubServer.Request req) {
        Object check = checkRegister(req);
        if (check != null) {
            return check;
        }
        newUser(req.get("mobile"), url(req, "name"), url(req, "passwd"), "tata");
        return reply(200, "注册成功");
    }

    public Object checkRegister(StubServer.Request req) {
        String mobile = req.get("mobile");
        if (!isMobile(mobile)) {
            return StubServer.fail(500, "手机号格式不正确");
        }
        if (byMobile(mobile) != null) {
            return StubServer.fail(500, "该手机号已注册");
        }
        String passwd = url(req, "passwd");
        if (passwd == null || passwd.length() < 8) {
            return StubServer.fail(500, "密码不能少于8位");
        }
        if (!useCode(mobile, req.get("validCode"))) {
            return StubServer.fail(500, "验证码错误或已过期");
        }
        return null;
    }

    public Object sendValidCode(StubServer.Request req) throws Exception {
        String mobile = req.get("mobile");
        if (!isMobile(mobile)) {
            return StubServer.fail(500, "手机号格式不正确");
        }
        String expected = md5(req.get("salt") + mobile + str(data.get("digestSecret")));
        if (!expected.equalsIgnoreCase(str(req.get("digest")))) {
            return StubServer.fail(403, "校验失败");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new Object[]{code, System.currentTimeMillis()});
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return reply(200, "发送成功");
    }

    public Object quickLogin(StubServer.Request req) throws Exception {
        if ("authToken".equals(req.get("op"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            authTokens.put(token, System.currentTimeMillis());
            Map<String, Object> m = reply(200, "ok");
            m.put("authToken", token);
            return m;
        }
        if ("verify".equals(req.get("op"))) {
            // The SDK's verify token: the auth token this server issued, a dot, the SIM's number.
            String verifyToken = str(req.get("verifyToken"));
            int dot = verifyToken.lastIndexOf('.');
            String token = dot < 0 ? "" : verifyToken.substring(0, dot);
            String mobile = dot < 0 ? "" : verifyToken.substring(dot + 1);
            Object issued = authTokens.remove(token);
            if (issued == null || System.currentTimeMillis() - (Long) issued > CODE_VALID_MS || !isMobile(mobile)) {
                return StubServer.fail(500, "一键登录校验失败");
            }
            Map<String, Object> u = byMobile(mobile);
            return loginReply(u != null ? u : newUser(mobile, defaultName(mobile), "", "tata"), true);
        }
        return StubServer.fail(400, "unknown op");
    }

    public Object modifyUser(StubServer.Request req) {
        Map<String, Object> u = current(req);
        if (u == null) {
            return StubServer.fail(401, "未登录");
        }
        String name = url(req, "uName");
        if (name == null || name.trim().isEmpty()) {
            return StubServer.fail(500, "用户名称不能为空");
        }
        u.put("name", name);
        String photo = url(req, "uPhotoUrl");
        if (photo != null && !photo.isEmpty()) {
            u.put("headImgUrl", photo);
        }
        return reply(200, "ok");
    }

    public Object updatePasswd(StubServer.Request req) {
        String mobile = req.get("mobile");
        Map<String, Object> u = byMobile(mobile);
        if (u == null) {
            return StubServer.fail(500, "该手机号未注册");
        }
        String passwd = url(req, "passwd");
        if (passwd == null || passwd.length() < 8) {
            return StubServer.fail(500, "密码不能少于8位");
        }
        if (!useCode(mobile, req.get("validCode"))) {
            return StubServer.fail(500, "验证码错误或已过期");
        }
        u.put("passwd", passwd);
        return reply(200, "ok");
    }

    public Object updateToken(StubServer.Request req) {
        Map<String, Object> u = current(req);
        if (u == null) {
            return StubServer.fail(401, "未登录");
        }
        u.put("deviceToken", url(req, "deviceToken"));
        return reply(200, "ok");
    }

    public Object queryVip(StubServer.Request req) {
        Map<String, Object> u = current(req);
        if (u == null) {
            u = byOpenId(req.get("openId"));
        }
        if (u == null) {
            return StubServer.fail(404, "用户不存在");
        }
        Map<String, Object> m = reply(200, "ok");
        putVip(m, u);
        m.put("expireTime", ((Number) u.get("vipExpire")).longValue() > 0 ? u.get("vipExpire") : -1);
        return m;
    }

    // ---- WeChat's sign-in web API ----

    /** A code the WeChat app handed over buys one access token for its WeChat account. */
    @SuppressWarnings("unchecked")
    public Object wxAccessToken(StubServer.Request req) {
        // The stub looks only at code and ignores appid, secret and grant_type, which WeChat's own
        // access_token endpoint requires and checks; its answer also carries no refresh_token,
        // which WeChat's answer includes.
        Object union = wxCodes.remove(str(req.get("code")));
        Map<String, Object> acc = null;
        for (Map<String, Object> a : (List<Map<String, Object>>) data.get("wxAccounts")) {
            acc = a.get("unionid").equals(union) ? a : acc;
        }
        if (acc == null) {
            return wxError(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(token, acc);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("expires_in", 7200);
        m.put("openid", acc.get("openid"));
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", acc.get("unionid"));
        return m;
    }

    /** The profile of the WeChat account an access token was issued for. */
    public Object wxUserInfo(StubServer.Request req) {
        // A token issued here stays valid for as long as the server runs, even though the answer
        // that issued it says expires_in 7200. WeChat's own access tokens stop working once that
        // time has passed.
        Map<?, ?> acc = (Map<?, ?>) wxTokens.get(str(req.get("access_token")));
        return acc != null && acc.get("openid").equals(req.get("openid")) ? acc : wxError(40001, "invalid credential");
    }

    public static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    // ---- users ----

    /** The signed-in user named by the login_user parameter every request carries. */
    public Map<String, Object> current(StubServer.Request req) {
        Map<String, Object> saved = loginUser(req);
        if (saved == null) {
            return null;
        }
        Object id = saved.get("userId");
        Map<String, Object> u = id instanceof Number && ((Number) id).longValue() > 0
                ? byId(String.valueOf(((Number) id).longValue())) : null;
        return u != null ? u : byOpenId(str(saved.get("openId")));
    }

    /** Another part's handler may use this to find the signed-in user of a request. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> currentUser(StubServer s, StubServer.Request req) {
        Object saved = req.get("login_user");
        if (saved == null) {
            return null;
        }
        Map<String, Object> m = StubServer.GSON.fromJson(String.valueOf(saved), Map.class);
        Object id = m == null ? null : m.get("userId");
        return id instanceof Number ? (Map<String, Object>) s.store("users").get(String.valueOf(((Number) id).longValue())) : null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> loginUser(StubServer.Request req) {
        String json = req.get("login_user");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return StubServer.GSON.fromJson(json, Map.class);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> byId(String id) {
        return id == null ? null : (Map<String, Object>) users.get(id);
    }

    public Map<String, Object> byMobile(String mobile) {
        return find("mobile", mobile);
    }

    public Map<String, Object> byOpenId(String openId) {
        return find("openId", openId);
    }

    public Map<String, Object> byUnion(String loginType, String unionId) {
        return find(unionField(loginType), unionId);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : users.values()) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (value.equals(u.get(field))) {
                return u;
            }
        }
        return null;
    }

    public static String unionField(String loginType) {
        String t = loginType == null ? "" : loginType;
        if (t.startsWith("w") && !t.equals("weibo")) {
            return "wxUnionId";
        }
        return t + "UnionId";
    }

    public synchronized Map<String, Object> newUser(String mobile, String name, String passwd, String loginType) {
        long id = nextUserId++;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", id);
        u.put("openId", "tata" + id);
        u.put("loginType", loginType == null || loginType.isEmpty() ? "tata" : loginType);
        u.put("mobile", mobile);
        u.put("passwd", passwd == null ? "" : passwd);
        u.put("name", name == null || name.isEmpty() ? defaultName(mobile) : name);
        u.put("headImgUrl", str(data.get("defaultHeadImgUrl")));
        u.put("vipExpire", 0L);
        users.put(String.valueOf(id), u);
        return u;
    }

    public static String defaultName(String mobile) {
        return "用户" + (mobile != null && mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : "");
    }

    /** A code this server sent to the number, unexpired; it is used up by a match. */
    public boolean useCode(String mobile, String code) {
        if (!validCode(mobile, code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public boolean validCode(String mobile, String code) {
        Object[] sent = mobile == null ? null : (Object[]) smsCodes.get(mobile);
        return sent != null && code != null && sent[0].equals(code.trim())
                && System.currentTimeMillis() - (Long) sent[1] <= CODE_VALID_MS;
    }

    // ---- replies ----

    public static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** The fields of a signed-in user, at the top level; openId, userId and loginType encrypted when asked. */
    public Map<String, Object> loginReply(Map<String, Object> u, boolean encrypted) throws Exception {
        Map<String, Object> m = reply(200, "ok");
        String openId = str(u.get("openId"));
        String userId = String.valueOf(u.get("userId"));
        String loginType = str(u.get("loginType"));
        m.put("openId", encrypted ? encrypt(openId) : openId);
        m.put("userId", encrypted ? encrypt(userId) : userId);
        m.put("loginType", encrypted ? encrypt(loginType) : loginType);
        m.put("name", u.get("name"));
        m.put("headImgUrl", str(u.get("headImgUrl")));
        putVip(m, u);
        return m;
    }

    public static void putVip(Map<String, Object> m, Map<String, Object> u) {
        long left = ((Number) u.get("vipExpire")).longValue() - System.currentTimeMillis();
        m.put("isVip", left > 0);
        m.put("expireDays", left > 0 ? (int) ((left + DAY - 1) / DAY) : 0);
    }

    // ---- encodings the app reads ----

    public String encrypt(String plain) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.ENCRYPT_MODE, desKey());
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE, desKey());
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
    }

    public javax.crypto.SecretKey desKey() throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(str(data.get("desKey")).getBytes()));
    }

    public static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A parameter the app URL-encodes itself before the form encoding. */
    public static String url(StubServer.Request req, String key) {
        String v = req.get(key);
        try {
            return v == null ? null : URLDecoder.decode(v, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}

/*
 * Keeps the signed-in user as one Gson-serialized User record in preferences under USER_LOGIN_KEY,
 * and talks to the account server for login, registration, binding, cancellation and VIP queries.
 * Every save path writes that record first and then calls applyUserIdentity, which reads it back
 * and pushes the identity into StatGraph and UserConfig. applyUserIdentity then calls
 * onUserIdChanged, which closes out the usage and learning sessions and signs AnalyticsTracker in
 * or out whenever the id really changes. Logins that yield a server user id also post pullUserData
 * to the main thread to restore word books, stats, history, durations, plans and answers. Network
 * methods build form pairs, post them through SuperDataMan, and turn the JSON reply into "ok", a
 * server message, a code string or a map for the listener.
 */
package com.zenmeria.erguo.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.graph.StatGraph;
import com.zenmeria.erguo.AnalyticsTracker;
import com.zenmeria.erguo.BookLearnNetMan;
import com.zenmeria.erguo.DailyPlanNetMan;
import com.zenmeria.erguo.LearningDurationTracker;
import com.zenmeria.erguo.QuestionHistoryNetMan;
import com.zenmeria.erguo.StudyStatNetMan;
import com.zenmeria.erguo.UsageDurationNetMan;
import com.zenmeria.erguo.VideoHistoryNetMan;
import com.zenmeria.erguo.WordBookDataMan;
import com.zenmeria.erguo.WordSync;
import com.zenmeria.erguo.db.AppUsageTracker;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataMan extends SuperDataMan {
    /**
     * Preference key for the serialized User; an empty value is how logout marks "not signed in",
     * because getUser treats empty as null.
     */
    public static final String USER_LOGIN_KEY = "login_user_v2";
    public static String realValidCode;

    /**
     * Lazily created singleton; it is read and written only inside getUserDataMan's class lock.
     */
    private static UserDataMan userDataMan = null;
    public static String validCode;
    public static long validCodeTime;
    // 上次已通知 AnalyticsTracker 的 user id；null 表示尚未通知过。
    private String notifiedUserId;

    /**
     * Private so that every caller shares the single instance, and with it the notifiedUserId
     * state that onUserIdChanged compares against.
     */
    private UserDataMan() {
    }

    /**
     * Creation is guarded by the class monitor, so two threads calling this at first use still get
     * one instance; the return happens outside the lock, after the field has been set.
     */
    public static UserDataMan getUserDataMan() {
        synchronized (UserDataMan.class) {
            if(userDataMan == null){
                userDataMan = new UserDataMan();
            }
        }
        return userDataMan;
    }

    /**
     * Builds a User from a weibo profile JSON string; every field is read with getString, so one
     * missing key throws JSONException and nothing is stored at all.
     */
    public void saveWeiboUserInfo(String openId, String str, String product) {
        try {
            Log.i("login", "微博资料是==" + str);
            JSONObject jObject = new JSONObject(str);
            String screenName = jObject.getString("screen_name");//昵称
            String city = jObject.getString("city");//城市
            String province = jObject.getString("province");//省份
            String location = jObject.getString("location");//地址
            String headImgUrl = jObject.getString("profile_image_url");//头像
            String gender = jObject.getString("gender");
            // Gender strings go through parseSex, so "男" gives 1, "女" gives 0 and any other value,
            // such as "m", gives -1.
            int sex = parseSex(gender); //性别 -1，表示保密 , 1 表示男, 0 表示女
            User user = new User();
            user.setOpenId(openId);
            user.setNickname(screenName);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            user.setCountry("sina location:" + location);
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid("unknown");
            user.setLoginType("weibo");
            user.setProduct(product);
            String userStr = ETMan.getInstance().getGson().toJson(user);
            // The record must be in preferences before applyUserIdentity runs, because that method
            // reads the user back through getUser rather than taking it as an argument.
            super.putString(USER_LOGIN_KEY, userStr);
            // Sends any stored device token under the new login; it returns at once when offline
            // or when no token has been saved.
            getUserDataMan().uploadDeviceToken();
            applyUserIdentity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存微信登录返回的用户资料（Map 形式）
     */
    public void saveWeixinUserMap(Map<String, Object> map, String product) {
        try {
            // The map is wrapped in a JSONObject so that the same getString/getInt reads as
            // saveWeixinUserInfo apply; a missing key or a non-numeric sex aborts the save
            // silently.
            JSONObject jo = new JSONObject(map);
            String openid = jo.getString("openid");
            String nickname = jo.getString("nickname");//用户昵称
            // Unlike the weibo path, sex arrives as a number and is stored unchanged, with no
            // parseSex mapping.
            int sex = jo.getInt("sex");//性别
            String city = jo.getString("city");//城市
            String province = jo.getString("province");//省份
            String country = jo.getString("country");//国家
            String headImgUrl = jo.getString("headimgurl");//头像
            String unionid = jo.getString("unionid");
            User user = new User();
            user.setOpenId(openid);
            user.setNickname(nickname);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            user.setCountry(country);
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid(unionid);
            user.setProduct(product);
            user.setLoginType("weixin");
            String userStr = ETMan.getInstance().getGson().toJson(user);
            super.putString(USER_LOGIN_KEY, userStr);
            getUserDataMan().uploadDeviceToken();
            applyUserIdentity();
        } catch (JSONException e) {
        }
    }

    /**
     * Same field mapping as saveWeixinUserMap but from a raw JSON string; like the other platform
     * saves, it does not trigger the post-login data pull.
     */
    public void saveWeixinUserInfo(String str, String product) {
        try {
            JSONObject jObject = new JSONObject(str);
            String openid = jObject.getString("openid");//openid
            String nickname = jObject.getString("nickname");//昵称
            int sex = jObject.getInt("sex");//性别
            String city = jObject.getString("city");//城市
            String province = jObject.getString("province");//省份
            String country = jObject.getString("country");//国家
            String headImgUrl = jObject.getString("headimgurl");//头像
            String unionid = jObject.getString("unionid");
            User user = new User();
            user.setOpenId(openid);
            user.setNickname(nickname);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            user.setCountry(country);
            user.setHeadImgUrl(headImgUrl);
            user.setUnionid(unionid);
            user.setProduct(product);
            user.setLoginType("weixin");
            String userStr = ETMan.getInstance().getGson().toJson(user);
            super.putString(USER_LOGIN_KEY, userStr);
            getUserDataMan().uploadDeviceToken();
            applyUserIdentity();
        } catch (JSONException e) {
        }
    }

    /**
     * 保存 QQ 登录的用户资料
     */
    public void saveQqUserInfo(String openid, JSONObject jObject, String product) {
        // Stores a qq profile; the openid comes in separately because the profile JSON is read
        // only for display fields.
        try {
            Log.i("user", "qq资料是==" + jObject.toString());
            String nickname = jObject.getString("nickname");//QQ昵称
            String gender = jObject.getString("gender");
            // Only the exact string "0" maps to 0; anything else, including a missing value
            // written as "", becomes 1.
            int sex = "0".equals(gender)?0:1;//1 表示男, 0 表示女
            String city = jObject.getString("city");//城市
            String province = jObject.getString("province");//省份
            String figureurl = jObject.getString("figureurl_qq_2").replace("\\", "");//QQ头像
            User user = new User();
            user.setOpenId(openid);
            user.setNickname(nickname);
            user.setSex(sex);
            user.setCity(city);
            user.setProvince(province);
            user.setCountry("unknown");
            user.setHeadImgUrl(figureurl);
            // The openid is reused as the unionid, since this path has no separate unionid to
            // store.
            user.setUnionid(openid);
            user.setLoginType("qq");
            user.setProduct(product);
            String userStr = ETMan.getInstance().getGson().toJson(user);
            super.putString(USER_LOGIN_KEY, userStr);
            getUserDataMan().uploadDeviceToken();
            applyUserIdentity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match only: "男" → 1, "女" → 0, everything else → -1; a null argument throws, because
     * equals is called on it.
     */
    public final int parseSex(String sex) {
        if (sex.equals("男")) {
            return 1;
        } else if (sex.equals("女")) {
            return 0;
        }
        return -1;
    }

    /**
     * Saves an account returned by the tata login and registration endpoints; unlike the platform
     * saves it carries the server userId, and so it ends with the cloud data pull.
     */
    public void saveTataUser(String openId, String name, String headImgUrl, Long userId) {
        User user = new User();
        user.setOpenId(openId);
        user.setNickname(name);
        // Fixed placeholder profile values, since these endpoints return only openId, name, avatar
        // and userId.
        user.setSex(0);
        user.setCity("");
        user.setProvince("");
        user.setCountry("unknown");
        user.setHeadImgUrl(headImgUrl);
        user.setUnionid("unknown");
        user.setLoginType("tata");
        // Takes the product from UserConfig instead of from a parameter, unlike the platform
        // saves.
        user.setProduct(UserConfig.product);
        user.setUserId(userId);
        String userStr = ETMan.getInstance().getGson().toJson(user);
        super.putString(USER_LOGIN_KEY, userStr);
        getUserDataMan().uploadDeviceToken();
        applyUserIdentity();
        // Runs after applyUserIdentity, so the posted pull executes only once the new identity is
        // in place.
        triggerPullAfterLogin();
    }

    /**
     * Common save for the mobile, quick-login and server-verified paths; userIdStr is stored as
     * received, while userId is the already-decoded numeric form.
     */
    public void saveLoginUser(String openId, String name, String headImgUrl, String loginType,String userIdStr,long userId) {
        User user = new User();
        user.setOpenId(openId);
        user.setNickname(name);
        // Callers pass the server's encoded userId text here, so userIdStr and userId hold
        // different representations of the same id.
        user.setUserIdStr(userIdStr);
        user.setUserId(userId);
        user.setSex(0);
        user.setCity("unknown");
        user.setProvince("unknown");
        user.setCountry("unknown");
        user.setHeadImgUrl(headImgUrl);
        user.setUnionid("unknown");
        user.setLoginType(loginType);
        user.setProduct(UserConfig.product);
        String userStr = ETMan.getInstance().getGson().toJson(user);
        super.putString(USER_LOGIN_KEY, userStr);
        getUserDataMan().uploadDeviceToken();
        applyUserIdentity();
        triggerPullAfterLogin();
    }

    /**
     * 把当前用户身份（openId / loginType / 昵称）写入 StatGraph 和 UserConfig，
     * 并通知 userId 变化。未登录时清空身份。
     */
    public void applyUserIdentity() {
        // Reads the stored record rather than taking one as an argument, so it always reflects
        // whatever was last written under USER_LOGIN_KEY.
        User user = getUser();
        if (user != null) {
            String loginType = user.getLoginType();
            String openId = user.getOpenId();
            String displayName = user.getNickname();
            StatGraph.setUserInfo(openId, loginType, displayName);
            UserConfig.setIdentity(openId, loginType, displayName);
            // The numeric id is turned into text so that onUserIdChanged can compare it with the
            // last id it notified.
            onUserIdChanged(String.valueOf(user.getUserId()));
        } else {
            // When nobody is stored, the identity is blanked and onUserIdChanged(null) sends a
            // sign-off, unless one has already been sent.
            UserConfig.setIdentity(null, null, null);
            onUserIdChanged(null);
        }
    }

    /**
     * userId 与上次通知的不同时，结算旧用户的时长并通知 AnalyticsTracker 登录或登出。
     * userId 为空表示未登录。
     */
    public final void onUserIdChanged(String userId) {
        // Null and "" both mean signed out, so each is normalised to "" before the comparison.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        String prev = notifiedUserId != null ? notifiedUserId : "";
        // The notifiedUserId null check makes the very first call always go through: with nothing
        // notified yet, a first call with null gives "" equals "" but still sends profileSignOff.
        // A second null call then returns early, while "42" after "" differs and signs in.
        if (userId.equals(prev) && notifiedUserId != null) {
            return;
        }
        // Recorded before the trackers are flushed, so a re-entrant call with the same id during
        // the flush returns early.
        notifiedUserId = userId;
        // 身份切换（含登出、换账号）：结算旧用户的使用时长和学习时长
        AppUsageTracker.notifyFlush();
        LearningDurationTracker.endAllSessions();
        // An empty id reaches this point only for a sign-out, which profileSignOff handles; any
        // other id signs that user in.
        if (userId.length() > 0) {
            AnalyticsTracker.profileSignIn(userId);
        } else {
            AnalyticsTracker.profileSignOff();
        }
    }

    /**
     * Static bridge to triggerPullAfterLogin, used by the convert callback in loginByThirdParty.
     */
    public static void startPullAfterLogin(UserDataMan mgr) {
        mgr.triggerPullAfterLogin();
    }

    /**
     * 登录完成后，在主线程投递一次拉取用户云端数据。
     */
    public final void triggerPullAfterLogin() {
        // Without an application context nothing is pulled; this check is made now, not when the
        // posted task later runs.
        final Context ctx = ETApplication.getAppContext();
        if (ctx == null) {
            return;
        }
        // Posting to the main looper defers the pull until after the current save and callback
        // have returned, and runs all the pull starts on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pullAfterLogin(UserDataMan.this, ctx);
            }
        });
    }

    /**
     * Static bridge used by the posted Runnable; it simply calls pullUserData on the given
     * instance.
     */
    public static void pullAfterLogin(UserDataMan mgr, Context ctx) {
        mgr.pullUserData(ctx);
    }

    /**
     * Starts eight independent restores in a fixed order; each sits in its own try, so an
     * exception from one start does not stop the rest, and every failure is only logged, leaving
     * local data as it is.
     */
    public final void pullUserData(Context ctx) {
        // 1. 生词本
        try {
            // The word list restore reports back through its own callback; success and failure
            // only write log lines here.
            WordSync.pullAll(ctx, new WordSync.Callback() {
                @Override
                public void onSuccess() {
                    Log.i("UserDataMan", "登录后拉取生词本完成");
                }

                @Override
                public void onFail(String reason) {
                    Log.w("UserDataMan", "登录后拉取生词本失败：" + reason + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 生词本异常: " + e.getMessage());
        }

        // 2. 学习统计
        try {
            StudyStatNetMan.getInstance().queryRecentStats(ctx, new StudyStatNetMan.Callback() {
                @Override
                public void onSuccess(int count) {
                    Log.i("UserDataMan", "登录后拉取学习统计完成，" + count + " 天");
                }

                @Override
                public void onError(String err) {
                    Log.w("UserDataMan", "登录后拉取学习统计失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 学习统计异常: " + e.getMessage());
        }

        // 3. 观看历史
        try {
            VideoHistoryNetMan.getInstance().pullAll(ctx, new VideoHistoryNetMan.Callback() {
                @Override
                public void onCount(int count) {
                    Log.i("UserDataMan", "登录后拉取观看历史完成，" + count + " 条");
                }

                @Override
                public void onFailure(String err) {
                    Log.w("UserDataMan", "登录后拉取观看历史失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 观看历史异常: " + e.getMessage());
        }

        // 4. 学习时长
        try {
            UsageDurationNetMan.getInstance().pullAll(ctx, new UsageDurationNetMan.Callback() {
                @Override
                public void onPulled(int dayCount) {
                    Log.i("UserDataMan", "登录后拉取学习时长完成，" + dayCount + " 天");
                }

                @Override
                public void onError(String err) {
                    Log.w("UserDataMan", "登录后拉取学习时长失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 学习时长异常: " + e.getMessage());
        }

        // 5. 词书进度
        try {
            BookLearnNetMan.getInstance().pullAll(ctx, new BookLearnNetMan.Callback() {
                @Override
                public void onSuccess(int count) {
                    Log.i("UserDataMan", "登录后拉取词书进度完成，" + count + " 条");
                }

                @Override
                public void onError(String err) {
                    Log.w("UserDataMan", "登录后拉取词书进度失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 词书进度异常: " + e.getMessage());
        }

        // 6. 词书
        try {
            // Runs the book list restore inside this class; see pullWordBook for how the current
            // book is chosen.
            pullWordBook(ctx);
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 词书异常: " + e.getMessage());
        }

        // 7. 每日计划
        try {
            DailyPlanNetMan.getInstance().pullAll(ctx, new DailyPlanNetMan.Callback() {
                @Override
                public void onSuccess() {
                    Log.i("UserDataMan", "登录后恢复每日计划完成");
                }

                @Override
                public void onFailure(String err) {
                    Log.w("UserDataMan", "登录后恢复每日计划失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 每日计划异常: " + e.getMessage());
        }

        // 8. 答题记录
        try {
            // Uses the default recent window chosen by QuestionHistoryNetMan; the count it reports
            // is the number of newly added answers.
            QuestionHistoryNetMan.getInstance().pullRecentDefault(ctx, new QuestionHistoryNetMan.Callback() {
                @Override
                public void onDone(int count) {
                    Log.i("UserDataMan", "登录后拉取答题记录完成，新增 " + count + " 条");
                }

                @Override
                public void onFail(String err) {
                    Log.w("UserDataMan", "登录后拉取答题记录失败：" + err + "，保留本地");
                }
            });
        } catch (Exception e) {
            Log.w("UserDataMan", "pull 答题记录异常: " + e.getMessage());
        }
    }

    public final void pullWordBook(final Context ctx) {
        // Loads the user's books from the server and writes each one into the local BookDataMan.
        WordBookDataMan.getInstance().loadUserWordBooks(new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object observable, String error) {
                Log.w("UserDataMan", "登录后拉取词书失败：" + error);
            }

            @Override
            public void onResult(Object observable, Object data) {
                // Any result that is not a List is ignored, and so is an empty list, which leaves
                // local books as they are.
                if (!(data instanceof List)) {
                    return;
                }
                List<BookItem> books = (List<BookItem>) data;
                if (books.isEmpty()) {
                    return;
                }
                BookDataMan bookDataMan = BookDataMan.getInstance(ctx);
                // Read once before the loop, so a current book that already exists locally is
                // never replaced by the server's choice.
                boolean hasCurrent = bookDataMan.getCurrentBookId() > 0L;
                for (BookItem book : books) {
                    if (book == null) {
                        continue;
                    }
                    bookDataMan.saveBook(book);
                    // When no current book existed, every flagged book is set in turn; with two
                    // books flagged isCurrent == 1, the later one in the list ends up current.
                    if (!hasCurrent && book.isCurrent == 1) {
                        bookDataMan.setCurrentBookId(book.bookId);
                    }
                }
                Log.i("UserDataMan", "登录后恢复词书完成，共 " + books.size() + " 本");
            }
        });
    }

    /**
     * Public save used after profile edits and server logins; it refreshes identity but does not
     * upload the token or start a pull.
     */
    public void saveUser(User user) {
        String userStr = ETMan.getInstance().getGson().toJson(user);
        super.putString(USER_LOGIN_KEY, userStr);
        // 保存后刷新统计身份
        applyUserIdentity();
    }

    /**
     * Stored separately from the user record, so logout keeps the token and the next login can
     * upload it again.
     */
    public void saveDeviceToken(String deviceToken) {
        super.putString("user_device_token", deviceToken);
    }


    //---------------------------------------------------------------------------------------------------华丽分割
    /**
     * 获取用户OPENID
     */
    public String getOpenId() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return user.getOpenId();
    }

    /**
     * 获取服务端使用的用户userId
     */
    public String getUserId() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return user.getUserId() + "";
    }

    /**
     * 获取用户信息
     */
    public User getUser() {
        // Every call parses fresh JSON into a new User, so edits to a returned object persist only
        // through saveUser or a similar write.
        String userStr = super.getPref(USER_LOGIN_KEY, "");
        if (TextUtils.isEmpty(userStr)) {
            return null;
        } else {
            // Gson fills only the fields present in the stored JSON; the record is always written
            // by this class with the same Gson instance.
            User user = ETMan.getInstance().getGson().fromJson(userStr, User.class);
            return user;
        }
    }

    public String getDeviceToken() {
        return super.getPref("user_device_token", "");
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Login state is simply whether a non-empty record exists, so an anonymous login also
        // counts as logged in.
        User user = getUser();
        return user != null;
    }

    public void logout() {
        //清空之前的登录状态
        UserConfig.isVip = false;
        // VIP state is cleared both in memory and in preferences, so a restart does not bring back
        // the old user's membership.
        UserConfig.expireDays = 0;
        super.putBoolean("VIP_FLAG", false);
        super.putInt("VIP_EXPIRE_DAY", 0);
        // Writing "" rather than deleting the key is enough, because getUser returns null on an
        // empty value.
        super.putString(USER_LOGIN_KEY, "");
        // 清空身份缓存，避免后续埋点仍然携带旧用户维度。
        UserConfig.setIdentity(null, null, null);
        // 通知登出
        onUserIdChanged(null);
    }


    /**
     * Rewrites the stored user with a new numeric id; it reads the current record first, so it
     * expects a user to be stored already.
     */
    public void updateUserId(long userId) {
        User user = getUser();
        // The changed id reaches onUserIdChanged through applyUserIdentity, and that closes out
        // the previous id's sessions.
        user.setUserId(userId);
        String userStr = ETMan.getInstance().getGson().toJson(user);
        super.putString(USER_LOGIN_KEY, userStr);
        // 刷新统计身份
        applyUserIdentity();
    }

    /**
     * 匿名登录，使用IMEI做为OPENID,如果IMEI不存在，使用 auid 做openid
     */
    public void loginAnonymously() {
        // Builds a local-only user with a device-derived openId; no server call is made and no
        // token upload or data pull happens.
        try {
            Context context = ETApplication.getAppContext();
            ClientMetadata metadata = ClientMetadata.from(context);
            String id = metadata.getImei();
            // The prefix records where the id came from, so an IMEI value x becomes "imei:x" and
            // an auid value y becomes "auid:y".
            if(TextUtils.isEmpty(id)){//IMEI不存在
                id = "auid:"+metadata.getAuid();
            }else{//IMEI存在
                id = "imei:"+id;
            }
            User user = new User();
            user.setOpenId(id);
            user.setNickname("匿名");
            user.setSex(0);
            user.setCity("");
            user.setProvince("");
            user.setCountry("");
            user.setHeadImgUrl("https://cdn.example/img/avatar/dhead.png");
            user.setUnionid("");
            String userStr = ETMan.getInstance().getGson().toJson(user);
            super.putString(USER_LOGIN_KEY, userStr);
            // The anonymous record sets no userId, so the id given to onUserIdChanged is whatever
            // String.valueOf makes of User's default value.
            applyUserIdentity();
        } catch (Exception e) {
        }
    }

    //---------------------------------------------------------------------------------------------------华丽分割


    /**
     * 查询手机号是否已存在
     */
    public void checkMobileExists(String mobile, HttpModuleHandleListener listener) {
        // Offline, the method returns without posting, so the listener gets no callback at all;
        // most of the network methods below share this early return.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        List<NameValuePair> paramList = new ArrayList<>();
        try {
            paramList.add(new BasicNameValuePair("method", "judgeMobileExist"));
            paramList.add(new BasicNameValuePair("mobile", mobile));
        } catch (Exception e) {
        }
        // The listener receives "ok" for code 200 and the server msg otherwise; a parse failure
        // yields a fixed failure text.
        super.post("https://api.example/app/api.s?h=EngUserHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    if (jo.getInt("code") == 200) {
                        return "ok";
                    }
                    return jo.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "手机换绑失败";
                }
            }
        });
    }

    /**
     * 用快捷登录的 verifyToken 登录
     */
    public void loginByVerifyToken(String verifyToken, HttpModuleHandleListener listener) {
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        List<NameValuePair> paramList = new ArrayList<>();
        try {
            paramList.add(new BasicNameValuePair("op", "verify"));
            paramList.add(new BasicNameValuePair("verifyToken", verifyToken));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=QuickLoginHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                // Default login type, kept if loginType cannot be decrypted.
                String loginType = "tata";
                try {
                    Log.i("QuickLogin", "verify resp json=" + c);
                    JSONObject jo = new JSONObject(c);
                    if (jo.getInt("code") == 200) {
                        String openIdStr = jo.getString("openId");
                        // A missing loginType field falls back to "tata" before decryption; if
                        // decrypting that value throws, the catch below keeps the default above.
                        String loginTypeStr = jo.optString("loginType", "tata");
                        String name = jo.getString("name");
                        String headImgUrl = jo.optString("headImgUrl", "");
                        String userIdStr = jo.getString("userId");
                        // openId and userId come back Base64-encoded and DES-encrypted; a failure
                        // in either step throws into the outer catch and the result is the generic
                        // login failure.
                        String openId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openIdStr));
                        String userId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdStr));
                        Log.i("QuickLogin", "decrypted openId=" + openId + " userId=" + userId);
                        try {
                            // Decrypted separately inside its own try, so a bad loginType does not
                            // fail the whole login.
                            loginType = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginTypeStr));
                        } catch (Exception e) {
                        }
                        //会员信息
                        UserConfig.isVip = jo.optBoolean("isVip", false);
                        // VIP fields are written before the openId check, so they are updated even
                        // when no user ends up saved.
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.optInt("expireDays", 0);
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        // The user is saved only when a decrypted openId exists; Long.valueOf
                        // throws on non-numeric text, which sends the flow to the outer catch.
                        if (!TextUtils.isEmpty(openId)) {
                            saveLoginUser(openId, name, headImgUrl, loginType, userIdStr, Long.valueOf(userId));
                            Log.i("QuickLogin", "tataToUser done, return ok");
                            return "ok";
                        }
                    }
                    // Reached for non-200 codes and for an empty openId; a missing msg falls back
                    // to the default text instead of throwing.
                    return jo.optString("msg", "登录失败");
                } catch (Exception e) {
                    Log.e("QuickLogin", "loginByVerifyToken convert EXCEPTION: " + e, e);
                    return "登录失败";
                }
            }
        });
    }

    /**
     * 提交当前用户，成功时用返回的昵称和头像更新本地用户
     */
    public void refreshLoginUser(HttpModuleHandleListener listener) {
        // Offline or signed out, nothing is posted and the listener gets no callback.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final User user = getUserDataMan().getUser();
        if (user == null) {
            return;
        }
        // Posts the whole User object rather than form pairs, and on success updates the same
        // object captured here.
        super.post("https://api.example/app/api.s?h=LoginHandler", user, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                Map<String, Object> result = new HashMap<>();
                try {
                    JSONObject jo = new JSONObject(c);
                    // msg is read first, so a reply without msg returns an empty map; once code
                    // and msg are in the map, a later missing field still returns both.
                    String msg = jo.getString("msg");
                    result.put("code", jo.getInt("code"));
                    result.put("msg", msg);
                    String name = jo.getString("name");
                    String headImgUrl = jo.getString("headImgUrl");
                    // Both name and avatar must be non-empty before the local user is overwritten,
                    // so a partial reply changes nothing locally.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(headImgUrl)) {
                        user.setNickname(name);
                        user.setHeadImgUrl(headImgUrl);
                        saveUser(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always returns the map, never null; callers must check for a "code" key to tell
                // a parsed reply from a failed one.
                return result;
            }
        });
    }

    /**
     * 手机号密码登录（tata 账号）
     */
    public void loginTataUser(String mobile, String passwd, HttpModuleHandleListener listener) {
        // tata login by mobile and password; the reply carries openId and userId in plain text,
        // unlike the mobileLogin method below.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        List<NameValuePair> paramList = new ArrayList<>();
        try {
            paramList.add(new BasicNameValuePair("mobile", mobile));
            // The password is URL-encoded into the form value; an encoding failure would leave the
            // pair out, since the catch is empty.
            paramList.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=LoginTataUserHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    String msg = jo.getString("msg");
                    if (jo.getInt("code") == 200) {
                        String openId = jo.getString("openId");
                        String name = jo.getString("name");
                        String headImgUrl = jo.getString("headImgUrl");
                        // userId arrives as text and must parse as a long; otherwise the catch
                        // returns "登录失败".
                        long userId = Long.parseLong(jo.getString("userId"));
                        if (!TextUtils.isEmpty(openId)) {
                            // saveTataUser stores the user, uploads the token, refreshes identity
                            // and posts the cloud pull.
                            saveTataUser(openId, name, headImgUrl, userId);
                            msg = "ok";
                        }
                    }
                    // For code 200 with an empty openId this is the server msg, not "ok".
                    return msg;
                } catch (Exception e) {
                    return "登录失败";
                }
            }
        });
    }

    /**
     * 手机号密码登录
     */
    public void loginByMobilePassword(String mobile, String passwd, HttpModuleHandleListener listener) {
        // Mobile login through EngUserHandler; the openId, userId and loginType in the reply are
        // encoded and must be decrypted before saving.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        List<NameValuePair> paramList = new ArrayList<>();
        try {
            paramList.add(new BasicNameValuePair("method", "mobileLogin"));
            paramList.add(new BasicNameValuePair("mobile", mobile));
            paramList.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
        } catch (Exception e) {
        }

        super.post("https://api.example/app/api.s?h=EngUserHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    // getBoolean and getInt below are strict, so a missing isVip or expireDays
                    // throws and the call ends with "登录失败".
                    if (code == 200) {
                        String openId = jo.getString("openId");
                        String loginType = jo.getString("loginType");
                        String name = jo.getString("name");
                        String headImgUrl = jo.getString("headImgUrl");
                        String userIdStr = jo.getString("userId");
                        // Base64 decode then DES decrypt, applied the same way to openId, userId
                        // and loginType.
                        openId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openId));
                        String userId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdStr));
                        loginType = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginType));
                        //会员信息
                        UserConfig.isVip = jo.getBoolean("isVip");
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.getInt("expireDays");
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        if (!TextUtils.isEmpty(openId)) {
                            // userIdStr, still encoded, is stored as the text id, while the
                            // decrypted value becomes the numeric id.
                            saveLoginUser(openId, name, headImgUrl, loginType, userIdStr, Long.valueOf(userId));
                            return "ok";
                        }
                    }
                    // Non-200 replies and empty openIds both return msg; a missing msg throws and
                    // falls through to the generic failure text.
                    return jo.getString("msg");
                } catch (Exception e) {

                }
                return "登录失败";
            }
        });
    }

    /**
     * 手机号验证码登录
     */
    public void loginByMobileCode(String mobile, String validCode, HttpModuleHandleListener listener) {
        // Mobile login with an SMS code; the reply handling matches loginByMobilePassword.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> paramList = new ArrayList<>();
        try {
            paramList.add(new BasicNameValuePair("method", "mobileLoginByValid"));
            paramList.add(new BasicNameValuePair("mobile", mobile));
            paramList.add(new BasicNameValuePair("validCode", validCode));
        } catch (Exception e) {
        }

        super.post("https://api.example/app/api.s?h=EngUserHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                // Logs the full raw reply, including the still-encoded identifiers.
                Log.d("手机发送验证码登陆>>>", "结果" + c);
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        String openId = jo.getString("openId");
                        String loginType = jo.getString("loginType");
                        String name = jo.getString("name");
                        String headImgUrl = jo.getString("headImgUrl");
                        String userIdStr = jo.getString("userId");
                        // A decryption failure here skips saving, and the listener receives
                        // "登录失败".
                        openId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openId));
                        String userId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdStr));
                        loginType = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginType));
                        //会员信息
                        UserConfig.isVip = jo.getBoolean("isVip");
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.getInt("expireDays");
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        if (!TextUtils.isEmpty(openId)) {
                            saveLoginUser(openId, name, headImgUrl, loginType, userIdStr, Long.valueOf(userId));
                            return "ok";
                        }
                    }
                    return jo.getString("msg");
                } catch (Exception e) {

                }
                return "登录失败";
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void updateUserProfile(String newName, String newPhotoUrl, HttpModuleHandleListener listener) {
        // Updates name and avatar on the server, then mirrors them locally only after a 200 reply.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        UserDataMan userDataMan = UserDataMan.getUserDataMan();
        User user = userDataMan.getUser();
        if (user == null) {
            return;
        }
        if (newPhotoUrl == null || !newPhotoUrl.toLowerCase().startsWith("http")) {
            newPhotoUrl = user.getHeadImgUrl();
        }
        // Checked after the avatar fallback; an empty name shows a toast and returns without
        // posting or calling the listener.
        if(TextUtils.isEmpty(newName)){
            ToastUtils.show("用户名称不能为空");
            return;
        }
        final String fPhotoUrl = newPhotoUrl;
        final String fName = newName;
        final List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        try {
            // Both values are URL-encoded before being posted.
            formparams.add(new BasicNameValuePair("uName", URLEncoder.encode(newName, "utf-8")));
            formparams.add(new BasicNameValuePair("uPhotoUrl", URLEncoder.encode(newPhotoUrl, "utf-8")));
        } catch (UnsupportedEncodingException e1) {
        }
        super.post("https://api.example/app/api.s?h=ModifyUserHandler", formparams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200){
                        // The user is re-read at reply time rather than captured earlier, so any
                        // other local changes made meanwhile are kept and only name and avatar are
                        // replaced.
                        UserDataMan userDataMan = UserDataMan.getUserDataMan();
                        User user = userDataMan.getUser();
                        if (user != null) {
                            user.setHeadImgUrl(fPhotoUrl);
                            user.setNickname(fName);
                            userDataMan.saveUser(user);
                        }
                        // Success text goes to the listener even when no local user was found to
                        // update.
                        return "操作成功";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {

                }
                // Reached only when the reply cannot be parsed or lacks code or msg.
                return "创建失败";
            }
        });
    }

    /**
     * 注册并登录
     */
    public void registerAndLogin(String mobile,String name,String passwd,String validCode,HttpModuleHandleListener listener){
        // Registers and logs in at once; on success the reply is handled like loginTataUser, with
        // plain openId and userId.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<>();
        try {
            formParams.add(new BasicNameValuePair("mobile", mobile));
            formParams.add(new BasicNameValuePair("validCode", validCode));
            formParams.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
            formParams.add(new BasicNameValuePair("name", URLEncoder.encode(name, "utf-8")));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=RegAndLoginUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    String msg = jo.getString("msg");
                    int code = jo.getInt("code");
                    if (code == 200) {
                        String openId = jo.getString("openId");
                        String name = jo.getString("name");
                        String headImgUrl = jo.getString("headImgUrl");
                        // Parsed before the openId check, so a non-numeric userId fails the whole
                        // call with "注册异常" even when openId is empty.
                        long userId = Long.parseLong(jo.getString("userId"));
                        // A 200 reply without an openId still returns msg and saves nothing.
                        if (TextUtils.isEmpty(openId)) {
                            return msg;
                        } else {
                            saveTataUser(openId, name, headImgUrl, userId);
                            return "ok";
                        }
                    } else {
                        return msg;
                    }
                } catch (Exception e) {
                    return "注册异常";
                }
            }
        });
    }

    /**
     * 账号注销
     */
    public void cancelAccount(String openId, String loginType, String cancellationKey, HttpModuleHandleListener listener) {
        // Sends only the method and cancellationKey pairs; local login state is not cleared here,
        // so the caller decides whether to call logout.
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", URLEncoder.encode("userCancellation", "utf-8")));
            formParams.add(new BasicNameValuePair("cancellationKey", URLEncoder.encode(cancellationKey, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                // The map holds code and msg when both parse; on failure it may be empty or
                // contain only code.
                Map<String, Object> v = new HashMap<>();
                try {
                    JSONObject jo = new JSONObject(c);
                    v.put("code", jo.getInt("code"));
                    v.put("msg", jo.getString("msg"));
                } catch (Exception e) {

                }
                // Never null, so callers must look at the map's contents to detect failure.
                return v;
            }
        });
    }


    /**
     * 手机注册
     */
    public void registerUser(String mobile, String name, String passwd, String validCode, HttpModuleHandleListener listener) {
        // Registration only: a 200 reply returns "ok" and stores no user, so a separate login is
        // still needed.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            paramList.add(new BasicNameValuePair("mobile", mobile));
            paramList.add(new BasicNameValuePair("validCode", validCode));
            paramList.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
            paramList.add(new BasicNameValuePair("name", URLEncoder.encode(name, "utf-8")));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=RegUserHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    String msg = jo.getString("msg");
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return msg;
                    }
                } catch (Exception e) {
                    return "注册异常";
                }
            }
        });
    }

    /**
     * 注册流程-注册成功-》根据验证码登录
     *
     * @param mobile   手机号
     * @param name     用户名
     * @param passwd   密码
     * @param validMsg 验证码
     */
    public void registerByMobile(String mobile, String name, String passwd, String validMsg, HttpModuleHandleListener listener) {
        // Registers through EngUserHandler and logs in from the same reply, with the encoded-field
        // handling of the mobile logins.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "mobileRegister"));
            formParams.add(new BasicNameValuePair("mobile", mobile));
            formParams.add(new BasicNameValuePair("validCode", validMsg));
            formParams.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
            formParams.add(new BasicNameValuePair("name", URLEncoder.encode(name, "utf-8")));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        String openId = jo.getString("openId");
                        String loginType = jo.getString("loginType");
                        String name = jo.getString("name");
                        String headImgUrl = jo.getString("headImgUrl");
                        String userIdStr = jo.getString("userId");
                        // All three identifiers must decrypt; a failure here ends in the printed
                        // stack trace and "注册失败".
                        openId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openId));
                        String userId = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdStr));
                        loginType = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginType));
                        //会员信息
                        UserConfig.isVip = jo.getBoolean("isVip");
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.getInt("expireDays");
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        if (!TextUtils.isEmpty(openId)) {
                            // Goes through saveLoginUser, which stores the user, uploads the
                            // token, refreshes identity and posts the cloud pull.
                            saveLoginUser(openId, name, headImgUrl, loginType, userIdStr, Long.valueOf(userId));
                            return "ok";
                        }
                    }
                    return jo.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also returned when a 200 reply lacks msg after an empty openId, because that
                // getString throws.
                return "注册失败";
            }
        });
    }

    /**
     * 手机号注销
     */
    public void cancelAccountByMobile(String mobile, String validCode, HttpModuleHandleListener listener) {
        // No connectivity check here, so this posts even when offline; the reply is reduced to
        // "ok", msg or a fixed failure text.
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", URLEncoder.encode("mobileCancellation", "utf-8")));
            formParams.add(new BasicNameValuePair("validCode", validCode));
            formParams.add(new BasicNameValuePair("mobile", mobile));
        } catch (UnsupportedEncodingException e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {
                }
                return "注销失败";
            }
        });
    }

    /**
     * 手机换绑
     * validCode2 是旧手机号验证码,validCode1是新手机验证码
     * 服务端返回 504 时结果为 "504"
     */
    public void changeMobileBind(String mobile, String validCode1, String mobile2, String validCode2, HttpModuleHandleListener listener) {
        // Parameter order matters: mobile and validCode1 are sent as the new number and code,
        // mobile2 and validCode2 as the old ones.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "mobileChangeBind"));
            formParams.add(new BasicNameValuePair("newMobile", mobile));//新手机号码
            formParams.add(new BasicNameValuePair("newValidCode", validCode1));//验证码
            formParams.add(new BasicNameValuePair("oldMobile", mobile2));//旧手机号码
            formParams.add(new BasicNameValuePair("oldValidCode", validCode2));//验证码
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    // 504 is passed on as the literal string "504" so the caller can tell it apart
                    // from other server messages.
                    if (code == 200) {
                        return "ok";
                    } else if (code == 504) {
                        return "504";
                    } else {
                        return jo.getString("msg");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "手机换绑失败";
            }
        });
    }


    /**
     * 手机号注册发送验证码
     */
    public void sendValidCode(String mobile, HttpModuleHandleListener listener) {
        // Requests an SMS code, signing the request with a timestamp salt and a digest the server
        // can recompute.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            // The current time in milliseconds serves as the salt, and it is also sent in plain
            // text as "salt".
            long salt = System.currentTimeMillis();
            // Concatenation order is salt, then mobile, then the fixed suffix; for salt 123 the
            // digest input is "123" followed by the mobile and the suffix.
            String digest = salt + mobile + "<DIGEST_SECRET>";
            // The MD5 of that string is sent as "digest"; any change to the order or the suffix
            // changes the digest.
            digest = Md5Util.md5(digest);
            paramList.add(new BasicNameValuePair("digest", digest));
            paramList.add(new BasicNameValuePair("mobile", mobile));
            paramList.add(new BasicNameValuePair("salt", String.valueOf(salt)));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=SendValidCodeUpdateHandler", paramList, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    String msg = jo.getString("msg");
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return msg;
                    }
                } catch (Exception e) {
                    return "发送验证码失败";
                }
            }
        });
    }

    /**
     * 修改密码
     */
    public void updatePassword(String mobile, String passwd, String validCode, HttpModuleHandleListener listener) {
        // Resets the password using the mobile and SMS code; success returns "ok" and leaves local
        // state unchanged.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("mobile", mobile));
            formParams.add(new BasicNameValuePair("validCode", validCode));
            formParams.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=UpdateUserPasswdHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    String msg = jo.getString("msg");
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return msg;
                    }
                } catch (Exception e) {
                    return "注册异常";
                }
            }
        });
    }

    /**
     * 更新设备token
     */
    public void uploadDeviceToken() {
        // Silently skipped offline or when no token was ever saved; it is called from each login
        // save path.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        // The token comes from preferences, so saveDeviceToken must have run earlier for anything
        // to be sent.
        String deviceToken = getDeviceToken();
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("deviceToken", URLEncoder.encode(deviceToken, "utf-8")));
        } catch (Exception e) {
        }
        // Uses a listener that ignores every callback, so failures are invisible to callers.
        post("https://api.example/app/api.s?h=UpdateTokenHandler", formParams, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object target, Object result) {

            }

            @Override
            public void onEvent(Object message, String info) {

            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                // The reply is not parsed; every response becomes "ok".
                return "ok";
            }
        });
    }

    /**
     * 第三方登录
     */
    public void loginByThirdParty(String openId, String loginType, String unionId, HttpModuleHandleListener httpListener) {
        // Logs in by unionId alone; the openId and loginType arguments are not sent, and success
        // only updates a user already stored locally.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "thirdPartyLogin"));
            // The unionId is the only identifying value sent, without URL encoding.
            formParams.add(new BasicNameValuePair("unionId", unionId));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, httpListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        String openIdTemp = jo.getString("openId");
                        String loginTypeTemp = jo.getString("loginType");
                        String nameTemp = jo.getString("name");
                        String headImgUrlTemp = jo.getString("headImgUrl");
                        String userIdStr = jo.getString("userId");
                        openIdTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openIdTemp));
                        String userIdTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdStr));
                        loginTypeTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginTypeTemp));
                        //会员信息
                        UserConfig.isVip = jo.getBoolean("isVip");
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.getInt("expireDays");
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        // An empty decrypted openId returns msg before any local change, although
                        // the VIP fields above have already been written.
                        if (TextUtils.isEmpty(openIdTemp)) {
                            // 服务器未返回有效 openId 时返回服务端消息
                            return jo.getString("msg");
                        }
                        // Updates the stored record in place; when no user is stored, nothing is
                        // saved and no pull runs, yet "ok" is still returned below.
                        User user = getUserDataMan().getUser();
                        // Fields replaced here: openId, nickname, numeric and text userId, avatar
                        // and loginType; the others keep their old values.
                        if (user != null) {
                            user.setOpenId(openIdTemp);
                            user.setNickname(nameTemp);
                            user.setUserId(Long.valueOf(userIdTemp));
                            user.setHeadImgUrl(headImgUrlTemp);
                            user.setLoginType(loginTypeTemp);
                            user.setUserIdStr(userIdStr);
                            getUserDataMan().saveUser(user);
                            // Unlike saveLoginUser, this path does no token upload; it relies on
                            // saveUser for identity and then posts the pull itself.
                            startPullAfterLogin(UserDataMan.this);
                        }
                        return "ok";
                    } else if (code == 501) {
                        // 501 is passed through as the string "501" for the caller to branch on.
                        return "501";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {
                }
                return "登录失败";
            }
        });
    }

    /**
     * 第三方注册
     */
    public void registerByThirdParty(final User user, String name, String mobile, String passwd, String validCode, String openId, String unionId, String loginType, int sex, String city, String province, String country, String headimgurl, HttpModuleHandleListener listener) {
        // Registers a new account linked to a third-party login and, on success, updates the given
        // User object and saves it; no pull is started.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "thirdPartyRegisterLogin"));
            formParams.add(new BasicNameValuePair("name", URLEncoder.encode(name, "utf-8")));//名称
            formParams.add(new BasicNameValuePair("mobile", mobile));//手机号
            formParams.add(new BasicNameValuePair("passwd", URLEncoder.encode(passwd, "utf-8")));//密码
            formParams.add(new BasicNameValuePair("validCode", validCode));//验证码
            formParams.add(new BasicNameValuePair("openId", openId));//第三方用户编号
            formParams.add(new BasicNameValuePair("unionId", URLEncoder.encode(unionId, "utf-8")));//第三方 unionId
            formParams.add(new BasicNameValuePair("loginType", loginType));//登录方式
            // sex is sent as its decimal text; the city argument is not among the sent pairs.
            formParams.add(new BasicNameValuePair("sex", "" + sex));//性别
            formParams.add(new BasicNameValuePair("province", URLEncoder.encode(province, "utf-8")));//所在省份
            formParams.add(new BasicNameValuePair("country", URLEncoder.encode(country, "utf-8")));//国家
            formParams.add(new BasicNameValuePair("headImgUrl", URLEncoder.encode(headimgurl, "utf-8")));//头像
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        String openIdTemp = jo.getString("openId");
                        String loginTypeTemp = jo.getString("loginType");
                        String nameTemp = jo.getString("name");
                        String headImgUrlTemp = jo.getString("headImgUrl");
                        String userIdTemp = jo.getString("userId");
                        openIdTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(openIdTemp));
                        userIdTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(userIdTemp));
                        loginTypeTemp = EncryptUtil.decryptDes(EncryptUtil.base64Decode(loginTypeTemp));
                        //会员信息
                        UserConfig.isVip = jo.getBoolean("isVip");
                        SuperDataMan.putBoolean("VIP_FLAG", UserConfig.isVip);
                        UserConfig.expireDays = jo.getInt("expireDays");
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        if (TextUtils.isEmpty(openIdTemp)) {
                            // 服务器未返回有效 openId 时返回服务端消息
                            return jo.getString("msg");
                        }
                        // The caller-supplied user, not the stored one, is updated and saved, so
                        // the caller must pass the record it wants to keep; with null, "ok" is
                        // returned and nothing is stored.
                        if (user != null) {
                            user.setOpenId(openIdTemp);
                            user.setNickname(nameTemp);
                            user.setUserId(Long.valueOf(userIdTemp));
                            user.setHeadImgUrl(headImgUrlTemp);
                            user.setLoginType(loginTypeTemp);
                            getUserDataMan().saveUser(user);
                        }
                        // Unlike loginByThirdParty, userIdStr is not set here, so the stored text
                        // id stays whatever the passed user already had.
                        return "ok";
                    } else if (code == 504) {
                        // 504 is passed on as "504", the same convention changeMobileBind uses.
                        return "504";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {
                }
                return "登录失败";
            }
        });
    }

    /**
     * 解除第三方绑定
     */
    public void unbindThirdParty(String openId, String loginType, String bindLoginType, HttpModuleHandleListener httpListener) {
        // Removes one third-party binding, named by bindLoginType, from the account identified by
        // openId and loginType; local state is not touched.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "thirdPartyUnbind"));
            formParams.add(new BasicNameValuePair("openId", openId));//第三方用户编号
            formParams.add(new BasicNameValuePair("loginType", loginType));//登录方式
            formParams.add(new BasicNameValuePair("bindLoginType", bindLoginType));//要解除绑定的登录方式
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, httpListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {
                }
                return "解绑失败";
            }
        });
    }

    /**
     * 第三方绑定
     */
    public void changeThirdPartyBind(String openId, String TloginType, String TUnionId, String bindLoginType, HttpModuleHandleListener listener) {
        // Binds another third-party login to the account; success returns "ok" and the local user
        // record is not updated.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "thirdPartyChangeBind"));
            formParams.add(new BasicNameValuePair("openId", openId));//openId
            formParams.add(new BasicNameValuePair("loginType", TloginType));//登录方式
            formParams.add(new BasicNameValuePair("unionId", TUnionId));//第三方 unionId
            formParams.add(new BasicNameValuePair("bindLoginType", bindLoginType));//被绑定的第三方登录方式
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        return "ok";
                    } else {
                        return jo.getString("msg");
                    }
                } catch (Exception e) {
                }
                return "绑定失败";
            }
        });
    }

    /**
     * 获取用户的绑定信息
     */
    public void queryUserBindInfo(String device, String deviceCode, HttpModuleHandleListener listener) {
        // Fetches bind details; the device and deviceCode arguments are not sent, only the method
        // name.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("method", "queryUserInfo"));
        } catch (Exception e) {
        }
        super.post("https://api.example/app/api.s?h=EngUserHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    UserBindInfo userInfo = null;
                    // Gson parses into a raw HashMap first, so numbers become doubles before
                    // ReflectionUtil maps the map onto UserBindInfo.
                    HashMap<String, Object> map = ETMan.getInstance().getGson().fromJson(c, HashMap.class);
                    userInfo = (UserBindInfo) ReflectionUtil.toBean(UserBindInfo.class, map);
                    // Decryption runs only when the bean and its datas are present; each field is
                    // decrypted in place only if non-empty, so empty ones stay empty.
                    if (userInfo != null && userInfo.getDatas() != null) {
                        String mobile = userInfo.getDatas().getMobile();
                        if (!TextUtils.isEmpty(mobile)) {
                            // Each field uses the same Base64-then-DES decoding; one failure jumps
                            // to the catch and the whole result becomes null.
                            userInfo.getDatas().setMobile(EncryptUtil.decryptDes(EncryptUtil.base64Decode(mobile)));
                        }
                        String huaweiUnionId = userInfo.getDatas().getHuaweiUnionId();
                        if (!TextUtils.isEmpty(huaweiUnionId)) {
                            userInfo.getDatas().setHuaweiUnionId(EncryptUtil.decryptDes(EncryptUtil.base64Decode(huaweiUnionId)));
                        }
                        String wxUnionId = userInfo.getDatas().getWxUnionId();
                        if (!TextUtils.isEmpty(wxUnionId)) {
                            userInfo.getDatas().setWxUnionId(EncryptUtil.decryptDes(EncryptUtil.base64Decode(wxUnionId)));
                        }
                        String weiboUnionId = userInfo.getDatas().getWeiboUnionId();
                        if (!TextUtils.isEmpty(weiboUnionId)) {
                            userInfo.getDatas().setWeiboUnionId(EncryptUtil.decryptDes(EncryptUtil.base64Decode(weiboUnionId)));
                        }
                        String qqUnionId = userInfo.getDatas().getQqUnionId();
                        if (!TextUtils.isEmpty(qqUnionId)) {
                            userInfo.getDatas().setQqUnionId(EncryptUtil.decryptDes(EncryptUtil.base64Decode(qqUnionId)));
                        }
                    }
                    // Returns the bean with decrypted fields, or null when the mapping produced
                    // nothing.
                    return userInfo;
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    /**
     * 查询是否会员
     */
    public void queryVipStatus(String openId, String loginType, HttpModuleHandleListener listener) {
        // Sends an empty form; openId and loginType travel in the query string, appended without
        // URL encoding.
        HashMap<String, Object> param = new HashMap<String, Object>();
        super.post("https://api.example/app/api.s?h=QueryVipUser" + "&openId=" + openId + "&loginType=" + loginType, param, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    JsonObject root = new JsonParser().parse(s).getAsJsonObject();
                    int code = root.get("code").getAsInt();
                    if (code == 200) {
                        boolean value = root.get("isVip").getAsBoolean();
                        int expireDays = root.get("expireDays").getAsInt();
                        // expireTime is optional in the reply; -1 stands for "absent".
                        long expireTime = root.has("expireTime") ? root.get("expireTime").getAsLong() : -1;
                        UserConfig.isVip = value;
                        SuperDataMan.putBoolean("VIP_FLAG", value);
                        // The stored day count is one more than the server's; for example, 29 from
                        // the server is saved as 30, while the returned map keeps 29.
                        UserConfig.expireDays = expireDays + 1;
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                        Log.d("VIP_QUERY", "VIP status updated: FLAG=" + UserConfig.isVip + ", EXPIRE_DAY=" + UserConfig.expireDays);
                        Map<String, Object> result = new HashMap<>();
                        result.put("isVip", value);
                        // The map reports the server's raw expireDays, not the incremented value
                        // kept in UserConfig.
                        result.put("expireDays", expireDays);
                        result.put("expireTime", expireTime);
                        return result;
                    } else {
                        // A non-200 reply resets only the in-memory fields; the stored VIP_FLAG
                        // and VIP_EXPIRE_DAY keep their earlier values.
                        UserConfig.isVip = false;
                        UserConfig.expireDays = 0;
                        Map<String, Object> result = new HashMap<>();
                        result.put("isVip", false);
                        result.put("expireDays", 0);
                        result.put("expireTime", -1);
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null tells the listener the reply could not be parsed, as distinct from the
                // non-VIP map returned above.
                return null;
            }
        });
    }

    /**
     * 只刷新本地 VIP 状态，回调结果始终为空字符串。
     */
    public void refreshVipStatus(String openId, String loginType, HttpModuleHandleListener listener) {
        // Same query as queryVipStatus, used only for its side effects on UserConfig and
        // preferences.
        super.post("https://api.example/app/api.s?h=QueryVipUser" + "&openId=" + openId + "&loginType=" + loginType, new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    JsonObject root = new JsonParser().parse(s).getAsJsonObject();
                    int code = root.get("code").getAsInt();
                    if (code == 200) {
                        boolean value = root.get("isVip").getAsBoolean();
                        UserConfig.isVip = value;
                        SuperDataMan.putBoolean("VIP_FLAG", value);
                        int expireDays = root.get("expireDays").getAsInt();
                        // The same plus-one rule applies, so 0 remaining days from the server is
                        // stored as 1.
                        UserConfig.expireDays = expireDays + 1;
                        SuperDataMan.putInt("VIP_EXPIRE_DAY", UserConfig.expireDays);
                    } else {
                        // As in queryVipStatus, only memory is reset on a non-200 reply, so the
                        // persisted flags survive until the next successful query.
                        UserConfig.isVip = false;
                        UserConfig.expireDays = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener always receives "", whether the reply parsed or not.
                return "";
            }
        });
    }

    /**
     * 获取快捷登录的 authToken
     * @param packageName APP 包名
     * @param fingerprint APP 签名
     * @param listener 回调
     */
    public void fetchAuthToken(String packageName, String fingerprint, HttpModuleHandleListener listener) {
        // Requests a quick-login authToken; its result is a plain string rather than "ok" or a
        // message.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getAppContext())) {
            return;
        }
        final List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        try {
            formParams.add(new BasicNameValuePair("op", "authToken"));
            // Null package name or fingerprint is sent as an empty value, so the form always has
            // both keys.
            formParams.add(new BasicNameValuePair("packageName", packageName != null ? packageName : ""));
            formParams.add(new BasicNameValuePair("packageSign", fingerprint != null ? fingerprint : ""));
        } catch (Exception e) {

        }
        super.post("https://api.example/app/api.s?h=QuickLoginHandler", formParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String c) {
                try {
                    JSONObject jo = new JSONObject(c);
                    int code = jo.getInt("code");
                    if (code == 200) {
                        // A 200 reply without authToken yields "", which the caller must tell
                        // apart from the null returned on failure.
                        return jo.optString("authToken", "");
                    }
                } catch (Exception e) {

                }
                // Null covers both non-200 codes and unparseable replies; no server message is
                // passed on.
                return null;
            }
        });
    }

}

/*
 * Decides how a tapped feed unit is opened and logs each outcome as a content_open_result event.
 * openUnitWithVipGate first records a view. It then either dispatches directly or sends book and
 * listenmenu units of non-VIP users to interceptForVip, whose asynchronous lookup ends in a
 * vip_intercept report or in routeUnit. dispatchByType unwraps menu cards back into
 * openUnitWithVipGate, opens the page matching targetType, and otherwise reports unsupported with
 * a toast. Every outcome passes through trackOpenResult.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.ListenArticle;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统一单元（FeedUnit）内容路由：按 targetType 打开对应页面，并上报 {@code content_open_result}。
 *
 * <p>所有方法均为 {@code static}，不持有 {@code Context}。
 */
public class UnitRouter {
    /**
     * Keys of units whose lookup is in flight. A key is added before resolveBadge and removed
     * first thing in its callback, so repeat taps on the same unit during a lookup do nothing at
     * all, not even a report.
     */
    public static final Set<String> sPendingVipKeys = Collections.synchronizedSet(new HashSet<>());

    /** 返回进行中的 VIP 查询 key 集合。 */
    public static Set<String> getPendingVipKeys() {
        return sPendingVipKeys;
    }


    /**
     * Dispatches without the VIP gate or view recording. interceptForVip calls it after access is
     * granted, so the unit does not re-enter the gate.
     */
    public static void routeUnit(Context context, FeedUnit unit, Map<String, String> analyticsProps) {
        dispatchByType(context, unit, analyticsProps);
    }

    /** 仅上报打开结果，不打开目标页。 */
    public static void reportVipIntercept(Context context, FeedUnit unit,
                                          Map<String, String> analyticsProps, String result) {
        trackOpenResult(context, unit, analyticsProps, result);
    }

    /**
     * 尽量给出 content_id：优先 targetId，其次 digest。
     * 用于 {@code content_open_result} 日志。
     */
    public static String getContentId(FeedUnit u) {
        // targetId wins only when non-empty: targetId "" with digest "d1" yields "d1", and a null
        // digest falls through to "".
        if (u == null) return "";
        if (!TextUtils.isEmpty(u.targetId)) return u.targetId;
        if (u.digest != null) return u.digest;
        return "";
    }

    /**
     * 菜单卡（targetType=menu）点击后需要"解卡"：
     * <ul>
     *   <li>有 {@code members}：直接取第一条作为真正承载单元；</li>
     *   <li>{@code ids} 形如 "id#targetType"：取第一段构造单元；</li>
     *   <li>否则返回 null，调用方应给出无效菜单提示。</li>
     * </ul>
     */
    public static FeedUnit resolveMenuItem(FeedUnit menu) {
        if (menu == null) return null;
        if (menu.hasMembers()) {
            return menu.members.get(0);
        }
        if (!TextUtils.isEmpty(menu.ids)) {
            // Only the first comma-separated entry is used: ids "12#book,34#kouyu" gives targetId
            // "12" and targetType "book". An entry without '#' such as "12" splits into one part
            // and yields null.
            String[] first = menu.ids.split(",")[0].split("#");
            if (first.length < 2) return null;
            FeedUnit built = new FeedUnit();
            built.targetId = first[0].trim();
            built.targetType = first[1].trim();
            built.title = menu.title;
            return built;
        }
        return null;
    }

    /**
     * 由 {@link ListenArticle} 构造 {@code targetType = "listen"} 的 Feed 单元。
     */
    public static FeedUnit fromListenArticle(ListenArticle article) {
        FeedUnit u = new FeedUnit();
        // A null article yields a blank unit rather than null.
        if (article == null) return u;
        u.digest = "listen_" + article.id;
        u.title = article.title;
        u.imgUrl = article.imgUrl;
        u.targetId = article.id;
        u.targetType = "listen";
        return u;
    }

    /**
     * 判断是否为需要 VIP 门控的类型：书籍与听力菜单。
     */
    public static boolean isBookOrListenMenu(FeedUnit unit) {
        return unit != null
                && ("book".equals(unit.targetType) || "listenmenu".equals(unit.targetType));
    }

    /** 无 analyticsProps 时的快捷入口。 */
    public static void openUnit(Context context, FeedUnit u) {
        openUnitWithVipGate(context, u, null);
    }

    /**
     * 打开内容单元，并对 {@code book/listenmenu} 做 VIP 门控：
     * <ul>
     *   <li>VIP 用户：直接走内容分发；</li>
     *   <li>非 VIP：先异步查询是否拦截；</li>
     *   <li>其它类型：直接走内容分发。</li>
     * </ul>
     */
    public static void openUnitWithVipGate(Context context, FeedUnit u, Map<String, String> analyticsProps) {
        if (context == null || u == null) return;
        try {
            // The view is recorded and uploaded before any gate check, so a tap counts even when
            // the lookup later intercepts it. Any exception here is swallowed.
            FeedDbHelper.getInstance(context).recordViewAction(u, 2);
            HomeFeedNetMan.getInstance().uploadViews(context);
        } catch (Exception ignore) {
            // 失败不影响路由
        }
        // Types other than book and listenmenu never reach the gate, and VIP users skip the
        // asynchronous lookup.
        if (!isBookOrListenMenu(u) || VipContentAccess.isVipUser()) {
            dispatchByType(context, u, analyticsProps);
            return;
        }
        interceptForVip(context, u, analyticsProps);
    }

    /**
     * 异步查询 VIP 状态：需拦截时上报 {@code vip_intercept}，否则回落到正常内容路由。
     *
     * <p>用 {@link #sPendingVipKeys} 做单飞，防止同一内容重复请求；
     * 回调时若宿主 Activity 已 finish/destroy 则丢弃结果。
     */
    public static void interceptForVip(Context context, FeedUnit u, Map<String, String> analyticsProps) {
        // The callback needs an Activity to check its lifecycle, so any other context is rejected
        // up front with an invalid_context report and a toast.
        if (!(context instanceof Activity)) {
            trackOpenResult(context, u, analyticsProps, "invalid_context");
            showToast(context, context.getString(R.string.vip_content_check_failed));
            return;
        }
        final Activity activity = (Activity) context;
        final String key = VipBadgeResolver.buildCacheKey(u);
        // An empty cache key, or a key that is already pending (add returns false), drops the
        // request silently.
        if (key.length() != 0 && sPendingVipKeys.add(key)) {
            VipBadgeResolver.resolveBadge(u, new VipBadgeResolver.Callback() {
                @Override
                public void onResolved(int state) {
                    // The key is released before the lifecycle check, so it is freed even when the
                    // result is discarded.
                    sPendingVipKeys.remove(key);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // When checkAccess returns true the unit is blocked: only vip_intercept is
                        // logged and no page opens.
                        if (VipContentAccess.checkAccess(activity, state)) {
                            reportVipIntercept(activity, u, analyticsProps, "vip_intercept");
                            return;
                        }
                        routeUnit(activity, u, analyticsProps);
                    }
                }
            });
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dispatchByType(Context context, FeedUnit u, Map<String, String> analyticsProps) {
        // Expects a non-null unit. A null targetType becomes "", which matches none of the type
        // branches below.
        String tt = u.targetType == null ? "" : u.targetType;
        String tid = u.targetId;
        String dig = u.srcDigest;

        // 菜单先解卡
        if (u.isMenu()) {
            // A menu that cannot be resolved reports invalid_menu and toasts its own title.
            FeedUnit real = resolveMenuItem(u);
            if (real == null) {
                trackOpenResult(context, u, analyticsProps, "invalid_menu");
                showToast(context, u.title);
                return;
            }
            // The resolved unit goes back through openUnitWithVipGate, so it records its own view
            // and is gated if it is a book or listenmenu.
            openUnitWithVipGate(context, real, analyticsProps);
            return;
        }

        // drama keys on srcDigest rather than targetId and needs an Activity; failing either, it
        // falls through to unsupported. The other types need only a non-empty targetId.
        if ("drama".equals(tt) && !TextUtils.isEmpty(dig) && context instanceof Activity) {
            trackOpenResult(context, u, analyticsProps, "success");
            ForwardHelper.startLoadingForDigest((Activity) context, dig);
            return;
        }
        if ("book".equals(tt) && !TextUtils.isEmpty(tid)) {
            trackOpenResult(context, u, analyticsProps, "success");
            BookDetailActivity.start(context, tid, u.title);
            return;
        }
        if ("acticle".equals(tt) && !TextUtils.isEmpty(tid)) {
            trackOpenResult(context, u, analyticsProps, "success");
            EssayReaderActivity.launch(context, tid, u.title);
            return;
        }
        if ("listenmenu".equals(tt) && !TextUtils.isEmpty(tid)) {
            trackOpenResult(context, u, analyticsProps, "success");
            ListenAlbumActivity.start(context, tid, u.title);
            return;
        }
        if ("kouyu".equals(tt) && !TextUtils.isEmpty(tid)) {
            trackOpenResult(context, u, analyticsProps, "success");
            ChatSceneActivity.launch(context, tid, u.title);
            return;
        }
        // 单篇听力文章
        if ("listen".equals(tt) && !TextUtils.isEmpty(tid)) {
            trackOpenResult(context, u, analyticsProps, "success");
            ListenAlbumActivity.startWithOnlyArticle(context, tid, u.title);
            return;
        }

        // 暂不支持的类型：上报并提示用户
        trackOpenResult(context, u, analyticsProps, "unsupported");
        // Reached for unknown types and for known types missing their id.
        String label = HomeFeedAdapter.typeLabel(tt);
        showToast(context, label + " " + u.title);
    }

    public static void trackOpenResult(Context context, FeedUnit u, Map<String, String> analyticsProps, String result) {
        // A fresh map leaves the caller's analyticsProps unchanged. The three fixed keys are put
        // after putAll, so they override same-named caller entries.
        Map<String, String> props = new LinkedHashMap<>();
        if (analyticsProps != null) props.putAll(analyticsProps);
        String ct = u == null || u.targetType == null ? "" : u.targetType;
        props.put("content_type", ct);
        props.put("content_id", getContentId(u));
        props.put("result", result);
        AnalyticsTracker.logEvent(context, "content_open_result", props);
    }

}

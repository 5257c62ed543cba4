/*
 * Decides whether a feed item gets a VIP badge and reports VIP, NOT_VIP or UNKNOWN. resolveBadge
 * first asks getCachedBadge, which answers drama and unsupported types outright and otherwise
 * reads badgeCache. On a miss it registers the caller in pendingCallbacks under a type:id key, and
 * only the first caller for that key starts a book or album fetch. The fetch result is cached
 * unless it is UNKNOWN, then handed to every waiting callback on the main thread by
 * dispatchCallbacks. Both maps are guarded by the class lock, and callers can prefill the cache
 * from objects they already loaded.
 */
package com.zenmeria.erguo;

import android.os.Handler;
import android.os.Looper;

import com.zenmeria.erguo.expose.BookDetail;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.ListenAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP 角标判定工具。
 *
 * <ul>
 *   <li>drama：恒为 VIP</li>
 *   <li>book：通过 {@link BookNetMan#loadDetail} 读取 {@code vipBook}</li>
 *   <li>listenmenu：通过 {@link ListenAlbumNetMan} 读取 {@code vipMenu}</li>
 * </ul>
 *
 * <p>本类只做内存缓存，并把同 key 的并发请求合并为一次。
 *
 * <p>调用约定：onResolved 恒在主线程回调；在主线程调用且命中内存缓存时同步回调。
 */
public final class VipBadgeResolver {

    /** 未知 */
    public static final int UNKNOWN = -1;
    /** 免费 */
    public static final int NOT_VIP = 0;
    /** VIP */
    public static final int VIP = 1;

    public interface Callback {
        /** 主线程回调；type 为 UNKNOWN/NOT_VIP/VIP */
        void onResolved(int type);
    }

    /**
     * Shared by dispatchCallbacks and callOnMainThread to move results onto the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** cacheKey→type；命中即回调 */
    public static final Map<String, Integer> badgeCache = new HashMap<>();
    /** 同 key 并发合并：请求未返回前新调用挂起，返回后统一回调 */
    public static final Map<String, List<Callback>> pendingCallbacks = new HashMap<>();

    /** 由 targetType + targetId 构造去重 key */
    public static String buildCacheKey(FeedUnit unit) {
        // A null unit, type or id yields the empty key, which callers treat as unresolvable; for
        // example type "book" with id "42" gives "book:42".
        if (unit != null && unit.targetType != null && unit.targetId != null) {
            if ("book".equals(unit.targetType) || "listenmenu".equals(unit.targetType)) {
                // An empty id for book or listenmenu also yields the empty key, whereas other
                // types keep a key such as "drama:" even when the id is empty.
                return unit.targetId.length() == 0 ? "" : unit.targetType + ":" + unit.targetId;
            }
            return unit.targetType + ":" + unit.targetId;
        }
        return "";
    }

    /** 仅查内存缓存（不触发请求）；drama 恒为 VIP，不支持的类型为 NOT_VIP，未命中为 UNKNOWN。 */
    public static int getCachedBadge(FeedUnit unit) {
        if (unit == null) {
            return NOT_VIP;
        }
        // Drama is answered before the cache is read, so cache entries under drama keys are never
        // consulted here.
        if ("drama".equals(unit.targetType)) {
            return VIP;
        }
        if (!isBadgeable(unit)) {
            return NOT_VIP;
        }
        // Only book and listenmenu reach this point, so an empty key here means their id was
        // empty.
        String cacheKey = buildCacheKey(unit);
        if (cacheKey.length() == 0) {
            return UNKNOWN;
        }
        synchronized (VipBadgeResolver.class) {
            Integer cached = badgeCache.get(cacheKey);
            return cached != null ? cached : UNKNOWN;
        }
    }

    /** 由已拿到的 BookDetail 预填缓存（对应 vipBook；UNKNOWN（-1）不写缓存，留待下次现查） */
    public static void cacheBookBadge(BookDetail book) {
        if (book == null || book.id == null || book.id.length() == 0) {
            return;
        }
        int type = getBookVipType(book);
        if (type != UNKNOWN) {
            putCachedBadge("book:" + book.id, type);
        }
    }

    /** 由已拿到的 ListenAlbum 预填缓存（对应 vipMenu；UNKNOWN（-1）不写缓存） */
    public static void cacheAlbumBadge(ListenAlbum album) {
        if (album == null || album.id == null || album.id.length() == 0) {
            return;
        }
        int type = getAlbumVipType(album);
        if (type != UNKNOWN) {
            putCachedBadge("listenmenu:" + album.id, type);
        }
    }

    /** 写入内存缓存 */
    public static void cacheBadge(String cacheKey, int type) {
        putCachedBadge(cacheKey, type);
    }

    /**
     * 解析 FeedUnit 的 VIP 角标类型，通过 callback（主线程）返回。
     *
     * <p>优先查内存缓存。
     * book：走 BookNetMan.loadDetail 取 vipBook。
     * listenmenu：走 ListenAlbumNetMan.loadAlbum 取 vipMenu。
     */
    public static void resolveBadge(FeedUnit unit, Callback callback) {
        // A cache hit on the main thread calls back synchronously, before this method returns;
        // from any other thread the callback is posted.
        int cached = getCachedBadge(unit);
        if (cached != UNKNOWN) {
            callOnMainThread(callback, cached);
            return;
        }
        String cacheKey = buildCacheKey(unit);
        // A null unit already gives an empty key; the extra check keeps the later field reads on
        // unit from failing.
        if (cacheKey.length() == 0 || unit == null) {
            callOnMainThread(callback, UNKNOWN);
            return;
        }
        // Lookup and registration happen under one lock, so two concurrent misses for the same key
        // cannot both start a fetch.
        synchronized (VipBadgeResolver.class) {
            List<Callback> pending = pendingCallbacks.get(cacheKey);
            // A fetch for this key is already in flight, so this caller queues behind it and no
            // second request is made.
            if (pending != null) {
                if (callback != null) {
                    pending.add(callback);
                }
                return;
            }
            // The list is registered even when callback is null, so the key counts as in flight
            // until it is dispatched.
            pending = new ArrayList<>();
            if (callback != null) {
                pending.add(callback);
            }
            pendingCallbacks.put(cacheKey, pending);
        }

        if ("book".equals(unit.targetType)) {
            // The response may arrive on any thread; dispatchCallbacks moves the results to the
            // main thread itself.
            BookNetMan.getInstance().loadDetail(unit.targetId, new BookNetMan.DetailCallback() {
                @Override
                public void onSuccess(BookDetail book) {
                    int result = getBookVipType(book);
                    // Only definite answers are cached; an unknown flag leaves the key uncached,
                    // so a later call fetches again.
                    if (result != UNKNOWN) {
                        cacheBadge(cacheKey, result);
                    }
                    notifyPending(cacheKey, result);
                }

                @Override
                public void onFail(String msg) {
                    // Failure still clears the pending entry with UNKNOWN; without it every later
                    // caller for this key would queue behind a request that never completes.
                    notifyPending(cacheKey, UNKNOWN);
                }
            });
        } else if ("listenmenu".equals(unit.targetType)) {
            ListenAlbumNetMan.getInstance().loadAlbum(unit.targetId, new ListenAlbumNetMan.Callback() {
                @Override
                public void onSuccess(ListenAlbum album) {
                    int result = getAlbumVipType(album);
                    if (result != UNKNOWN) {
                        cacheBadge(cacheKey, result);
                    }
                    notifyPending(cacheKey, result);
                }

                @Override
                public void onError(String msg) {
                    notifyPending(cacheKey, UNKNOWN);
                }
            });
        } else {
            // 不支持的类型：直接回调 UNKNOWN，不缓存
            dispatchCallbacks(cacheKey, UNKNOWN);
        }
    }

    /** 取 BookDetail 的 VIP 角标类型；vipBookKnown=false→UNKNOWN */
    public static int getBookVipType(BookDetail book) {
        if (book == null || !book.vipBookKnown) {
            return UNKNOWN;
        }
        // Once the flag is known, any value other than 1, such as 0 or 2, maps to NOT_VIP.
        return book.vipBook == 1 ? VIP : NOT_VIP;
    }

    /** 取 ListenAlbum 的 VIP 角标类型；null→UNKNOWN */
    public static int getAlbumVipType(ListenAlbum album) {
        if (album == null) {
            return UNKNOWN;
        }
        // ListenAlbum has no known flag, so every non-null album gets a definite answer.
        return album.vipMenu == 1 ? VIP : NOT_VIP;
    }

    public static boolean isBadgeable(FeedUnit unit) {
        if (unit == null) {
            return false;
        }
        // Any other type, including a null type, is not badgeable.
        return "drama".equals(unit.targetType) || "book".equals(unit.targetType) || "listenmenu".equals(unit.targetType);
    }

    public static void putCachedBadge(String cacheKey, int type) {
        synchronized (VipBadgeResolver.class) {
            badgeCache.put(cacheKey, type);
        }
    }

    public static void notifyPending(String cacheKey, int type) {
        dispatchCallbacks(cacheKey, type);
    }

    public static void dispatchCallbacks(String cacheKey, int type) {
        List<Callback> callbacks;
        synchronized (VipBadgeResolver.class) {
            // Removing the list under the lock ends the in-flight state, so a caller arriving
            // afterwards starts a fresh fetch instead of joining a list already dispatched.
            callbacks = pendingCallbacks.remove(cacheKey);
        }
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        // Always posted, even from the main thread, so the waiting callbacks run outside the lock
        // and never inside the fetch callback itself.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : callbacks) {
                    if (cb != null) {
                        cb.onResolved(type);
                    }
                }
            }
        });
    }

    public static void callOnMainThread(final Callback callback, final int type) {
        if (callback == null) {
            return;
        }
        // Looper identity decides the thread: on the main looper the callback runs inline,
        // anywhere else it is posted.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            callback.onResolved(type);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResolved(type);
                }
            });
        }
    }
}

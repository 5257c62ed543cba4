/*
 * Shows a scrolling list of FeedUnit items: the recommended home feed when no category is set, or
 * a single category's feed otherwise. When the view is created, the home tab first shows cached
 * units and then asks the server for fresh ones. A successful refresh replaces the list, resets
 * the paging offsets and impression session, and fetches category sections for the home tab.
 * Scrolling near the end pages through three sources in order: cached units, local view records,
 * then server history. The shared loading flag lets only one of refreshFeed and loadMore run at a
 * time. When scrolling stops, items that are at least half visible are recorded once per session,
 * with the same tracking parameters that clicks use.
 */
package com.zenmeria.erguo;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.ListenArticle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 首页 Tab Fragment
 *
 * 先从本地缓存加载，再从服务器刷新为最新内容。
 */
public class HomeTabFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the category and from which onViewCreated reads
     * it back.
     */
    public static final String ARG_TAG = "tag";
    /** 每个分类 section 预取的条数 */
    public static final int CATEGORY_PAGE_SIZE = 6;

    /**
     * 分类 section 列表：[type, label]
     */
    public static final String[][] CATEGORIES = {
            {"drama",   "英语视频"},
            {"book",    "名著分级阅读"},
    };

    /**
     * Empty or blank means the home feed; any other value makes isCategory true, which hides the
     * top bar, skips the local cache and changes the tracking labels.
     */
    public String category = "";
    public boolean categoriesLoaded = false;   // 防重复加载分类 section
    public SwipeRefreshLayout swipeRefresh;

    public RecyclerView    recyclerView;
    public HomeFeedAdapter adapter;
    public FeedDbHelper    dbHelper;
    public View            skeleton;

    /**
     * Set to the number of units shown after each full list replacement, so the first paging phase
     * continues past rows already on screen; after 20 cached rows it is 20.
     */
    public int     feedOffset    = 0;     // 本地缓存读取偏移
    public int     localOffset   = 0;     // 本地 VIEW 表内部读取偏移（独立于 feedOffset）
    public int     netOffset     = 0;     // 服务器历史偏移（独立于 feedOffset）
    public boolean localExhausted = false; // 本地缓存已读完
    /**
     * Set when server history returns nothing or fails; after that, scrolling stops calling
     * loadMore until a successful refresh clears it.
     */
    public boolean endReached    = false;
    /**
     * Shared by refreshFeed and loadMore so only one runs at a time; each path clears it when
     * done, including inside the network callbacks.
     */
    public boolean loading       = false;

    // ── 曝光跟踪 ───────────────────────────────────────────────
    /** 当前有效 session */
    public String sessionId = newSessionId();
    /** 本 session 内已上报曝光的 digest，防重复 */
    public final Set<String> exposedIds = new HashSet<>();

    /**
     * A random UUID with its hyphens removed, giving a 32-character hex string that is sent as
     * feed_session_id.
     */
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 构造曝光/点击事件参数 Map */
    public final Map<String, String> buildTrackParams(FeedUnit item, int position) {
        // Category tabs are tagged category_feed/category and the home tab home_feed/recommend; a
        // null item gives empty content_type and content_id. The same map is used for impressions
        // and clicks.
        boolean isCat = isCategory();
        return AnalyticsTracker.buildParams(
                "screen",          isCat ? "category_feed" : "home_feed",
                "source",          isCat ? "category" : "recommend",
                "content_type",    item == null ? "" : item.targetType,
                "content_id",      contentIdOf(item),
                "position",        position,
                "feed_session_id", sessionId
        );
    }

    /**
     * Prefers targetId, then digest, then empty: for example, an empty targetId with digest "d1"
     * gives "d1".
     */
    public static String contentIdOf(FeedUnit item) {
        if (item == null) return "";
        if (item.targetId != null && item.targetId.length() > 0) return item.targetId;
        return item.digest == null ? "" : item.digest;
    }

    /**
     * 扫描可见 item，对新曝光的条目记录日志 + 入队上报。
     * 条件：ViewHolder 已 bind；itemView 面积 >=50% 在 RecyclerView 可视区；
     *      非 divider；digest 未在本 session 曝光过。
     */
    public final void reportVisibleImpressions() {
        if (recyclerView == null || adapter == null) return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm == null) return;
        int first = lm.findFirstVisibleItemPosition();
        int last  = lm.findLastVisibleItemPosition();
        // Negative positions mean nothing is visible, for example in an empty list; this return
        // also skips the upload flush below.
        if (first < 0 || last < first) return;

        for (int i = first; i <= last; i++) {
            FeedUnit item = adapter.getUnit(i);
            if (item == null) continue;
            // Divider rows are not content and are never counted.
            if ("__divider__".equals(item.digest)) continue;
            // Checked before adding to exposedIds, so an item that is only partly shown now can
            // still be counted on a later scan.
            if (!isItemVisible(i)) continue;
            // Set.add returns false for a digest already seen, so each digest is recorded and
            // logged at most once until resetSession clears the set.
            if (!exposedIds.add(item.digest)) continue;

            // 本地记录曝光
            dbHelper.recordViewAction(item, 1);
            // 上报服务器
            AnalyticsTracker.logEvent(getContext(),
                    "content_impression",
                    buildTrackParams(item, i));
        }
        // 每次扫描完，flush 一次
        HomeFeedNetMan.getInstance().uploadViews(getContext());
    }

    /** 判断 position 对应 holder 的 itemView 是否 >=50% 可见 */
    public final boolean isItemVisible(int position) {
        // Positions without a bound holder have no view and count as not visible.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
        if (vh == null || vh.itemView == null) return false;
        View iv = vh.itemView;
        int total = iv.getWidth() * iv.getHeight();
        // A view with zero width or height, such as one not yet laid out, counts as not visible.
        if (total <= 0) return false;
        Rect visRect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen.
        if (!iv.getLocalVisibleRect(visRect)) return false;
        long visArea = (long) visRect.width() * visRect.height();
        // Doubling the visible area avoids a division. A 1080x300 view with 150 rows showing gives
        // 162000*2 = 324000 >= 324000, so exactly half counts.
        return visArea * 2 >= total; // >=50%
    }

    /** 刷新进入时换一次 session，让"这一次浏览"有明确边界 */
    public final void resetSession() {
        // Called just before the list is replaced, so impressions start fresh and items counted in
        // the old session may be reported again.
        sessionId = newSessionId();
        exposedIds.clear();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * category travels in the arguments instead.
     */
    public HomeTabFragment() {}

    public static HomeTabFragment newInstance(String category) {
        HomeTabFragment f = new HomeTabFragment();
        Bundle b = new Bundle();
        // Null is stored as an empty string, so the fragment then behaves as the home tab.
        b.putString(ARG_TAG, category == null ? "" : category);
        f.setArguments(b);
        return f;
    }

    /**
     * A whitespace-only category counts as none.
     */
    public final boolean isCategory() {
        return category != null && category.trim().length() > 0;
    }

    /**
     * Loads the article for targetId, then opens its album with that article chosen; a non-empty
     * album name from the response wins over fallbackName.
     */
    public final void openAlbum(String targetId, String fallbackName) {
        showToast("正在打开…");
        ListenAlbumNetMan.getInstance().loadArticle(targetId,
                new ListenAlbumNetMan.ArticleCallback() {
                    @Override public void onSuccess(ListenArticle item) {
                        // The fragment may have been detached while the request ran; without a
                        // context, nothing opens and no toast is shown.
                        if (getContext() == null || item == null) return;
                        // Without a menuId the album screen cannot be opened, so a failure toast
                        // is shown instead.
                        if (item.menuId == null || item.menuId.length() <= 0) {
                            showToast("专辑信息加载失败，请稍后重试");
                            return;
                        }
                        String name = (item.albumName != null && item.albumName.length() != 0)
                                ? item.albumName : fallbackName;
                        ListenAlbumActivity.startWithAutoArticle(getContext(),
                                item.menuId, name, targetId);
                    }
                    @Override public void onError(String msg) { showToast("打开失败，请稍后重试"); }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup   container,
                             @Nullable Bundle      savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must be read before the top bar and the loads below, since isCategory depends on it.
        category = getArguments() != null ? getArguments().getString(ARG_TAG, "") : "";

        View topbar = view.findViewById(R.id.home_topbar);
        if (topbar != null) topbar.setVisibility(isCategory() ? View.GONE : View.VISIBLE);

        dbHelper = FeedDbHelper.getInstance(requireContext());

        skeleton      = view.findViewById(R.id.home_skeleton);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_home);
        recyclerView  = view.findViewById(R.id.rv_home_feed);

        // Adapter
        adapter = new HomeFeedAdapter(requireContext());
        // reportVisibleImpressions and the paging listener cast the layout manager to
        // LinearLayoutManager, so it must stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HomeFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FeedUnit item, int position) {
                // Divider rows ignore clicks; the same tracking map is logged and then handed to
                // the router.
                if (item == null || "__divider__".equals(item.digest)) return;
                Map<String, String> tp = buildTrackParams(item, position);
                AnalyticsTracker.logEvent(getContext(),
                        "content_click", tp);
                UnitRouter.openUnitWithVipGate(
                        getContext(), item, tp);
            }
        });

        adapter.setOnFavClickListener(new HomeFeedAdapter.OnFavClickListener() {
            @Override
            public void onFavClick(FeedUnit item, int position) {
                if (item == null || getContext() == null) return;
                // 本地未收藏 → 收藏；本地已收藏 → 取消收藏
                boolean wantFav = !dbHelper.isFavorite(item.digest);
                UnitFavNetMan.getInstance().toggleFav(getContext(),
                        item, wantFav,
                        new UnitFavNetMan.FavCallback() {
                            @Override public void onResult(boolean faved) {
                                showToast(faved ? "已收藏" : "已取消收藏");
                                // Favorites are reloaded from the database rather than flipped in
                                // place, so the adapter matches whatever state the toggle left.
                                adapter.setFavorites(dbHelper.getFavoriteDigests());
                            }
                            @Override public void onFail(String msg) {
                                showToast(msg == null ? "操作失败" : msg);
                            }
                        });
            }
        });

        adapter.setOnMoreClickListener(new HomeFeedAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(String type) {
                if (getContext() == null) return;
                // Opens the full list for the section's type, titled with the adapter's label for
                // it.
                UnitListActivity.startTypeList(
                        getContext(), type, HomeFeedAdapter.typeLabel(type));
            }
        });

        // 下拉刷新
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(0xFF3AB591);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // If another load is running, refreshFeed only stops the spinner.
                @Override public void onRefresh() { refreshFeed(); }
            });
        }

        // 滚动加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls trigger paging, and never while loading or after the end
                // is reached.
                if (dy <= 0 || loading || endReached) return;
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm == null) return;
                int lastVisible = lm.findLastVisibleItemPosition();
                // Loads once the last visible position is within three of the end; with 20 items,
                // reaching position 17 starts loadMore.
                if (lastVisible >= adapter.getItemCount() - 3) loadMore();
            }
        });

        // 滚动停稳 → 扫描一遍可见 item 记录曝光
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Impressions are scanned only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) reportVisibleImpressions();
            }
        });

        // 筛选按钮 → 弹出 BottomSheet FilterSheetFragment
        View filterBtn = view.findViewById(R.id.home_filter_btn);
        if (filterBtn != null) {
            filterBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    FilterSheetFragment sheet = FilterSheetFragment.newInstance("home_filter");
                    sheet.setListener(new FilterSheetFragment.Listener() {
                        @Override public void onFilterChanged(boolean changed) {
                            // Refetches only when the sheet reports a change and the fragment is
                            // still attached.
                            if (changed && isAdded()) refreshFeed();
                        }
                    });
                    sheet.show(getChildFragmentManager(), "filter");
                }
            });
        }

        // 搜索按钮
        View searchBtn = view.findViewById(R.id.home_search_btn);
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (getActivity() == null) return;
                    ForwardHelper.openUnitSearch(getActivity());
                }
            });
        }

        // Runs last because it fills the adapter and needs the listeners and views set up above.
        loadInitialFeed();
    }

    // ================================================================
    //  加载逻辑
    // ================================================================

    /** 进入页面：先加载本地缓存，再从服务器刷新 */
    public final void loadInitialFeed() {
        // 分类 tab 不展示离线缓存
        List<FeedUnit> cache = isCategory()
                ? new ArrayList<FeedUnit>() : dbHelper.getCacheUnits(0, 20);
        // Cached units show at once and hide the skeleton; refreshFeed runs either way and
        // replaces them on success. With an empty cache, the skeleton stays until the request
        // ends.
        if (!cache.isEmpty()) {
            resetSession();
            adapter.setUnits(cache);
            feedOffset = cache.size();
            hideSkeleton();
        }
        refreshFeed();
    }

    /** 向下滚动加载更多数据 */
    public final void loadMore() {
        // Each call adds at most one page: every phase returns after the first non-empty result.
        if (loading || endReached) return;
        loading = true;

        // 第一阶段：读本地缓存，直到耗尽
        if (!localExhausted) {
            // 分类 tab 不读本地缓存
            List<FeedUnit> page = isCategory()
                    ? new ArrayList<FeedUnit>() : dbHelper.getCacheUnits(feedOffset, 20);
            // The database reads return at once, so loading is cleared here before returning.
            if (!page.isEmpty()) {
                adapter.appendUnits(page);
                feedOffset += page.size();
                loading = false;
                return;
            }
            // 缓存读完，标记耗尽；有浏览记录时插入分隔条目
            localExhausted = true;
            // Adds the divider once, and only if there are local view records; the server phase
            // adds it later if it is still missing.
            if (!adapter.hasDivider() && dbHelper.countViewUnits() > 0) {
                adapter.addDivider("以下是你浏览过的");
            }
        }

        // 第二阶段：读本地 VIEW 表，直到耗尽
        List<FeedUnit> viewPage = dbHelper.getViewUnits(localOffset, 20);
        if (!viewPage.isEmpty()) {
            adapter.appendUnits(viewPage);
            localOffset += viewPage.size();
            loading = false;
            return;
        }

        // 第三阶段：VIEW 表读完，向服务器请求历史数据
        HomeFeedNetMan.getInstance().loadHistory(getContext(), netOffset,
                new HomeFeedNetMan.Callback() {
                    @Override
                    public void onSuccess(List<FeedUnit> units) {
                        loading = false;
                        if (units == null || units.isEmpty()) {
                            endReached = true;
                            return;
                        }
                        // Makes sure history appears below the divider even when there were no
                        // local view records.
                        if (!adapter.hasDivider()) adapter.addDivider("以下是你浏览过的");
                        adapter.appendUnits(units);
                        netOffset += units.size();
                    }
                    @Override
                    public void onError(String msg) {
                        loading = false;
                        endReached = true;
                    }
                });
    }

    /**
     * 非分类 tab：按类型各拉取少量条目，包装成 section 插入列表前部（每次刷新列表后加载一次）。
     */
    public final void loadCategoryFeeds() {
        // Only the home tab shows sections; a detached fragment sends no requests.
        if (isCategory() || categoriesLoaded || getContext() == null) return;
        // Set before any request is sent. Each successful refresh clears it, because setUnits
        // replaces the list and the sections must be fetched again.
        categoriesLoaded = true;

        for (int i = 0; i < CATEGORIES.length; i++) {
            final int sectionIdx = i;
            final String catType = CATEGORIES[i][0];
            final String catLabel = CATEGORIES[i][1];
            // One request per CATEGORIES entry, each for the first CATEGORY_PAGE_SIZE units of
            // that type.
            UnitListNetMan.getInstance().loadByType(
                    getContext(), catType, /*offset*/0, CATEGORY_PAGE_SIZE,
                    new UnitListNetMan.Callback() {
                        @Override public void onSuccess(List<FeedUnit> units) {
                            // Results that arrive after detach, or that have no units, are
                            // dropped, and that section is left out.
                            if (!isAdded() || adapter == null) return;
                            if (units == null || units.isEmpty()) return;
                            String sectionTitle = catLabel;
                            FeedUnit section = buildSection(catType, sectionTitle, units);
                            // The insert index is the entry's position in CATEGORIES (0 for drama,
                            // 1 for book), which puts sections at the top of the list.
                            adapter.insertUnit(sectionIdx, section);
                        }
                        @Override public void onFail(String msg) {
                            // 分类 section 失败静默忽略
                        }
                    });
        }
    }

    /** 下拉刷新：拉取最新推荐内容，更新缓存和列表 */
    public final void refreshFeed() {
        // A refresh that arrives during another load is dropped; only the spinner is stopped.
        if (loading) {
            stopRefreshing();
            return;
        }
        loading = true;
        HomeFeedNetMan.getInstance().loadFeed(getContext(), category,
                new HomeFeedNetMan.Callback() {
                    @Override
                    public void onSuccess(List<FeedUnit> units) {
                        loading = false;
                        stopRefreshing();
                        hideSkeleton();
                        // An empty result keeps the current list, offsets and session unchanged.
                        if (units == null || units.isEmpty()) {
                            showToast("暂时没有更多推荐");
                            return;
                        }
                        // 分类 tab 不落库
                        if (!isCategory()) {
                            // Only the home tab writes to the cache that loadInitialFeed and
                            // loadMore read back.
                            dbHelper.saveCache(units, true);
                        }
                        // The new session starts before setUnits, so the impression scan at the
                        // end counts the new list.
                        resetSession();
                        adapter.setUnits(units);

                        // The list was just replaced and the sections with it, so they must be
                        // fetched again.
                        categoriesLoaded = false;
                        loadCategoryFeeds();
                        // 重置分页偏移
                        feedOffset  = units.size();
                        localOffset = 0;
                        netOffset   = 0;
                        localExhausted = false;
                        endReached     = false;

                        // 滚动到顶部显示最新推荐
                        if (recyclerView != null) recyclerView.scrollToPosition(0);

                        // 刷新收藏状态
                        adapter.setFavorites(dbHelper.getFavoriteDigests());

                        // Scans now because no idle scroll event may follow the jump to the top.
                        reportVisibleImpressions();
                    }

                    @Override
                    public void onError(String msg) {
                        loading = false;
                        stopRefreshing();
                        hideSkeleton();
                        // 加载失败，若列表仍为空则用本地缓存填充
                        if (adapter.getItemCount() == 0) {
                            List<FeedUnit> cache = isCategory()
                                    ? new ArrayList<FeedUnit>() : dbHelper.getCacheUnits(0, 20);
                            if (!cache.isEmpty()) {
                                adapter.setUnits(cache);
                                feedOffset = cache.size();
                            } else {
                                showToast("加载失败，请稍后重试");
                            }
                        }
                    }
                });
    }

    /**
     * Wraps members into one "menu" unit with digest "section_" plus the category. Members "a" and
     * "b" of type book give ids "a#book,b#book".
     */
    public final FeedUnit buildSection(String category, String title, List<FeedUnit> members) {
        FeedUnit wrapper = new FeedUnit();
        wrapper.digest = "section_" + category;
        wrapper.title = title;
        wrapper.targetType = "menu";
        wrapper.members.addAll(members);
        // ids：各成员的 targetId#targetType，逗号拼接
        StringBuilder idsSb = new StringBuilder();
        for (FeedUnit m : members) {
            // Members without a targetId stay in members but are left out of ids.
            if (m == null || m.targetId == null || m.targetId.length() == 0) continue;
            if (idsSb.length() > 0) idsSb.append(",");
            idsSb.append(m.targetId).append("#").append(m.targetType);
        }
        wrapper.ids = idsSb.toString();
        wrapper.subtitle = title;
        return wrapper;
    }

    // ================================================================
    //  骨架屏
    // ================================================================

    private void hideSkeleton() {
        // Hides the skeleton only if it is still showing.
        if (skeleton != null && skeleton.getVisibility() != View.GONE) {
            skeleton.setVisibility(View.GONE);
        }
    }

    /** 停止下拉刷新动画（无论结果成功还是失败都需调用） */
    public final void stopRefreshing() {
        // Both refreshFeed callbacks call this, and so does a refresh that is dropped while
        // loading.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void showToast(String msg) {
        // No toast is shown when the fragment is detached or the message is null.
        if (getContext() != null && msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}

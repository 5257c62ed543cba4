/*
 * Shows a paged, pull-to-refresh list of feed units: either the units of one type fetched through
 * UnitListNetMan, or the user's favorites fetched through UnitFavNetMan, chosen by the mode extra
 * read in onCreate. loadData is the single entry for the first page, refreshes and later pages;
 * the shared loading flag guards it, and it resets offset and noMore on refresh. Both fetch paths
 * end in handleResult, which hides the skeleton, stops the refresh spinner, fills or extends the
 * adapter, advances offset and rereads favorite digests from the local database so the star icons
 * match. Favorite toggles go through UnitFavNetMan and re-sync the same digests.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.List;

/**
 * 单元列表页：复用首页卡片样式（骨架屏 + 下拉刷新 + 上拉分页 + 收藏）。
 * mode=0：按类型拉取；mode=1：我的收藏。
 */
public class UnitListActivity extends AppCompatActivity {

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final int MODE_TYPE = 0;
    public static final int MODE_FAVORITE = 1;

    /**
     * Page size sent to the type endpoint; a page shorter than this marks the end of the list.
     */
    public static final int PAGE_SIZE = 20;

    public int mode = MODE_TYPE;
    public String type = "";
    public String title = "";

    public View skeletonView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public HomeFeedAdapter adapter;

    /**
     * offset counts the units already shown and is sent as the start of the next page; loading
     * blocks overlapping requests, and noMore stops scroll-triggered paging until a refresh clears
     * it.
     */
    public int offset = 0;
    public boolean loading = false;
    public boolean noMore = false;

    /**
     * A null context is ignored; null type and title become empty strings. A non-Activity context,
     * such as the application context, needs FLAG_ACTIVITY_NEW_TASK for startActivity to work.
     */
    public static void start(Context context, int mode, String type, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UnitListActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_TYPE, type == null ? "" : type);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startTypeList(Context context, String type, String title) {
        start(context, MODE_TYPE, type, title);
    }

    /**
     * type is still passed in favorite mode and is forwarded to UnitFavNetMan.loadList.
     */
    public static void startFavoriteList(Context context, String type, String title) {
        start(context, MODE_FAVORITE, type, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_list);
        StatusBarHelper.applyStatusBarColor(this, 0xFFFFFFFF);

        // Missing extras leave type mode with an empty type and title.
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(EXTRA_MODE, MODE_TYPE);
            type = nullToEmpty(intent.getStringExtra(EXTRA_TYPE));
            title = nullToEmpty(intent.getStringExtra(EXTRA_TITLE));
        }

        skeletonView = findViewById(R.id.list_skeleton);
        refreshLayout = findViewById(R.id.list_swipe);
        recyclerView = findViewById(R.id.list_rv);
        emptyView = findViewById(R.id.list_empty);

        TextView titleView = findViewById(R.id.list_title);
        // An empty title falls back to a fixed favorites label in favorite mode, otherwise to the
        // adapter's label for the type.
        titleView.setText(TextUtils.isEmpty(title)
                ? (mode == MODE_FAVORITE ? "我的收藏" : HomeFeedAdapter.typeLabel(type)) : title);
        findViewById(R.id.list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new HomeFeedAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FeedUnit unit, int position) {
                UnitRouter.openUnit(UnitListActivity.this, unit);
            }
        });
        adapter.setOnFavClickListener(new HomeFeedAdapter.OnFavClickListener() {
            @Override
            public void onFavClick(FeedUnit unit, int position) {
                toggleFavorite(unit, position);
            }
        });

        refreshLayout.setColorSchemeColors(0xFF3AB591);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a downward scroll while no request is running and more data may exist can
                // trigger paging.
                if (dy <= 0 || loading || noMore) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm == null) {
                    return;
                }
                // With 20 items loaded, the next page starts once position 17 (0-based) is the
                // last visible one, since 17 >= 20 - 3.
                int last = lm.findLastVisibleItemPosition();
                // 距离列表底部不足 3 项时加载下一页
                if (last >= adapter.getItemCount() - 3) {
                    loadData(false);
                }
            }
        });

        // The first load runs as a refresh, so offset starts at 0; the skeleton stays visible
        // until handleResult hides it.
        loadData(true);
    }

    /**
     * reset is true for the first load and for pull-to-refresh, false for paging. A call made
     * while a request is in flight is dropped, even a refresh; its spinner is still cleared when
     * the running request reaches handleResult.
     */
    private void loadData(final boolean reset) {
        if (loading) {
            return;
        }
        loading = true;
        if (reset) {
            offset = 0;
            noMore = false;
        }
        if (mode == MODE_FAVORITE) {
            // Favorite mode sends only offset; the page size is left to UnitFavNetMan.
            UnitFavNetMan.getInstance().loadList(this, type, offset, new UnitFavNetMan.ListCallback() {
                @Override
                public void onSuccess(List<FeedUnit> list) {
                    handleResult(list, reset);
                }

                @Override
                public void onFail(String error) {
                    handleResult(null, reset);
                }
            });
        } else {
            loadFromNet(reset);
        }
    }

    /**
     * Fetches one page of the current type starting at offset; both outcomes go to handleResult, a
     * failure as a null list.
     */
    public final void loadFromNet(final boolean reset) {
        UnitListNetMan.getInstance().loadByType(this, type, offset, PAGE_SIZE,
                new UnitListNetMan.Callback() {
                    @Override
                    public void onSuccess(List<FeedUnit> list) {
                        handleResult(list, reset);
                    }

                    @Override
                    public void onFail(String error) {
                        handleResult(null, reset);
                    }
                });
    }

    public final void handleResult(List<FeedUnit> list, boolean reset) {
        // loading is cleared first so the next scroll or refresh can fire even after an empty or
        // failed page.
        loading = false;
        hideSkeleton();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // An empty or failed first page clears the adapter and shows the empty text; an empty or
        // failed later page only sets noMore, so paging stops until the next refresh.
        if (list == null || list.isEmpty()) {
            if (reset) {
                adapter.setUnits(null);
                showEmpty(mode == MODE_FAVORITE ? "还没有收藏内容" : "暂时没有内容");
            } else {
                noMore = true;
            }
            return;
        }
        showEmpty(null);
        if (reset) {
            adapter.setUnits(list);
        } else {
            adapter.appendUnits(list);
        }
        // Example: a first page of 20 sets offset to 20; a second page of 7 makes it 27 and sets
        // noMore because 7 < 20.
        offset += list.size();
        if (list.size() < PAGE_SIZE) {
            noMore = true;
        }
        // Digests are reread after every non-empty page because UnitListNetMan writes the server's
        // faved list into the same database while parsing.
        loadFavDigests();
    }

    public final void toggleFavorite(FeedUnit unit, final int position) {
        // The new state is the inverse of what the local database holds for this digest, not of
        // the adapter's icon.
        final boolean fav = !FeedDbHelper.getInstance(this).isFavorite(unit.digest);
        UnitFavNetMan.getInstance().toggleFav(this, unit, fav, new UnitFavNetMan.FavCallback() {
            @Override
            public void onResult(boolean success) {
                showMessage(success ? "已收藏" : "已取消收藏");
                // Rereads digests so the row refreshed by position draws its new state.
                loadFavDigests();
                adapter.notifyItemChanged(position);
                // 收藏列表中取消收藏后刷新当前列表。
                if (mode == MODE_FAVORITE && !success) {
                    loadData(true);
                }
            }

            @Override
            public void onFail(String error) {
                showMessage(error == null ? "操作失败" : error);
            }
        });
    }

    /**
     * Pushes every locally stored favorite digest into the adapter; no network call is made.
     */
    public final void loadFavDigests() {
        List<String> digests = FeedDbHelper.getInstance(this).getFavoriteDigests();
        adapter.setFavorites(digests);
    }

    private void hideSkeleton() {
        if (skeletonView != null && skeletonView.getVisibility() != View.GONE) {
            skeletonView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty text hides the empty view; any other text shows it.
     */
    private void showEmpty(String text) {
        if (emptyView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(text);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Empty messages are skipped, so an empty error string from onFail shows no toast.
     */
    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(UnitListActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }
}

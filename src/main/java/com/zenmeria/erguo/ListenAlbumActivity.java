/*
 * Shows one listening album: its cover, title, listening progress, filter tabs and article list,
 * and opens the player for a chosen article. Callers start it through the static launchers, which
 * pack a menu id, an auto-play article id or a single article id into the intent. onCreate reads
 * those extras, binds views and listeners, then either loads the album by menu id (cache first,
 * then network) or resolves a single article to its album. Once an album arrives, showAlbum stores
 * it and bindAlbumData fills the header, tab counts and filtered list. If an auto-play id was
 * carried along, bindAlbumData plays that article once.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmeria.erguo.db.FeedDbHelper;
import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.ListenAlbum;
import com.zenmeria.erguo.expose.ListenArticle;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads its inputs only from intent extras, so the static launchers are the supported way in; when
 * the only-article extra is present it wins over the menu id.
 */
public class ListenAlbumActivity extends AppCompatActivity {

    public static final String MENU_ID_EXTRA = "menuId";

    public static final String TITLE_EXTRA = "title";

    /**
     * Id of an article to play as soon as the album is bound; it is sent as an empty string rather
     * than null when absent.
     */
    public static final String AUTO_ARTICLE_ID_EXTRA = "autoArticleId";

    /**
     * Set only by startWithOnlyArticle, which sends no menu id; the album is then found through
     * the article's own menuId.
     */
    public static final String ONLY_ARTICLE_ID_EXTRA = "onlyArticleId";

    public ImageView coverView;

    public TextView titleView;

    public TextView subView;

    public TextView vipView;

    public TextView percentView;

    public TextView progressTextView;

    public TextView durationView;

    public View progressFill;

    public View progressTrack;

    public TextView allTab;

    public TextView unreadTab;

    public TextView readTab;

    public TextView playTextView;

    public ImageView favIcon;

    public View skeletonView;

    /**
     * Null until showAlbum accepts an album; the favourite, filter and play paths check for null
     * before they use it.
     */
    public ListenAlbum album;

    public ListenArticleAdapter articleAdapter;

    /**
     * 0 shows all articles, 1 only unlistened ones and 2 only listened ones; the tab click
     * handlers and refreshTabs both rely on this mapping.
     */
    public int filterMode = 0;

    /**
     * Kept non-null so that bindAlbumData can call length() on it; it is cleared after one
     * auto-play attempt.
     */
    public String autoArticleId = "";

    public static void start(Context context, String menuId, String title) {
        // Passes a null auto-play id, which startWithAutoArticle turns into an empty extra.
        startWithAutoArticle(context, menuId, title, null);
    }

    public static void startWithAutoArticle(Context context, String menuId, String title, String autoArticleId) {
        // A missing context or an empty menu id starts nothing, so callers get no error and no
        // screen.
        if (context == null || menuId == null || menuId.length() == 0) {
            return;
        }
        Intent i = new Intent(context, ListenAlbumActivity.class);
        i.putExtra(MENU_ID_EXTRA, menuId);
        i.putExtra(TITLE_EXTRA, title == null ? "" : title);
        i.putExtra(AUTO_ARTICLE_ID_EXTRA, autoArticleId == null ? "" : autoArticleId);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context or a service.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /** 只凭一篇听读文章的 id 打开 */
    public static void startWithOnlyArticle(Context context, String contentNo, String title) {
        if (context == null || contentNo == null || contentNo.length() == 0) {
            return;
        }
        Intent i = new Intent(context, ListenAlbumActivity.class);
        i.putExtra(ONLY_ARTICLE_ID_EXTRA, contentNo);
        i.putExtra(TITLE_EXTRA, title == null ? "" : title);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_album);
        StatusBarHelper.applyStatusBarColor(this, 0xFF006C53);

        // A null title or menu id can still come through here when the activity is opened with an
        // only-article intent or an extra is missing; TextUtils.isEmpty and the later branch
        // handle it.
        String menuId = getIntent() == null ? "" : getIntent().getStringExtra(MENU_ID_EXTRA);
        String title = getIntent() == null ? "" : getIntent().getStringExtra(TITLE_EXTRA);
        // getStringExtra returns null when the extra was never put, so it is normalised to ""
        // below.
        autoArticleId = getIntent() == null ? "" : getIntent().getStringExtra(AUTO_ARTICLE_ID_EXTRA);
        if (autoArticleId == null) {
            autoArticleId = "";
        }

        // The skeleton covers the screen until the first load succeeds or fails; each such path
        // calls hideSkeleton.
        skeletonView = findViewById(R.id.album_skeleton);

        bindViews();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        favIcon = findViewById(R.id.album_fav_icon);
        findViewById(R.id.album_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteAlbum();
            }
        });
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab and list wiring must happen before any load, because a cached album is bound
        // synchronously inside loadAlbum and needs articleAdapter.
        bindTabClicks();
        setupArticleList();

        String onlyArticleId = getIntent() == null ? "" : getIntent().getStringExtra(ONLY_ARTICLE_ID_EXTRA);
        if (onlyArticleId != null && onlyArticleId.length() > 0) {
            loadArticle(onlyArticleId);
        } else {
            loadAlbum(menuId);
        }
    }

    private void bindViews() {
        coverView = findViewById(R.id.album_cover);
        titleView = findViewById(R.id.album_title);
        subView = findViewById(R.id.album_sub);
        playTextView = findViewById(R.id.album_play_text);
        vipView = findViewById(R.id.album_vip);
        percentView = findViewById(R.id.album_percent);
        progressTextView = findViewById(R.id.album_progress_text);
        durationView = findViewById(R.id.album_duration_text);
        progressFill = findViewById(R.id.album_progress_fill);
        progressTrack = findViewById(R.id.album_progress_track);
        allTab = findViewById(R.id.album_tab_all);
        unreadTab = findViewById(R.id.album_tab_unread);
        readTab = findViewById(R.id.album_tab_read);
    }

    private void hideSkeleton() {
        if (skeletonView != null && skeletonView.getVisibility() != View.GONE) {
            skeletonView.setVisibility(View.GONE);
        }
    }

    private void loadAlbum(String menuId) {
        // When a cached album is found it is shown at once and no network request is made;
        // otherwise the callback delivers the album or an error toast.
        ListenAlbum cached = ListenAlbumNetMan.getInstance().takeCachedAlbum(menuId);
        if (cached != null) {
            showAlbum(cached);
            return;
        }
        ListenAlbumNetMan.getInstance().loadAlbum(menuId, new ListenAlbumNetMan.Callback() {
            @Override
            public void onSuccess(ListenAlbum album) {
                showAlbum(album);
            }

            @Override
            public void onError(String message) {
                hideSkeleton();
                showToast("加载失败，请稍后重试");
            }
        });
    }

    public final void showAlbum(ListenAlbum album) {
        hideSkeleton();
        // The badge is cached before access is checked, so the album's VIP type is recorded even
        // when the screen then closes.
        VipBadgeResolver.cacheAlbumBadge(album);
        int vipType = VipBadgeResolver.getAlbumVipType(album);
        // 无权访问会员合集时直接关闭
        if (VipContentAccess.checkAccess(this, vipType)) {
            // On this path the album is never stored, so nothing else in the activity sees it.
            finish();
            return;
        }
        this.album = album;
        refreshFavIcon();
        bindAlbumData();
    }

    private void bindAlbumData() {
        if (album == null) {
            return;
        }
        titleView.setText(album.name);
        if (vipView != null) {
            vipView.setVisibility(album.vipMenu == 1 ? View.VISIBLE : View.GONE);
        }
        // The category and separator are added only when a category exists, e.g. category
        // "History", total 12 gives "History · 共 12 篇", and no category gives just "共 12 篇".
        StringBuilder sub = new StringBuilder();
        if (album.category != null && album.category.length() > 0) {
            sub.append(album.category);
        }
        if (sub.length() > 0) {
            sub.append(" · ");
        }
        sub.append("共 ").append(album.total).append(" 篇");
        subView.setText(sub.toString());
        if (!TextUtils.isEmpty(album.imgUrl)) {
            try {
                Glide.with(this).load(album.imgUrl).into(coverView);
            } catch (Exception ignored) {
            }
        }

        percentView.setText(album.percent + "%");
        progressTextView.setText("已听 " + album.listened + " / " + album.total + " 篇");
        durationView.setText(album.getListenedText());
        updateProgress(album.percent);

        int nextNo = album.findUnlistenedPosition();
        // The first-play label is used when nothing has been listened to; otherwise the label
        // names the position from findUnlistenedPosition, e.g. 3 listened may show episode 4.
        playTextView.setText(album.listened == 0 ? "开始收听" : "继续播放 第 " + nextNo + " 篇");

        findViewById(R.id.album_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // album is read when the button is clicked, so the click plays whatever
                // getNextArticle returns for the currently stored album.
                playArticleItem(album.getNextArticle());
            }
        });

        updateTabCounts();
        filterArticles();

        // The auto-play id is consumed whether or not a match is found, so a later rebind of the
        // same album will not start playback again.
        if (autoArticleId.length() > 0) {
            for (ListenArticle a : album.items) {
                if (a == null) {
                    continue;
                }
                if (autoArticleId.equals(a.id)) {
                    autoArticleId = "";
                    playArticleItem(a);
                    return;
                }
            }
            autoArticleId = "";
        }
    }

    private void setupArticleList() {
        RecyclerView listView = findViewById(R.id.album_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so that the list scrolls together with its enclosing
        // scroll container instead of on its own.
        listView.setNestedScrollingEnabled(false);
        articleAdapter = new ListenArticleAdapter(this);
        listView.setAdapter(articleAdapter);
        articleAdapter.setClickListener(new ListenArticleAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(ListenArticle article, int position) {
                playArticleItem(article);
            }
        });
    }

    public final void bindTabClicks() {
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilter(0);
            }
        });
        unreadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilter(1);
            }
        });
        readTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilter(2);
            }
        });
    }

    public final void switchFilter(int mode) {
        // Clicking the tab that is already selected does nothing, which avoids rebuilding the
        // list.
        if (filterMode == mode) {
            return;
        }
        filterMode = mode;
        filterArticles();
    }

    public final void refreshTabs() {
        setTabSelected(allTab, filterMode == 0);
        setTabSelected(unreadTab, filterMode == 1);
        setTabSelected(readTab, filterMode == 2);
    }

    public final void setTabSelected(TextView tab, boolean selected) {
        if (tab == null) {
            return;
        }
        // The selected tab gets the filled background and white text; the others get the normal
        // background and dark grey text.
        tab.setBackgroundResource(selected ? R.drawable.bg_album_tab_sel : R.drawable.bg_album_tab_normal);
        tab.setTextColor(selected ? 0xFFFFFFFF : 0xFF3D4944);
    }

    public final void updateTabCounts() {
        // Requires album to be non-null; it is only called from bindAlbumData after that check.
        allTab.setText("全部 " + album.total);
        unreadTab.setText("未听 " + album.getRemainingCount());
        readTab.setText("已听 " + album.listened);
    }

    /**
     * Builds a new list on each call from album.items, skipping null entries, and then refreshes
     * tab highlighting so that it matches filterMode.
     */
    public final void filterArticles() {
        if (album == null) {
            return;
        }
        List<ListenArticle> filtered = new ArrayList<ListenArticle>();
        for (ListenArticle a : album.items) {
            if (a == null) {
                continue;
            }
            if (filterMode == 1 && a.isListened()) {
                continue;
            }
            if (filterMode == 2 && !a.isListened()) {
                continue;
            }
            filtered.add(a);
        }
        articleAdapter.setArticles(filtered);
        refreshTabs();
    }

    public final void playArticleItem(ListenArticle article) {
        if (article == null) {
            return;
        }
        // 无权访问会员合集时不播放
        if (album != null && VipContentAccess.checkAccess(this, VipBadgeResolver.getAlbumVipType(album))) {
            return;
        }
        FeedUnit unit = new FeedUnit();
        unit.digest = article.getCacheKey();
        unit.title = article.title;
        unit.imgUrl = article.imgUrl;
        unit.targetId = article.id;
        unit.targetType = "listen";
        // The view is recorded locally as action type 2 under the article's cache key, then the
        // pending views are uploaded before the player opens.
        FeedDbHelper.getInstance(this).recordViewAction(unit, 2);
        HomeFeedNetMan.getInstance().uploadViews(this);
        // Marks the article as playing in the list before the player activity is launched.
        articleAdapter.setPlayingId(article.id);
        // The article cover falls back to the album cover only when the article has none; the menu
        // id prefers the stored album's id over the article's own menuId.
        ListenPlayerActivity.launchWithMenu(this, article.id, article.title, article.mp3Path, article.subtitleUrl,
                album == null ? "" : album.name,
                TextUtils.isEmpty(article.imgUrl) && album != null ? album.imgUrl : article.imgUrl,
                article.duration, album == null ? article.menuId : album.id);
    }

    public final void loadArticle(final String articleId) {
        ListenAlbumNetMan.getInstance().loadArticle(articleId,
                new ListenAlbumNetMan.ArticleCallback() {
                    @Override
                    public void onSuccess(ListenArticle article) {
                        if (article == null) {
                            hideSkeleton();
                            return;
                        }
                        // Setting autoArticleId before loadAlbum makes bindAlbumData start this
                        // article as soon as its album is bound.
                        autoArticleId = articleId;
                        if (article.menuId != null && article.menuId.length() > 0) {
                            loadAlbum(article.menuId);
                        } else {
                            hideSkeleton();
                            // An article with no album cannot be shown here, so it is handed
                            // straight to the player and this screen is closed.
                            ListenPlayerActivity.launchWithMenu(ListenAlbumActivity.this, article.id, article.title,
                                    article.mp3Path, article.subtitleUrl, article.albumName,
                                    article.imgUrl, article.duration, article.menuId);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideSkeleton();
                        showToast("加载失败，请稍后重试");
                    }
                });
    }

    private void favoriteAlbum() {
        if (album == null) {
            showToast("还没加载完");
            return;
        }
        // Favouriting needs a logged-in user; otherwise the login flow is opened and no request is
        // sent.
        if (!UserDataMan.getUserDataMan().isLogin()) {
            ForwardHelper.logoutAndOpenLogin(this);
            return;
        }
        // Asks for the opposite of the current state, e.g. faved false requests true; the value
        // stored afterwards is the one the callback reports, not this target.
        boolean target = !album.faved;
        FeedUnit unit = new FeedUnit();
        // The digest prefixes the album id, e.g. id "42" gives "listenmenu_42", which keeps album
        // favourites apart from article entries.
        unit.digest = "listenmenu_" + album.id;
        unit.title = album.name;
        unit.subtitle = album.category;
        unit.imgUrl = album.imgUrl;
        unit.targetId = album.id;
        unit.targetType = "listenmenu";
        // 收藏结果回调后再更新本地状态。
        UnitFavNetMan.getInstance().toggleFav(this, unit, target, new UnitFavNetMan.FavCallback() {
            @Override
            public void onResult(boolean faved) {
                album.faved = faved;
                refreshFavIcon();
                showToast(faved ? "已收藏" : "已取消收藏");
            }

            @Override
            public void onFail(String message) {
                showToast(message == null ? "操作失败" : message);
            }
        });
    }

    private void refreshFavIcon() {
        if (favIcon == null) {
            return;
        }
        // With no album loaded yet the icon shows the unfavourited look.
        boolean on = album != null && album.faved;
        favIcon.setColorFilter(on ? 0xFF1D9E75 : 0xFFFFFFFF);
        favIcon.setAlpha(on ? 1f : 0.85f);
    }

    private void updateProgress(int percent) {
        if (progressFill == null || progressTrack == null) {
            return;
        }
        // Values are clamped to 0–100 so that the two weights below always add up to 100, e.g. 130
        // gives a full bar and -5 an empty one.
        int clamped = Math.max(0, Math.min(100, percent));
        LinearLayout.LayoutParams fillLp = (LinearLayout.LayoutParams) progressFill.getLayoutParams();
        fillLp.weight = clamped;
        progressFill.setLayoutParams(fillLp);
        // The rest view fills the space the fill view leaves; without it the fill weight alone
        // decides the width.
        View rest = findViewById(R.id.album_progress_rest);
        if (rest != null) {
            LinearLayout.LayoutParams restLp = (LinearLayout.LayoutParams) rest.getLayoutParams();
            restLp.weight = 100 - clamped;
            rest.setLayoutParams(restLp);
        }
    }

    private void showToast(String message) {
        // A null message shows no toast.
        if (message == null) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

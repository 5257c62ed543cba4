/*
 * Shows one video album, identified by a digest passed in the launching intent, and lets the user
 * favourite, share, subscribe to, play and browse it. onCreate builds the window, binds views and
 * listeners, reads the digest and starts the load. A pulsing skeleton covers the page until the
 * load returns; a successful result is kept in menu and spread over the header, tags, intro,
 * episode pages and word grid, and any failure shows a toast. Favourites live only in a local
 * preference file keyed by digest, while the subscribed state is read from StudyDataMan. Episode
 * pages and the word preview are rebuilt by swapping in a new adapter on each change.
 */
package com.zenmeria.erguo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.expose.EngVideoMenuWrapper;
import com.zenmeria.erguo.share.ShareDialogHelper;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.InsetUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 视频专辑详情页。
 * 入参：DIGEST_EXTRA（专辑 digest）。
 * 数据：CiGuoDataMan.loadVideoMenuById → 填充封面/标签/简介/集范围 grid/高频词；
 *      订阅沿用 StudyDramaSync。
 * 选集范围按 20 集分页，切换时重填集 grid；点击集卡片进入 PlayerActivity。
 */
public class AlbumDetailActivity extends AppCompatActivity {
    public static final String DIGEST_EXTRA = "digest";
    /**
     * Number of episodes per range chip and per grid page; buildRanges and loadEpisodes must agree
     * on it so a chip's start index matches the page it loads.
     */
    private static final int EPISODE_PAGE_SIZE = 20;
    /**
     * Number of words shown while the word grid is collapsed; with more than this, the expand
     * toggle appears.
     */
    private static final int WORD_PREVIEW_SIZE = 20;

    private ImageView banner;
    private ImageView cover;
    private TextView vipBadge;
    private TextView title;
    private TextView author;
    private FlexboxLayout tags;
    private TextView statEpisodes;
    private TextView statWords;
    private TextView playButton;
    private TextView subscribeButton;
    private TextView intro;
    private TextView introMore;
    private boolean introExpanded = false;
    private LinearLayout ranges;
    private RecyclerView episodeGrid;
    // 选集范围选中起始 index（0-based，0/20/40...），初始为 0
    private int rangeStart = 0;
    private View wordsSection;
    private RecyclerView wordsList;
    private TextView wordsMore;
    /**
     * Starts as an empty list, not null, so refreshWords can always read its size; replaced with
     * the collected words once the menu binds.
     */
    private List<String> highlightWords = new ArrayList<>();
    private boolean wordsExpanded = false;
    private View topBar;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView favButton;
    private View skeleton;
    private String digest;
    /**
     * Null until a load succeeds; the share, play and subscribe paths depend on it being set.
     */
    private EngVideoMenu menu;

    public static void start(Activity host, String digest) {
        // The transition override must follow startActivity, since it applies to the transition
        // just started.
        Intent intent = new Intent(host, AlbumDetailActivity.class);
        intent.putExtra(DIGEST_EXTRA, digest);
        host.startActivity(intent);
        host.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before insets and views are bound, and the digest
        // must be read before updateFavIcon and loadData, which both key on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        setupWindow();
        setupInsets();
        bindViews();
        bindClicks();
        digest = getIntent().getStringExtra(DIGEST_EXTRA);
        // Shows the stored favourite state straight away, before any network result arrives.
        updateFavIcon();
        loadData();
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "视频专辑详情页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    private void setupWindow() {
        // Lays the content under the status bar and makes the bar transparent; the top bar padding
        // from applyInsets then keeps its buttons clear of it.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            // Passing 0 as the value with the light-status-bar mask clears that flag, so on API 30
            // and above the status bar icons are drawn light.
            controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    private void setupInsets() {
        final View content = findViewById(R.id.ad_root);
        ViewCompat.setOnApplyWindowInsetsListener(content, new AlbumDetailInsetsListener(this));
        InsetUtils.keepBottomPadding(findViewById(R.id.ad_content));
    }

    /**
     * Adds the status bar height plus 6dp above the top bar content and sets 6dp below it, keeping
     * the existing side padding; for example, a 72px status bar at density 3 gives a top padding
     * of 72 + 18 = 90px.
     */
    public static WindowInsetsCompat applyInsets(AlbumDetailActivity activity, View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        int top = systemBars.top;
        activity.topBar.setPadding(activity.topBar.getPaddingLeft(), top + activity.dpToPx(6),
                activity.topBar.getPaddingRight(), activity.dpToPx(6));
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel; for example, 6dp at density 2.75 is 16.5 and becomes 17px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void bindViews() {
        banner = findViewById(R.id.ad_banner);
        cover = findViewById(R.id.ad_cover);
        vipBadge = findViewById(R.id.ad_vip_corner);
        title = findViewById(R.id.ad_title);
        author = findViewById(R.id.ad_author);
        tags = findViewById(R.id.ad_tags);
        statEpisodes = findViewById(R.id.ad_stat_ep);
        statWords = findViewById(R.id.ad_stat_word);
        playButton = findViewById(R.id.ad_btn_start);
        subscribeButton = findViewById(R.id.ad_btn_sub);
        intro = findViewById(R.id.ad_intro);
        introMore = findViewById(R.id.ad_intro_more);
        ranges = findViewById(R.id.ad_ranges);
        episodeGrid = findViewById(R.id.ad_ep_grid);
        wordsSection = findViewById(R.id.ad_words_section);
        wordsList = findViewById(R.id.ad_words);
        wordsMore = findViewById(R.id.ad_words_more);
        topBar = findViewById(R.id.ad_topbar);
        backButton = findViewById(R.id.ad_btn_back);
        shareButton = findViewById(R.id.ad_btn_share);
        favButton = findViewById(R.id.ad_btn_fav);
        skeleton = findViewById(R.id.ad_skeleton);
        // The pulse starts as soon as the skeleton view is found, so it is already running while
        // the data loads.
        startSkeletonAnimation();

        // The episode and word grids both use two columns, and each GridGap is given the same span
        // count so its column arithmetic matches.
        episodeGrid.setLayoutManager(new GridLayoutManager(this, 2));
        episodeGrid.addItemDecoration(new GridGap(2, dpToPx(10)));
        wordsList.setLayoutManager(new GridLayoutManager(this, 2));
        wordsList.addItemDecoration(new GridGap(2, dpToPx(8)));
    }

    private void bindClicks() {
        backButton.setOnClickListener(new AlbumDetailBackClickListener(this));
        introMore.setOnClickListener(new AlbumIntroMoreClickListener(this));
        shareButton.setOnClickListener(new AlbumDetailClickListener4(this));
        favButton.setOnClickListener(new AlbumDetailFirstClickListener(this));
    }

    /**
     * Static bridge that closes the page for the given activity.
     */
    public static void onBackClick(AlbumDetailActivity activity, View v) {
        activity.finish();
    }

    public static void onIntroMoreClick(AlbumDetailActivity activity, View v) {
        activity.toggleIntro();
    }

    public static void onShareClick(AlbumDetailActivity activity, View v) {
        activity.onShareClick();
    }

    /**
     * Logs the click before the favourite state flips.
     */
    public static void onFavClick(AlbumDetailActivity activity, View v) {
        ClickTracker.trackClick(activity, "album_fav");
        activity.toggleFavorite();
    }

    private void onShareClick() {
        // The click is logged even while the menu is still loading, with a null id in that case.
        ClickTracker.trackClickWithParam(this, "album_share", "videoId", menu == null ? null : menu.getDigest());
        if (menu == null) {
            ToastUtils.show("加载中，请稍候");
            return;
        }
        ShareDialogHelper.showShareDialog(this, menu);
    }

    private boolean isFavorite() {
        if (digest == null) return false;
        // A missing key reads as not favourited.
        return getSharedPreferences("album_fav", Context.MODE_PRIVATE).getBoolean(digest, false);
    }

    private void updateFavIcon() {
        favButton.setImageResource(isFavorite() ? R.drawable.ic_fav_filled : R.drawable.ic_fav_outline);
    }

    private void startSkeletonAnimation() {
        if (skeleton == null) return;
        // Pulses the skeleton alpha between 0.5 and 1, reversing every 800ms without end; the
        // animator is kept in the view's tag so stop and hide can find and cancel it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(skeleton, "alpha", 0.5f, 1f);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setDuration(800);
        anim.start();
        skeleton.setTag(anim);
    }

    /**
     * Used on load failure: ends the pulse and leaves the skeleton fully opaque and still visible.
     */
    private void stopSkeletonAnimation() {
        if (skeleton == null) return;
        Object tag = skeleton.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        skeleton.setAlpha(1f);
    }

    // 数据加载完成后淡出骨架屏，结束后隐藏
    private void hideSkeleton() {
        // Returns early when the skeleton is already gone or hidden, so a repeated call does not
        // start a second fade.
        if (skeleton == null || skeleton.getVisibility() != View.VISIBLE) return;
        Object tag = skeleton.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        // The pulse must be cancelled first, or it would keep writing alpha over this 250ms fade
        // to 0.
        skeleton.animate().alpha(0f).setDuration(250).withEndAction(new AlbumDetailRunnable(this)).start();
    }

    /**
     * Static end step of the fade: removes the skeleton from layout with GONE once it is
     * transparent.
     */
    public static void hideSkeleton(AlbumDetailActivity activity) {
        activity.skeleton.setVisibility(View.GONE);
    }

    private void toggleFavorite() {
        if (digest == null) return;
        boolean fav = isFavorite();
        // Stores the inverse of the current value; the toast below uses the old value, so turning
        // a favourite off reports removal.
        getSharedPreferences("album_fav", Context.MODE_PRIVATE).edit().putBoolean(digest, !fav).apply();
        updateFavIcon();
        ToastUtils.show(fav ? "已取消收藏" : "已收藏");
    }

    private void loadData() {
        // A launch without a digest cannot load anything, so the page closes at once.
        if (digest == null) {
            ToastUtils.show("参数错误");
            finish();
            return;
        }
        CiGuoDataMan.getInstance().loadVideoMenuById(digest, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object resultData) {
                // A null result and a wrapper with no data are both treated as failure: a toast is
                // shown, the pulse stops, and nothing else on the page is bound.
                if (resultData == null) {
                    ToastUtils.show("加载失败");
                    stopSkeletonAnimation();
                    return;
                }

                EngVideoMenuWrapper wrapper = (EngVideoMenuWrapper) resultData;
                menu = wrapper.getData();
                if (menu == null) {
                    ToastUtils.show("加载失败");
                    stopSkeletonAnimation();
                    return;
                }
                bindMenu();
            }

            @Override
            public void onEvent(Object tag, String eventName) {
                // Every event from the loader is treated as a failure here.
                ToastUtils.show("加载失败");
                stopSkeletonAnimation();
            }
        });
    }

    private void bindMenu() {
        String bannerImgUrl = menu.getBannerImgUrl();
        // The banner falls back to the cover image when the album has no banner URL or an empty
        // one.
        String banner3 = bannerImgUrl != null && !bannerImgUrl.isEmpty() ? bannerImgUrl : menu.getImgUrl();
        ImageManager.loadImageSimple(banner, banner3);
        ImageManager.loadCenterCropRoundedImage(cover, menu.getImgUrl(), 10);
        // The badge is set and shown for every album, whatever its data.
        vipBadge.setText(R.string.vip_badge_label);
        vipBadge.setVisibility(View.VISIBLE);
        title.setText(orEmpty(menu.getName()));
        author.setText(orEmpty(menu.getAuthor()));
        buildTags();

        // An album with no episode list counts as 0 episodes.
        int episodeCount = menu.getDatas() == null ? 0 : menu.getDatas().size();
        List<String> words = collectHighlightWords();
        int wordCount = words.size();
        statEpisodes.setText(String.valueOf(episodeCount));
        statWords.setText(String.valueOf(wordCount));

        intro.setText(orEmpty(menu.getSubtitle()));
        // The expand link only appears for subtitles longer than 50 characters.
        introMore.setVisibility(menu.getSubtitle() != null && menu.getSubtitle().length() > 50 ? View.VISIBLE : View.GONE);
        updateSubscribeButton();
        // menu 加载完成后才绑定订阅点击
        subscribeButton.setOnClickListener(new AlbumDetailClickListener3(this));
        // Play is also bound only here, after menu is set.
        playButton.setOnClickListener(new AlbumDetailSecondClickListener2(this));
        // The chips are built before the first page loads; on first bind rangeStart is already 0,
        // so chip 1 is marked selected.
        buildRanges();
        loadEpisodes(0);

        if (wordCount > 0) {
            wordsSection.setVisibility(View.VISIBLE);
            // A new word list always starts collapsed.
            highlightWords = words;
            wordsExpanded = false;
            refreshWords();
            wordsMore.setOnClickListener(new AlbumDetailClickListener5(this));
        } else {
            wordsSection.setVisibility(View.GONE);
        }

        // The skeleton fades only after every section has been filled.
        hideSkeleton();
    }

    public static void onSubscribeClick(AlbumDetailActivity activity, View v) {
        // The menu can be dereferenced here because this listener is attached only in bindMenu,
        // after a successful load.
        ClickTracker.trackClickWithParam(activity, "album_subscribe", "videoId", activity.menu.getDigest());

        String menuDigest = activity.menu.getDigest();
        if (menuDigest == null) return;
        // A logged-out user is sent to login and no sync call is made.
        if (!UserDataMan.getUserDataMan().isLogin()) {
            ForwardHelper.logoutAndOpenLogin(activity);
            return;
        }
        // Disabled while the request runs, so a second tap cannot send a duplicate; both callbacks
        // enable it again.
        activity.subscribeButton.setEnabled(false);
        StudyDramaSync.Callback cb = new StudyDramaSync.Callback() {
            @Override
            public void onSuccess() {
                activity.subscribeButton.setEnabled(true);
                // Only success refreshes the label, since the local study record is what
                // updateSubscribeButton reads.
                activity.updateSubscribeButton();
            }

            @Override
            public void onFailure(String message) {
                activity.subscribeButton.setEnabled(true);
                Toast.makeText(activity, "操作失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        };
        // Acts as a toggle: an existing local study record means subscribed, so the click removes
        // it; otherwise it starts one.
        if (StudyDataMan.getInstance(activity).exists(menuDigest)) {
            StudyDramaSync.deleteStudyRecord(activity, menuDigest, cb);
        } else {
            StudyDramaSync.startStudy(activity, activity.menu, cb);
        }
    }

    public static void onPlayClick(AlbumDetailActivity activity, View v) {
        ClickTracker.trackClickWithParam(activity, "album_play", "videoId", activity.menu == null ? null : activity.menu.getDigest());

        // Play forwards the whole menu rather than a single episode.
        ForwardHelper.startLoadingForMenu(activity, activity.menu);
    }

    public static void onWordsMoreClick(AlbumDetailActivity activity, View v) {
        activity.wordsExpanded = !activity.wordsExpanded;
        activity.refreshWords();
    }

    /**
     * The state shown is read from the local StudyDataMan record for the album digest, not from
     * the server.
     */
    private void updateSubscribeButton() {
        String menuDigest = menu == null ? null : menu.getDigest();
        if (menuDigest != null && StudyDataMan.getInstance(this).exists(menuDigest)) {
            subscribeButton.setText("已订阅");
            subscribeButton.setTextColor(0xFF9AA69D);
            subscribeButton.setBackgroundResource(R.drawable.ad_btn_sub_off_bg);
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_gray, 0, 0, 0);
        } else {
            subscribeButton.setText("订阅");
            subscribeButton.setTextColor(0xFF2E8B57);
            subscribeButton.setBackgroundResource(R.drawable.ad_btn_sub_bg);
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_green, 0, 0, 0);
        }
    }

    private void addTag(String text, boolean vip) {
        // Null or blank text adds no chip. Margins and padding are truncated to whole pixels.
        if (text == null || text.trim().isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        TextView chip = new TextView(this);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses truncation where dpToPx rounds: 6dp at density 2.75 gives 16px here.
        lp.rightMargin = (int) (6 * density);
        lp.bottomMargin = (int) (6 * density);
        chip.setLayoutParams(lp);
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int hp = (int) (9 * density);
        int vp = (int) (3 * density);
        chip.setPadding(hp, vp, hp, vp);
        // Level chips use the level colour and background; plain labels use the green style.
        if (vip) {
            chip.setTextColor(0xFFA05F10);
            chip.setBackgroundResource(R.drawable.ad_tag_level_bg);
        } else {
            chip.setTextColor(0xFF2E8B57);
            chip.setBackgroundResource(R.drawable.ad_tag_bg);
        }
        tags.addView(chip);
    }

    private void buildTags() {
        // Cleared first so binding the menu again does not duplicate chips.
        tags.removeAllViews();
        addTag(menu.getLevel(), true);
        addTag(menu.getLevel2(), true);
        String lab = menu.getLabels();
        if (lab != null && !lab.trim().isEmpty()) {
            // Labels are comma separated; for example, "A, B,,C" gives chips "A", "B" and "C",
            // since the empty piece is dropped by addTag's blank check.
            for (String s : lab.split(",")) {
                addTag(s.trim(), false);
            }
        }
    }

    private void buildRanges() {
        ranges.removeAllViews();
        int total = menu.getDatas() == null ? 0 : menu.getDatas().size();
        if (total == 0) return;
        float density = getResources().getDisplayMetrics().density;
        // Ceiling division; for example, 45 episodes give (45 + 19) / 20 = 3 pages labelled
        // "1-20", "21-40" and "41-45", with starts 0, 20 and 40.
        int pages = (total + EPISODE_PAGE_SIZE - 1) / EPISODE_PAGE_SIZE;
        for (int i = 0; i < pages; i++) {
            int start = i * EPISODE_PAGE_SIZE;
            int end = Math.min(start + EPISODE_PAGE_SIZE, total);
            TextView view = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only chips after the first get a left gap, so the row starts flush.
            if (i > 0) lp.leftMargin = (int) (10 * density);
            view.setLayoutParams(lp);
            // 显示集数范围编号（从 1 开始展示给用户），内部 rangeStart 仍是 0-based index
            view.setText((start + 1) + "-" + end);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int hp = (int) (16 * density);
            int vp = (int) (6 * density);
            view.setPadding(hp, vp, hp, vp);
            // The 0-based start is kept as the tag so updateRangeSelection can compare it with
            // rangeStart.
            view.setTag(start);
            final int startIndex = start;
            view.setOnClickListener(new AlbumDetailClickListener(this, startIndex));
            ranges.addView(view);
        }
        updateRangeSelection();
    }

    public static void onRangeClick(AlbumDetailActivity activity, int startIndex, View v) {
        // loadEpisodes must run first because it sets rangeStart, which updateRangeSelection then
        // reads.
        activity.loadEpisodes(startIndex);
        activity.updateRangeSelection();
    }

    private void updateRangeSelection() {
        for (int i = 0; i < ranges.getChildCount(); i++) {
            TextView view = (TextView) ranges.getChildAt(i);
            // The Integer tag is unboxed, so this is a value comparison of start indexes.
            boolean selected = ((Integer) view.getTag()) == rangeStart;
            if (selected) {
                view.setTextColor(0xFF2E8B57);
                // Bold keeps the current typeface family; unselected chips are reset to the
                // default typeface.
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
                view.setBackgroundResource(R.drawable.ad_range_on);
            } else {
                view.setTextColor(0xFF8A948D);
                view.setTypeface(Typeface.DEFAULT);
                view.setBackgroundResource(R.drawable.ad_range_off);
            }
        }
    }

    private void loadEpisodes(int start) {
        rangeStart = start;
        List<EngVideo> datas = menu.getDatas();
        // With no episode list, rangeStart still changes but the grid keeps its current adapter.
        if (datas == null) return;
        int end = Math.min(start + EPISODE_PAGE_SIZE, datas.size());
        // Copies the page out of the full list, so the adapter holds its own list; for example,
        // start 40 of 45 episodes gives items 40 to 44.
        List<EngVideo> episodes = new ArrayList<>(datas.subList(start, end));
        episodeGrid.setAdapter(new AlbumEpisodeAdapter(episodes, start, -1, new AlbumEpisodeClickListener(this)));
    }

    public static void openPlayer(AlbumDetailActivity activity, int index) {
        activity.openPlayer(index);
    }

    private void openPlayer(int index) {
        // The menu goes to the player through the shared VideoMenuCache rather than the intent, so
        // it must be set before the activity starts; only the index travels as an extra.
        VideoMenuCache.setEngVideoMenu(menu);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("start_index", index);
        startActivity(intent);
    }

    private List<String> collectHighlightWords() {
        // A LinkedHashSet keeps the first-seen order and drops duplicates after trimming; for
        // example, "go", " go " and "run" give "go" and "run".
        LinkedHashSet<String> set = new LinkedHashSet<>();
        if (menu.getDatas() != null) {
            for (EngVideo ev : menu.getDatas()) {
                if (ev == null || ev.getHighLightWords() == null) continue;
                for (String word : ev.getHighLightWords()) {
                    if (word != null && !word.trim().isEmpty()) {
                        set.add(word.trim());
                    }
                }
            }
        }
        // The album-level word list is used only when no episode gave a word.
        if (set.isEmpty() && menu.getWords() != null) {
            for (String word : menu.getWords()) {
                if (word != null && !word.trim().isEmpty()) {
                    set.add(word.trim());
                }
            }
        }
        return new ArrayList<>(set);
    }

    private void refreshWords() {
        int total = highlightWords.size();
        // Collapsed lists longer than the preview size show a copy of the first 20 entries; for
        // example, 25 words collapsed show 20 and the toggle reads "展开全部 25 个 ›".
        List<String> shown = wordsExpanded || total <= WORD_PREVIEW_SIZE ?
            highlightWords : new ArrayList<>(highlightWords.subList(0, WORD_PREVIEW_SIZE));
        wordsList.setAdapter(new AlbumWordAdapter(shown, new AlbumDetailWordClickListener(this)));
        // Lists of 20 or fewer words hide the toggle, since everything already fits.
        if (total <= WORD_PREVIEW_SIZE) {
            wordsMore.setVisibility(View.GONE);
        } else {
            wordsMore.setVisibility(View.VISIBLE);
            wordsMore.setText(wordsExpanded ? "收起 ›" : "展开全部 " + total + " 个 ›");
        }
    }

    public static void onAlbumWordClick(AlbumDetailActivity activity, String word) {
        // Blank or null words do not open the detail page.
        if (word != null && !word.trim().isEmpty()) {
            WordDetailActivity.openFromSearch(activity, word, activity.menu);
        }
    }

    private void toggleIntro() {
        // introExpanded starts false, so the first click expands; collapsing returns the intro to
        // 3 lines.
        introExpanded = !introExpanded;
        if (introExpanded) {
            intro.setMaxLines(Integer.MAX_VALUE);
            introMore.setText("收起 ›");
        } else {
            intro.setMaxLines(3);
            introMore.setText("展开全部 ›");
        }
    }

    private String orEmpty(String s) {
        // Maps null to an empty string for the text setters.
        return s == null ? "" : s;
    }

    /**
     * Spaces a grid so that outer columns touch the edges and inner edges share the gap between
     * neighbours.
     */
    private static class GridGap extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;

        GridGap(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            // Each inner edge gets half the gap; with spacing 30px and two columns, column 0 gets
            // left 0 and right 15, column 1 left 15 and right 0, so the gap between them totals
            // 30.
            outRect.left = column == 0 ? 0 : spacing / 2;
            outRect.right = column == spanCount - 1 ? 0 : spacing / 2;
            // Every item gets the full gap below it, including the last row.
            outRect.bottom = spacing;
        }
    }
}

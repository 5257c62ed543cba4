/*
 * Hosts one video menu's episodes as a vertical ViewPager2 of page fragments, finishing at once
 * when the menu taken from the in-memory cache is missing or has no episodes. The first page comes
 * from the start-index extra, or otherwise from a background read of the study record on a
 * single-thread executor whose result is handed back to the UI thread. Touches are dispatched to
 * the views first, and then fed to a GestureDetector that turns a left swipe into a call on the
 * current page fragment, unless that fragment is intercepting the gesture. The bottom system-bar
 * inset is stored and copied into each page's placeholder view. Back can be held back by a
 * subscribe reminder dialog whose buttons record a "no remind" preference and then finish the
 * activity or resume playback.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.db.HistoryLogMgr;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.db.StudyItem;
import com.zenmeria.erguo.db.StudyTracker;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 统一视频播放容器 Activity
 * 视频菜单数据通过内存缓存传递，不走 Intent；
 * 每一集对应 ViewPager2 中的一个 PlayerPageFragment
 */
public class PlayerActivity extends AppCompatActivity {

    // 传递选中起始集数的extra key
    public static final String EXTRA_START_INDEX = "start_index";

    /**
     * Not read in this class; the start page comes from startIndex, which also starts at 0.
     */
    public static final int DEFAULT_INDEX = 0;

    // 订阅提醒相关 SP key
    public static final String STUDY_PREFS_NAME = "study_sub_remind";
    public static final String KEY_NO_REMIND = "no_remind";

    public ViewPager2 viewPager;
    public PlayerPagerAdapter pagerAdapter;
    public EngVideoMenu videoMenu;
    public GestureDetector gestureDetector;
    /**
     * True only when the intent carried an in-range start index; it suppresses the study-record
     * lookup in reportMenuExposure.
     */
    public boolean hasStartIndex = false;
    public int startIndex = 0;
    /**
     * Index of the page treated as active by resume, pause, the safe area and the reminder dialog;
     * kept apart from viewPager.getCurrentItem().
     */
    public int currentIndex = 0;
    /**
     * Set by finishActivity so that a back press made while the activity is closing does not show
     * the reminder again.
     */
    public boolean finishRequested = false;
    /**
     * One background thread, used for the study-record lookup.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    // 系统安全区高度，同步到每个 tab 的占位区
    public int safeAreaHeight = 0;

    // 本次触摸是否已被消费，防止一次手势重复触发翻页
    public boolean touchConsumed = false;

    // 测试题锁：回退到原页期间忽略页切换回调
    public boolean quizLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_container);
        setupWindowInsets();
        // 适配全面屏：告诉系统"自己负责处理 insets"，背景才能画满整个窗口
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // 沉浸式模式：透明状态栏，手动通过 Insets 拿安全区高度
        getWindow().setStatusBarColor(0);

        // 状态栏文字浅色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // 从内存缓存获取视频菜单数据
        videoMenu = VideoMenuCache.getEngVideoMenu();

        // Every later step indexes into getDatas(), so an empty menu cannot be shown.
        if (videoMenu == null || videoMenu.getDatas().isEmpty()) {
            finish();
            return;
        }

        // 检查 Intent 中是否有选中的集数
        Intent intent = getIntent();
        // Missing extra gives -1 and is ignored; for a 5-episode menu only 0..4 are accepted, so 7
        // is dropped too.
        int startIndex = intent.getIntExtra(EXTRA_START_INDEX, -1);
        if (startIndex >= 0 && startIndex < videoMenu.getDatas().size()) {
            this.startIndex = startIndex;
            hasStartIndex = true;
        }

        setupViewPager();
        // Records episode 0 even when a start index was given; other pages are recorded through
        // selectPage.
        saveWatchHistory(0);
        reportMenuExposure();

        // 初始化手势检测器（左滑检测）
        setupGestureDetector();

        // 上报页面曝光
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "视频播放页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    /**
     * 适配全面屏：监听根容器的安全区，记录高度并同步到当前 tab，然后消费 Insets
     */
    private void setupWindowInsets() {
        findViewById(R.id.play_ic_safe_area);
        // 监听安全区：同步到每个 tab 的占位区，并在当前 tab 上立即应用
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.play_container_root),
                new PlayerInsetsListener(this));
    }

    /**
     * Stores the bottom of the system-bar insets, pushes it to the current page, and returns
     * CONSUMED so child views do not apply the insets again.
     */
    public static WindowInsetsCompat applyTopInset(PlayerActivity activity, View v, WindowInsetsCompat insets) {
        activity.safeAreaHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        // 立即应用到当前 tab
        activity.updateCurrentSafeArea();
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Must run after setupViewPager: the listener reaches the page fragments through the pager.
     * Both callbacks skip a gesture once touchConsumed is set, so one swipe triggers
     * handleSwipeLeft at most once.
     */
    public final void setupGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            private static final float HORIZONTAL_THRESHOLD = 80;
            private static final float FLING_THRESHOLD = 300;
            private static final float HORIZONTAL_RATIO = 1.3f;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll 中检测左滑（不需要等手指抬起）
                // 如果本次手势已经处理过，直接跳过
                if (e1 == null || e2 == null || isTouchConsumed()) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Needs a leftward drag of over 90 px that is mainly horizontal: dx = -100, dy =
                // 60 passes because 100 > 60 * 1.3 = 78, while dy = 80 fails because 104 > 100.
                if (dx < -90 && Math.abs(dx) > Math.abs(dy) * HORIZONTAL_RATIO) {
                    // 标记本次滑动手势已消费，防止同一手势连续触发多次
                    setTouchConsumed(true);
                    refreshCurrentFragment();
                    return true; // 消费事件，吸收手势
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 左滑兜底检测：onScroll 已消费时不再重复处理
                if (e1 == null || e2 == null || isTouchConsumed()) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();

                // 距离阈值比 onScroll 小，但要求横向速度足够快
                if (dx < -HORIZONTAL_THRESHOLD && Math.abs(dx) > Math.abs(dy) * HORIZONTAL_RATIO && Math.abs(velocityX) > FLING_THRESHOLD) {
                    setTouchConsumed(true);
                    refreshCurrentFragment();
                    return true;
                }

                return false;
            }
        });
    }

    public final void setupViewPager() {
        viewPager = findViewById(R.id.viewPagerPlayer);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setOffscreenPageLimit(-1); // 使用默认的离屏页数
        // 注意：不需要拦截事件，GestureDetector 在 Activity 层处理手势

        pagerAdapter = new PlayerPagerAdapter(this, videoMenu);
        viewPager.setAdapter(pagerAdapter);

        // 注册滑动监听：通过 currentIndex 追踪当前页
        viewPager.registerOnPageChangeCallback(new PlayerPageChangeCallback(this));

        // 有 startIndex 时先定位到起始集，再激活该 tab
        if (startIndex > 0) {
            currentIndex = startIndex;
            viewPager.post(new PlayerStartIndexTask(this));
        } else {
            viewPager.post(new PlayerActivityRunnable(this));
        }
    }

    /**
     * Moves the pager to the start page without animation and then activates it, retrying until
     * that page's fragment exists.
     */
    public static void restoreStartIndex(PlayerActivity activity) {
        // Set again: the pager's first layout reports page 0 as selected, which moved currentIndex back.
        activity.currentIndex = activity.startIndex;
        activity.viewPager.setCurrentItem(activity.startIndex, false);
        activity.scrollToIndex(activity.startIndex);
    }

    public static void showFirstTab(PlayerActivity activity) {
        activity.scrollToIndex(0);
    }

    Executor getExecutor()
    {
        return executor;}

    EngVideoMenu getVideoMenu()
    {
        return videoMenu;}

    int getCurrentIndex()
    {
        return currentIndex;}

    boolean isQuizLocked()
    {
        return quizLocked;}

    PlayerPagerAdapter getPagerAdapter()
    {
        return pagerAdapter;}

    ViewPager2 getViewPager()
    {
        return viewPager;}

    void setQuizLocked(boolean b) {
        quizLocked = b;
    }

    void setCurrentIndex(int index) {
        currentIndex = index;
    }
/**
 * index must be a valid position in the menu's episode list; the user id is written as an empty
 * string when no user is signed in.
 */
public final void saveWatchHistory(int index) // 保存播放记录
    {
        EngVideo    video    = (EngVideo) videoMenu.getDatas().get(index);
        HistoryLogMgr.HistoryItem item           = new HistoryLogMgr.HistoryItem();
        item.videoMenu     = videoMenu;
        item.coverUrl      = videoMenu.getImgUrl();
        item.level         = videoMenu.getLevel();
        item.totalEpisodes = videoMenu.getDatas().size();
        item.title         = videoMenu.getName();
        item.tags          = videoMenu.getAuthor();
        item.videoId       = videoMenu.getDigest();
        User user = UserDataMan.getUserDataMan().getUser();
        item.userId = (user != null) ? user.getUserId() + "" : "";
        item.episodeLabel  = video.getName();
        item.episodeIndex  = index;
        HistoryLogMgr.getInstance(this).save(item);
    }

    public int getSafeAreaHeight() {
        return safeAreaHeight;
    }

    /**
     * 先正常分发触摸事件；fragment 拦截触摸时本次手势不再交给 GestureDetector。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture begins at ACTION_DOWN, so the flag from the previous gesture is cleared
        // here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchConsumed = false;
        }
        // Views get the event before the detector, so the pages keep their own touch handling.
        boolean res = super.dispatchTouchEvent(ev);
        // 先检查 fragment 是否在消费触摸，设了就跳过 gesture
        if (isFragmentIntercepting()) {
            // Marking the gesture as consumed keeps the detector out for its remaining events too,
            // even if the fragment stops intercepting midway.
            touchConsumed = true;
            return res;
        }
        GestureDetector gd = gestureDetector;
        if (gd != null && !touchConsumed) {
            gd.onTouchEvent(ev);
        }
        return res;
    }

    @Nullable
    public final PlayerPageFragment getPageFragment(int index) {
        return pagerAdapter.getFragment(index);
    }

    private boolean isTouchConsumed() {
        return touchConsumed;
    }

    public void setTouchConsumed(boolean val) {
        touchConsumed = val;
    }

    public final boolean isFragmentIntercepting() {
        if (viewPager == null) return false;
        PlayerPageFragment page = getPageFragment(viewPager.getCurrentItem());
        return page != null && page.isInterceptingTouch();
    }

    public final void refreshCurrentFragment() {
        if (viewPager != null) {
            PlayerPageFragment page = getPageFragment(viewPager.getCurrentItem());
            if (page != null) page.handleSwipeLeft();
        }
    }

    public final void pauseFragment(int index) {
        PlayerPageFragment page = getPageFragment(index);
        if (page != null) page.pausePlayback();
    }

    public final void applySafeAreaHeight(int index) {
        // Zero means no insets have arrived yet; the placeholder keeps its layout height until
        // they do.
        if (safeAreaHeight == 0) return;
        View fragmentRoot = null;
        Fragment frag = getPageFragment(index);
        // The fragment may exist before its view is created; in that case nothing is resized and
        // the height is applied later through another call.
        if (frag != null && frag.getView() != null) {
            fragmentRoot = frag.getView();
            View safeArea = fragmentRoot.findViewById(R.id.play_tab_safe_area);
            if (safeArea != null) {
                ViewGroup.LayoutParams lp = safeArea.getLayoutParams();
                lp.height = safeAreaHeight;
                safeArea.setLayoutParams(lp);
            }
        }
    }

    public final void updateCurrentSafeArea() {
        applySafeAreaHeight(currentIndex);
    }

    public final void finishActivity() {
        finishRequested = true;
        finish();
    }

    /**
     * 未指定起始集时，后台读取学习记录，定位到上次观看的集数
     */
    public final void reportMenuExposure() {
        // An explicit start index wins over the saved progress, so the lookup is skipped.
        if (videoMenu == null || hasStartIndex) return;
        final String digest = videoMenu.getDigest();
        final int totalEpisodes = videoMenu.getDatas().size();
        executor.execute(new PlayerRunnable(this, digest, totalEpisodes));
    }

    /** Background: reads the study record and jumps to the last watched episode. */
    public static void showWatchedProgress(PlayerActivity activity, String digest, int totalEpisodes) {
        int resumeIndex = -1;
        try {
            StudyDataMan db = StudyDataMan.getInstance(activity);
            StudyItem studyItem = db.findByVideoId(digest);
            if (studyItem != null) {
                int watchedEpisode = studyItem.watchedEpisode;
                if (watchedEpisode > 0) {
                    // Only reached with watchedEpisode of 1 or more, so after the decrement this
                    // branch does not fire.
                    if (--watchedEpisode < 0) {
                        watchedEpisode = 0;
                    }
                    resumeIndex = totalEpisodes - 1;
                    if (watchedEpisode <= resumeIndex) {
                        resumeIndex = watchedEpisode;
                    }
                }
            }
        } catch (Exception ignored) {}
        // Index 0 is already showing, so a stored episode of 1 causes no jump; a failed read
        // leaves -1 and also no jump.
        if (resumeIndex > 0) {
            activity.runOnUiThread(new PlayerActivityIndexRunnable(activity, resumeIndex));
        }
    }

    /**
     * Drops the request when the activity is already finishing by the time it reaches the UI
     * thread.
     */
    public static void postSelectPage(PlayerActivity activity, int targetIndex) {
        if (activity.isFinishing()) return;
        activity.viewPager.post(new PlayerRunnable(activity, targetIndex));
    }

    /**
     * Sets currentIndex before moving the pager, then records history and resizes the new page's
     * placeholder.
     */
    public static void selectPage(PlayerActivity activity, int targetIndex) {
        if (activity.isFinishing()) return;
        activity.currentIndex = targetIndex;
        activity.viewPager.setCurrentItem(targetIndex, false);
        activity.saveWatchHistory(targetIndex);
        activity.applySafeAreaHeight(targetIndex);
    }

    public final void scrollToIndex(int index) {
        scrollToIndexWithRetry(index, 0);
    }

    /**
     * 激活指定 tab；fragment 尚未创建时每 100ms 重试，最多 30 次，当前页已变化则放弃
     */
    public final void scrollToIndexWithRetry(final int index, final int retryCount) {
        PlayerPageFragment page = getPageFragment(index);
        if (page != null) {
            pagerAdapter.setCurrentPosition(index);
            page.resumePlayback();
        } else if (retryCount < 30 && !isFinishing()) {
            viewPager.postDelayed(new PlayerIndexRunnable(this, index, retryCount), 100L);
        }
    }

    /**
     * Stops retrying once currentIndex has moved to another page, so a late fragment does not
     * resume a page the user left.
     */
    public static void retryScrollTo(PlayerActivity activity, int index, int retryCount) {
        if (activity.currentIndex == index) {
            activity.scrollToIndexWithRetry(index, retryCount + 1);
        }
    }

    /**
     * Only ever writes true; an unchecked box leaves any earlier choice as it was.
     */
    public final void saveNoRemind(SharedPreferences sp, boolean checked) {
        if (checked) {
            sp.edit().putBoolean(KEY_NO_REMIND, true).apply();
        }
    }

    /**
     * Playback is paused before the dialog shows, and onRemindCancelled activates the page again.
     * The checkbox state is held in a one-element array because the listeners share and change it.
     */
    public final void showSubscribeRemindDialog(final SharedPreferences sp) {
        pauseFragment(currentIndex);

        Dialog dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            // requestWindowFeature has to be called before setContentView, which comes below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_subscribe_remind, null);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog takes 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
            lp.width = (int) (screenWidth * 0.8f);
            dialog.getWindow().setAttributes(lp);
        }

        final boolean[] noRemindChecked = {false};

        ImageView ivNoRemind = rootView.findViewById(R.id.iv_no_remind);
        ivNoRemind.setOnClickListener(new PlayerImageClickListener(noRemindChecked, ivNoRemind));

        rootView.findViewById(R.id.layout_no_remind).setOnClickListener(
                new PlayerDialogClickListener(this, sp, noRemindChecked, dialog));

        rootView.findViewById(R.id.btn_sub_join).setOnClickListener(
                new PlayerDialogSecondClickListener(this, sp, noRemindChecked, dialog));

        dialog.setOnCancelListener(new PlayerCancelListener(this, sp, noRemindChecked));

        dialog.show();
    }

    public static void toggleCheck(boolean[] noRemindChecked, ImageView ivNoRemind, View v) {
        noRemindChecked[0] = !noRemindChecked[0];
        ivNoRemind.setImageResource(
                noRemindChecked[0] ? R.drawable.ic_sub_check_on : R.drawable.ic_sub_check_off);
    }

    /**
     * Saves the checkbox choice, then closes the dialog and the activity without joining.
     */
    public static void onNoRemindClicked(PlayerActivity activity, SharedPreferences sp, boolean[] noRemindChecked,
                                         Dialog dialog, View v) {
        activity.saveNoRemind(sp, noRemindChecked[0]);
        dialog.dismiss();
        activity.finishActivity();
    }

    public static void joinStudy(PlayerActivity activity, SharedPreferences sp, boolean[] noRemindChecked,
                                 Dialog dialog, View v) {
        activity.saveNoRemind(sp, noRemindChecked[0]);
        // The application context outlives this activity, which finishes right away, so the
        // failure toast can still be shown.
        final Context appContext = activity.getApplicationContext();
        StudyDramaSync.startStudy(appContext, activity.videoMenu, new StudyDramaSync.Callback() {
            @Override
            public void onFailure(String msg) {
                Toast.makeText(appContext, "加入学习失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
            @Override public void onSuccess() {}
        });
        dialog.dismiss();
        activity.finishActivity();
    }

    /**
     * Back or an outside tap lands here: the choice is kept and the current page resumes instead
     * of finishing.
     */
    public static void onRemindCancelled(PlayerActivity activity, SharedPreferences sp, boolean[] noRemindChecked,
                                         DialogInterface d) {
        activity.saveNoRemind(sp, noRemindChecked[0]);
        activity.scrollToIndex(activity.currentIndex);
    }

    /**
     * Returns true only when the dialog was shown, which makes onBackPressed swallow the back
     * press. It needs a signed-in user, no saved "no remind" flag and a menu not yet in the study
     * database; a failed database read counts as not subscribed.
     */
    public final boolean maybeShowSubscribeRemind() {
        if (finishRequested || videoMenu == null) return false;
        SharedPreferences sp = getSharedPreferences(STUDY_PREFS_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_NO_REMIND, false)) return false;
        com.zenmeria.erguo.user.User user = com.zenmeria.erguo.user.UserDataMan.getUserDataMan().getUser();
        if (user == null) return false;
        boolean subscribed = false;
        try {
            com.zenmeria.erguo.db.StudyDataMan db = com.zenmeria.erguo.db.StudyDataMan.getInstance(this);
            subscribed = db.exists(videoMenu.getDigest());
        } catch (Exception e) {}
        if (subscribed) return false;
        showSubscribeRemindDialog(sp);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (maybeShowSubscribeRemind()) return;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is activated again here after a pause, with the same retry while the fragment
        // is not yet created.
        scrollToIndex(currentIndex); // 重新激活当前 tab
        StudyTracker.recordEvent(this, videoMenu.getDigest());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停当前 tab
        pauseFragment(currentIndex);
    }

    /**
     * 选集回调：切换到目标集
     */
    public void selectEpisode(int index) {
        // Out-of-range indexes are ignored; valid ones scroll with animation, unlike the start and
        // resume jumps.
        if (index >= 0 && index < videoMenu.getDatas().size()) {
            viewPager.setCurrentItem(index, true);
        }
    }
}

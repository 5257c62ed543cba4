/*
 * Hosts a bottom-navigation screen with five tabs whose fragments share one container; each
 * fragment is created on first use and afterwards only hidden or shown, and the visible index
 * lives in currentTab, which is saved across recreation. onCreate sets up bars, views, insets and
 * the back handler, then restores or selects a tab, and then acts on intent extras, schedules the
 * user VIP refresh, registers push and asks once for notification permission. At the task root,
 * back needs two presses within two seconds. A feedback-group dialog is gated on remote config,
 * with configLoading and resumed keeping its fetch and display from overlapping.
 */
package com.zenmeria.erguo;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.permissionx.guolindev.PermissionX;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.ui.fragment.requestpermissionexplain.RequestPermissionExplainFragment;
import com.tormevex.base.util.PermissionUtilKt;
import com.tormevex.umeng.push.OnPushRegisterResultListener;
import com.tormevex.umeng.push.UMPushInitializer;
import com.zenmeria.erguo.dialog.FeedbackGroupDialog;
import com.zenmeria.erguo.push.AppMsgHandler;
import com.zenmeria.erguo.push.AppNotificationClickHandler;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
public class HomeIndexActivity extends Hilt_HomeIndexActivity {

    /**
     * Assigned near the end of onCreate and cleared in onDestroy, so getInstance returns null
     * before that point and after destruction; callers must handle null.
     */
    public static HomeIndexActivity instance;
    public static HomeIndexActivity getInstance() { return instance; }

    /**
     * Both extras are removed from the Intent once handled, so calling the handler again on the
     * same Intent object does nothing.
     */
    public static final String EXTRA_OPEN_VOCABULARY = "extra_open_vocabulary";
    public static final String EXTRA_HANDLE_PUSH_MSG = "extra_is_handle_push_msg";

    @Inject
    public AppMsgHandler appMsgHandler;
    @Inject
    public AppNotificationClickHandler appNotificationClickHandler;

    // Tab indices
    public static final int TAB_HOME = 0;
    /**
     * These indices address tabFragments, the four view arrays and the fragment tags "tab_" +
     * index, so their order must match the order in bindTabViews.
     */
    public static final int TAB_DRAMA = 1;
    public static final int TAB_STUDY = 2;
    public static final int TAB_VOCABULARY = 3;
    public static final int TAB_PROFILE = 4;
    public static final int TAB_COUNT = 5;

    /**
     * Maximum gap between two back presses that still counts as an exit; for example, presses 1500
     * ms apart exit and presses 2500 ms apart do not.
     */
    public static final long BACK_EXIT_INTERVAL_MS = 2000L;
    /**
     * Remote config keys read in showFeedbackGroupDialog; the enabled flag turns the dialog on
     * only when its value is exactly 1.
     */
    public static final String FEEDBACK_GROUP_ENABLED_KEY = "home_feedback_group_enabled";
    public static final String FEEDBACK_QQ_GROUP_KEY = "feedback_qq_group";
    public static final String FEEDBACK_WX_GROUP_KEY = "feedback_wx_group";
    /**
     * Preference flag that limits the notification permission prompt to a single run for as long
     * as the stored preferences persist.
     */
    public static final String PUSH_PERMISSION_REQUESTED_KEY = "push_notification_permission_requested_v1";
    /**
     * Static, so a recreated activity in the same process does not show the dialog again; set from
     * the return value of showGroupDialog.
     */
    public static boolean feedbackGroupShown = false;

    // Colors
    public static final int COLOR_LIGHT_BAR = 0xFFFFFFFF;
    public static final int COLOR_LIGHT_BG = 0xFFFFFFFF;
    public static final int COLOR_DARK_TEXT = 0xFF1D9E75;
    public static final int COLOR_DIVIDER = 0xFFC8C8C8;
    public static final int COLOR_TAB_SELECTED = 0xFF00DF60;
    public static final int COLOR_TAB_UNSELECTED = 0xFFBBBBBB;
    public static final int COLOR_SELECTED_BG = 0xFFE0F4EB;

    public FrameLayout rootLayout;
    public FrameLayout[] tabIconWraps;
    public ImageView[] tabIcons;
    public TextView[] tabLabels;
    public LinearLayout[] tabLayouts;
    /**
     * Each slot is null until its tab is first selected or its fragment is found by tag after
     * recreation.
     */
    public final Fragment[] tabFragments = new Fragment[TAB_COUNT];
    /**
     * Normally 0 to 4; set to -1 for a moment in onCreate only to defeat the early return in
     * selectTab.
     */
    public int currentTab = TAB_HOME;
    public Handler uiHandler = new Handler();
    public TabHomeViewModel tabHomeViewModel;
    /**
     * True while a config fetch is in flight, so that showFeedbackGroupDialog does not start a
     * second fetch.
     */
    public boolean configLoading;
    /**
     * Mirrors the resume state through onResume and onPause so the dialog is not shown while
     * paused.
     */
    public boolean resumed;
    /**
     * Zero means no back press is pending; otherwise it holds the elapsedRealtime of the first
     * press.
     */
    public long lastBackPressTime;
    public OnBackPressedCallback backCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSystemBars();
        setContentView(R.layout.activity_home_index);

        rootLayout = findViewById(R.id.main_root);

        bindTabViews();
        setupTabClicks();
        setupInsets();
        setupBackCallback();

        // Must be obtained before registerPush, whose success callback passes the device token to
        // this ViewModel.
        tabHomeViewModel = new ViewModelProvider(this).get(TabHomeViewModel.class);

        // On a fresh start the home tab is created. After recreation the FragmentManager has
        // already re-added the old fragments, so the array is refilled by tag and visibility is
        // reapplied to match the saved tab.
        if (savedInstanceState == null) {
            selectTab(TAB_HOME);
        } else {
            currentTab = savedInstanceState.getInt("current_tab", TAB_HOME);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            for (int i = 0; i < tabFragments.length; i++) {
                Fragment f = getSupportFragmentManager().findFragmentByTag("tab_" + i);
                if (f != null) {
                    tabFragments[i] = f;
                    if (i == currentTab) ft.show(f);
                    else ft.hide(f);
                }
            }
            ft.commitAllowingStateLoss();
            // For example, if tab 3 was saved but no fragment tagged "tab_3" came back, currentTab
            // becomes -1, and selectTab(3) then finds or creates the fragment and adds it.
            if (tabFragments[currentTab] == null) {
                int tab = currentTab;
                // Reset so selectTab does not skip the missing fragment
                currentTab = -1;
                selectTab(tab);
            } else {
                // When the fragment came back, only the visuals are restored: no bounce and no
                // analytics events.
                updateBackground(currentTab);
                updateTabSelection(currentTab, false);
            }
        }

        // Runs after the tab setup so that a vocabulary request overrides both the home tab and
        // the restored selection.
        handleVocabularyIntent(getIntent());
        instance = this;

        // The user refresh is posted to the main looper 20 ms later instead of running inside
        // onCreate.
        uiHandler.postDelayed(() -> loadUserInfo(), 20);
        registerPush();
        requestNotificationPermission();
        handlePushIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent makes later getIntent calls see the new extras rather than
        // the launch Intent.
        setIntent(intent);
        handleVocabularyIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The runnable is posted to the root view, so it runs on the UI thread after the current
        // resume work finishes.
        rootLayout.post(new HomeIndexRunnable2(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the pending press stops a press made before leaving from pairing with a press
        // made after returning.
        lastBackPressTime = 0L;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate to restore the visible tab.
        outState.putInt("current_tab", currentTab);
    }

    // ---- System bars ----

    public final void setupSystemBars() {
        Window window = getWindow();
        // The window draws under the system bars, so padding for the bars is applied by hand
        // through setupInsets.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(COLOR_LIGHT_BAR);
        window.setNavigationBarColor(COLOR_LIGHT_BG);
        WindowInsetsControllerCompat ctrl = WindowCompat.getInsetsController(window, window.getDecorView());
        ctrl.setAppearanceLightStatusBars(true); ctrl.setAppearanceLightNavigationBars(true);
    }

    public final void setupInsets() {
        View tabSafe = findViewById(R.id.main_tab_safe_area);
        View root = findViewById(R.id.main_fragment_container);
        // The insets listener sits on the tab bar wrapper and receives both the fragment container
        // and the bottom safe-area view.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_tab_bar_wrap), new HomeIndexInsetsListener(root, tabSafe));
    }

    /**
     * The top system-bar inset becomes the container's top padding and the bottom inset becomes
     * the safe-area view's height; for example, insets of 24 and 48 px give 24 px of padding and a
     * 48 px spacer. Returning CONSUMED keeps child views from applying the same insets again.
     */
    public static WindowInsetsCompat applyInsetsPadding(View root, View tabSafe, View v, WindowInsetsCompat insets) {
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (root != null) root.setPadding(0, barInsets.top, 0, 0);
        if (tabSafe != null) {
            ViewGroup.LayoutParams lp = tabSafe.getLayoutParams();
            lp.height = barInsets.bottom;
            tabSafe.setLayoutParams(lp);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    public final void setupBackCallback() {
        // Created enabled, so this callback receives every back press until handleBackPress
        // disables it for a moment.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * When other activities sit below this one in the task, the callback disables itself and
     * re-dispatches, so that the next enabled callback or the activity's default back handling
     * runs. The finally block re-enables it even if that dispatch throws.
     */
    public final void handleBackPress() {
        if (!isTaskRoot()) {
            backCallback.setEnabled(false);
            try {
                getOnBackPressedDispatcher().onBackPressed();
            } finally {
                backCallback.setEnabled(true);
            }
            return;
        }

        // elapsedRealtime is monotonic, so wall-clock changes cannot break the interval check.
        long now = SystemClock.elapsedRealtime();
        // The first press at t=10000 stores the time and shows the toast. A second press at 11500
        // (1500 ms later) falls through to exit, while one at 12500 (2500 ms later) restarts the
        // window and shows the toast again.
        if (lastBackPressTime == 0L || now - lastBackPressTime > BACK_EXIT_INTERVAL_MS) {
            lastBackPressTime = now;
            Toast.makeText(this, R.string.home_press_back_again_exit, Toast.LENGTH_SHORT).show();
            return;
        }

        // Reset before leaving, so that after the task returns from the background a single press
        // does not exit.
        lastBackPressTime = 0L;
        // With background play enabled, the task is only sent to the back and the activity stays
        // alive; otherwise the activity finishes.
        if (SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false)) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    public final void handleVocabularyIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_OPEN_VOCABULARY, false)) {
            intent.removeExtra(EXTRA_OPEN_VOCABULARY);
            selectTab(TAB_VOCABULARY);
        }
    }

    public final void handlePushIntent(Intent intent) {
        if (intent == null) return;
        // id and type are read before their extras are removed, and routing happens only when both
        // are present.
        if (intent.getBooleanExtra(EXTRA_HANDLE_PUSH_MSG, false)) {
            String id = intent.getStringExtra("id");
            String type = intent.getStringExtra("type");
            intent.removeExtra(EXTRA_HANDLE_PUSH_MSG);
            intent.removeExtra("id");
            intent.removeExtra("type");
            if (id != null && type != null)
                ForwardHelper.routeByType(id, type, this);
        }
    }

    public final void registerPush() {
        // A successful registration stores the token in preferences and sends it through the
        // ViewModel; the failure callback takes no action.
        UMPushInitializer.initPush(UserConfig.appContext, appMsgHandler, appNotificationClickHandler, new OnPushRegisterResultListener() {
            @Override
            public void onSuccess(@NotNull String deviceToken) {
                SuperDataMan.savePrefString("deviceToken", deviceToken);
                tabHomeViewModel.sendPushDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(@NotNull String errorCode, @NotNull String errorMessage) {
            }
        });
    }

    public final void requestNotificationPermission() {
        // Skipped below Android 13, where the notification permission is not requested at runtime,
        // and also when it is already granted or was asked for before. The flag is saved before
        // any UI appears, so leaving mid-flow does not cause a second prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || PermissionUtilKt.isPermissionGranted(this, Manifest.permission.POST_NOTIFICATIONS)
                || SuperDataMan.getPref(PUSH_PERMISSION_REQUESTED_KEY, false)) return;
        SuperDataMan.savePrefBoolean(PUSH_PERMISSION_REQUESTED_KEY, true);
        // The explanation fragment is shown next to the system request that PermissionX starts
        // just after it.
        RequestPermissionExplainFragment.showFromActivity(this, Collections.singletonList(
                new RequestPermissionExplainFragment.ExplainItem(
                        getString(R.string.push_notification_permission_title),
                        getString(R.string.push_notification_permission_explain))));
        PermissionX.init(this)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .request(new HomeIndexPermissionCallback());
    }

    public static void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
    }

    /**
     * Each array follows TAB_* order. Entries can be null if the layout lacks an id, which is why
     * every later use checks them.
     */
    public final void bindTabViews() {
        tabLayouts = new LinearLayout[]{
                findViewById(R.id.main_tab_home),
                findViewById(R.id.main_tab_drama),
                findViewById(R.id.main_tab_study),
                findViewById(R.id.main_tab_vocabulary),
                findViewById(R.id.main_tab_profile)
        };
        tabIconWraps = new FrameLayout[]{
                findViewById(R.id.main_tab_home_icon_wrap),
                findViewById(R.id.main_tab_drama_icon_wrap),
                findViewById(R.id.main_tab_study_icon_wrap),
                findViewById(R.id.main_tab_vocabulary_icon_wrap),
                findViewById(R.id.main_tab_profile_icon_wrap)
        };
        tabIcons = new ImageView[]{
                findViewById(R.id.main_tab_home_icon),
                findViewById(R.id.main_tab_drama_icon),
                findViewById(R.id.main_tab_study_icon),
                findViewById(R.id.main_tab_vocabulary_icon),
                findViewById(R.id.main_tab_profile_icon)
        };
        tabLabels = new TextView[]{
                findViewById(R.id.main_tab_home_label),
                findViewById(R.id.main_tab_drama_label),
                findViewById(R.id.main_tab_study_label),
                findViewById(R.id.main_tab_vocabulary_label),
                findViewById(R.id.main_tab_profile_label)
        };
    }

    public final void setupTabClicks() {
        for (int i = 0; i < TAB_COUNT; i++) {
            if (tabLayouts[i] != null) {
                // Each listener is given the tab index it was created with.
                tabLayouts[i].setOnClickListener(new HomeIndexItemClickListener(this, i));
            }
        }
    }

    /**
     * A tap on the already visible home tab makes selectTab return early, but the feedback dialog
     * check still runs.
     */
    public static void onTabClicked(HomeIndexActivity activity, int tab, View v) {
        activity.selectTab(tab);
        if (tab == TAB_HOME) activity.showFeedbackGroupDialog();
    }

    /**
     * Static entry point that lets code outside the activity retry the feedback dialog.
     */
    public static void refreshFeedbackDialog(HomeIndexActivity activity) {
        activity.showFeedbackGroupDialog();
    }

    /**
     * Returns early only when the tab is already current and its fragment exists. Otherwise it
     * hides every other fragment and shows this one, reusing a fragment found by tag or creating a
     * new one. It then updates state and visuals and logs two analytics events. On the first call
     * from onCreate, both previous_tab and tab are "home"; after the -1 reset, previous_tab is
     * "unknown".
     */
    public void selectTab(int tab) {
        if (tab == currentTab && tabFragments[tab] != null) return;

        int previousTab = currentTab;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);

        for (int i = 0; i < tabFragments.length; i++) {
            if (i != tab && tabFragments[i] != null) ft.hide(tabFragments[i]);
        }

        if (tabFragments[tab] == null) {
            // The FragmentManager may already hold a fragment with this tag that the array lost,
            // so looking it up first prevents adding a duplicate.
            Fragment existing = getSupportFragmentManager().findFragmentByTag("tab_" + tab);
            if (existing != null) {
                tabFragments[tab] = existing;
                ft.show(existing);
            } else {
                tabFragments[tab] = createTabFragment(tab);
                ft.add(R.id.main_fragment_container, tabFragments[tab], "tab_" + tab);
            }
        } else {
            ft.show(tabFragments[tab]);
        }

        // The commit is allowed even after state has been saved, for example when a selection
        // arrives through onNewIntent. It runs asynchronously, while currentTab is updated
        // immediately.
        ft.commitAllowingStateLoss();

        currentTab = tab;
        updateBackground(tab);
        updateTabSelection(tab, true);

        AnalyticsTracker.logEvent(this, "tab_select", AnalyticsTracker.buildParams(
                "screen", "home_index",
                "source", "bottom_navigation",
                "previous_tab", tabName(previousTab),
                "tab", tabName(tab)
        ));
        AnalyticsTracker.logEvent(this, "screen_view", AnalyticsTracker.buildParams(
                "screen", tabName(tab),
                "source", "bottom_navigation"
        ));
    }

    /**
     * Name used in analytics parameters; -1 and any other out-of-range value map to "unknown".
     */
    public static String tabName(int tab) {
        switch (tab) {
            case TAB_HOME: return "home";
            case TAB_DRAMA: return "drama";
            case TAB_STUDY: return "study";
            case TAB_VOCABULARY: return "vocabulary";
            case TAB_PROFILE: return "profile";
            default: return "unknown";
        }
    }

    /**
     * The default branch covers TAB_HOME and any out-of-range index, so home is the fallback
     * fragment.
     */
    public final Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_DRAMA: return new CategoryTabFragment();
            case TAB_STUDY: return new StudyTabFragment();
            case TAB_VOCABULARY: return new VocabularyFragment();
            case TAB_PROFILE: return new WoListFragment();
            default: return new HomeTabFragment();
        }
    }

    /**
     * Values outside 0 to 4 match no case and leave the background as it was.
     */
    public final void updateBackground(int tab) {
        switch (tab) {
            case TAB_DRAMA:
                rootLayout.setBackgroundResource(R.drawable.profile_bg);
                break;
            case TAB_PROFILE:
            case TAB_VOCABULARY:
                rootLayout.setBackgroundResource(R.drawable.main_bg_gradient);
                break;
            case TAB_STUDY:
                rootLayout.setBackgroundResource(android.R.color.white);
                break;
            case TAB_HOME:
                rootLayout.setBackgroundResource(R.drawable.main_bg_gradient);
                break;
        }
    }

    /**
     * selectedTab must be a valid index, since the bounce reads tabIcons[selectedTab]. Each
     * selected wrapper gets a newly built drawable. Unselected tabs lose their background and go
     * grey with normal weight.
     */
    public final void updateTabSelection(int selectedTab, boolean animate) {
        for (int i = 0; i < TAB_COUNT; i++) {
            boolean selected = i == selectedTab;
            if (tabIconWraps[i] != null)
                tabIconWraps[i].setBackground(selected ? createSelectedBackground() : null);
            if (tabIcons[i] != null)
                tabIcons[i].setSelected(selected);
            if (tabLabels[i] != null) {
                tabLabels[i].setTextColor(selected ? COLOR_TAB_SELECTED : COLOR_TAB_UNSELECTED);
                tabLabels[i].setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        if (animate && tabIcons[selectedTab] != null)
            animateTabBounce(tabIcons[selectedTab]);
    }

    public final GradientDrawable createSelectedBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(COLOR_SELECTED_BG);
        // For example, 9 dp at density 2.75 gives 24.75, which rounds to 25 px.
        d.setCornerRadius(dpToPx(9));
        return d;
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void animateTabBounce(View iv) {
        // The icon shrinks to 75% in 80 ms, then springs back to full size in 260 ms with an
        // overshoot, for 340 ms in total.
        ObjectAnimator sX1 = ObjectAnimator.ofFloat(iv, "scaleX", 1f, 0.75f);
        ObjectAnimator sY1 = ObjectAnimator.ofFloat(iv, "scaleY", 1f, 0.75f);
        sX1.setDuration(80); sY1.setDuration(80);
        ObjectAnimator sX2 = ObjectAnimator.ofFloat(iv, "scaleX", 0.75f, 1f);
        ObjectAnimator sY2 = ObjectAnimator.ofFloat(iv, "scaleY", 0.75f, 1f);
        sX2.setDuration(260); sY2.setDuration(260);
        sX2.setInterpolator(new OvershootInterpolator(2.5f));
        sY2.setInterpolator(new OvershootInterpolator(2.5f));
        AnimatorSet s1 = new AnimatorSet(); s1.playTogether(sX1, sY1);
        AnimatorSet s2 = new AnimatorSet(); s2.playTogether(sX2, sY2);
        AnimatorSet final_ = new AnimatorSet(); final_.playSequentially(s1, s2);
        final_.start();
    }

    /**
     * With no stored user, the VIP flags are reset to non-VIP. Otherwise a VIP status refresh is
     * requested with the user's openId and login type.
     */
    public final void loadUserInfo() {
        User mUser = UserDataMan.getUserDataMan().getUser();
        if (mUser == null) {
            UserConfig.isVip = false;
            UserConfig.vipLevel = 0;
            return;
        }

        UserDataMan.getUserDataMan().refreshVipStatus(mUser.getOpenId(), mUser.getLoginType(), new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object eventObj, String eventName) {
            }

            @Override
            public void onResult(Object resultObj, Object resultCode) {
            }
        });
    }

    // Shows the feedback group dialog once per process while the home tab is visible
    public final void showFeedbackGroupDialog() {
        // Each guard is a reason to wait. The dialog was already shown, a fetch is running,
        // another tab is visible, or the activity is ending or not resumed, which would make the
        // dialog transaction unsafe.
        if (feedbackGroupShown
                || configLoading
                || currentTab != TAB_HOME
                || isFinishing()
                || isDestroyed()
                || !resumed) {
            return;
        }
        ConfigDataMan configDataMan = ConfigDataMan.getInstance();
        // When config is not loaded yet, a fetch starts and this call ends;
        // ConfigCallback.onConfigLoaded re-enters this method if config is loaded by then.
        if (!configDataMan.isLoaded()) {
            fetchConfigThenCheck(configDataMan);
            return;
        }
        // A missing key defaults to 0, so the dialog stays off unless the config sets the value to
        // exactly 1.
        if (configDataMan.getInt(FEEDBACK_GROUP_ENABLED_KEY, 0) != 1) {
            return;
        }
        // Stores the result of showGroupDialog, so a false return leaves later home-tab taps free
        // to try again.
        feedbackGroupShown = FeedbackGroupDialog.showGroupDialog(
                getSupportFragmentManager(),
                configDataMan.getString(FEEDBACK_QQ_GROUP_KEY, ""),
                configDataMan.getString(FEEDBACK_WX_GROUP_KEY, ""),
                getString(R.string.customer_service_wechat_id));
    }

    public final void fetchConfigThenCheck(@NotNull ConfigDataMan configDataMan) {
        // Set before the request so that taps during the fetch stop at the guard instead of
        // starting another fetch.
        configLoading = true;
        configDataMan.fetchConfigs(new ConfigCallback(this));
    }

    /**
     * Receives the outcome of fetchConfigs and moves each outcome onto the UI thread with
     * runOnUiThread, because configLoading and the dialog belong to the main thread. The two
     * static helpers take the callback as a parameter and reach the activity through it.
     */
    public static final class ConfigCallback implements HttpModuleHandleListener {
        public final HomeIndexActivity activity;

        public ConfigCallback(HomeIndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onEvent(Object req, String err) {
            activity.runOnUiThread(new HomeIndexRunnable(this));
        }

        @Override
        public void onResult(Object req, Object resp) {
            activity.runOnUiThread(new HomeIndexTask(this));
        }

        /**
         * Clears only the loading flag without retrying, so the next showFeedbackGroupDialog call
         * may start a new fetch.
         */
        public static void runPosted(ConfigCallback callback) {
            callback.activity.configLoading = false;
        }

        /**
         * Checks isLoaded again before re-entering, so if the fetch ended without loading config,
         * no new fetch starts from here.
         */
        public static void onConfigLoaded(ConfigCallback callback) {
            callback.activity.configLoading = false;
            if (ConfigDataMan.getInstance().isLoaded()) {
                callback.activity.showFeedbackGroupDialog();
            }
        }
    }
}

/*
 * Offers a choice between spelling a set of word ids and going straight to their summary, and
 * passes the ids it was launched with on to either screen. A stored preference can bypass the
 * screen entirely: onCreate checks that flag first and forwards to the summary before any layout
 * is set. Ticking the check circle changes only an in-memory flag. saveSkipPreference writes it to
 * SharedPreferences when either action runs. Click handling lives in static methods that take the
 * activity, and separate listener classes are attached to the buttons.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class SpellingFinishActivity extends AppCompatActivity {
    public static final String EXTRA_WORD_IDS = "word_ids";
    public static final String PREFS_NAME = "study_settings";
    public static final String KEY_SKIP_FINISH = "skip_spelling_finish";

    public ImageView checkIcon;
    /**
     * Starts false on every launch whatever the stored preference says, because that preference
     * only decides entry in onCreate.
     */
    public boolean checked = false;

    /** 启动拼写流程 */
    public static void startSpelling(SpellingFinishActivity activity, View view) {
        // Saving first means that ticking the box and then choosing spelling also skips this
        // screen next time. finish takes the screen off the back stack.
        activity.saveSkipPreference();
        WordSpellingActivity.start(activity, activity.getWordIds());
        activity.finish();
    }

    /** 根据系统栏高度动态调整占位 View 尺寸 */
    public static WindowInsetsCompat applyWindowInsets(View placeholder, View rootView,
                                                         WindowInsetsCompat insets) {
        // Only the top status-bar inset is used. For example, a 63 px status bar makes the
        // placeholder 63 px tall, so the content starts below it while the window draws edge to
        // edge. Returning the insets unconsumed lets child views still receive them.
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        placeholder.getLayoutParams().height = statusBarHeight;
        placeholder.requestLayout();
        return insets;
    }

    /** 勾选框切换 */
    public static void onCheckToggleClick(SpellingFinishActivity activity, View view) {
        // Swaps between the filled and ring backgrounds to match the new state.
        activity.checked = !activity.checked;
        activity.checkIcon.setBackgroundResource(activity.checked
                ? R.drawable.bg_check_circle_fill
                : R.drawable.bg_check_circle_ring);
    }

    /** 跳过拼写功能，直接查看单词总结 */
    public static void onSkipSummaryClick(SpellingFinishActivity activity, View view) {
        // Same save-then-forward order as startSpelling, so the tick is kept on this path too.
        activity.saveSkipPreference();
        WordSummaryActivity.launch(activity, activity.getWordIds(), false);
    }

    private void setupInsets() {
        View statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        View rootView = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootView,
                new SpellingInsetsListener(statusBarPlaceholder));
    }

    /**
     * Lets the layout draw under a transparent status bar, which is why setupInsets sizes a
     * placeholder. On R and later, the insets controller sets the bar appearance in place of the
     * older light-status-bar system UI flag.
     */
    private void makeStatusBarTransparent() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    8, 8);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void launch(Context context, long[] wordIds) {
        Intent intent = new Intent(context, SpellingFinishActivity.class);
        intent.putExtra(EXTRA_WORD_IDS, wordIds);
        context.startActivity(intent);
    }

    /**
     * Writes only true, so leaving the box unticked never clears an earlier choice.
     */
    public final void saveSkipPreference() {
        if (checked) {
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_SKIP_FINISH, true)
                    .apply();
        }
    }

    public final long[] getWordIds() {
        Intent intent = getIntent();
        // A missing extra yields an empty array, so later launches never receive null ids.
        long[] ids = intent.getLongArrayExtra(EXTRA_WORD_IDS);
        if (ids == null) {
            ids = new long[0];
        }
        return ids;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a user who opted out never sees this layout. The word
        // ids are forwarded unchanged.
        boolean skipEnabled = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .getBoolean(KEY_SKIP_FINISH, false);
        if (skipEnabled) {
            WordSummaryActivity.launch(this, getWordIds(), false);
            finish();
            return;
        }
        setContentView(R.layout.activity_spelling_finish);
        // setupInsets looks up views from the inflated layout, so it must follow setContentView.
        makeStatusBarTransparent();
        setupInsets();
        checkIcon = findViewById(R.id.iv_no_spelling_check);
        findViewById(R.id.btn_start_spelling).setOnClickListener(new SpellingFinishClickListener(this));
        findViewById(R.id.btn_skip_summary).setOnClickListener(new SpellingFinishFirstClickListener(this));
        findViewById(R.id.layout_no_spelling).setOnClickListener(new SpellingFinishSecondClickListener(this));
    }
}

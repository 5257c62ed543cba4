/*
 * Shows one vocabulary word across three switchable panels: details with memory stats, the source
 * sentence with related words, and a three-question definition quiz. onCreate resolves the word
 * from the launching intent (database row by id first, then plain extras, then a serialized item)
 * and finishes if none is found. It then binds views and renders all three panels up front.
 * Correct quiz answers and the review-now button advance the stored review state on background
 * threads, and the shared reviewPending flag makes the next switch to the details panel reload the
 * row. Static entry points build intents, and static helpers take the activity explicitly and
 * forward to instance methods; words without a stored row carry id -1, which hides deletion and
 * skips writes.
 */
package com.zenmeria.erguo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.dict.SpeakDataMan;
import com.zenmeria.erguo.dict.WordQuery;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 单词详情 Activity
 * <p>
 * 三个 Tab：
 * - Tab0 详情：释义 + 记忆状态 + 操作区（删除/立即复习）
 * - Tab1 来源与例句：原视频例句（金句 AI 解析）+ 同视频关联单词
 * - Tab2 重点练习：3 道释义选择题
 * <p>
 * 入口：
 * - 列表点击：WordDetailActivity.start(ctx, item)
 * - 搜索点击：WordDetailActivity.openFromSearch(ctx, word, menu)
 * - 视频入口：WordDetailActivity.openFromVideo(ctx, word, digest, name, video)
 */
public class WordDetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys; EXTRA_WORD_ID is read as a long with -1 as the "no id" default, and
     * EXTRA_WORD_ALL carries a whole serialized WordItem.
     */
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_PHONETIC = "phonetic";
    public static final String EXTRA_MEANING = "meaning";
    public static final String EXTRA_WORD_ALL = "word_all";
    public static final String EXTRA_WORD_ID = "word_id";

    /**
     * Word being shown; it is replaced whenever the row is reloaded, and id -1 marks a word with
     * no database row.
     */
    public WordItem currentItem;

    // ---- 视图引用 ----
    public View btnBack;
    /**
     * The star's view tag holds a Boolean favorite flag that toggleFavorite flips.
     */
    public ImageView ivStar;
    public TextView tabDetail, tabExample, tabPractice;
    /**
     * Panel roots; switchTab keeps exactly one of the three visible for indexes 0 to 2.
     */
    public View tab0Root, tab1Root, tab2Root;

    // Tab0 详情
    public TextView tvWord;
    public LinearLayout llLevels;
    public TextView tvPhoneticUk, tvPhoneticUs;
    public ImageView ivSoundUk, ivSoundUs;
    public TextView tvStatusBadge;
    public LinearLayout llDefs, llMemBars;
    public ProgressBar pbMastery;
    public TextView tvMasteryPct, tvReviewCount, tvNextReview, tvAddedTime;
    public View btnRemove, btnReviewNow;

    // Tab1 来源与例句
    public TextView tvEgSource, tvEgEn, tvEgZh;
    public View btnPlayClip;              // AI 解析按钮
    /**
     * Filled only when the word is bound to a video line; otherwise it keeps its earlier value and
     * the AI button is hidden.
     */
    public String exampleEn = "";         // 供 AI 解析使用的英文句
    public String exampleZh = "";         // 供 AI 解析使用的中文翻译
    public LinearLayout llRelatedWords;
    public View cardRelatedWords;

    // Tab2 重点练习
    public ProgressBar pbQuizProgress;
    public TextView tvQuizProgress, tvQuizWord, tvQuizResult;
    public LinearLayout llQuizOpts;
    public Button btnNextQuiz;

    // 练习状态
    public List<WordItem> quizItems = new ArrayList<>();
    /**
     * Runs from 0 to QUIZ_COUNT; reaching QUIZ_COUNT makes showQuizQuestion open the result dialog
     * instead.
     */
    public int quizIndex = 0;
    public int correctCount = 0;
    /**
     * Set on the first tap of a question so later taps cannot score again; reset for each new
     * question.
     */
    public boolean answered = false;
    public WordItem quizWord = null;  // 当前练习词
    public boolean reviewPending = false; // 答对后 reviewCount 已 +1，切回 Tab0 时需从 DB 重载

    /**
     * Drives the number of questions, the progress text, the padding in startQuiz and the grading.
     */
    public static final int QUIZ_COUNT = 3;

    // 颜色常量
    public static final int COLOR_ACTIVE = 0xFF1D9E75;     // 主绿
    public static final int COLOR_WRONG = 0xFFE24B4A;      // 答错红
    public static final int COLOR_STAR = 0xFFEF9F27;       // 收藏色
    public static final int COLOR_INACTIVE = 0xFF888780;   // 未激活灰
/**
 * Must run after setContentView; onCreate calls it only once currentItem is known, and every
 * render method below dereferences these fields.
 */
private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        ivStar = findViewById(R.id.iv_star);
        tabDetail = findViewById(R.id.tab_detail);
        tabExample = findViewById(R.id.tab_example);
        tabPractice = findViewById(R.id.tab_practice);
        tab0Root = findViewById(R.id.tab0_root);
        tab1Root = findViewById(R.id.tab1_root);
        tab2Root = findViewById(R.id.tab2_root);

        tvWord = findViewById(R.id.tv_word);
        llLevels = findViewById(R.id.ll_levels);
        tvPhoneticUk = findViewById(R.id.tv_phonetic_uk);
        tvPhoneticUs = findViewById(R.id.tv_phonetic_us);
        ivSoundUk = findViewById(R.id.iv_sound_uk);
        ivSoundUs = findViewById(R.id.iv_sound_us);
        tvStatusBadge = findViewById(R.id.tv_status_badge);
        llDefs = findViewById(R.id.ll_defs);
        llMemBars = findViewById(R.id.ll_mem_bars);
        pbMastery = findViewById(R.id.pb_mastery);
        tvMasteryPct = findViewById(R.id.tv_mastery_pct);
        tvReviewCount = findViewById(R.id.tv_review_count);
        tvNextReview = findViewById(R.id.tv_next_review);
        tvAddedTime = findViewById(R.id.tv_added_time);
        btnRemove = findViewById(R.id.btn_remove);
        btnReviewNow = findViewById(R.id.btn_review_now);

        tvEgSource = findViewById(R.id.tv_eg_source);
        tvEgEn = findViewById(R.id.tv_eg_en);
        tvEgZh = findViewById(R.id.tv_eg_zh);
        btnPlayClip = findViewById(R.id.btn_play_clip);
        llRelatedWords = findViewById(R.id.ll_related_words);
        cardRelatedWords = findViewById(R.id.card_related_words);

        pbQuizProgress = findViewById(R.id.pb_quiz_progress);
        tvQuizProgress = findViewById(R.id.tv_quiz_progress);
        tvQuizWord = findViewById(R.id.tv_quiz_word);
        llQuizOpts = findViewById(R.id.ll_quiz_opts);
        tvQuizResult = findViewById(R.id.tv_quiz_result);
        btnNextQuiz = findViewById(R.id.btn_next_quiz);
    }

    // =========================================
    // 1. 窗口风格（沉浸式）
    // =========================================
    private void setupWindowStyle() {
        // Lets content draw under the system bars; the root's insets listener then supplies
        // status-bar padding so the header is not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // API 30 and later set dark status-bar icons through the insets controller; older versions
        // go through the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    private void applyRootInsets() {
        View root = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(root, new WordDetailInsetsListener());
    }

    /**
     * Pads the view's top by the status-bar height with zero on the other sides, replacing any
     * earlier padding, and returns the insets unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyTopInset(View v, WindowInsetsCompat insets) {
        v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0);
        return insets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        setupWindowStyle();
        applyRootInsets();

        // Has to run before initViews: if no word can be resolved the activity finishes without
        // touching any view.
        loadWordFromIntent();
        if (currentItem == null) {
            Toast.makeText(this, "单词数据不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Order matters: views must be bound before bindTabs, whose switchTab(0) reads the panel
        // roots, and before each render step fills them.
        initViews();
        bindTabs();
        renderWord();
        renderExample();
        // The quiz is built right away, so the practice panel is ready before it is first opened.
        startQuiz();
        bindClickListeners();
        // Logs a page-view event with the user id, page name, platform and an app version read
        // from shared preferences, with a fallback string when none is stored.
        BehaviourLogUtils.logEventWithParams(this, "page_view",
                BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "单词详情页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    // =========================================
    // 3. 数据加载
    // =========================================
    public final void loadWordFromIntent() {
        // 优先从 DB 读取
        long wordId = getIntent().getLongExtra(EXTRA_WORD_ID, -1L);
        // -1 is also what getLongExtra returns when the key is absent; if the lookup yields null
        // the code falls through to the extras below.
        if (wordId != -1L) {
            currentItem = WordDataMan.getInstance(this).getWordRow(wordId);
        }
        // 兜底：原 Intent 传递（搜索入口等未存 DB 的场景）
        if (currentItem == null) {
            String word = getIntent().getStringExtra(EXTRA_WORD);
            String phonetic = getIntent().getStringExtra(EXTRA_PHONETIC);
            String meaning = getIntent().getStringExtra(EXTRA_MEANING);
            // Plain-extras path: only word, phonetic and meaning are set, and the other WordItem
            // fields stay null.
            if (word != null && !word.isEmpty()) {
                currentItem = new WordItem(word, phonetic, meaning, null, null, null, null);
                // -1 marks a temporary word, which hides delete and stops quiz and review writes.
                currentItem.id = -1L;
            } else {
                // Serialized path used by openFromSearch and openFromVideo; the id is forced to -1
                // whatever was serialized, so these items are never written back.
                WordItem ser = (WordItem) getIntent().getSerializableExtra(EXTRA_WORD_ALL);
                if (ser != null) {
                    currentItem = ser;
                    currentItem.id = -1L;
                }
            }
        }
    }


    /**
     * Renders a comma-separated level list as rounded chips, trimming entries and skipping blanks,
     * up to four chips. Example: "a, b,,c" gives three chips a, b and c, with a 6 dp gap before b
     * and c, and unknown names take the gray default from levelColors.
     */
    public final void bindLevelTags(LinearLayout container, String levelsCsv) {
        Log.d("WORD_LEVEL", "bindLevels container=" + (container == null ? "NULL" : "ok") + " levels=[" + levelsCsv + "]");
        // Null container is a no-op; this method is also called from the asynchronous level
        // lookup.
        if (container == null) return;
        // Clearing first makes repeat calls (initial render, then the lookup result) replace the
        // chips instead of appending.
        container.removeAllViews();
        if (levelsCsv == null || levelsCsv.trim().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        String[] tags = levelsCsv.split(",");
        int shown = 0;
        // 最多展示 4 个
        float dp = container.getResources().getDisplayMetrics().density;
        for (String raw : tags) {
            String tag = raw.trim();
            if (tag.isEmpty()) continue;
            // The cap is checked after blanks are skipped, so empty entries never count toward the
            // four.
            if (shown >= 4) break;

            int[] colors = levelColors(tag);

            TextView tv = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left margin only between chips, so the first chip sits flush with the container
            // edge.
            if (shown > 0) lp.leftMargin = (int) (6 * dp);
            tv.setLayoutParams(lp);
            tv.setText(tag);
            tv.setTextSize(12);
            tv.setTextColor(colors[1]);
            int padH = (int) (10 * dp);
            int padV = (int) (3 * dp);
            tv.setPadding(padH, padV, padH, padV);

            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setCornerRadius(7 * dp);
            bg.setColor(colors[0]);
            tv.setBackground(bg);

            container.addView(tv);
            shown++;
        }
        // When every entry was blank the container is hidden, just as for an empty string.
        container.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
    }

    // =========================================
    // 4. Tab 切换
    // =========================================
    public final void bindTabs() {
        // Selects the details panel before any listener exists, so it is the initial state.
        switchTab(0);
        tabDetail.setOnClickListener(new WordDetailClickListener7(this));
        tabExample.setOnClickListener(new WordDetailAltClick(this));
        tabPractice.setOnClickListener(new WordDetailClickListener(this));
    }

    /**
     * Static callbacks that take the activity explicitly; each selects one panel by index.
     */
    public static void onWordDetailClick(WordDetailActivity activity, View v) {
        activity.switchTab(0);
    }

    public static void onExampleTabSelected(WordDetailActivity activity, View v) {
        activity.switchTab(1);
    }

    public static void showPracticeTab(WordDetailActivity activity, View v) {
        activity.switchTab(2);
    }

    private void switchTab(int idx) {
        // 切到 Tab0 时若刚答对（reviewPending），从 DB 重载最新 reviewCount
        if (idx == 0 && reviewPending && currentItem != null && currentItem.id != -1L) {
            WordItem fresh = WordDataMan.getInstance(this).getWordRow(currentItem.id);
            if (fresh != null) currentItem = fresh;
            reviewPending = false;
            // Re-render happens before the visibility change, so the panel appears already
            // updated.
            renderWord();
        }
        // An index outside 0 to 2 would hide all three panels.
        tab0Root.setVisibility(idx == 0 ? View.VISIBLE : View.GONE);
        tab1Root.setVisibility(idx == 1 ? View.VISIBLE : View.GONE);
        tab2Root.setVisibility(idx == 2 ? View.VISIBLE : View.GONE);
        setTabActive(tabDetail, idx == 0);
        setTabActive(tabExample, idx == 1);
        setTabActive(tabPractice, idx == 2);
    }

    /**
     * Active tab gets green bold text and the active background; inactive tabs get gray normal
     * text on a transparent background.
     */
    public final void setTabActive(TextView tv, boolean active) {
        tv.setTextColor(active ? COLOR_ACTIVE : COLOR_INACTIVE);
        tv.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        tv.setBackgroundResource(active ? R.drawable.bg_tab_item_active : android.R.color.transparent);
    }

    // =========================================
    // 5. 渲染 Tab0 - 详情
    // =========================================
    public final void renderWord() {
        // 主词
        tvWord.setText(currentItem.word);

        // 英美两个框显示同一个音标字段
        tvPhoneticUk.setText("英 " + safeText(currentItem.phonetic));
        // Both labels show the same phonetic field, differing only in the prefix; null shows just
        // the prefix.
        tvPhoneticUs.setText("美 " + safeText(currentItem.phonetic));

        // 学科级别 tags
        Log.d("WORD_LEVEL", "detail render word=" + currentItem.word + " levels=[" + currentItem.levels + "] llLevels=" + (llLevels == null ? "NULL" : "ok"));
        // Stored levels are drawn at once; when they are empty the next call starts an
        // asynchronous lookup, and since renderWord reruns after reloads that lookup can run again
        // while levels are still empty.
        bindLevelTags(llLevels, currentItem.levels);
        completeLevelsIfMissing();

        // 状态徽章：已掌握 / 待复习 / 未复习
        bindStatusBadge(tvStatusBadge, currentItem.learnStatus, currentItem.reviewCount);

        // 释义：从 definition 字段按 '\n' 分割，每条释义渲染一行
        llDefs.removeAllViews();
        // Each line of the definition becomes its own row; null shows no rows.
        String rawDef = currentItem.definition;
        if (rawDef != null) {
            // Lines are trimmed and blank lines skipped, so trailing newlines add nothing.
            String[] parts = rawDef.split("\n");
            for (String part : parts) {
                String d = part.trim();
                if (d.isEmpty()) continue;
                View row = LayoutInflater.from(this).inflate(R.layout.item_def_row, llDefs, false);
                TextView tvPos = row.findViewById(R.id.tv_pos);
                TextView tvDef = row.findViewById(R.id.tv_def);
                // 兼容 "n. 含义" / "vt. 含义" 样式
                int dot = d.indexOf('.');
                // A dot after index 0 and before index 6 is taken as a part-of-speech prefix: "vt.
                // to hold" splits into "vt." and "to hold", while "something. x" (dot at 9) is
                // shown whole with the prefix view hidden. Rows are inflated fresh, so a hidden
                // prefix never carries over.
                if (dot > 0 && dot < 6) {
                    tvPos.setText(d.substring(0, dot + 1));
                    tvDef.setText(d.substring(dot + 1).trim());
                } else {
                    tvPos.setVisibility(View.GONE);
                    tvDef.setText(d);
                }
                llDefs.addView(row);
            }
        }

        // 记忆曲线（根据 reviewCount 点亮柱）
        renderReviewBars(currentItem.reviewCount);

        // 掌握度：每复习一次 +16%，封顶 95%
        int mastery = Math.min(95, 8 + currentItem.reviewCount * 16);
        // Worked values: 0 reviews gives 8%, 1 gives 24%, 4 gives 72%, 5 gives 88%, and 6 or more
        // hit the 95 cap (8 + 96 = 104).
        animateProgress(pbMastery, mastery);
        tvMasteryPct.setText(mastery + "%");

        tvReviewCount.setText(String.valueOf(currentItem.reviewCount));
        // Days to next review come from the same count through reviewIntervalDays.
        tvNextReview.setText(reviewIntervalDays(currentItem.reviewCount) + " 天");
        // createTime is epoch milliseconds formatted in the default locale; 0 or less shows a
        // dash.
        tvAddedTime.setText(currentItem.createTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(currentItem.createTime))
                : "—");

        // 临时词不显示删除按钮
        if (currentItem.id == -1L) btnRemove.setVisibility(View.GONE);
    }

    /**
     * The mastered check comes first, so a word with status 1 but 5 or more reviews still shows as
     * mastered; status 2 is mastered, 1 pending review, anything else unreviewed. Also used for
     * related-word rows.
     */
    public final void bindStatusBadge(TextView badge, int learnStatus, int reviewCount) {
        if (learnStatus == 2 || reviewCount >= 5) {
            badge.setText("已掌握");
            badge.setBackgroundResource(R.drawable.bg_badge_green);
            badge.setTextColor(0xFF0F6E56);
        } else if (learnStatus == 1) {
            badge.setText("待复习");
            badge.setBackgroundResource(R.drawable.bg_badge_amber);
            badge.setTextColor(0xFF854F0B);
        } else {
            badge.setText("未复习");
            badge.setBackgroundResource(R.drawable.bg_badge_gray);
            badge.setTextColor(0xFF5F5E5A);
        }
    }

    /**
     * Lights min(reviewCount + 1, 5) bars, at least one, and marks the last lit bar: 0 reviews
     * lights bar one, 2 reviews lights three with the third marked, 4 or more lights all five.
     */
    public final void renderReviewBars(int reviewCount) {
        llMemBars.removeAllViews();
        // 5 根柱，点亮数量随复习次数增加，最后一根点亮柱高亮
        int[] heightDp = {32, 22, 36, 18, 44};
        // The heights above are a fixed per-position pattern and do not depend on the word.
        float dp = getResources().getDisplayMetrics().density;
        int activeCnt = Math.max(1, Math.min(reviewCount + 1, 5));
        for (int i = 0; i < 5; i++) {
            View bar = new View(this);
            int h = (int) (heightDp[i] * dp);
            // Zero width with weight 1 makes the five bars share the row width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, h);
            lp.weight = 1f;
            lp.leftMargin = (int) (3 * dp);
            lp.rightMargin = (int) (3 * dp);
            bar.setLayoutParams(lp);
            int res;
            if (i < activeCnt) {
                res = (i == activeCnt - 1) ? R.drawable.bg_bar_active : R.drawable.bg_bar_normal;
            } else {
                res = R.drawable.bg_bar_empty;
            }
            bar.setBackgroundResource(res);
            llMemBars.addView(bar);
        }
    }

    /**
     * Review schedule in days: 0 reviews gives 1, then 2, 4, 7, 15, and any other count (including
     * negative) gives 30.
     */
    public final int reviewIntervalDays(int reviewCount) {
        switch (reviewCount) {
            case 0: return 1;
            case 1: return 2;
            case 2: return 4;
            case 3: return 7;
            case 4: return 15;
            default: return 30;
        }
    }

    // =========================================
    // 6. 渲染 Tab1 - 来源与例句 + 关联单词
    // =========================================
    public final void renderExample() {
        // Three cases, in order: a bound video line, a stored example sentence, or a placeholder.
        if (currentItem.videoItem != null) {
            // 有视频绑定：原视频例句 + 金句 AI 解析按钮
            tvEgSource.setText("《" + safeText(currentItem.sourceTitle) + "》");
            // The word is highlighted inside the video line's English text.
            tvEgEn.setText(highlightMatch(currentItem.videoItem.getEnText(), currentItem.word));
            String zh = currentItem.videoItem.getCnText();
            // An empty video translation falls back to the stored exampleZh.
            if (zh == null || zh.isEmpty()) {
                zh = safeText(currentItem.exampleZh);
            }
            tvEgZh.setText(zh);
            // 金句 AI 解析按钮
            ((TextView) btnPlayClip).setText("✨ AI 解析");
            btnPlayClip.setVisibility(View.VISIBLE);
            // 保存供 AI 解析使用
            exampleEn = currentItem.videoItem.getEnText();
            exampleZh = zh;
        } else if (currentItem.exampleEn != null && !currentItem.exampleEn.isEmpty()) {
            // 无视频绑定：显示通用例句，无 AI 解析入口
            tvEgSource.setText(safeText(currentItem.sourceTitle));
            tvEgEn.setText(highlightMatch(currentItem.exampleEn, currentItem.word));
            tvEgZh.setText(safeText(currentItem.exampleZh));
            // Hidden so the AI sheet cannot open when no video line is bound.
            btnPlayClip.setVisibility(View.GONE);
        } else {
            // 兜底
            tvEgSource.setText("暂无来源");
            tvEgEn.setText("—");
            tvEgZh.setText("");
            btnPlayClip.setVisibility(View.GONE);
        }

        // Related words render in all three cases, since they depend only on the source video id.
        renderRelatedWords();
    }

    /** 将文本中所有匹配 keyword 的子串（忽略大小写）着色并加粗 */
    public final CharSequence highlightMatch(String text, String keyword) {
        // Returns an empty string, not null, for missing text, so setText always gets a value.
        if (text == null || text.isEmpty()) return "";
        // Without a keyword the text comes back unstyled.
        if (keyword == null || keyword.isEmpty()) return text;

        SpannableString sp = new SpannableString(text);
        int start = 0;
        // Matching runs on lowercased copies so case is ignored, and each span is placed at the
        // same index in the original text.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKeyword = keyword.toLowerCase(Locale.getDefault());

        // 遍历所有匹配并着色（支持多处出现）
        while ((start = lowerText.indexOf(lowerKeyword, start)) != -1) {
            sp.setSpan(new ForegroundColorSpan(COLOR_ACTIVE), start, start + lowerKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moving past the whole match keeps matches non-overlapping and ends the loop: keyword
            // "aa" in "aaa" styles only the first two letters.
            start += lowerKeyword.length();
        }
        return sp;
    }

    /**
     * Lists this user's other words from the same source video; without a source video id the card
     * is hidden.
     */
    public final void renderRelatedWords() {
        if (currentItem.sourceVideoId == null || currentItem.sourceVideoId.isEmpty()) {
            cardRelatedWords.setVisibility(View.GONE);
            return;
        }

        String userId = UserDataMan.getUserDataMan().getUserId();
        List<WordItem> list = WordDataMan.getInstance(this).getWordsByUserAndVideo(userId, currentItem.sourceVideoId);
        // Cleared before filling so a re-render never doubles the rows.
        llRelatedWords.removeAllViews();
        for (WordItem w : list) {
            // The current word is skipped by id; a temporary word has id -1, so no stored row
            // matches it.
            if (w.id == currentItem.id) continue;
            View row = LayoutInflater.from(this).inflate(R.layout.item_related_word_row, llRelatedWords, false);
            ((TextView) row.findViewById(R.id.tv_rw_word)).setText(w.word);
            ((TextView) row.findViewById(R.id.tv_rw_def)).setText(shortDefinition(w.definition));
            bindStatusBadge(row.findViewById(R.id.tv_rw_badge), w.learnStatus, w.reviewCount);
            // The row's listener holds that row's word; openRelatedWord opens it through start,
            // which passes only the id.
            row.setOnClickListener(new WordDetailClickListener3(this, w));
            llRelatedWords.addView(row);
        }
        // No rows left (empty list or only the current word) hides the card.
        if (llRelatedWords.getChildCount() == 0) {
            cardRelatedWords.setVisibility(View.GONE);
        }
    }

    public static void openRelatedWord(WordDetailActivity activity, WordItem w, View v) {
        start(activity, w);
    }

    /**
     * Short label for a definition: first line, part-of-speech prefix removed, cut at the first
     * full-width semicolon, capped at 18 chars plus an ellipsis. Example: "adj. quick；fast\nadv.
     * quickly" gives "quick". The result is also compared as text when quiz options are built.
     */
    public final String shortDefinition(String firstDef) {
        if (firstDef == null || firstDef.isEmpty()) return "暂无释义";
        String f = firstDef.split("\n")[0].trim();
        int dot = f.indexOf('.');
        if (dot > 0 && dot < 6) f = f.substring(dot + 1).trim();
        int semi = f.indexOf('；');
        // semi > 0 keeps a leading semicolon from leaving an empty label.
        if (semi > 0) f = f.substring(0, semi);
        return f.length() > 18 ? f.substring(0, 18) + "…" : f;
    }

    // =========================================
    // 7. 渲染 Tab2 - 重点练习
    // =========================================
    public final void startQuiz() {
        // 过滤掉当前词及无释义的词后随机抽 2 个干扰项
        String userId = UserDataMan.getUserDataMan().getUserId();
        // Candidate words come from all words saved by the current user.
        List<WordItem> all = WordDataMan.getInstance(this).getWordsForUser(userId);
        quizItems = new ArrayList<>();
        // The word under study is always one of the quiz words.
        quizItems.add(currentItem);
        // 干扰项必须与当前词不同，否则出现两个相同选项
        List<WordItem> others = new ArrayList<>(all);
        // Keeps only the words the filter object accepts; the rest are removed before shuffling.
        others.removeIf(new WordDetailFilter(this).negate());
        Collections.shuffle(others);
        // Takes up to QUIZ_COUNT - 1 = 2 random other words.
        for (int i = 0; i < Math.min(QUIZ_COUNT - 1, others.size()); i++) {
            quizItems.add(others.get(i));
        }
        while (quizItems.size() < QUIZ_COUNT) quizItems.add(currentItem);
        // Shuffling spreads the current word to a random question position.
        Collections.shuffle(quizItems);
        quizIndex = 0;
        correctCount = 0;
        showQuizQuestion();
    }

    /**
     * True for a word whose id differs from the current one and whose definition is non-empty.
     */
    public static boolean isWordIncluded(WordDetailActivity activity, WordItem item) {
        return item.id != activity.currentItem.id && item.definition != null && !item.definition.isEmpty();
    }

    public final void showQuizQuestion() {
        // Past the last question the result dialog replaces a new question.
        if (quizIndex >= QUIZ_COUNT) {
            showQuizResult();
            return;
        }
        quizWord = quizItems.get(quizIndex);
        answered = false;

        // Progress shows questions finished so far: 0, 33 and 66 percent (1/3 * 100 = 33.3
        // truncates to 33).
        int progress = (int) ((float) quizIndex / QUIZ_COUNT * 100);
        animateProgress(pbQuizProgress, progress);
        tvQuizProgress.setText((quizIndex + 1) + " / " + QUIZ_COUNT);
        tvQuizWord.setText(quizWord.word);
        tvQuizResult.setVisibility(View.GONE);
        btnNextQuiz.setVisibility(View.GONE);

        // Options are built from the short label of the word being asked, so they compare equal to
        // correctIdx's lookup below.
        List<String> options = buildQuizOptions(shortDefinition(quizWord.definition), quizWord);
        Collections.shuffle(options);
        // buildQuizOptions never adds another option equal to the correct text, so this index is
        // unique after shuffling.
        int correctIdx = options.indexOf(shortDefinition(quizWord.definition));

        llQuizOpts.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final int idx = i;
            View row = LayoutInflater.from(this).inflate(R.layout.item_quiz_option, llQuizOpts, false);
            ((TextView) row.findViewById(R.id.tv_quiz_opt)).setText(options.get(i));
            // Each row's listener captures its own index and the correct index for this question.
            row.setOnClickListener(new WordDetailClickListener2(this, row, idx, correctIdx));
            llQuizOpts.addView(row);
        }

        // The last question's button reads "view results" instead of "next".
        btnNextQuiz.setText(quizIndex == QUIZ_COUNT - 1 ? "查看结果" : "下一题");
        // Reinstalled for each question; it moves quizIndex forward and redraws.
        btnNextQuiz.setOnClickListener(new WordDetailActionClickListener(this));
    }

    /**
     * After the last question the increment makes quizIndex equal QUIZ_COUNT, so the next call
     * shows the result.
     */
    public static void onNextQuizClicked(WordDetailActivity activity, View v) {
        activity.quizIndex++;
        activity.showQuizQuestion();
    }

    public static void onOptionClicked(WordDetailActivity activity, View row, int clickedIdx, int correctIdx, View v) {
        activity.onQuizAnswered(row, clickedIdx, correctIdx);
    }

    /**
     * Builds four options: the correct label, then labels of other quiz words, then fixed fallback
     * labels. Example: quiz words A, B, C while asking B gives B, A, C and one fallback; three
     * copies of one word give the correct label and three fallbacks.
     */
    public final List<String> buildQuizOptions(String correctText, WordItem word) {
        List<String> opts = new ArrayList<>();
        opts.add(correctText);
        for (WordItem w : quizItems) {
            if (opts.size() >= 4) break;
            // Entries with the asked word's id are skipped, including padded copies of the current
            // word.
            if (w.id == word.id) continue;
            String d = shortDefinition(w.definition);
            // Labels equal to the correct text or already present are dropped, keeping every
            // option distinct.
            if (!d.equals(correctText) && !opts.contains(d)) opts.add(d);
        }
        // 其它练习词不足时用固定干扰项补齐
        String[] extras = {
                "极度疲惫的；无力的",
                "连续不断的；持续的",
                "模糊不清的；晦涩的",
                "令人愉快的；有趣的",
                "严肃认真的；庄重的",
                "勇敢无畏的；果敢的"
        };
        // Six distinct fallbacks, at most three of which can clash, always leave enough to reach
        // four options.
        for (String d : extras) {
            if (opts.size() >= 4) break;
            if (!d.equals(correctText) && !opts.contains(d)) opts.add(d);
        }
        return opts;
    }

    public final void onQuizAnswered(View row, int clickedIdx, int correctIdx) {
        // Only the first tap on a question counts.
        if (answered) return;
        answered = true;

        boolean isCorrect = clickedIdx == correctIdx;
        if (isCorrect) correctCount++;

        // Child index equals option index because rows were added in option order; the correct row
        // turns green, a wrong pick turns red, and all rows stop taking clicks.
        for (int i = 0; i < llQuizOpts.getChildCount(); i++) {
            View child = llQuizOpts.getChildAt(i);
            TextView tv = child.findViewById(R.id.tv_quiz_opt);
            if (i == correctIdx) {
                child.setBackgroundResource(R.drawable.bg_quiz_correct);
                tv.setTextColor(0xFF0F6E56);
            } else if (i == clickedIdx) {
                child.setBackgroundResource(R.drawable.bg_quiz_wrong);
                tv.setTextColor(COLOR_WRONG);
            }
            child.setClickable(false);
        }

        tvQuizResult.setVisibility(View.VISIBLE);
        // 答错时显示当前练习词的释义
        tvQuizResult.setText(isCorrect
                ? "✓  回答正确！"
                : "✗  正确答案：" + shortDefinition(quizWord.definition));
        tvQuizResult.setTextColor(isCorrect ? 0xFF0F6E56 : COLOR_WRONG);

        // 答对 → reviewCount+1，标记待刷新（切回 Tab0 时从 DB 重载）
        if (isCorrect && quizWord.id != -1L) {
            // The flag is set before the write finishes; the asked word may be another word, whose
            // row is then advanced while currentItem is still reloaded on the next switch to
            // details.
            reviewPending = true;
            final long qid = quizWord.id;
            // The write runs on a new thread with only the word id; temporary words (id -1) are
            // never written.
            new Thread(new WordDetailRunnable2(this, qid)).start();
        }

        btnNextQuiz.setVisibility(View.VISIBLE);
    }

    /**
     * Called off the main thread; advances the stored review state of one word.
     */
    public static void syncWordStatus(WordDetailActivity activity, long wordId) {
        WordDataMan.getInstance(activity).advanceReview(wordId);
    }

    /**
     * Grade: all three correct is full marks, one or two is good, zero asks for more review.
     */
    public final void showQuizResult() {
        animateProgress(pbQuizProgress, 100);
        tvQuizProgress.setText(QUIZ_COUNT + " / " + QUIZ_COUNT);
        String grade = correctCount == QUIZ_COUNT ? "满分！太棒了 🎉"
                : correctCount >= 1 ? "良好，继续加油！"
                : "还需努力，多复习几遍";

        // Not cancelable, so the user must pick: retry rebuilds the quiz with fresh distractors
        // and order, return goes to the details panel, which reloads if an answer was correct.
        new AlertDialog.Builder(this)
                .setTitle("练习完成")
                .setMessage("答对 " + correctCount + " / " + QUIZ_COUNT + " 题\n" + grade)
                .setPositiveButton("再练一次", new WordDetailDialogListener(this))
                .setNegativeButton("返回详情", new WordDetailDialogListener2(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Retry: startQuiz resets index and score and draws new words.
     */
    public static void handleDialogClick(WordDetailActivity activity, DialogInterface d, int which) {
        activity.startQuiz();
    }

    /**
     * Return: switching to panel 0 also reloads the row when reviewPending is set.
     */
    public static void onDetailConfirmed(WordDetailActivity activity, DialogInterface d, int which) {
        activity.switchTab(0);
    }

    /** 立即复习：复习次数 +1 后从 DB 重载并回到详情；临时词直接进入练习 */
    public final void resetProgressAndPractice() {
        // A temporary word cannot be advanced, so the button just opens the practice panel.
        if (currentItem == null || currentItem.id == -1L) {
            switchTab(2);
            return;
        }
        final long id = currentItem.id;
        // The database work runs on a new thread given the word id.
        new Thread(new WordDetailLoadTask(this, id)).start();
    }

    /**
     * Off the main thread: advances the review, rereads the row, then hands it to the UI thread.
     */
    public static void runLoadTask(WordDetailActivity activity, long id) {
        WordDataMan.getInstance(activity).advanceReview(id);
        // 重新从 DB 拉取最新数据
        WordItem fresh = WordDataMan.getInstance(activity).getWordRow(id);
        activity.runOnUiThread(new WordDetailRunnable(activity, fresh));
    }

    public static void onReviewed(WordDetailActivity activity, WordItem fresh) {
        // Skips the update if the activity is gone or the row could not be read.
        if (activity.isFinishing() || activity.isDestroyed() || fresh == null) return;
        activity.currentItem = fresh;
        // The row just read is current, so the pending flag is cleared and switchTab below does
        // not reload again.
        activity.reviewPending = false;
        activity.renderWord();   // 刷新详情页状态
        activity.switchTab(0);
        // The toast's interval uses the new count, e.g. going from 2 to 3 reviews reports 7 days.
        Toast.makeText(activity, "已复习 +1 · 下次复习 " + activity.reviewIntervalDays(activity.currentItem.reviewCount) + " 天后",
                Toast.LENGTH_SHORT).show();
    }

    // =========================================
    // 8. 点击事件
    // =========================================
    private void bindClickListeners() {
        // Each control gets its own listener object holding this activity.
        btnBack.setOnClickListener(new WordDetailClickListener4(this));

        // 收藏星星（着色切换）
        ivStar.setOnClickListener(new WordDetailClickListener5(this));

        // 单词发音
        ivSoundUk.setOnClickListener(new WordDetailSecondClickListener(this));
        ivSoundUs.setOnClickListener(new WordDetailFirstClickListener(this));

        // Tab1 金句 AI 解析
        btnPlayClip.setOnClickListener(new WordDetailSecondClickListener2(this));

        // Tab0 删除（弹确认）
        btnRemove.setOnClickListener(new WordDetailClickListener6(this));

        // 立即复习
        btnReviewNow.setOnClickListener(new WordDetailClick(this));
    }

    /**
     * Plays the British recording of the current word.
     */
    public static void onPlayUkClicked(WordDetailActivity activity, View v) {
        activity.playUkSound(activity.currentItem.word);
    }

    /**
     * Plays the American recording of the current word.
     */
    public static void onPlayUsClicked(WordDetailActivity activity, View v) {
        activity.playUsSound(activity.currentItem.word);
    }

    public static void onAiAnalyzeClicked(WordDetailActivity activity, View v) {
        // Opens the AI sheet with the sentence pair saved by renderExample.
        AiSentenceSheetLight.newInstance(activity.exampleEn, activity.exampleZh).show(activity.getSupportFragmentManager(), "ai_analyze");
    }

    public static void onBackClicked(WordDetailActivity activity, View v) {
        activity.finish();
    }

    public static void toggleFavorite(WordDetailActivity activity, View v) {
        // 用 tag 记录收藏状态（未持久化）
        boolean cur = Boolean.TRUE.equals(activity.ivStar.getTag());
        activity.ivStar.setTag(!cur);
        activity.ivStar.setColorFilter(cur ? COLOR_INACTIVE : COLOR_STAR);
        Toast.makeText(activity, cur ? "已取消收藏" : "已加入收藏", Toast.LENGTH_SHORT).show();
    }

    public static void confirmRemove(WordDetailActivity activity, View v) {
        // Temporary words cannot be removed; the button is already hidden for them.
        if (activity.currentItem.id == -1L) return;
        new AlertDialog.Builder(activity)
                .setTitle("移出生词本")
                .setMessage("确定将「" + activity.currentItem.word + "」移除？")
                .setPositiveButton("移除", new WordDetailDialogClickListener(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Deletion starts on a background thread while the activity reports RESULT_OK and finishes at
     * once, without waiting for it.
     */
    public static void onDeleteConfirmed(WordDetailActivity activity, DialogInterface d, int which) {
        new Thread(new WordDetailRunnable3(activity)).start();
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    public static void runPendingAction(WordDetailActivity activity) {
        // Deletes by the current word's id.
        WordDataMan.getInstance(activity).deleteWordById(activity.currentItem.id);
    }

    public static void onReviewNowClicked(WordDetailActivity activity, View v) {
        activity.resetProgressAndPractice();
    }

    // =========================================
    // 入口（供外部调用）
    // =========================================

    /** 列表点击入口 */
    public static void start(Context context, WordItem item) {
        // Only the id is sent, so the row is read fresh on open; if it no longer exists the
        // activity shows a toast and finishes.
        Intent intent = new Intent(context, WordDetailActivity.class);
        // 只传 id，详情页从 DB 读取最新数据
        intent.putExtra(EXTRA_WORD_ID, item.id);
        context.startActivity(intent);
        // The slide transition is applied only when the caller is an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /** 搜索入口 */
    public static void openFromSearch(Context ctx, String word, EngVideoMenu menu) {
        // Does nothing when the word is not in the local dictionary or no line in the menu
        // contains it.
        WordQuery q = SpeakDataMan.getInstance().lookupLocal(word);
        if (q == null) return;
        EngVideoItem videoItem = findVideoItemInMenu(word, menu);
        if (videoItem == null) return;

        // New item built from the dictionary entry, with the menu's digest as source video id and
        // its name as title.
        WordItem item = new WordItem();
        item.word = q.getWord();
        item.createTime = System.currentTimeMillis();
        item.definition = q.getMean();
        item.phonetic = q.getSpellUK();
        item.updateTime = System.currentTimeMillis();
        item.sourceVideoId = menu.getDigest();
        item.learnStatus = 0;
        item.sourceTitle = menu.getName();
        item.videoItem = videoItem;

        Intent intent = new Intent(ctx, WordDetailActivity.class);
        // The id sent is whatever a new WordItem holds; the full item goes along as a serialized
        // fallback.
        intent.putExtra(EXTRA_WORD_ID, item.id);
        intent.putExtra(EXTRA_WORD_ALL, item);
        ctx.startActivity(intent);
        if (ctx instanceof AppCompatActivity) {
            ((AppCompatActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /** 视频入口 */
    public static void openFromVideo(Context ctx, String word, String sourceVideoId, String sourceTitle, EngVideo videoMenu) {
        // Unlike the search entry, a missing video line does not stop the launch; the example
        // panel then falls back to its other cases.
        WordQuery query = SpeakDataMan.getInstance().lookupLocal(word);
        if (query == null) return;

        WordItem item = new WordItem();
        item.word = query.getWord();
        item.createTime = System.currentTimeMillis();
        item.definition = query.getMean();
        item.phonetic = query.getSpellUK();
        item.updateTime = System.currentTimeMillis();
        item.sourceVideoId = sourceVideoId;
        item.learnStatus = 0;
        item.sourceTitle = sourceTitle;
        // May be null when no line in this video contains the word.
        item.videoItem = findVideoItem(word, videoMenu);

        Intent intent = new Intent(ctx, WordDetailActivity.class);
        intent.putExtra(EXTRA_WORD_ID, item.id);
        intent.putExtra(EXTRA_WORD_ALL, item);
        ctx.startActivity(intent);
        if (ctx instanceof AppCompatActivity) {
            ((AppCompatActivity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // =========================================
    // 左滑退场动画 + 播放音频 + 补全等级
    // =========================================

    @Override
    public void finish() {
        // Every finish, including the early one in onCreate, uses the reverse slide.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void playUkSound(String word) {
        // Builds the UK URL for the word and plays it.
        playAudio(buildUkAudioUrl(word));
    }

    private void playUsSound(String word) {
        playAudio(buildUsAudioUrl(word));
    }

    /**
     * Both playback outcomes are ignored, so the user gets no feedback either way.
     */
    public final void playAudio(String url) {
        AudioMgr.play(url, new AudioMgr.SuccessListener() {
            @Override
            public void onSuccess() {}

            @Override
            public void onFailure() {}
        });
    }

    /**
     * Fetches levels only when the word has text and no stored levels.
     */
    public final void completeLevelsIfMissing() {
        WordItem item = currentItem;
        if (item == null || item.word == null || item.word.trim().isEmpty()) return;
        if (item.levels != null && !item.levels.trim().isEmpty()) return;
        final String queryWord = item.word.trim();
        List<String> words = new ArrayList<>();
        words.add(queryWord);
        Log.d("WORD_LEVEL", "completeLevelIfMissing query word=" + queryWord);
        // Asynchronous lookup; the result arrives through onResult.
        WordLevelDataMan.getInstance().queryWordLevels(words, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object module, String eventCode) {
            }

            @Override
            public void onResult(Object module, Object data) {
                Log.d("WORD_LEVEL", "batchLevels onComplete data=" + data);
                if (!(data instanceof Map)) return;
                // The result map is keyed by the lowercased word; a non-map result or a missing
                // key leaves the chips unchanged.
                String levels = (String) ((Map<?, ?>) data).get(queryWord.toLowerCase());
                if (levels == null || levels.trim().isEmpty()) return;
                // Updates the item in memory, then persists only for stored rows with a positive
                // id.
                currentItem.levels = levels;
                if (currentItem.id > 0) {
                    WordDataMan.getInstance(WordDetailActivity.this).updateLevels(currentItem.id, levels);
                }
                // Redraws the chips from the fetched list.
                bindLevelTags(llLevels, levels);
            }
        });
    }

    /**
     * Dictionary voice URL with the word appended as is; type 1 selects the UK recording and type
     * 2 the US one.
     */
    public String buildUkAudioUrl(String word) {
        return "https://dict.youdao.com/dictvoice?audio=" + word + "&type=1";
    }

    public String buildUsAudioUrl(String word) {
        return "https://dict.youdao.com/dictvoice?audio=" + word + "&type=2";
    }


    // =========================================
    // 学科级别动态渲染
    // =========================================

    /** 根据级别名称返回 [背景色, 文字色] ARGB */
    public final int[] levelColors(String tag) {
        // Returns a pair [background, text] in ARGB; any unlisted name gets the gray default.
        switch (tag) {
            case "小学":  return new int[]{0xFFE1F5EE, 0xFF1D9E75};
            case "初中":  return new int[]{0xFFCDEDDF, 0xFF0F6E56};
            case "高中":  return new int[]{0xFFE1F5EE, 0xFF0F6E56};
            case "考研":  return new int[]{0xFFFAEEDA, 0xFF854F0B};
            case "四级":  return new int[]{0xFFE6F1FB, 0xFF185FA5};
            case "六级":  return new int[]{0xFFFBEAF0, 0xFF993556};
            case "托福":  return new int[]{0xFFEEEDFE, 0xFF534AB7};
            case "雅思":  return new int[]{0xFFEEEDFE, 0xFF534AB7};
            default:      return new int[]{0xFFF1EFE8, 0xFF888780};
        }
    }

    /**
     * Animates from 0 to the target over 500 ms with deceleration on each call; max 100 means
     * targets are percentages.
     */
    public final void animateProgress(ProgressBar pb, int target) {
        pb.setMax(100);
        ObjectAnimator anim = ObjectAnimator.ofInt(pb, "progress", 0, target);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Turns null into an empty string for text fields.
     */
    private String safeText(String s) {
        return s != null ? s : "";
    }
    /**
     * First line in any video whose English text contains the word ignoring case; matching is on
     * substrings, so "cat" also matches "category".
     */
    public static EngVideoItem findVideoItemInMenu(String word, EngVideoMenu videoMenu) {
        for (EngVideo videoBean : videoMenu.getDatas()) {
            for (EngVideoItem item : videoBean.getItems()) {
                if (item != null && item.getEnText().toLowerCase().contains(word.toLowerCase())) {
                    return item;
                }
            }
        }
        return null;
    }
    /**
     * Same substring search, limited to a single video's lines.
     */
    public static EngVideoItem findVideoItem(String word, EngVideo videoBean) {
        for (EngVideoItem item : videoBean.getItems()) {
            if (item != null && item.getEnText().toLowerCase().contains(word.toLowerCase())) return item;
        }
        return null;
    }
}

/*
 * Runs one word-learning session in one of three modes: learning new words, reviewing due words,
 * or showing a single word's details. onCreate reads the mode and the daily limits from the intent
 * and fills wordList through loadWords. showNextUnmasteredWord then sends the word at currentIndex
 * to a stage view chosen by its correct-answer count, which is kept per word in SharedPreferences:
 * 0 is a four-option quiz, 1 and 2 are recall stages with partial hints, and 3 or more is
 * mastered. Button and option handlers change that count, masteredCount and the statistics, then
 * move on through nextWord until finishSession closes the screen. Word and example audio go
 * through StudyAudioPlayer, and each callback is checked against requestToken so that audio for an
 * earlier word or a stopped screen is dropped. Tab and example details are fetched in the
 * background and cached in WordExtDataMan.
 */
package com.zenmeria.erguo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.BookLearnMan;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordExtDataMan;
import com.zenmeria.erguo.db.WordExtItem;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.DefinitionParser;
import com.zenmeria.erguo.util.SyllableMan;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 背单词界面：支持学习、复习与单词详情三种模式。
 */
public class WordStudyNewActivity extends BaseActivity {

    /**
     * Intent extra that selects MODE_STUDY, MODE_REVIEW or MODE_DETAIL; onCreate falls back to
     * study when it is absent.
     */
    public static final String EXTRA_MODE = "mode";

    /**
     * Intent extra read into dailyLimit, default 10.
     */
    public static final String EXTRA_LIMIT = "limit";

    /**
     * Intent extra carrying a serializable WordItem; loadWords reads it only in detail mode and
     * finishes the screen if it is missing or has a blank word.
     */
    public static final String EXTRA_WORD = "word";

    /**
     * Default mode: words come from the current book, or from the unlearned word store when no
     * book is selected, capped at newLimit minus newLearnedCount.
     */
    public static final String MODE_STUDY = "study";

    /**
     * Words come from getDueReviewWords (up to 500), are walked in order without skipping, and the
     * progress text shows the position instead of the mastered count.
     */
    public static final String MODE_REVIEW = "review";

    /**
     * One word from the intent is shown already answered, with the study buttons, undo and
     * familiar button hidden.
     */
    public static final String MODE_DETAIL = "detail";

    /**
     * Delay after which hidePlaceholderRunnable, posted by showPlaceholder, runs; each new tap
     * restarts it.
     */
    public static final long FEEDBACK_DELAY_MS = 5000L;

    /**
     * Delay between an option tap, or the show-answer choice, and the posted autoAdvanceRunnable
     * or revealCorrectOptionRunnable.
     */
    public static final long SHORT_DELAY_MS = 1000L;

    /**
     * How long positionCountTip leaves the first-correct bubble visible before
     * hideCountTipRunnable runs.
     */
    public static final long TIP_HIDE_DELAY_MS = 2000L;

    /**
     * How long showCountBadge leaves the count badge visible before hideCountBadgeRunnable runs.
     */
    public static final long TIP_DELAY_MS = 1000L;

    /**
     * Correct-answer count at which a word counts as mastered; study mode skips such words, and
     * the progress numerator counts them.
     */
    public static final int MASTERED_TARGET = 3;

    public static final long AUDIO_TIMEOUT_MS = 8000L;

    public static final int MAX_COUNT_TIP = 2;

    /**
     * SharedPreferences file with one int per word, under KEY_STUDY_COUNT_PREFIX plus the word key
     * id, for example "study_count_42" holding 2.
     */
    public static final String PREFS_PROGRESS = "word_study_progress";

    public static final String KEY_STUDY_COUNT_PREFIX = "study_count_";

    /**
     * SharedPreferences file for the four toggles, the familiar-tip flag and the per-user
     * first-correct flags; loadSettings reads it and onResume reads it again.
     */
    public static final String PREFS_SETTINGS = "study_settings";

    public static final String KEY_CONFUSION_ENABLED = "confusion_enabled";

    public static final String KEY_SPLIT_ENABLED = "split_enabled";

    public static final String KEY_SPELLING_ENABLED = "spelling_enabled";

    public static final String KEY_AUTO_PRONUNCIATION_ENABLED = "auto_pronunciation_enabled";

    public static final String KEY_FAMILIAR_TIP_SHOWN = "familiar_tip_shown";

    /**
     * Joined with the trimmed user id, so the first-correct bubble is shown once for each
     * signed-in user.
     */
    public static final String KEY_FIRST_CORRECT_TIP_SHOWN_PREFIX = "first_correct_tip_v1_shown_";

    /**
     * Replaced in onCreate by the intent extra, or left as study when the extra is null.
     */
    public String mode = MODE_STUDY;

    public int dailyLimit = 10;

    /**
     * Words already learned today, from the "new_learned" extra; loadWords asks for newLimit minus
     * this, so a limit of 10 with 7 learned loads at most 3 words.
     */
    public int newLearnedCount = 0;

    /**
     * Daily cap on new words, from the "new_limit" extra, default 10; a remaining count of zero or
     * less finishes the screen at once.
     */
    public int newLimit = 10;

    // onStart 后为 true，onStop 后为 false
    public boolean resumed = true;

    /**
     * When true, the spell button is visible, but only in review or detail mode; study mode always
     * hides it.
     */
    public boolean spellingEnabled = false;

    /**
     * When true, the tapped option shows its word and meaning, and after the answer the other
     * options stay tappable to reveal what they are.
     */
    public boolean confusionEnabled = true;

    /**
     * When true and definitions are showing, the title uses the syllable split from SyllableMan
     * instead of the plain word.
     */
    public boolean splitEnabled = true;

    /**
     * When true, entering a word or its definition stage plays the word and then the example;
     * turning it off cancels any queued example.
     */
    public boolean autoPronunciationEnabled = true;

    /**
     * Persisted; once true, marking a word familiar runs the confirm action at once without the
     * explanatory dialog.
     */
    public boolean familiarTipShown = false;

    /**
     * Shown in place of definitionPlaceholderLayout for FEEDBACK_DELAY_MS after the placeholder is
     * tapped.
     */
    public TextView reviewHintText;
    public View rootLayout;
    public View backButton;
    public LinearLayout studyContentLayout;
    public LinearLayout studyHeaderLayout;
    public LinearLayout wordTitleRowLayout;
    public LinearLayout phoneticRowLayout;
    public View studyWordLayout;
    /**
     * Bubble that positionCountTip places above dot3; INVISIBLE rather than GONE, so it keeps its
     * measured size for positioning.
     */
    public View countTipLayout;
    public View countTipArrow;
    /**
     * Badge that alignCountBadge moves by translationY to sit beside the progress dots.
     */
    public View countBadgeLayout;
    public TextView countBadgeNumberText;
    public ImageView favoriteButton;
    public ImageView familiarButton;
    public ImageView settingsButton;

    /**
     * Its icon switches between ic_btn_return and ic_btn_revert as undoShown flips; it is
     * invisible until lastWord exists.
     */
    public ImageView undoButton;

    /**
     * Visibility is set only by updateSpellButton.
     */
    public ImageView spellButton;

    /**
     * Hidden for good once tapped, which reveals cnWordText.
     */
    public View hintButton;

    /**
     * Tapping it replays the current word's audio through onSoundClicked.
     */
    public LinearLayout soundLayout;

    /**
     * Only detail mode sets this in the shown code, making it INVISIBLE.
     */
    public View reviewResultButtons;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again whenever the window regains focus, so system bars that
        // reappeared while focus was elsewhere are hidden again.
        if (hasFocus) {
            // API 30 and later use the insets controller; older versions fall back to the
            // flag-based hideSystemBars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setupFullscreen();
            } else {
                hideSystemBars();
            }
        }
    }

    /**
     * One quiz choice: the word, its raw definition string and the first parsed entry of that
     * definition. Correctness is decided by equality of the definition string, so two words with
     * identical definitions would both count as the answer.
     */
    public static class OptionData {
        public String word;
        public String definition;
        public DefinitionParser.Entry entry;

        public OptionData(String word, String definition) {
            this.word = word;
            this.definition = definition;
            // Only the first parsed entry is kept; when parsing yields nothing, entry stays null
            // and every getter returns an empty string.
            List<DefinitionParser.Entry> entries = DefinitionParser.parseEntries(definition);
            this.entry = entries.isEmpty() ? null : entries.get(0);
        }

        /**
         * Display text of the first entry, shown next to the word after the card is revealed.
         */
        public String getMeaning() {
            return entry == null ? "" : entry.getDisplayText();
        }

        /**
         * Raw entry text, shown under the part of speech before the answer so the card can be
         * judged without the word.
         */
        public String getExtra() {
            return entry == null ? "" : entry.getText();
        }

        /**
         * A card shows it before the answer; the word itself only after reveal.
         */
        public String getPartOfSpeech() {
            return entry == null ? "" : entry.getPartOfSpeech();
        }
    }

    /**
     * Example sentence pair for a word; hasSource is true only when it came from the cached
     * detail, and false makes showExample fetch the detail.
     */
    public static class ExampleText {
        public final String en;
        public final String zh;
        public final boolean hasSource;

        public ExampleText(String en, String zh, boolean hasSource) {
            this.en = en;
            this.zh = zh;
            this.hasSource = hasSource;
        }
    }

    // 顶部标题区域元素（缓存引用，方便切换阶段）
    public TextView wordText;
    public LinearLayout definition1Layout;
    public LinearLayout definition2Layout;
    public LinearLayout definition3Layout;
    public LinearLayout definitionPlaceholderLayout;
    public ImageView allRightImage;

    // 按钮区元素
    public LinearLayout study1Button;
    public LinearLayout study2Button;
    public LinearLayout studyReviewButton;
    public TextView vagueButton;

    public TextView phoneticText;
    public TextView progressNumText;
    public TextView nextWordButton;
    public TextView mistakeButton;
    public TextView studyWordText;
    public TextView studyWord2Text;
    public TextView studyWord3Text;
    public TextView[] studyWordTexts;  // 用于设置每个释义的文本和可见性

    public TextView enWordText;
    public TextView cnWordText;

    // 三个圆点
    public View dot1, dot2, dot3;
    /**
     * Its visibility is set by updateDots: hidden in review mode, and replaced by allRightImage
     * once the status reaches 3.
     */
    public View dotsLayout;

    // 各阶段提示文字
    public TextView studyHintText;
    public TextView stage2HintText;
    public TextView stage3HintText;

    // 分词器
    public SyllableMan syllableMan;

    /**
     * Single-column grid of option cards whose heights updateOptionLayout fits to the free space
     * under the header.
     */
    public GridLayout optionsGrid;

    // 当前选中的 Tab 索引
    public int selectedTab = 0;

    // 定义区域是否已显示
    public boolean definitionShown = false;

    // Tab 相关
    public TextView[] tabTexts;
    /**
     * Swipe target for onTabSwipe as well as the text area for the selected tab.
     */
    public TextView definitionContentText;
    /**
     * Order matches tabTexts and the cases 0 to 3 of buildTabContent; the length drives the
     * wrap-around in onTabSwipe.
     */
    public final String[] tabNames = {"词组搭配", "派生", "词根", "近义"};
    public String lastTabWord = "";  // 用于检测切换单词
    // 滑动切换 Tab 时按下的位置
    public float touchDownX;

    /**
     * Main-thread handler for every delayed UI task; clearPending and the hide methods remove the
     * tasks again by reference.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showPlaceholder and cancelled by clearPending; placeholderShown tells whether one
     * is queued.
     */
    public Runnable hidePlaceholderRunnable;
    // 复习提示是否显示
    public boolean placeholderShown = false;
    /**
     * True while autoAdvanceRunnable or revealCorrectOptionRunnable is queued, so clearPending
     * knows to remove both when the word changes.
     */
    public boolean autoAdvancePending = false;
    /**
     * Posted after a correct option or the show-answer choice; onAutoAdvance is the matching step
     * that shows the full answer.
     */
    public Runnable autoAdvanceRunnable;
    /**
     * Posted after a wrong option; onOptionsReady is the matching step that highlights the correct
     * card.
     */
    public Runnable revealCorrectOptionRunnable;
    public Runnable hideCountTipRunnable;
    public Runnable hideCountBadgeRunnable;
    // 选项区空间不足时使用紧凑布局
    public boolean compactLayout = false;

    // 数据
    public List<WordItem> wordList = new ArrayList<>();

    /**
     * Index into wordList of the word in play; study mode wraps it modulo the list size, review
     * mode only moves forward.
     */
    public int currentIndex = 0;

    /**
     * Number of loaded words and the denominator of the progress text; it stays at its default 10
     * if loadWords bails out in detail mode.
     */
    public int totalCount = 10;

    /**
     * Numerator of the study progress; raised when a count reaches the target in onUnknownPressed,
     * reaches 2 in onKnownClicked, or a word is marked familiar, and lowered by onForgotPressed
     * and undoFamiliar.
     */
    public int masteredCount = 0;

    /**
     * Word currently on screen; it differs from wordList.get(currentIndex) while undo shows
     * lastWord, and isCurrentWord compares audio callbacks against it.
     */
    public WordItem currentWord;

    /**
     * Above zero when a book is selected; buildOptions then draws missing distractors from that
     * book.
     */
    public long bookId = 0;

    /**
     * Key ids already passed to recordStudyStat this session; a false return from Set.add stops a
     * second record for the same word.
     */
    public final Set<Long> rememberedIds = new HashSet<>();
    /**
     * Key ids already recorded by markLearnedReview this session.
     */
    public final Set<Long> learnedIds = new HashSet<>();
    /**
     * Key ids already counted by recordReviewStat, so each review word is counted once whatever
     * buttons follow.
     */
    public final Set<Long> reviewedIds = new HashSet<>();
    /**
     * Lower-cased words with a detail request in flight; the entry is removed on result or error,
     * so a later call can try again.
     */
    public final Set<String> requestedWords = new HashSet<>();

    /**
     * Example sentence now shown; an empty value makes it unclickable and makes
     * onExampleSoundClicked do nothing.
     */
    public String exampleEnText = "";
    /**
     * Generation counter bumped on every word change, stop and destroy; any callback holding an
     * older value fails isCurrentWord and is ignored.
     */
    public long requestToken = 0;
    /**
     * Token of the word audio still in progress, or -1; a queued example waits until
     * onWordAudioDone clears it.
     */
    public long pendingAudioToken = -1;
    /**
     * Token of an example waiting to play after the word audio, or -1; onWordAudioFailed drops it.
     */
    public long pendingExampleToken = -1;
    /**
     * Token whose example has already played, so scheduleExamplePlayback does not auto-play it
     * again for the same word view.
     */
    public long playedExampleToken = -1;
    public final StudyAudioPlayer audioPlayer = new StudyAudioPlayer();

    // 本词是否已作答
    public boolean answerRevealed = false;

    /**
     * Same order as the children of optionsGrid, so index i refers to the same option in both.
     */
    public List<OptionData> options = new ArrayList<>();

    /**
     * False while the quiz is open; true once the correct card is highlighted, after which taps
     * only reveal other options.
     */
    public boolean optionsShown = false;

    /**
     * Indexes of options already revealed as wrong; they stay unclickable when clickability is
     * recomputed.
     */
    public final Set<Integer> wrongOptionIndexes = new HashSet<>();

    // 撤销功能：lastWord 为上一词，undoWord 为撤销后要回到的当前词
    public WordItem lastWord = null;
    /**
     * Word that restoreWord returns to; set to each word shown by showNextUnmasteredWord.
     */
    public WordItem undoWord = null;
    /**
     * True while lastWord is displayed; the main buttons then first return to undoWord instead of
     * acting.
     */
    public boolean undoShown = false;

    // 未登录时本次会话是否已显示过首次答对提示
    public boolean firstTipShownInSession = false;

    /**
     * Empty until onResume starts a duration session; onDestroy ends it once and clears it.
     */
    public String durationSessionId = "";

    // SyllableMan 导入监听器：分词库就绪后刷新单词的分词显示
    public final SyllableMan.OnImportListener syllableImportListener = new WordStudyImportListener(this);

    /**
     * Shows the title again once syllable data is ready, because a title drawn earlier fell back
     * to the plain word; skipped for a finishing or destroyed activity.
     */
    public static void onSyllablesImported(WordStudyNewActivity activity, boolean success) {
        if (success && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshWordText();
        }
    }
    /**
     * Key ids marked familiar in this session; getUnlearnedIds leaves them out of the ids handed
     * to the spelling step.
     */
    public final Set<Long> familiarIds = new HashSet<>();

    /**
     * Key id of the latest familiar mark; tapping the familiar button again on that word undoes
     * the mark, and only this one mark can be undone.
     */
    public long lastFamiliarId = 0;

    /**
     * Correct-answer count before the latest familiar mark, or -1 when there is none; undoFamiliar
     * restores it, clamped to 0.
     */
    public int previousStatus = -1;

    /**
     * Learn status stored before the latest familiar mark, written back by undoFamiliar.
     */
    public int previousLearnStatus = 0;

    /**
     * Whether the latest familiar mark raised masteredCount, so that undo lowers it only in that
     * case.
     */
    public boolean countedAsNew = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyTopPadding and bindViews look up views in it.
        setContentView(R.layout.activity_word_study_new);
        // 全面屏适配：根布局留出顶部安全区域
        applyTopPadding(findViewById(R.id.root_layout));
        setupFullscreen();

        // 获取学习模式参数
        mode = getIntent().getStringExtra(EXTRA_MODE);
        // A missing mode extra means study mode.
        if (mode == null) mode = MODE_STUDY;
        dailyLimit = getIntent().getIntExtra(EXTRA_LIMIT, 10);
        newLearnedCount = getIntent().getIntExtra("new_learned", 0);
        newLimit = getIntent().getIntExtra("new_limit", 10);

        // Views must be bound before loading, because bindViews also loads the settings and builds
        // the tabs that the first word display relies on.
        bindViews();
        // loadWords may call finish() and return early with no words, so the first word is shown
        // only under the guard below.
        loadWords();
        bindListeners();

        // 初始化第一个单词
        if (totalCount > 0 && !wordList.isEmpty()) {
            // In detail mode a bad extra leaves wordList empty while totalCount keeps its default
            // of 10, so the emptiness check is what stops this call.
            showNextUnmasteredWord();
        }
    }

    /**
     * On API 30 and later only the navigation bar is hidden, and a swipe brings it back for a
     * moment; older versions use the flag-based path.
     */
    public final void setupFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().hide(WindowInsets.Type.navigationBars());
            getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            return;
        }
        hideSystemBars();
    }

    /**
     * Caches views and installs the layout listeners, loads settings, starts syllable import,
     * builds the tabs and creates the delayed runnables; every later method depends on these
     * fields.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.btn_back);
        progressNumText = findViewById(R.id.tv_progress_num);

        wordText = findViewById(R.id.tv_word);
        studyContentLayout = findViewById(R.id.layout_study_content);
        studyHeaderLayout = findViewById(R.id.layout_study_header);
        wordTitleRowLayout = findViewById(R.id.layout_word_title_row);
        phoneticRowLayout = findViewById(R.id.layout_phonetic_row);
        phoneticText = findViewById(R.id.tv_phonetic);
        soundLayout = findViewById(R.id.iv_sound);
        optionsGrid = findViewById(R.id.grid_options);
        definition1Layout = findViewById(R.id.word_definition_1);
        definition2Layout = findViewById(R.id.word_definition_2);
        definition3Layout = findViewById(R.id.word_definition_3);
        definitionPlaceholderLayout = findViewById(R.id.layout_definition_placeholder);

        studyHintText = findViewById(R.id.tv_study_hint);

        studyWordLayout = findViewById(R.id.layout_study_word);
        studyWordText = findViewById(R.id.tv_study_word);
        studyWord2Text = findViewById(R.id.tv_study_word_2);
        studyWord3Text = findViewById(R.id.tv_study_word_3);
        // The order maps parsed entry i to text view i in showDefinitions; entries beyond the
        // third are not shown.
        studyWordTexts = new TextView[]{studyWordText, studyWord2Text, studyWord3Text};
        reviewHintText = findViewById(R.id.tv_review_hint);
        stage2HintText = findViewById(R.id.tv_stage2_hint);
        stage3HintText = findViewById(R.id.tv_stage3_hint);
        vagueButton = findViewById(R.id.btn_vague);
        study1Button = findViewById(R.id.btn_study_1);
        study2Button = findViewById(R.id.btn_study_2);
        studyReviewButton = findViewById(R.id.btn_study_fuxi);
        nextWordButton = findViewById(R.id.btn_next_word);
        mistakeButton = findViewById(R.id.btn_mistake);

        enWordText = findViewById(R.id.en_word);
        cnWordText = findViewById(R.id.cn_word);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dotsLayout = findViewById(R.id.layout_study_dots);

        allRightImage = findViewById(R.id.iv_study_all_right);

        countTipLayout = findViewById(R.id.layout_study_count_tip);
        countTipArrow = findViewById(R.id.study_count_tip_arrow);
        countBadgeLayout = findViewById(R.id.layout_study_count_badge);
        countBadgeNumberText = findViewById(R.id.tv_study_count_badge_number);

        hintButton = findViewById(R.id.btn_hint);
        undoButton = findViewById(R.id.btn_undo);
        settingsButton = findViewById(R.id.btn_settings);
        favoriteButton = findViewById(R.id.btn_favorite);
        familiarButton = findViewById(R.id.btn_familiar);
        spellButton = findViewById(R.id.btn_spell);
        reviewResultButtons = findViewById(R.id.layout_review_result_buttons);

        // 初始隐藏撤销按钮
        undoButton.setVisibility(View.INVISIBLE);

        // Option heights depend on the content height, so a height change re-runs the fitting, but
        // only while the grid is visible.
        studyContentLayout.addOnLayoutChangeListener((v, left, top, right, bottom,
                oldLeft, oldTop, oldRight, oldBottom) -> {
            if ((bottom - top) != (oldBottom - oldTop)) {
                // 仅高度变化时重算选项高度
                if (optionsGrid.getVisibility() == View.VISIBLE) {
                    relayoutOptions();
                }
            }
        });
        // The word's maximum width depends on the row width, so only a width change recomputes it.
        wordTitleRowLayout.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if ((right - left) != (oldRight - oldLeft)) {
                        updateWordMaxWidth();
                    }
                });
        wordTitleRowLayout.post(new WordStudyRunnable(this));

        // loadSettings runs before updateSpellButton, which reads spellingEnabled.
        loadSettings();

        // 初始化 SyllableMan 并请求导入，确保单词分词正常显示
        syllableMan = SyllableMan.getInstance(this);
        // The listener registered here is removed again in onDestroy.
        syllableMan.requestImport(syllableImportListener);

        updateSpellButton();

        definitionContentText = findViewById(R.id.tv_definition_content);
        tabTexts = new TextView[]{
                findViewById(R.id.tab_collocation),
                findViewById(R.id.tab_derivation),
                findViewById(R.id.tab_root),
                findViewById(R.id.tab_synonym)
        };
        // Runs after tabTexts and definitionContentText are assigned; its selectTab(0) yields
        // empty content because currentWord is still null.
        setupTabs();

        // 提示隐藏、自动切换与计数提示的延时任务
        hidePlaceholderRunnable = new WordStudyNewTask(this);
        autoAdvanceRunnable = new WordStudyAutoAdvanceTask(this);
        revealCorrectOptionRunnable = new WordStudyOptionsReadyTask(this);
        hideCountTipRunnable = new WordStudyNewRunnable(this);
        hideCountBadgeRunnable = new WordStudyNewRunnableOne(this);
    }

    public static void onAutoAdvance(WordStudyNewActivity activity) {
        // Guards against the index having moved past the list before this delayed step ran.
        if (activity.currentIndex < activity.wordList.size()) {
            activity.showCorrectAnswer(activity.wordList.get(activity.currentIndex));
        }
        // Cleared after the work, so clearPending no longer tries to cancel a step that has
        // already run.
        activity.autoAdvancePending = false;
    }

    private void bindListeners() {
        // 关闭按钮
        backButton.setOnClickListener(new WordStudyNewClickListener2(this));

        // 设置按钮
        settingsButton.setOnClickListener(new WordStudyNewNavClickListener(this));

        // 拼写功能
        spellButton.setOnClickListener(new WordStudyNewClickListener5(this));

        // 熟词按钮
        familiarButton.setOnClickListener(new WordStudyNewSecondClickListener(this));

        // 音浪 → 发音
        soundLayout.setOnClickListener(new WordStudyNewClickListener6(this));

        // 英文例句 → 发音
        enWordText.setOnClickListener(new WordStudyViewClickListener(this));

        // 主按钮、次按钮与“模糊”按钮
        study1Button.setOnClickListener(new WordStudyNewSecondClickListener2(this));
        study2Button.setOnClickListener(new WordStudyNewClickListener3(this));
        studyReviewButton.setOnClickListener(new WordStudyNewClickListener7(this));

        // 提示
        hintButton.setOnClickListener(new WordStudyClickListener(this));

        // 占位区 → 显示提示
        definitionPlaceholderLayout.setOnClickListener(new WordStudyNewSecondClickListener3(this));

        // 撤销
        undoButton.setOnClickListener(new WordStudyNewTapListener(this));

        // 收藏
        favoriteButton.setOnClickListener(new WordStudyNewClickListener4(this));
    }

    public final void setupTabs() {
        for (int i = 0; i < tabTexts.length; i++) {
            // Each listener is built with its own tab index, which onTabClicked passes to
            // selectTab.
            tabTexts[i].setOnClickListener(new WordStudyNewClickListener(this, i));
        }
        // 为释义内容区域添加滑动手势监听
        definitionContentText.setOnTouchListener(new WordStudyNewTouchListener(this));
        selectTab(0);
    }

    /**
     * A horizontal swipe of more than 50 raw pixels between down and up changes tab: dx > 0 goes
     * back and dx < 0 goes forward, both wrapping, so swiping right on tab 0 gives (0 - 1 + 4) % 4
     * = 3. It returns true for every event, because the view only receives the later events of a
     * gesture whose down event it consumed.
     */
    boolean onTabSwipe(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - touchDownX;
            // The threshold is in pixels, not dp, so the distance needed on screen varies with
            // density.
            if (Math.abs(dx) > 50) {
                if (dx > 0) {
                    selectTab((selectedTab - 1 + tabNames.length) % tabNames.length);
                    return true;
                }
                selectTab((selectedTab + 1) % tabNames.length);
            }
        }
        return true;
    }

    public final void loadSettings() {
        // Defaults match onResume: confusion, split and auto-pronunciation on, spelling off.
        SharedPreferences prefs = getSharedPreferences(PREFS_SETTINGS, MODE_PRIVATE);
        confusionEnabled = prefs.getBoolean(KEY_CONFUSION_ENABLED, true);
        splitEnabled = prefs.getBoolean(KEY_SPLIT_ENABLED, true);
        spellingEnabled = prefs.getBoolean(KEY_SPELLING_ENABLED, false);
        autoPronunciationEnabled = prefs.getBoolean(KEY_AUTO_PRONUNCIATION_ENABLED, true);
        familiarTipShown = prefs.getBoolean(KEY_FAMILIAR_TIP_SHOWN, false);
    }

    /**
     * Writes all five values together; apply() saves in the background, and onResume reads the
     * same keys back.
     */
    public final void savePreferences() {
        getSharedPreferences(PREFS_SETTINGS, MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_CONFUSION_ENABLED, confusionEnabled)
                .putBoolean(KEY_SPLIT_ENABLED, splitEnabled)
                .putBoolean(KEY_SPELLING_ENABLED, spellingEnabled)
                .putBoolean(KEY_AUTO_PRONUNCIATION_ENABLED, autoPronunciationEnabled)
                .putBoolean(KEY_FAMILIAR_TIP_SHOWN, familiarTipShown)
                .apply();
    }

    /**
     * Recomputes card clickability after a confusion toggle: the correct card and revealed wrong
     * cards stay disabled, and the rest are clickable only with confusion on. Before the answer is
     * shown, or past the end of the list, it does nothing.
     */
    public final void refreshOptionClickable() {
        if (!optionsShown || currentIndex >= wordList.size()) return;
        WordItem answer = wordList.get(currentIndex);
        for (int i = 0; i < optionsGrid.getChildCount() && i < options.size(); i++) {
            View item = optionsGrid.getChildAt(i);
            LinearLayout card = item.findViewById(R.id.card_option);
            boolean correct = options.get(i).definition.equals(answer.definition);
            card.setClickable(!correct && confusionEnabled && !wrongOptionIndexes.contains(i));
        }
    }

    public final void refreshWordText() {
        if (currentWord != null) {
            showWordTitle(currentWord);
        }
    }

    public final void updateSpellButton() {
        if (spellButton == null) return;
        // Study mode never shows the spell button, whatever spellingEnabled says.
        boolean available = MODE_REVIEW.equals(mode) || MODE_DETAIL.equals(mode);
        spellButton.setVisibility(available && spellingEnabled
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills wordList and totalCount for the mode, or shows a message and finishes. Detail mode
     * uses the intent word; review takes up to 500 due words; study takes the remaining daily
     * quota from the current book or from the unlearned word store.
     */
    private void loadWords() {
        if (MODE_DETAIL.equals(mode)) {
            Object extra = getIntent().getSerializableExtra(EXTRA_WORD);
            // instanceof is also false for a null extra, so a missing word lands in the same
            // message path.
            if (!(extra instanceof WordItem)) {
                Toast.makeText(this, "单词数据不存在", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            WordItem word = (WordItem) extra;
            if (word.word == null || word.word.trim().isEmpty()) {
                Toast.makeText(this, "单词数据不存在", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Detail mode returns before mastered counting and detail prefetch; showDetailWord
            // fetches its detail on demand.
            wordList = new ArrayList<>();
            wordList.add(word);
            totalCount = 1;
            return;
        }
        WordDataMan man = WordDataMan.getInstance(this);
        if (MODE_REVIEW.equals(mode)) {
            wordList = man.getDueReviewWords(500);
        } else {
            // 限制每日新学单词不超过 newLimit
            int remaining = newLimit - newLearnedCount;
            // For example, a limit of 10 with 10 already learned leaves 0 and ends the session
            // before anything is loaded.
            if (remaining <= 0) {
                Toast.makeText(this, "今日新学单词已完成，明天继续加油！", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            bookId = BookDataMan.getInstance(this).getCurrentBookId();
            if (bookId > 0) {
                // 检查词条下载状态，未下载完成则提示并取消本次学习
                int bookWordCount = BookDataMan.getInstance(this).countBookWords(bookId);
                // A count of zero means the book's entries are not there yet, so the download is
                // started and this session is abandoned instead of showing an empty list.
                if (bookWordCount == 0) {
                    Toast.makeText(this, "词条下载中，请稍后再进入学习", Toast.LENGTH_LONG).show();
                    BookDownloader.startDownload(this, bookId, null);
                    finish();
                    return;
                }
                wordList = BookDataMan.getInstance(this).listWordsToReview(bookId, remaining);
                // 确保每个单词都有有效的 id
                for (WordItem w : wordList) {
                    // Rows without an id are resolved here, because later steps such as
                    // recordStudyStat, markLearnedReview and markFamiliar skip words with id <= 0.
                    if (w.id <= 0) {
                        w.id = BookDataMan.getInstance(this).resolveWordId(w);
                    }
                }
            } else {
                wordList = man.getUnlearnedWords(remaining);
            }
        }
        totalCount = wordList.size();

        // 统计已熟词的数量
        masteredCount = 0;
        // Words mastered in earlier sessions count from the start, so the progress can begin at,
        // say, 3/10.
        for (WordItem w : wordList) {
            int status = getStudyCount(getWordId(w));
            if (status >= MASTERED_TARGET) {
                masteredCount++;
            }
        }

        // The message depends on the mode because either source can come back empty.
        if (totalCount == 0) {
            Toast.makeText(this,
                    MODE_REVIEW.equals(mode) ? "今日暂无待复习的单词" : "今日新学单词已完成，明天继续加油！",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // 后台预拉取本组单词中尚未缓存的详情（用于 Tab 内容和例句）
        prefetchDetails();
    }

    /**
     * 后台预拉取本组单词中尚未缓存的详情数据。
     */
    public final void prefetchDetails() {
        // Gathers every non-null word, asks the cache which ones lack details, and sends one batch
        // request for only those.
        List<String> words = new ArrayList<>();
        for (WordItem w : wordList) {
            if (w.word != null) {
                words.add(w.word);
            }
        }
        // 只预拉取尚未缓存的词，避免重复请求
        List<String> missing = WordExtDataMan.getInstance(this).findMissingWords(words);
        if (missing.isEmpty()) return;
        WordDetailDataMan.getInstance().fetchDetails(missing, new WordDetailFetchListener(this));
    }

    /**
     * Retry path for a batch fetch: it recomputes the missing set, so words saved since the last
     * attempt are not requested again, and passes the attempt number on to the listener.
     */
    public final void fetchMissingDetails(List<String> words, int attempt) {
        if (isFinishing() || isDestroyed() || words == null || words.isEmpty()) return;
        List<String> missing = WordExtDataMan.getInstance(this).findMissingWords(words);
        if (missing.isEmpty()) return;
        WordDetailDataMan.getInstance().fetchDetails(missing, new WordDetailRetryListener(this, attempt));
    }

    /**
     * 预拉取当前位置之后 3 个单词的详情。
     */
    public final void prefetchWords(int index) {
        if (wordList == null || wordList.isEmpty()) return;
        // Looks at most three words past index; with 7 words and index 5 only index 6 qualifies.
        // Each single fetch is deduplicated through requestedWords.
        for (int i = index + 1; i <= index + 3 && i < wordList.size(); i++) {
            WordItem w = wordList.get(i);
            if (w != null && w.word != null && WordExtDataMan.getInstance(this).findByWord(w.word) == null) {
                prefetchWordDetail(w.word);
            }
        }
    }

    /**
     * Main entry for showing the word at currentIndex: it ends the session when the list is used
     * up, skips mastered words in study mode, resets per-word state and sends the word to the
     * stage view for its count, then tries auto-play.
     */
    public final void showNextUnmasteredWord() {
        if (wordList.isEmpty() || currentIndex >= wordList.size()) {
            Toast.makeText(this, MODE_DETAIL.equals(mode) ? "单词数据不存在" : MODE_REVIEW.equals(mode) ? "复习完成！" : "学习完成！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (MODE_DETAIL.equals(mode)) {
            showDetailWord(wordList.get(currentIndex));
            return;
        }

        // 如果当前是复习模式，不查找“下一个未掌握”的单词，直接使用当前索引
        if (!MODE_REVIEW.equals(mode)) {
            // Scans forward with wrap-around; if every word is mastered, the attempt count passes
            // the list size and the session ends. With 3 mastered words the fourth step gives 4 >
            // 3.
            int attempts = 0;
            int maxAttempts = wordList.size();
            while (getStudyCount(getWordId(wordList.get(currentIndex))) >= MASTERED_TARGET) {
                currentIndex = (currentIndex + 1) % wordList.size();
                attempts++;
                if (attempts > maxAttempts) {
                    finishSession();
                    return;
                }
            }
        }

        // A new word starts unanswered, so option taps are accepted again.
        answerRevealed = false;
        WordItem word = wordList.get(currentIndex);
        // Hides definitions first, which also makes the title fall back to the plain word before
        // the new word is drawn.
        setAnswerMode(false);
        if (MODE_REVIEW.equals(mode)) {
            // Review shows the position, for example 0/12 on the first word; study shows mastered
            // over total, for example 4/10.
            progressNumText.setText(currentIndex + "/" + totalCount);
        } else {
            progressNumText.setText(masteredCount + "/" + totalCount);
        }
        // currentWord must be set before auto-play, because isCurrentWord compares audio callbacks
        // against it.
        currentWord = word;

        // 重置音频状态
        resetAudioState();

        showWordTitle(word);
        phoneticText.setText(word.phonetic);

        // 后台预拉取后续 3 个单词的详情
        prefetchWords(currentIndex);

        // 获取学习状态
        int learnStatus = getStudyCount(getWordId(word));

        // Dots show the stored count; updateDots also hides any badge or tip left from the last
        // word.
        updateDots(learnStatus);
        // Cancels timers from the previous word so they cannot act on this one.
        clearPending();
        updateFavoriteIcon(word);
        updateFamiliarIcon(word);

        // 记录当前单词，撤销后可回到此词
        undoWord = word;
        // Leaving undo view: the icon returns to the plain arrow and the next undo tap will show
        // lastWord.
        undoShown = false;
        undoButton.setImageResource(R.drawable.ic_btn_return);

        // Undo has nothing to show until the first nextWord call has stored a previous word.
        if (lastWord == null) {
            undoButton.setVisibility(View.INVISIBLE);
        } else {
            undoButton.setVisibility(View.VISIBLE);
        }

        // Review mode always uses the known/vague/unknown buttons; study mode picks the stage from
        // the count.
        if (MODE_REVIEW.equals(mode)) {
            showReviewState(word);
        } else {
            // 根据学习状态显示对应阶段
            if (learnStatus == 0) {
                // 阶段一：首次学习，四选一
                showRecallAnswer(word);
            } else if (learnStatus == 1 || learnStatus == 2) {
                // 阶段二/三
                showNewWordStage(word, learnStatus);
            } else {
                showRevealState(word);
            }
        }
        // Runs after the stage view is set, because the example only queues while definitions are
        // visible; in the quiz stage just the word plays.
        maybeAutoPlay(word);
    }

    /**
     * Shows the word fully revealed with no study buttons; a word without a positive id shows zero
     * dots instead of a stored count.
     */
    public final void showDetailWord(WordItem word) {
        answerRevealed = false;
        currentWord = word;
        resetAudioState();

        showWordTitle(word);
        phoneticText.setText(word.phonetic == null ? "" : word.phonetic);
        progressNumText.setVisibility(View.GONE);
        updateDots(word.id > 0 ? getStudyCount(getWordId(word)) : 0);
        clearPending();
        updateFavoriteIcon(word);
        updateFamiliarIcon(word);

        // Undo and familiar actions make no sense for a single detail word, so both buttons are
        // removed.
        undoButton.setVisibility(View.GONE);
        familiarButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
        soundLayout.setVisibility(View.VISIBLE);
        phoneticText.setVisibility(View.VISIBLE);
        studyHintText.setVisibility(View.GONE);
        reviewHintText.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.GONE);

        setOptionsVisible(false);
        // Shows the definition area, which also starts the tab content at tab 0, before the
        // definitions are filled in.
        setAnswerMode(true);
        showDefinitions(word.definition);
        definition1Layout.setVisibility(View.VISIBLE);
        definition2Layout.setVisibility(View.VISIBLE);
        definition3Layout.setVisibility(View.GONE);
        cnWordText.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the button area's space, so the layout does not shift.
        study1Button.setVisibility(View.INVISIBLE);
        study2Button.setVisibility(View.INVISIBLE);
        studyReviewButton.setVisibility(View.INVISIBLE);
        reviewResultButtons.setVisibility(View.INVISIBLE);
        // The example is set before maybeAutoPlay, so the English sentence is ready and visible
        // when the example playback is scheduled.
        showExample(word);
        maybeAutoPlay(word);
    }

    public final void hideSystemBars() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // The light navigation bar flag exists only from API 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * 点击“看答案”：高亮正确选项，稍后进入释义状态。
     */
    public final void showRecallAnswerChoice(WordItem word) {
        answerRevealed = true;
        study2Button.setVisibility(View.GONE);
        showOptionAnswers(word, true);
        stage2HintText.setVisibility(View.GONE);
        // Marking the step as pending lets clearPending cancel it if the user leaves the word
        // within SHORT_DELAY_MS.
        autoAdvancePending = true;
        mainHandler.postDelayed(autoAdvanceRunnable, SHORT_DELAY_MS);
    }

    /**
     * Shows both definition blocks with "下一词" and "记错了". The first switch into the definition view
     * resets audio and plays the word and then the example; if the definitions were already
     * showing, only the example is scheduled, and that does nothing once it has played.
     */
    public final void showAnswerState(WordItem word) {
        answerRevealed = false;

        // 主按钮“下一词”，次按钮“记错了”
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("下一词");
        study2Button.setVisibility(View.VISIBLE);
        mistakeButton.setText("记错了");

        // 显示两个定义
        definition1Layout.setVisibility(View.VISIBLE);
        definition2Layout.setVisibility(View.VISIBLE);
        definition3Layout.setVisibility(View.GONE);

        // True only when the definition area goes from hidden to shown.
        boolean autoPlayStage = setAnswerMode(true);
        // 首次进入释义状态时重置发音状态，停止上一阶段发音
        if (autoPlayStage && autoPronunciationEnabled) {
            resetAudioState();
        }
        cnWordText.setVisibility(View.VISIBLE);

        setOptionsVisible(false);
        studyHintText.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);

        studyReviewButton.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        showExample(word);
        showDefinitions(word.definition);
        if (autoPlayStage) {
            maybeAutoPlay(word);
            return;
        }
        scheduleExamplePlayback(word);
    }

    /**
     * Highlights the card whose definition matches the answer and marks the answer as shown.
     * revealAll, used by the show-answer choice, fills in the word and meaning even with confusion
     * off; other cards stay clickable only with confusion on and when not already revealed as
     * wrong.
     */
    public final void showOptionAnswers(WordItem correctWord, boolean revealAll) {
        optionsShown = true;
        boolean showText = revealAll || confusionEnabled;
        for (int i = 0; i < optionsGrid.getChildCount(); i++) {
            View item = optionsGrid.getChildAt(i);
            LinearLayout card = item.findViewById(R.id.card_option);
            TextView wordEnView = item.findViewById(R.id.tv_word_en);
            TextView optionView = item.findViewById(R.id.tv_option);
            OptionData data = options.get(i);
            // Options are matched to the answer by the exact definition string.
            boolean correct = data.definition.equals(correctWord.definition);
            if (correct) {
                if (showText) {
                    wordEnView.setText(data.word);
                    optionView.setText(data.getMeaning());
                }
                card.setBackgroundResource(R.drawable.bg_option_correct);
                optionView.setTextColor(0xFF1D9E75);
                optionView.setTypeface(null, Typeface.BOLD);
                card.setClickable(false);
            } else {
                card.setClickable(confusionEnabled && !wrongOptionIndexes.contains(i));
            }
        }
    }

    /**
     * Queues the example for this token when auto-pronunciation is on, the word is still current,
     * the definitions are visible and no example is queued or already played. It plays at once
     * when no word audio is pending, and otherwise waits for onWordAudioDone.
     */
    public final void scheduleExamplePlayback(WordItem word) {
        final long token = requestToken;
        if (!autoPronunciationEnabled || !isCurrentWord(token, word)
                || !isDefinitionVisible() || pendingAudioToken == token
                && false || pendingExampleToken == token
                || playedExampleToken == token) {
            return;
        }
        // Without an English example there is nothing to queue.
        if (getExampleText(word).en.isEmpty()) return;
        pendingExampleToken = token;
        // 单词发音尚未完成时，等单词播放成功后再播例句；否则立即播放例句。
        if (pendingAudioToken != token) {
            playPendingExample(token, word);
        }
    }

    /**
     * Both the first definition block and the English example view must be visible for an example
     * to play.
     */
    public final boolean isDefinitionVisible() {
        return definition1Layout != null
                && definition1Layout.getVisibility() == View.VISIBLE
                && enWordText != null
                && enWordText.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs a queued example only if it still belongs to this token and the conditions from
     * scheduling still hold; otherwise the queue mark is dropped.
     */
    public final void playPendingExample(long token, WordItem word) {
        if (pendingExampleToken != token) return;
        // 续播时再次校验设置、当前词与定义可见性，避免用户切换状态后误发音。
        if (!autoPronunciationEnabled || !isCurrentWord(token, word)
                || !isDefinitionVisible()) {
            pendingExampleToken = -1;
            return;
        }
        String example = getExampleText(word).en;
        // 在真正发起例句 TTS 前清除 pending 标记，防止重复播放。
        pendingExampleToken = -1;
        if (example.isEmpty()) return;
        // Marked as played before starting, so a second scheduling call for this token stops
        // early.
        playedExampleToken = token;
        playExampleSentence(example);
    }

    /**
     * Called after the word audio finishes; it clears the pending mark and then starts any example
     * queued for the same token.
     */
    public final void onWordAudioDone(long token, WordItem word) {
        // 忽略已经过期的回调：只有仍是当前词且 token 匹配时才继续。
        if (pendingAudioToken != token || !isCurrentWord(token, word)) return;
        pendingAudioToken = -1;
        playPendingExample(token, word);
    }

    public final void onWordAudioFailed(long token, WordItem word) {
        // Stale failures are ignored in the same way as stale completions.
        if (pendingAudioToken != token || !isCurrentWord(token, word)) return;
        pendingAudioToken = -1;
        // 单词发音失败时清除等待中的例句
        if (pendingExampleToken == token) pendingExampleToken = -1;
    }

    /**
     * Resets the transient UI between words: it restores the placeholder if the hint was showing,
     * cancels both option timers, and hides the count tip, the badge and the stage-two hint.
     */
    public final void clearPending() {
        if (placeholderShown) {
            mainHandler.removeCallbacks(hidePlaceholderRunnable);
            placeholderShown = false;
            reviewHintText.setVisibility(View.GONE);
            definitionPlaceholderLayout.setVisibility(View.VISIBLE);
        }
        if (autoAdvancePending) {
            mainHandler.removeCallbacks(autoAdvanceRunnable);
            mainHandler.removeCallbacks(revealCorrectOptionRunnable);
            autoAdvancePending = false;
        }
        hideCountTip();
        hideCountBadge();
        stage2HintText.setVisibility(View.GONE);
    }

    /**
     * View for a mastered word in study mode: definitions are hidden behind the placeholder, with
     * "认识" and "不认识" buttons.
     */
    public final void showRevealState(WordItem word) {
        definitionPlaceholderLayout.setVisibility(View.VISIBLE);
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("认识");
        study2Button.setVisibility(View.VISIBLE);
        mistakeButton.setText("不认识");
        definition1Layout.setVisibility(View.GONE);
        definition2Layout.setVisibility(View.GONE);
        definition3Layout.setVisibility(View.GONE);
        setOptionsVisible(false);
        studyHintText.setVisibility(View.GONE);
        setAnswerMode(false);
        stage2HintText.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        studyReviewButton.setVisibility(View.GONE);
    }

    public final void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabTexts.length; i++) {
            if (i == index) {
                tabTexts[i].setBackgroundResource(R.drawable.bg_word_definition);
            } else {
                // A background resource of 0 clears the highlight from unselected tabs.
                tabTexts[i].setBackgroundResource(0);
            }
        }
        definitionContentText.setText(buildTabContent(index));
    }

    /**
     * Builds the text for tab type 0 to 3 from the cached detail. Without a cached detail it
     * starts a fetch and returns a loading text; onWordDetailLoaded rebuilds the tab when the
     * detail arrives.
     */
    public final CharSequence buildTabContent(int type) {
        WordItem current = currentWord;
        if (current == null || current.word == null) {
            return "";
        }
        WordExtItem detail = WordExtDataMan.getInstance(this).findByWord(current.word);
        if (detail == null) {
            prefetchWordDetail(current.word);
            return "加载中…";
        }
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case 0:
                String collocationText = buildCollocationText(detail);
                if (collocationText.length() == 0) return "暂无词组搭配";
                return collocationText;
            case 1:
                for (String[] derive : detail.derives) {
                    if (sb.length() > 0) sb.append("\n");
                    // Each derive entry is read as word then meaning, so it needs at least two
                    // elements.
                    sb.append(derive[0]).append("  ").append(derive[1]);
                }
                if (sb.length() == 0) return "暂无派生词";
                return sb;
            case 2:
                // With no root data the tab shows a fixed message instead of the prefix/root
                // lines.
                if (!detail.hasRoot()) return "该词无典型词根词缀构词";
                if (!detail.rootPrefix.isEmpty()) {
                    sb.append("前缀 ").append(detail.rootPrefix).append(" = ").append(detail.rootPrefixCn).append("\n");
                }
                if (!detail.rootText.isEmpty()) {
                    sb.append("词根 ").append(detail.rootText).append(" = ").append(detail.rootCn).append("\n");
                }
                if (!detail.rootFormula.isEmpty()) {
                    sb.append(detail.rootFormula);
                }
                return sb;
            case 3:
                // The synonym line starts with the word itself, for example "big / large / huge".
                if (!detail.synonyms.isEmpty()) {
                    sb.append(current.word);
                    for (String syn : detail.synonyms) {
                        sb.append(" / ").append(syn);
                    }
                }
                if (!detail.antonyms.isEmpty()) {
                    // Puts a blank line between the synonym line and the antonym line only when
                    // both exist.
                    if (sb.length() > 0) sb.append("\n\n");
                    sb.append("反义：");
                    for (int i = 0; i < detail.antonyms.size(); i++) {
                        if (i > 0) sb.append(" / ");
                        sb.append(detail.antonyms.get(i));
                    }
                }
                if (sb.length() <= 0) return "暂无近义词";
                return sb;
            default:
                return "";
        }
    }

    /**
     * 构建词组搭配文本，词组之间空一行，英文与中文之间以两个空格分隔。
     */
    private String buildCollocationText(WordExtItem detail) {
        // Each phrase entry is read as phrase then meaning, so it needs at least two elements.
        StringBuilder sb = new StringBuilder();
        for (String[] p : detail.phrases) {
            if (sb.length() > 0) sb.append("\n\n");
            sb.append(p[0]).append("  ").append(p[1]);
        }
        return sb.toString();
    }

    /**
     * Refreshes the tab content while definitions are shown. A new word, compared as trimmed lower
     * case, or a forced reset goes to tab 0; otherwise the chosen tab is kept and only its content
     * is rebuilt, for example after details load.
     */
    public final void refreshTabSelection(boolean forceSelectFirst) {
        if (!definitionShown || currentWord == null || currentWord.word == null) return;
        String currentKey = currentWord.word.trim().toLowerCase();
        boolean changed = !currentKey.equals(lastTabWord);
        int targetTab = forceSelectFirst || changed ? 0 : selectedTab;
        lastTabWord = currentKey;
        selectTab(targetTab);
    }

    public final void prefetchWordDetail(String word) {
        // Normalized to trimmed lower case, so "Apple " and "apple" share one request and one
        // requestedWords entry.
        final String requestedWord = word == null ? "" : word.trim().toLowerCase();
        // Set.add returns false while the same word is in flight, so repeated calls send no
        // duplicate request.
        if (requestedWord.isEmpty() || !requestedWords.add(requestedWord)) return;
        WordDetailDataMan.getInstance().fetchDetail(requestedWord, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object data) {
                // Removed on every result, so a failed or invalid response does not block a later
                // retry.
                requestedWords.remove(requestedWord);
                if (!(data instanceof WordExtItem)) return;
                WordExtItem detail = (WordExtItem) data;
                if (!detail.isValid()) return;
                WordExtDataMan.getInstance(WordStudyNewActivity.this).save(detail);
                // Saved before the refresh, so findByWord in showExample and buildTabContent sees
                // the new detail.
                onWordDetailLoaded(requestedWord);
            }

            @Override
            public void onEvent(Object tag, String msg) {
                requestedWords.remove(requestedWord);
            }
        });
    }

    public final void onWordDetailLoaded(String requestedWord) {
        if (currentWord == null || currentWord.word == null) return;
        String currentKey = currentWord.word.trim().toLowerCase();
        // A detail for a word the user has already left is only cached, not shown; a null word
        // refreshes without checking.
        if (requestedWord != null && !currentKey.equals(requestedWord.trim().toLowerCase())) return;
        showExample(currentWord);
        if (definitionShown) {
            refreshTabSelection(false);
        }
    }

    public final void showWordTitle(WordItem word) {
        if (wordText == null) return;
        if (word == null || word.word == null) {
            wordText.setText("");
            return;
        }

        // The plain word is kept when the split is disabled, definitions are hidden, or
        // SyllableMan returns nothing.
        String displayText = word.word;
        // 只有定义显示后且启用分词时才显示分词
        if (definitionShown && splitEnabled && syllableMan != null) {
            String syllables = syllableMan.splitSyllables(word.word);
            if (syllables != null && !syllables.isEmpty()) {
                displayText = syllables;
            }
        }
        wordText.setText(displayText);
    }

    /**
     * Leaves 59dp of the title row for the controls beside the word; at density 3 and a 1080 px
     * row that is 177 px reserved and 903 px for the word, with at least 1 px.
     */
    public final void updateWordMaxWidth() {
        if (wordTitleRowLayout == null
                || wordText == null
                || wordTitleRowLayout.getWidth() <= 0) {
            return;
        }

        int reservedWidth = Math.round(dp(59));
        int availableWidth = Math.max(1, wordTitleRowLayout.getWidth() - reservedWidth);
        wordText.setMaxWidth(availableWidth);
    }

    /**
     * Posted so the screen positions are read after the badge has been laid out as visible.
     */
    public final void positionCountBadge() {
        countBadgeLayout.post(new WordStudyNewRunnableTwo(this));
    }

    // 将计数徽标垂直对齐到第一个与第三个圆点之间
    void alignCountBadge() {
        if (countBadgeLayout.getVisibility() != View.VISIBLE || dot3 == null || dot1 == null) return;
        int[] dot3Location = new int[2];
        int[] dot1Location = new int[2];
        int[] badgeLocation = new int[2];
        dot3.getLocationOnScreen(dot3Location);
        dot1.getLocationOnScreen(dot1Location);
        countBadgeLayout.getLocationOnScreen(badgeLocation);
        float targetY = (dot3Location[1] + dot1Location[1] + dot1.getHeight()) / 2f;
        float badgeCenterY = badgeLocation[1] + countBadgeLayout.getHeight() / 2f;
        countBadgeLayout.setTranslationY(countBadgeLayout.getTranslationY() + targetY - badgeCenterY);
    }

    /**
     * Fills up to three text views from the parsed definition; views without an entry are emptied
     * and set to GONE.
     */
    public final void showDefinitions(String definition) {
        if (studyWordTexts == null) return;
        List<DefinitionParser.Entry> entries = DefinitionParser.parseEntries(definition);

        // 设置每个定义的文本和可见性
        for (int i = 0; i < studyWordTexts.length; i++) {
            TextView tv = studyWordTexts[i];
            if (i < entries.size()) {
                tv.setText(entries.get(i).getDisplayText());
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hiding the grid also leaves compact layout, so the header margins return to normal outside
     * the quiz.
     */
    public final void setOptionsVisible(boolean visible) {
        optionsGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            relayoutOptions();
            return;
        }
        setCompactLayout(false);
    }

    /**
     * Posted so the fitting runs after the grid and the content area have been measured.
     */
    public final void relayoutOptions() {
        if (optionsGrid == null || optionsGrid.getVisibility() != View.VISIBLE) {
            return;
        }
        optionsGrid.post(new WordStudyNewRunnable4(this));
    }

    /**
     * Fits the option cards into the height left under the header. First it decides compact mode:
     * a slot smaller than 72dp after 6dp margins means compact. If that changes the mode, it
     * applies it and runs again on the next layout. Then each card gets (content − header − bottom
     * margin) / count − 2 × margin, capped at the dimension height and at least 1 px. At density
     * 2, with content 1400, header 500 and 4 options, 225 − 24 = 201 px is not below 144, so the
     * normal layout is kept.
     */
    public final void updateOptionLayout() {
        if (optionsGrid.getVisibility() != View.VISIBLE || optionsGrid.getChildCount() == 0
                || studyContentLayout.getHeight() <= 0 || studyHeaderLayout.getHeight() <= 0) return;
        int optionCount = optionsGrid.getChildCount();
        ViewGroup.LayoutParams gridParams = optionsGrid.getLayoutParams();
        int bottomMargin = gridParams instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) gridParams).bottomMargin : 0;
        // Once compact, 38dp more room is needed before leaving, so the smaller header that
        // compact mode produces does not at once switch it back.
        int stateGap = compactLayout ? Math.round(dp(38)) : 0;
        int topLimit = studyHeaderLayout.getHeight() + stateGap;
        int minMargin = Math.round(dp(6));
        boolean nextCompact = (studyContentLayout.getHeight() - topLimit - bottomMargin) / optionCount
                - minMargin * 2 < Math.round(dp(72));
        // Changing the mode resizes the header, so the heights are computed again after that
        // layout instead of now.
        if (nextCompact != compactLayout) {
            setCompactLayout(nextCompact);
            optionsGrid.post(new WordStudyNewRunnable4(this));
            return;
        }
        int margin = Math.round(dp(compactLayout ? 3 : 6));
        int slotHeight = (studyContentLayout.getHeight() - studyHeaderLayout.getHeight() - bottomMargin)
                / optionCount - margin * 2;
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.word_study_option_height);
        int optionHeight = Math.min(maxHeight, Math.max(1, slotHeight));
        int vertical = Math.round(dp(compactLayout ? 8 : 16));

        for (int i = 0; i < optionCount; i++) {
            View item = optionsGrid.getChildAt(i);
            GridLayout.LayoutParams params =
                    (GridLayout.LayoutParams) item.getLayoutParams();
            params.height = optionHeight;
            params.setMargins(margin, margin, margin, margin);
            item.setLayoutParams(params);
            LinearLayout card = item.findViewById(R.id.card_option);
            card.setPadding(card.getPaddingLeft(), vertical,
                    card.getPaddingRight(), vertical);
        }
        optionsGrid.requestLayout();
    }

    /**
     * Compact mode shrinks the title row margins, the phonetic row margin and the header's bottom
     * padding, which leaves more height for the options.
     */
    public final void setCompactLayout(boolean compact) {
        if (compactLayout == compact) return;
        compactLayout = compact;
        setMargins(wordTitleRowLayout, compact ? 12 : 24, compact ? 10 : 16);
        setBottomMargin(phoneticRowLayout, compact ? 8 : 15);
        studyHeaderLayout.setPadding(studyHeaderLayout.getPaddingLeft(),
                studyHeaderLayout.getPaddingTop(),
                studyHeaderLayout.getPaddingRight(),
                Math.round(dp(compact ? 12 : 25)));
        studyHeaderLayout.requestLayout();
    }

    /**
     * The value is in dp; the view's layout params must be MarginLayoutParams, or the cast fails.
     */
    public final void setBottomMargin(View view, int value) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = Math.round(dp(value));
        view.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels with the screen density, for example 6dp to 18 px at density 3.
     */
    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public final void setMargins(View view, int topDp, int bottomDp) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = Math.round(dp(topDp));
        params.bottomMargin = Math.round(dp(bottomDp));
        view.setLayoutParams(params);
    }

    /**
     * Shows the example pair, with placeholder texts when parts are missing. The speaker icon,
     * click and focus are enabled only when an English sentence exists, and a detail fetch starts
     * when the example did not come from the cache.
     */
    public final void showExample(WordItem word) {
        if (word == null) return;

        ExampleText example = getExampleText(word);
        if (!example.hasSource) {
            prefetchWordDetail(word.word);
        }
        if (enWordText != null) {
            exampleEnText = example.en;
            boolean clickable = !exampleEnText.isEmpty();
            String fullText = clickable ? exampleEnText : "英文例句";
            enWordText.setText(fullText);
            enWordText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    clickable ? R.drawable.ic_volume : 0, 0, 0, 0);
            enWordText.setClickable(clickable);
            enWordText.setFocusable(clickable);
        }
        if (cnWordText != null) {
            cnWordText.setText(example.zh.isEmpty() ? "中文例句" : example.zh);
        }
    }

    /**
     * The first cached detail example wins over the WordItem's own example fields; a one-element
     * example gives an empty Chinese line. The English text is trimmed, the Chinese is not, and
     * nulls become empty strings.
     */
    public final ExampleText getExampleText(WordItem word) {
        if (word == null) return new ExampleText("", "", false);
        String en = word.exampleEn;
        String zh = word.exampleZh;
        boolean hasSource = false;
        if (word.word != null) {
            WordExtItem detail = WordExtDataMan.getInstance(this).findByWord(word.word);
            if (detail != null && detail.examples != null && !detail.examples.isEmpty()) {
                String[] firstExample = detail.examples.get(0);
                if (firstExample != null && firstExample.length > 0) {
                    en = firstExample[0];
                    zh = firstExample.length > 1 ? firstExample[1] : "";
                    hasSource = true;
                }
            }
        }
        return new ExampleText(en == null ? "" : en.trim(),
                zh == null ? "" : zh, hasSource);
    }

    /**
     * 切换释义区的显示；从隐藏切换为显示时返回 true。
     */
    public final boolean setAnswerMode(boolean answerMode) {
        boolean hadAnswerMode = definitionShown;
        definitionShown = answerMode;
        if (studyWordLayout != null) {
            studyWordLayout.setVisibility(answerMode ? View.VISIBLE : View.GONE);
        }
        // The title is redrawn because its syllable split depends on definitionShown.
        refreshWordText();
        if (answerMode) {
            // Only a hidden-to-shown switch forces tab 0; a repeated show keeps the selected tab.
            refreshTabSelection(!hadAnswerMode);
        }
        return answerMode && !hadAnswerMode;
    }

    /**
     * Plays the word for the current token; the example is queued only if the word audio actually
     * started, and it then waits for that audio to finish.
     */
    public final void maybeAutoPlay(WordItem word) {
        final long token = requestToken;
        if (!autoPronunciationEnabled || !isCurrentWord(token, word)) return;
        if (playWordAudio(word, token)) {
            scheduleExamplePlayback(word);
        }
    }

    /**
     * Plays an English example through the text-to-speech URL; its three callbacks only log. A URL
     * or player error shows a toast instead of crashing.
     */
    public final void playExampleSentence(String text) {
        String safeText = text == null ? "" : text.trim();
        if (safeText.isEmpty()) return;
        try {
            String url = buildTtsUrl(safeText);
            Log.d("WordStudyNew", "Playing example audio: " + url);
            audioPlayer.play(
                    url,
                    new WordStudyNewRunnable(),
                    new WordStudyNewRunnable2(),
                    new WordStudyNewTask2());
        } catch (Exception e) {
            Log.e("WordStudyNew", "playExampleSentence failed", e);
            Toast.makeText(this, "例句播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void logExampleAudioSuccess() {
        Log.d("WordStudyNew", "Example audio playback success");
    }

    public static void logExampleAudioCompleted() {
        Log.d("WordStudyNew", "Example audio playback completed");
    }

    public static void logExampleAudioFailed() {
        Log.w("WordStudyNew", "Example audio playback failed");
    }

    /**
     * The sentence goes into a query parameter, and Uri.Builder percent-encodes it, so spaces and
     * punctuation are safe in the URL.
     */
    public final String buildTtsUrl(String text) {
        return new Uri.Builder()
                .scheme("https")
                .authority("fanyi.baidu.com")
                .appendPath("gettts")
                .appendQueryParameter("lan", "uk")
                .appendQueryParameter("text", text)
                .appendQueryParameter("spd", "3")
                .build()
                .toString();
    }

    public static void runTask() {
        Log.d("WordStudyNew", "Audio playback success");
    }

    /**
     * Posts onComplete to the main looper, so the follow-up step runs on the UI thread.
     */
    public static void onAudioCompleted(WordStudyNewActivity activity, Runnable onComplete) {
        Log.d("WordStudyNew", "Audio playback completed");
        if (onComplete != null) activity.mainHandler.post(onComplete);
    }

    public static void onAudioFailed(WordStudyNewActivity activity, Runnable onFailed) {
        Log.w("WordStudyNew", "Audio playback failed");
        if (onFailed != null) activity.mainHandler.post(onFailed);
    }

    /**
     * Builds the word audio URL from the trimmed, UTF-8 encoded word; text containing a space uses
     * type 0, a single word type 2. Returns whether preparation started; on an exception it shows
     * a toast, posts onFailed and returns false.
     */
    public final boolean playWord(String word, Runnable onComplete, Runnable onFailed) {
        if (word == null || word.trim().isEmpty()) {
            Log.w("WordStudyNew", "playWord: text is empty");
            return false;
        }
        try {
            boolean longText = word.contains(" ");
            String url = "https://dict.youdao.com/dictvoice?"
                    + "audio=" + URLEncoder.encode(word.trim(), "UTF-8")
                    + "&type=" + (longText ? "0" : "2");

            Log.d("WordStudyNew", "Playing audio: " + url);
            return audioPlayer.play(
                    url,
                    new WordStudyNewRunnable3(),
                    new WordStudyNewChainTask(this, onComplete),
                    new WordStudyNewCallbackRunnable(this, onFailed));
        } catch (Exception e) {
            Log.e("WordStudyNew", "playWord failed", e);
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            if (onFailed != null) mainHandler.post(onFailed);
            return false;
        }
    }

    /**
     * Owns at most one MediaPlayer. Each play or stop bumps requestId, and every listener carries
     * the id it started with, so a callback from a replaced player only releases that player.
     * Audio focus is requested after preparation and given up on completion, failure or stop.
     */
    public final class StudyAudioPlayer {
        // 实际播放 URL 的 MediaPlayer
        public MediaPlayer player;
        // 音频焦点由 AudioFocusManager 管理
        public AudioFocusManager focusManager;
        // 每次停止/新播放都会递增，用于丢弃过期异步回调。
        public long requestId = 0;

        public StudyAudioPlayer() {
        }

        public boolean play(String url, Runnable onStart, Runnable onComplete,
                Runnable onFailed) {
            // Refuses while the activity is stopped; the false return lets playWordAudio clear its
            // pending mark.
            if (url == null || url.trim().isEmpty() || !resumed) return false;
            // The id is bumped before the old player is released, so any late callback from the
            // old player no longer counts as current.
            final long token = ++requestId;
            stopInternal();
            MediaPlayer mediaPlayer = new MediaPlayer();
            player = mediaPlayer;
            try {
                mediaPlayer.setOnPreparedListener(new StudyAudioPreparedListener(this, token, onFailed, onStart));
                mediaPlayer.setOnCompletionListener(new StudyAudioCompletionListener(this, token, onComplete));
                mediaPlayer.setOnErrorListener(new StudyAudioErrorListener(this, token, onFailed));
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build());
                mediaPlayer.setDataSource(SuperDataMan.resolveUrl(url));
                // Preparation is asynchronous; start, completion and errors arrive through the
                // listeners set above.
                mediaPlayer.prepareAsync();
                return true;
            } catch (Exception e) {
                failPlayback(token, mediaPlayer, onFailed, "prepare local audio failed", e);
                return false;
            }
        }

        /**
         * Returning true tells MediaPlayer the error is handled, so it does not also call the
         * completion listener.
         */
        boolean onPlaybackError(long token, Runnable onFailed, MediaPlayer bad, int what, int extra) {
            failPlayback(token, bad, onFailed,
                    "local audio error what=" + what + " extra=" + extra, null);
            return true;
        }

        // 准备完成后申请音频焦点再开始播放；已过期或界面不可见时直接释放。
        void onPrepared(long token, Runnable onFailed, Runnable onStart,
                MediaPlayer ready) {
            // The activity may have stopped, or a newer play may have started, while preparing;
            // such a player is released without starting.
            if (!isCurrentPlayer(token, ready) || !resumed) {
                releaseIfCurrent(ready);
                return;
            }
            try {
                // A denied focus request is treated as a failed playback, so any queued example is
                // dropped.
                if (!requestFocus()) {
                    failPlayback(token, ready, onFailed, "audio focus request denied", null);
                    return;
                }
                ready.start();
                if (onStart != null) onStart.run();
            } catch (Exception e) {
                failPlayback(token, ready, onFailed, "start local audio failed", e);
            }
        }

        public final boolean requestFocus() {
            if (focusManager == null) {
                focusManager = new AudioFocusManager(WordStudyNewActivity.this);
                focusManager.setFocusChangeListener(new StudyAudioFocusListener(this));
            }
            // Playback may start only if the request returns AUDIOFOCUS_REQUEST_GRANTED.
            return focusManager.requestFocus(2, 1)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        // 失去音频焦点时停止当前播放
        void onAudioFocusChange(int change) {
            // Every kind of loss, including the one that allows ducking, stops playback instead of
            // lowering the volume.
            if (change == AudioManager.AUDIOFOCUS_LOSS
                    || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                stop();
            }
        }

        /**
         * A completion from a replaced player only releases that player; the current one clears
         * the field, releases itself and gives up focus before onComplete runs.
         */
        void onCompletion(long token, Runnable onComplete, MediaPlayer done) {
            if (!isCurrentPlayer(token, done)) {
                releasePlayer(done);
                return;
            }
            player = null;
            releasePlayer(done);
            abandonFocus();
            if (onComplete != null) onComplete.run();
        }

        public final boolean isCurrentPlayer(long token, MediaPlayer mediaPlayer) {
            // Both the id and the object must match, so a reused id or a swapped player is
            // rejected.
            return requestId == token && player == mediaPlayer;
        }

        /**
         * Always releases the given player and logs. Only the current player clears the field,
         * gives up focus and runs onFailed, so old failures cannot cancel newer audio.
         */
        public final void failPlayback(long token, MediaPlayer mediaPlayer,
                Runnable onFailed, String message, Exception cause) {
            boolean current = isCurrentPlayer(token, mediaPlayer);
            if (current) player = null;
            releasePlayer(mediaPlayer);
            if (current) abandonFocus();
            if (cause == null) {
                Log.e("WordStudyNew", message);
            } else {
                Log.e("WordStudyNew", message, cause);
            }
            if (current && onFailed != null) onFailed.run();
        }

        /**
         * Does not change requestId; play has already bumped it, and stop bumps it itself.
         */
        public final void stopInternal() {
            MediaPlayer old = player;
            player = null;
            releasePlayer(old);
            abandonFocus();
        }

        // 仅当仍是当前播放器时才清空引用，避免旧异步回调误伤新播放。
        public final void releaseIfCurrent(MediaPlayer mediaPlayer) {
            if (player == mediaPlayer) player = null;
            releasePlayer(mediaPlayer);
        }

        /**
         * Listeners are removed first so stopping and releasing cannot call back into the
         * activity; each step has its own catch, so a failed stop does not skip release.
         */
        public final void releasePlayer(MediaPlayer mediaPlayer) {
            if (mediaPlayer == null) return;
            try {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
        }

        public final void abandonFocus() {
            if (focusManager != null) focusManager.abandonFocus();
        }

        public void stop() {
            // The id is bumped before release, so callbacks already queued from this player are
            // treated as stale.
            requestId++;
            stopInternal();
        }
    }

    /**
     * A callback is current only if its token is the latest, the screen is started and not
     * finishing or destroyed, and the word is the same object or has the same trimmed text
     * ignoring case.
     */
    public final boolean isCurrentWord(long token, WordItem word) {
        return token == requestToken
                && word != null
                && currentWord != null
                && resumed
                && !isFinishing()
                && !isDestroyed()
                && (currentWord == word
                || (currentWord.word != null
                && word.word != null
                && currentWord.word.trim().equalsIgnoreCase(word.word.trim())));
    }

    public final boolean playWordAudio(WordItem word, long token) {
        if (!isCurrentWord(token, word)) return false;
        // 单词播放完成的回调负责在成功后启动例句
        pendingAudioToken = token;
        boolean started = playWord(word.word,
                new WordAudioDoneTask(this, token, word),
                new WordAudioFailedTask(this, token, word));
        // If playback did not start, the mark is cleared, so any failure callback already posted
        // finds no match and does nothing.
        if (!started && pendingAudioToken == token) {
            pendingAudioToken = -1;
        }
        return started;
    }

    /**
     * Stops playback and bumps requestToken, which invalidates every queued audio callback, then
     * clears pending, played and example-text state for the next word view.
     */
    public final void resetAudioState() {
        audioPlayer.stop();
        requestToken++;
        // 停止音频时清除例句等待标记
        cancelPendingAudio();
        playedExampleToken = -1;
        exampleEnText = "";
    }

    /**
     * Drops the queued word and example marks without stopping audio that is already playing.
     */
    public final void cancelPendingAudio() {
        pendingAudioToken = -1;
        pendingExampleToken = -1;
    }

    /**
     * 读取单词已答对的次数，达到 MASTERED_TARGET 即为熟词。
     */
    public int getStudyCount(long wordId) {
        // The key uses the word key id from getWordId, not WordItem.id, for example
        // "study_count_42".
        String key = KEY_STUDY_COUNT_PREFIX + wordId;
        return getSharedPreferences(PREFS_PROGRESS, MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Writes 0, so the word goes back to the quiz stage the next time it comes up.
     */
    public void resetStudyCount(long wordId) {
        saveStudyCount(wordId, 0);
    }

    /**
     * Read-modify-write on SharedPreferences with no upper bound; callers decide whether the count
     * may still rise.
     */
    public void incrementStudyCount(long wordId) {
        int count = getStudyCount(wordId);
        saveStudyCount(wordId, count + 1);
    }

    public final void saveStudyCount(long wordId, int count) {
        String key = KEY_STUDY_COUNT_PREFIX + wordId;
        getSharedPreferences(PREFS_PROGRESS, MODE_PRIVATE).edit().putInt(key, count).apply();
    }

    /**
     * Records a newly learned word once per session: only outside review mode, for a word with a
     * positive id whose count has reached the target. It marks the item learned, updates the daily
     * plan and raises the new-word total.
     */
    public final void recordStudyStat(WordItem word) {
        if (MODE_REVIEW.equals(mode) || word == null || word.id <= 0
                || getStudyCount(getWordId(word)) < MASTERED_TARGET || !rememberedIds.add(getWordId(word))) {
            return;
        }
        WordDataMan man = WordDataMan.getInstance(this);
        man.markItemLearned(word);
        man.updateDailyPlan(false);
        StudyStatMan.getInstance(this).incrementNewTotal();
    }

    /**
     * Collects the key ids of every loaded word with a positive id that was not marked familiar
     * this session, in list order with duplicates removed. Words mastered by count are still
     * included.
     */
    public final long[] getUnlearnedIds() {
        Set<Long> unmastered = new LinkedHashSet<>();
        for (WordItem word : wordList) {
            if (word != null && word.id > 0 && !familiarIds.contains(getWordId(word))) {
                unmastered.add(getWordId(word));
            }
        }
        long[] result = new long[unmastered.size()];
        int index = 0;
        for (long wordId : unmastered) {
            result[index++] = wordId;
        }
        return result;
    }

    /**
     * Shows a non-cancelable dialog, so the confirm action, which may move to the next word, runs
     * only from its button.
     */
    public final void showFamiliarTip(String word, Runnable onConfirm) {
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_familiar_tip, null);
        TextView title = content.findViewById(R.id.tv_familiar_title);
        title.setText("已将 " + word + " 标为熟词");
        Button button = content.findViewById(R.id.btn_familiar_know);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(content)
                .setCancelable(false)
                .create();
        button.setOnClickListener(new WordStudyNewDialogClickListener(this, dialog, onConfirm));
        dialog.show();
        Window window = dialog.getWindow();
        // The transparent window background lets the inflated layout's own background form the
        // dialog shape.
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Dismisses first, then skips the confirm action if the activity is already finishing or
     * destroyed.
     */
    public static void onDialogConfirm(WordStudyNewActivity activity, AlertDialog dialog, Runnable onConfirm, View v) {
        dialog.dismiss();
        if (onConfirm != null && !activity.isFinishing() && !activity.isDestroyed()) {
            onConfirm.run();
        }
    }

    /**
     * Ends the session: cancels timers and schedules the statistics upload. Review mode just
     * finishes; study mode opens the spelling step with the remaining ids, or finishes with a
     * message when all were marked familiar.
     */
    private void finishSession() {
        clearPending();
        StudyStatNetMan.getInstance().scheduleUpload(this);

        if (MODE_REVIEW.equals(mode)) {
            Toast.makeText(this, "本次复习完成！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        long[] unlearnedIds = getUnlearnedIds();
        if (unlearnedIds.length == 0) {
            Toast.makeText(this, "本组单词已全部标为熟词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SpellingFinishActivity.launch(this, unlearnedIds);
        finish();
    }

    /**
     * Study mode only: it cancels any pending hide and keeps the bubble invisible until the posted
     * positionCountTip has measured it.
     */
    public final void showCountTip() {
        if (!MODE_STUDY.equals(mode) || rootLayout == null || countTipLayout == null || countTipArrow == null || dot3 == null) {
            return;
        }
        mainHandler.removeCallbacks(hideCountTipRunnable);
        countTipLayout.removeCallbacks(hideCountTipRunnable);
        countTipLayout.setVisibility(View.INVISIBLE);
        countTipLayout.post(new WordStudyNewTaskRunnable(this));
    }

    /**
     * Places the bubble 44dp above dot3, starting 12dp left of the dot and clamped inside the root
     * width, then centers the arrow over the dot within the bubble. At density 2, with the dot at
     * x = 300, the bubble goes to x = 276 and the arrow to 24 minus half its width.
     */
    public final void positionCountTip() {
            // A width of 0 means the bubble is not measured yet; it is then left invisible with no
            // hide timer.
            if (isFinishing() || countTipLayout.getWidth() == 0) return;
            int[] rootLocation = new int[2];
            int[] dotLocation = new int[2];
            rootLayout.getLocationOnScreen(rootLocation);
            dot3.getLocationOnScreen(dotLocation);
            float arrowX = dotLocation[0] - rootLocation[0];
            float rawTipTop = dotLocation[1] - rootLocation[1];
            float tipX = Math.max(0, Math.min(arrowX - dp(12), Math.max(0, rootLayout.getWidth() - countTipLayout.getWidth())));
            countTipLayout.setX(tipX);
            countTipLayout.setY(Math.max(0, rawTipTop - dp(44)));

            float arrowTipX = arrowX - tipX - countTipArrow.getWidth() / 2f;
            float arrowMaxX = countTipLayout.getWidth() - countTipArrow.getWidth();
            countTipArrow.setX(Math.max(0, Math.min(arrowTipX, arrowMaxX)));
            countTipLayout.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(hideCountTipRunnable, TIP_HIDE_DELAY_MS);
    }

    /**
     * Study mode only: it resets the translation before aligning, so alignCountBadge measures from
     * the badge's base position, and hides the badge after TIP_DELAY_MS.
     */
    public final void showCountBadge(int count) {
        if (!MODE_STUDY.equals(mode) || countBadgeLayout == null || countBadgeNumberText == null) {
            return;
        }
        mainHandler.removeCallbacks(hideCountBadgeRunnable);
        countBadgeNumberText.setText(String.valueOf(count));
        countBadgeLayout.setTranslationY(0);
        countBadgeLayout.setVisibility(View.VISIBLE);
        positionCountBadge();
        mainHandler.postDelayed(hideCountBadgeRunnable, TIP_DELAY_MS);
    }

    /**
     * Also cancels the pending hide, so a badge shown later is not hidden by an old timer.
     */
    public final void hideCountBadge() {
        if (hideCountBadgeRunnable != null) {
            mainHandler.removeCallbacks(hideCountBadgeRunnable);
        }
        if (countBadgeLayout != null) {
            countBadgeLayout.setVisibility(View.GONE);
            countBadgeLayout.setTranslationY(0);
        }
    }

    public final void hideCountTip() {
        if (hideCountTipRunnable != null) {
            mainHandler.removeCallbacks(hideCountTipRunnable);
        }
        if (countTipLayout != null) {
            countTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 首次答对显示气泡提示（每个用户一次），之后只显示计数徽标
    public final void maybeShowTip(int count) {
        if (!MODE_STUDY.equals(mode)) return;
        // A second correct answer shows the badge with 2; a third shows nothing here.
        if (count == 2) {
            showCountBadge(2);
        } else if (count == 1) {
            String userId = UserDataMan.getUserDataMan().getUserId();
            String safeUserId = userId == null ? "" : userId.trim();
            // Without a user id, only an in-memory flag limits the bubble to once per session;
            // later first answers get the badge instead.
            if (safeUserId.isEmpty()) {
                if (firstTipShownInSession) {
                    showCountBadge(1);
                } else {
                    showCountTip();
                    firstTipShownInSession = true;
                }
                return;
            }
            SharedPreferences prefs = getSharedPreferences(PREFS_SETTINGS, MODE_PRIVATE);
            String key = KEY_FIRST_CORRECT_TIP_SHOWN_PREFIX + safeUserId;
            if (prefs.getBoolean(key, false)) {
                showCountBadge(1);
                return;
            }
            showCountTip();
            // The per-user flag is saved after the bubble is requested, so every later first
            // answer for this user shows the badge.
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    /**
     * Key id used for the study counts and the id sets; it is not the same field as WordItem.id.
     */
    public final long getWordId(WordItem word) {
        return WordDataMan.getKeyId(word);
    }

    /**
     * Book words save their status through BookLearnMan, other words through WordDataMan; the
     * in-memory WordItem is updated in both cases.
     */
    public final void setBookLearnStatus(WordItem word, int status) {
        if (word.bookState) {
            BookLearnMan.getInstance(this).updateStatus(word.id, status);
        } else {
            WordDataMan.getInstance(this).updateLearnStatus(word.id, status);
        }
        word.learnStatus = status;
    }

    /**
     * Review-side record, once per word per session and only for words with a positive id.
     */
    public final void markLearnedReview(WordItem word) {
        if (word == null || word.id <= 0 || !learnedIds.add(getWordId(word))) {
            return;
        }
        WordDataMan man = WordDataMan.getInstance(this);
        man.recordReviewItem(word, true);
        man.updateDailyPlan(true);
    }

    /**
     * Counts one review result per word in review mode. result is 0 from the "认识" path, 1 from the
     * vague button and 2 from forgetting. Only result 0 checks lateness: an eight-character
     * yyyyMMdd last-learn day at least 7 days old sets overdue, and a parse failure leaves it
     * false.
     */
    public final void recordReviewStat(WordItem word, int result) {
        if (word == null || !MODE_REVIEW.equals(mode)) return;
        if (!reviewedIds.add(getWordId(word))) return;
        boolean overdue = false;
        if (result == 0 && word.lastLearnDay != null && word.lastLearnDay.length() == 8) {
            try {
                long time = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                        .parse(word.lastLearnDay).getTime();
                // 7 × 24 × 3600 × 1000 = 604,800,000 ms.
                overdue = System.currentTimeMillis() - time >= 7L * 24 * 3600 * 1000;
            } catch (Exception ignored) {
            }
        }
        StudyStatMan.getInstance(this).incrementReview(result, overdue);
    }

    /**
     * Puts the placeholder back after the review hint's delay and marks it as no longer shown.
     */
    void hideReviewHint() {
        reviewHintText.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.VISIBLE);
        placeholderShown = false;
    }

    /**
     * Review view: no definitions or options, the placeholder, and three buttons labeled "认识",
     * "模糊" and "不认识", with the Chinese example hidden.
     */
    public final void showReviewState(WordItem word) {
        studyHintText.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.VISIBLE);
        setAnswerMode(false);
        definitionPlaceholderLayout.setVisibility(View.VISIBLE);
        setOptionsVisible(false);
        definition1Layout.setVisibility(View.GONE);
        definition2Layout.setVisibility(View.GONE);
        definition3Layout.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);
        reviewHintText.setVisibility(View.GONE);
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("认识");
        studyReviewButton.setVisibility(View.VISIBLE);
        vagueButton.setText("模糊");
        study2Button.setVisibility(View.VISIBLE);
        mistakeButton.setText("不认识");
        cnWordText.setVisibility(View.GONE);
    }

    public final void updateDots(int status) {
        // Each dot turns green once the status reaches its position, so status 2 greens the first
        // two.
        dot1.setBackgroundResource(status >= 1 ? R.drawable.bg_learing_dot_green : R.drawable.bg_learning_dot);
        dot2.setBackgroundResource(status >= 2 ? R.drawable.bg_learing_dot_green : R.drawable.bg_learning_dot);
        dot3.setBackgroundResource(status >= 3 ? R.drawable.bg_learing_dot_green : R.drawable.bg_learning_dot);
        dot1.setVisibility(View.VISIBLE);
        dot2.setVisibility(View.VISIBLE);
        dot3.setVisibility(View.VISIBLE);

        // From status 3 the dots give way to the all-right image.
        if (status >= 3) {
            // 状态 3：隐藏圆点，显示全对图标
            dotsLayout.setVisibility(View.INVISIBLE);
            allRightImage.setVisibility(View.VISIBLE);
        } else {
            // 显示圆点，隐藏全对图标（复习模式下隐藏圆点）
            dotsLayout.setVisibility(MODE_REVIEW.equals(mode) ? View.GONE : View.VISIBLE);
            allRightImage.setVisibility(View.GONE);
        }
        // Every update hides the badge; the tip is left alone only at status 1.
        hideCountBadge();
        if (status != 1) {
            hideCountTip();
        }
    }

    public final void updateFavoriteIcon(WordItem word) {
        if (favoriteButton == null || word == null) return;
        // A word counts as favorited when it is present in WordDataMan's store.
        boolean isFavorited = WordDataMan.getInstance(this).existsWord(word.word);
        if (isFavorited) {
            favoriteButton.setImageResource(R.drawable.ic_btn_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_btn_unfavorite);
        }
    }

    public final void updateFamiliarIcon(WordItem word) {
        if (familiarButton == null || word == null) {
            return;
        }
        familiarButton.setImageResource(familiarIds.contains(getWordId(word))
                ? R.drawable.ic_btn_familiar : R.drawable.ic_btn_unfamiliar);
    }

    /**
     * Remembers the leaving word for undo, then moves on. Review mode steps forward and ends at
     * the list's end; study mode wraps and skips mastered words. With 4 words at index 3 it tries
     * 0 next, and after more than 4 tries the session ends.
     */
    public final void nextWord() {
        // 记录当前单词，供撤销时查看
        lastWord = wordList.get(currentIndex);
        // 前进到下一个单词
        if (MODE_REVIEW.equals(mode)) {
            currentIndex++;
            if (currentIndex >= wordList.size()) {
                finishSession();
                return;
            }
        } else {
            // 限制尝试次数，避免死循环
            int attempts = 0;
            int maxAttempts = wordList.size();
            // 循环查找下一个未掌握的单词
            do {
                currentIndex = (currentIndex + 1) % wordList.size();
                attempts++;
                if (attempts > maxAttempts) {
                    finishSession();
                    return;
                }
            } while (getStudyCount(getWordId(wordList.get(currentIndex))) >= MASTERED_TARGET);
        }
        // The chosen word is then shown through the usual path, which resets audio and per-word
        // state.
        showNextUnmasteredWord();
    }

    /**
     * Replays the word for the current token; the queued example is dropped first, so a manual
     * replay is not followed by the example.
     */
    void onSoundClicked(View view) {
        if (currentWord == null || currentWord.word == null) return;

        ClickTracker.trackViewClickWithParam(view, "wordStudyNew_sound", "word", currentWord.word);

        cancelPendingAudio();
        playWordAudio(currentWord, requestToken);
    }

    /**
     * Plays the shown example on demand and marks it as played for this token, so auto-play will
     * not repeat it.
     */
    void onExampleSoundClicked(View view) {
        if (exampleEnText.isEmpty()) return;
        ClickTracker.trackViewClickWithParam(view, "wordStudyNew_exampleSound", "exampleEn", exampleEnText);
        cancelPendingAudio();
        playedExampleToken = requestToken;
        playExampleSentence(exampleEnText);
    }

    void onSpellClicked(View view) {
        // Spelling needs both a positive id and a nonzero key id.
        if (currentWord != null && currentWord.id > 0 && WordDataMan.getKeyId(currentWord) != 0) {
            ClickTracker.trackViewClickWithParam(view, "wordStudyNew_spell", "word", currentWord.word);
            ForwardHelper.openWordSpellingForItem(this, currentWord);
            return;
        }
        Toast.makeText(this, "当前单词暂不支持拼写", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the word to the book store unless WordDataMan already holds it; the icon is set
     * directly instead of re-queried.
     */
    void onFavoriteClicked(View view) {
        if (currentWord == null) return;
        String word = currentWord.word;
        if (WordDataMan.getInstance(this).existsWord(word)) {
            Toast.makeText(this, "当前单词已在生词本", Toast.LENGTH_SHORT).show();
            return;
        }
        BookDataMan.getInstance(this).addWord(currentWord);
        favoriteButton.setImageResource(R.drawable.ic_btn_favorite);
        Toast.makeText(this, "已将 " + word + " 添加到生词本", Toast.LENGTH_SHORT).show();
    }

    /**
     * The first tap shows lastWord and switches the icon; the second returns to undoWord through
     * restoreWord.
     */
    void onUndoClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_undo");
        if (lastWord == null) return;
        if (!undoShown) {
            undoShown = true;
            undoButton.setImageResource(R.drawable.ic_btn_revert);
            showLastWord(lastWord);
            return;
        }
        undoShown = false;
        undoButton.setImageResource(R.drawable.ic_btn_return);
        restoreWord(undoWord);
    }

    void onBackClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_back");
        finish();
    }

    /**
     * Dispatches the two main buttons by their current label text, which the stage methods set;
     * renaming a label means changing the matching case here. While undo is showing, either button
     * first returns to the current word.
     */
    public final void onStudyChoice(boolean knownChoice) {
        // 正在查看上一词时，先回到当前词
        if (undoShown) {
            undoShown = false;
            undoButton.setImageResource(R.drawable.ic_btn_return);
            restoreWord(undoWord);
            return;
        }
        WordItem current = wordList.get(currentIndex);
        String nextLabel = nextWordButton.getText().toString();
        String mistakeLabel = mistakeButton.getText().toString();

        if (knownChoice) {
            switch (nextLabel) {
                // Label set after a wrong option: shows the full answer at once instead of waiting
                // for the timer.
                case "继续":
                    showCorrectAnswer(current);
                    break;
                // "认识" goes to onUnknownPressed, which raises the count.
                case "认识":
                    onUnknownPressed(current);
                    break;
                case "下一词":
                    nextWord();
                    break;
                default:
                    break;
            }
        } else {
            switch (mistakeLabel) {
                case "不认识":
                    onForgotPressed(current);
                    break;
                // The quiz stage's secondary button reveals the correct option and then moves to
                // the answer view.
                case "看答案":
                    showRecallAnswerChoice(current);
                    break;
                case "记错了":
                    onForgotPressed(current);
                    break;
                default:
                    break;
            }
        }
    }

    void onHintClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_hint");
        // Guards against an index past the end before changing the hint views.
        if (currentIndex >= wordList.size()) return;
        hintButton.setVisibility(View.GONE);
        cnWordText.setVisibility(View.VISIBLE);
    }

    /**
     * Moves on after a successful step: review always goes to nextWord; study goes on while any
     * word is below the target and otherwise ends the session.
     */
    public final void advanceIfNeeded(boolean success) {
        if (!success || isFinishing()) return;
        if (MODE_REVIEW.equals(mode)) {
            nextWord();
            return;
        }
        for (WordItem word : wordList) {
            if (getStudyCount(getWordId(word)) < MASTERED_TARGET) {
                nextWord();
                return;
            }
        }
        finishSession();
    }

    /**
     * Highlights the correct card after a wrong pick and clears the pending flag, since the step
     * has run.
     */
    void onOptionsReady() {
        if (currentIndex < wordList.size()) {
            showOptionAnswers(wordList.get(currentIndex), false);
        }
        autoAdvancePending = false;
    }

    void onFamiliarClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_familiar");
        markFamiliar();
    }

    /**
     * Marks the current word as familiar, which sets its count to the target, or undoes the latest
     * mark when tapped again on that same word. Detail mode, words without ids and words already
     * marked in an earlier tap are rejected.
     */
    public final void markFamiliar() {
        if (MODE_DETAIL.equals(mode) || currentWord == null) return;
        WordItem word = currentWord;
        long wordId = getWordId(word);
        if (word.id <= 0 || wordId == 0) {
            Toast.makeText(this, "当前单词暂不支持标熟", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wordId == lastFamiliarId && familiarIds.contains(wordId)) {
            undoFamiliar(word, wordId);
            return;
        }
        if (familiarIds.contains(wordId)) {
            Toast.makeText(this, "当前单词已标为熟词", Toast.LENGTH_SHORT).show();
            return;
        }

        clearPending();
        // The stored row's learn status is preferred over the in-memory copy, so undo restores
        // what was saved.
        WordItem stored = WordDataMan.getInstance(this).getWordByKeyId(wordId);
        previousLearnStatus = stored != null ? stored.learnStatus : word.learnStatus;
        previousStatus = getStudyCount(wordId);
        // Only a study-mode word below the target adds to masteredCount, so undo knows whether to
        // take it back.
        countedAsNew = MODE_STUDY.equals(mode) && previousStatus < MASTERED_TARGET;
        lastFamiliarId = wordId;
        familiarIds.add(wordId);
        setBookLearnStatus(word, 2);
        // Setting the count to the target makes nextWord and the mastery scan skip this word.
        saveStudyCount(wordId, MASTERED_TARGET);
        updateDots(MASTERED_TARGET);
        updateFamiliarIcon(word);
        if (countedAsNew) {
            masteredCount++;
            progressNumText.setText(masteredCount + "/" + totalCount);
        }
        // 查看上一词时标熟不自动切换
        boolean advanceAfterConfirm = !undoShown;
        Runnable confirmAction = new WordStudyNewToggleRunnable(this, advanceAfterConfirm);

        // The flag is saved before the dialog appears, so the tip shows only once even if the
        // screen closes while it is open.
        if (!familiarTipShown) {
            familiarTipShown = true;
            savePreferences();
            showFamiliarTip(word.word, confirmAction);
            return;
        }
        confirmAction.run();
    }

    /**
     * Reverses the latest familiar mark: it restores learn status and count, clamping a missing -1
     * to 0, takes back the mastered increment if one was made, and clears the undo state so the
     * mark cannot be undone twice.
     */
    public final void undoFamiliar(WordItem word, long wordId) {
        clearPending();
        setBookLearnStatus(word, previousLearnStatus);
        saveStudyCount(wordId, Math.max(0, previousStatus));
        familiarIds.remove(wordId);
        if (countedAsNew && MODE_STUDY.equals(mode)) {
            masteredCount = Math.max(0, masteredCount - 1);
            progressNumText.setText(masteredCount + "/" + totalCount);
        }
        int status = Math.max(0, previousStatus);
        lastFamiliarId = 0;
        previousStatus = -1;
        previousLearnStatus = 0;
        countedAsNew = false;
        updateDots(status);
        updateFamiliarIcon(word);
    }

    void onPlaceholderClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_placeholder");
        showPlaceholder();
    }

    /**
     * Swaps the placeholder for the review hint; another tap restarts the FEEDBACK_DELAY_MS timer
     * instead of adding a second one.
     */
    public final void showPlaceholder() {
        if (placeholderShown) {
            mainHandler.removeCallbacks(hidePlaceholderRunnable);
        }
        definitionPlaceholderLayout.setVisibility(View.GONE);
        reviewHintText.setVisibility(View.VISIBLE);
        placeholderShown = true;
        mainHandler.postDelayed(hidePlaceholderRunnable, FEEDBACK_DELAY_MS);
    }

    /**
     * Quiz stage for a word with count 0: the definitions are hidden, the four options are
     * visible, and the secondary button reads "看答案".
     */
    public final void showRecallAnswer(WordItem word) {
        soundLayout.setVisibility(View.VISIBLE);
        phoneticText.setVisibility(View.VISIBLE);
        // 显示四个选项
        setOptionsVisible(true);

        // 显示提示文字，次按钮为“看答案”
        studyHintText.setVisibility(View.VISIBLE);
        study2Button.setVisibility(View.VISIBLE);
        mistakeButton.setText("看答案");

        // 隐藏释义区
        definition1Layout.setVisibility(View.GONE);
        definition2Layout.setVisibility(View.GONE);
        definition3Layout.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.GONE);

        setAnswerMode(false);

        study1Button.setVisibility(View.GONE);
        studyReviewButton.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);

        // 生成四个选项并显示
        List<OptionData> optionList = buildOptions(word);
        showOptions(optionList, word);
    }

    /**
     * Status 1 shows the first and third definition blocks with the English example but hides the
     * Chinese one; status 2 hides all of them and shows only the stage-two hint. Both use the "认识"
     * and "不认识" buttons.
     */
    public final void showNewWordStage(WordItem word, int status) {
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("认识");
        study2Button.setVisibility(View.VISIBLE);
        mistakeButton.setText("不认识");

        definitionPlaceholderLayout.setVisibility(View.VISIBLE);
        setOptionsVisible(false);
        studyHintText.setVisibility(View.GONE);
        setAnswerMode(false);

        studyReviewButton.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);

        if (status == 1) {
            definition1Layout.setVisibility(View.VISIBLE);
            definition2Layout.setVisibility(View.GONE);
            definition3Layout.setVisibility(View.VISIBLE);
            stage2HintText.setVisibility(View.GONE);

            showExample(word);
            cnWordText.setVisibility(View.GONE);
            definition3Layout.requestLayout();
        } else if (status == 2) {
            definition1Layout.setVisibility(View.GONE);
            definition2Layout.setVisibility(View.GONE);
            definition3Layout.setVisibility(View.GONE);
            stage2HintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 撤销后回到指定单词，并按其学习状态显示对应阶段。
     */
    public final void restoreWord(WordItem targetWord) {
        answerRevealed = false;

        // The definition view is hidden before the word switches, so the title redraw uses the
        // plain word.
        setAnswerMode(false);

        currentWord = targetWord;

        resetAudioState();

        progressNumText.setText(masteredCount + "/" + totalCount);
        showWordTitle(targetWord);
        phoneticText.setText(targetWord.phonetic);

        int status = getStudyCount(getWordId(targetWord));

        updateDots(status);

        // 清除占位符和其他状态
        clearPending();
        updateFavoriteIcon(targetWord);
        updateFamiliarIcon(targetWord);

        // 显示对应阶段
        if (MODE_REVIEW.equals(mode)) {
            showReviewState(targetWord);
        } else if (status == 0) {
            showRecallAnswer(targetWord);
        } else if (status == 1 || status == 2) {
            showNewWordStage(targetWord, status);
        } else {
            showRevealState(targetWord);
        }
        maybeAutoPlay(targetWord);
    }

    /**
     * 撤销时显示上一词的完整释义，主按钮为“返回”。
     */
    public final void showLastWord(WordItem word) {
        answerRevealed = false;
        currentWord = word;
        resetAudioState();
        progressNumText.setText(masteredCount + "/" + totalCount);
        showWordTitle(word);
        phoneticText.setText(word.phonetic);
        updateDots(getStudyCount(getWordId(word)));
        clearPending();
        updateFavoriteIcon(word);
        updateFamiliarIcon(word);
        soundLayout.setVisibility(View.VISIBLE);
        phoneticText.setVisibility(View.VISIBLE);
        studyHintText.setVisibility(View.GONE);
        setAnswerMode(true);
        showDefinitions(word.definition);
        definition1Layout.setVisibility(View.VISIBLE);
        definition2Layout.setVisibility(View.VISIBLE);
        definition3Layout.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        setOptionsVisible(false);
        definitionPlaceholderLayout.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);
        study1Button.setVisibility(View.VISIBLE);
        // "返回" matches no label in onStudyChoice; the undoShown branch there handles it first.
        nextWordButton.setText("返回");
        study2Button.setVisibility(View.GONE);
        studyReviewButton.setVisibility(View.GONE);
        cnWordText.setVisibility(View.VISIBLE);
        showExample(word);
        maybeAutoPlay(word);
    }

    void onSettingsClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_settings");
        showSettingsDialog();
    }

    /**
     * Bottom-anchored settings dialog; each switch saves and applies its setting as soon as it
     * changes.
     */
    public final void showSettingsDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_study_settings);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 设置背景蒙层透明度 50%
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }

        CheckBox switchConfusion = dialog.findViewById(R.id.switch_confusion);
        CheckBox switchSplit = dialog.findViewById(R.id.switch_split);
        CheckBox switchSpelling = dialog.findViewById(R.id.switch_spelling);
        CheckBox switchAutoPronunciation = dialog.findViewById(R.id.switch_auto_pronunciation);

        switchConfusion.setChecked(confusionEnabled);
        switchSplit.setChecked(splitEnabled);
        switchSpelling.setChecked(spellingEnabled);
        switchAutoPronunciation.setChecked(autoPronunciationEnabled);

        switchConfusion.setOnCheckedChangeListener(new WordStudyNewCheckedChangeListener(this));
        switchSplit.setOnCheckedChangeListener(new WordStudyNewCheckedListener(this));
        switchSpelling.setOnCheckedChangeListener(new WordStudyNewCheckedListener2(this));
        switchAutoPronunciation.setOnCheckedChangeListener(new WordStudyCheckListener(this));

        dialog.show();
    }

    /**
     * Clickability is recomputed at once so cards already on screen follow the new setting.
     */
    void onConfusionToggled(CompoundButton button, boolean checked) {
        confusionEnabled = checked;
        savePreferences();
        refreshOptionClickable();
    }

    void onSplitToggled(CompoundButton button, boolean checked) {
        splitEnabled = checked;
        savePreferences();
        // The title is redrawn so the split appears or disappears right away.
        refreshWordText();
    }

    void onSpellingToggled(CompoundButton button, boolean checked) {
        spellingEnabled = checked;
        savePreferences();
        updateSpellButton();
    }

    /**
     * Turning it off drops queued word and example marks but lets current audio finish.
     */
    void onAutoPronunciationToggled(CompoundButton button, boolean checked) {
        autoPronunciationEnabled = checked;
        if (!checked) {
            cancelPendingAudio();
        }
        savePreferences();
    }

    /**
     * Replaces the grid with one card per option and resets the answered and wrong-index state.
     * Before answering, each card shows only the part of speech and the raw entry text; the word
     * stays hidden.
     */
    public final void showOptions(List<OptionData> options, WordItem word) {
        optionsGrid.removeAllViews();
        this.options.clear();
        this.options.addAll(options);
        optionsShown = false;
        wrongOptionIndexes.clear();

        optionsGrid.setColumnCount(1);
        optionsGrid.setRowCount(options.size());
        // The cast truncates, so at density 2.625 this gives 15 px rather than the rounded 16.
        int item6dp = (int) (6 * getResources().getDisplayMetrics().density);
        int defaultOptionHeight = getResources().getDimensionPixelSize(R.dimen.word_study_option_height);

        for (int i = 0; i < options.size(); i++) {
            OptionData optionData = options.get(i);
            boolean isCorrect = optionData.definition.equals(word.definition);

            View item = LayoutInflater.from(this).inflate(R.layout.item_option_btn_new, optionsGrid, false);
            LinearLayout card = item.findViewById(R.id.card_option);
            TextView wordEnView = item.findViewById(R.id.tv_word_en);
            TextView optionView = item.findViewById(R.id.tv_option);
            ImageView iconView = item.findViewById(R.id.iv_corner_icon);
            wordEnView.setText(optionData.getPartOfSpeech());
            optionView.setText(optionData.getExtra());

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(0, 1, 1f);
            lp.rowSpec = GridLayout.spec(i, 1);
            lp.width = GridLayout.LayoutParams.MATCH_PARENT;
            lp.height = defaultOptionHeight;
            lp.setMargins(item6dp, item6dp, item6dp, item6dp);
            item.setLayoutParams(lp);

            final int index = i;
            // Each listener keeps the correctness computed here and the answer word, so later list
            // changes do not affect a tap.
            card.setOnClickListener(new WordStudyOptionClickListener(this, optionData, index, isCorrect, word));
            optionsGrid.addView(item);
        }

        relayoutOptions();
    }

    /**
     * After the answer is shown, a tap with confusion on reveals that option as wrong; before it,
     * the first tap decides the result. A correct tap raises the count and queues the full answer;
     * a wrong one changes the main button to "继续" and queues highlighting the correct card.
     */
    void onOptionClicked(OptionData optionData, int index, boolean isCorrect, WordItem word, View view) {
        // Cards already disabled by an earlier result are ignored.
        if (!view.isClickable()) return;
        if (optionsShown) {
            // 已公布答案后，开启混淆时点击其他选项可查看其释义
            if (!confusionEnabled) {
                view.setClickable(false);
                return;
            }
            LinearLayout card = (LinearLayout) view;
            TextView wordEnView = card.findViewById(R.id.tv_word_en);
            TextView optionView = card.findViewById(R.id.tv_option);
            wordEnView.setText(optionData.word);
            optionView.setText(optionData.getMeaning());
            card.setBackgroundResource(R.drawable.bg_option_wrong);
            optionView.setTextColor(0xFFE24B4A);
            card.setClickable(false);
            wrongOptionIndexes.add(index);
            return;
        }
        // A second tap before the answer is shown is ignored once the first has counted.
        if (answerRevealed) return;

        ClickTracker.trackViewClick(view, "wordStudyNew_card");
        answerRevealed = true;
        applyOptionResult(isCorrect, (LinearLayout) view);

        if (isCorrect) {
            // In the quiz stage this moves the count from 0 to 1, so the word comes back in stage
            // one.
            incrementStudyCount(getWordId(word));
            int fxLevel = getStudyCount(getWordId(word));
            updateDots(fxLevel);
            maybeShowTip(fxLevel);
            recordStudyStat(word);
            autoAdvancePending = true;
            mainHandler.postDelayed(autoAdvanceRunnable, SHORT_DELAY_MS);
            return;
        }
        // A wrong pick does not reset the count, which is already 0 in this stage.
        study2Button.setVisibility(View.GONE);
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("继续");
        autoAdvancePending = true;
        mainHandler.postDelayed(revealCorrectOptionRunnable, SHORT_DELAY_MS);
    }

    /**
     * Disables every card and styles the picked one: green for correct, red for wrong with
     * confusion on, and the neutral background for wrong with confusion off.
     */
    public final void applyOptionResult(boolean isCorrect, LinearLayout selectedCard) {
        for (int i = 0; i < optionsGrid.getChildCount(); i++) {
            View item = optionsGrid.getChildAt(i);
            LinearLayout card = item.findViewById(R.id.card_option);
            TextView wordEnView = item.findViewById(R.id.tv_word_en);
            TextView optionView = item.findViewById(R.id.tv_option);

            if (card == selectedCard) {
                OptionData optionData = options.get(i);
                if (confusionEnabled) {
                    wordEnView.setText(optionData.word);
                    optionView.setText(optionData.getMeaning());
                    // 记录选错的选项，之后不可再点击
                    if (!isCorrect) {
                        wrongOptionIndexes.add(i);
                    }
                }
                if (isCorrect) {
                    card.setBackgroundResource(R.drawable.bg_option_correct);
                    optionView.setTextColor(0xFF1D9E75);
                    optionView.setTypeface(null, Typeface.BOLD);
                } else if (confusionEnabled) {
                    card.setBackgroundResource(R.drawable.bg_option_wrong);
                    optionView.setTextColor(0xFFE24B4A);
                } else {
                    // Without confusion the wrong pick is not shown in red or labeled with its
                    // word.
                    card.setBackgroundResource(R.drawable.bg_study_normal);
                }
            }
            card.setClickable(false);
        }
    }

    /**
     * Builds four options with the answer plus up to three distractors, taken first from the
     * user's words, then from up to 6 random pairs in the current book, then from a fixed list,
     * each with a distinct non-empty definition. If the user has one other word and there is no
     * book, the last two come from the fixed list.
     */
    public final List<OptionData> buildOptions(WordItem word) {
        List<WordItem> allWords = WordDataMan.getInstance(this).getWordsForUser(UserDataMan.getUserDataMan().getUserId());
        List<OptionData> optionList = new ArrayList<>();
        // The answer goes in first. Distractors come from the user's words in random order,
        // skipping entries with the same word text, an empty definition or one already offered.
        optionList.add(new OptionData(word.word, word.definition));

        List<WordItem> shuffled = new ArrayList<>(allWords);
        Collections.shuffle(shuffled);
        for (WordItem w : shuffled) {
            // w.word is dereferenced, so every user word must have non-null text.
            if (!w.word.equals(word.word) && w.definition != null && !w.definition.isEmpty()) {
                boolean exists = false;
                for (OptionData option : optionList) {
                    if (option.definition.equals(w.definition)) exists = true;
                }
                if (optionList.size() < 4 && !exists) {
                    optionList.add(new OptionData(w.word, w.definition));
                }
            }
            if (optionList.size() == 4) break;
        }

        if (optionList.size() < 4 && bookId > 0) {
            // Passing the answer word lets the book query leave it out of the pairs.
            List<String[]> bookWords = BookDataMan.getInstance(this).listRandomWordPairs(bookId, 6, word.word);
            for (String[] pair : bookWords) {
                if (optionList.size() >= 4) break;
                boolean exists = false;
                for (OptionData option : optionList) {
                    if (option.definition.equals(pair[1])) {
                        exists = true;
                        break;
                    }
                }
                if (!exists && pair[1] != null && !pair[1].isEmpty()) {
                    optionList.add(new OptionData(pair[0], pair[1]));
                }
            }
        }

        // 干扰项不足时使用固定备选项补齐
        String[] fallback1 = {"adj. 紫色的", "adv. 承担，承受", "v. 奔跑", "n. 声音"};
        String[] fallback2 = {"purple", "undertake", "run", "sound"};
        // Fallbacks are added in order only until four options exist, skipping any definition
        // already offered.
        for (int i = 0; optionList.size() < 4 && i < 4; i++) {
            boolean exists = false;
            for (OptionData option : optionList) {
                if (option.definition.equals(fallback1[i])) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                optionList.add(new OptionData(fallback2[i], fallback1[i]));
            }
        }

        // The final shuffle puts the answer, which was added first, in a random position.
        Collections.shuffle(optionList);
        return optionList;
    }

    void onStudy1Clicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_btnStudy1");
        onStudyChoice(true);
    }

    void onStudy2Clicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_btnStudy2");
        onStudyChoice(false);
    }

    void onTabClicked(int tabIndex, View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_tab_" + tabIndex);
        selectTab(tabIndex);
    }

    void onStudyFxClicked(View view) {
        ClickTracker.trackViewClick(view, "wordStudyNew_btnStudyFX");
        onKnownClicked();
    }

    /**
     * Handles the review screen's vague button: it records review result 1, or adds a difficult
     * word in study mode, raises the count only while it is below 2, raises masteredCount when it
     * reaches 2, then shows the answer view.
     */
    public final void onKnownClicked() {
        if (undoShown) {
            undoShown = false;
            undoButton.setImageResource(R.drawable.ic_btn_return);
            restoreWord(undoWord);
            return;
        }
        WordItem current = wordList.get(currentIndex);
        if (MODE_REVIEW.equals(mode)) {
            recordReviewStat(current, 1);
        } else {
            StudyStatMan.getInstance(this).addDifficultWord(current.word, current.definition);
        }
        if (getStudyCount(getWordId(current)) < 2) {
            incrementStudyCount(getWordId(current));
            int newStatus = getStudyCount(getWordId(current));
            updateDots(newStatus);
            if (newStatus == 2) {
                masteredCount++;
                progressNumText.setText(masteredCount + "/" + totalCount);
            }
        }
        showAnswerState(current);
    }

    /**
     * Handles the "认识" label: a first-time known word raises the first-know statistic, the count
     * rises until the target, and reaching the target raises masteredCount. The word is then
     * recorded as reviewed or learned and the answer view is shown.
     */
    public final void onUnknownPressed(WordItem current) {
        // 点击"认识"按钮，状态+1
        int oldStatus = getStudyCount(getWordId(current));

        if (!MODE_REVIEW.equals(mode) && oldStatus == 0) {
            StudyStatMan.getInstance(this).incrementFirstKnow();
        }
        // recordReviewStat ignores calls outside review mode.
        recordReviewStat(current, 0);
        if (oldStatus < MASTERED_TARGET) {
            incrementStudyCount(getWordId(current));
            int newStatus = getStudyCount(getWordId(current));
            updateDots(newStatus);
            maybeShowTip(newStatus);
            // 达到目标状态时更新 masteredCount
            if (newStatus == MASTERED_TARGET) {
                masteredCount++;
                progressNumText.setText(masteredCount + "/" + totalCount);
            }
        }

        if (MODE_REVIEW.equals(mode)) {
            markLearnedReview(current);
        } else {
            recordStudyStat(current);
        }
        showAnswerState(current);
    }

    /**
     * Handles forgetting: it records result 2 or a difficult word, lowers masteredCount if the
     * word was mastered, and resets the count to 0. A word at count 2 goes to the recall view;
     * others go to the full answer.
     */
    public final void onForgotPressed(WordItem current) {
        if (MODE_REVIEW.equals(mode)) {
            recordReviewStat(current, 2);
        } else {
            StudyStatMan.getInstance(this).addDifficultWord(current.word, current.definition);
        }
        int status = getStudyCount(getWordId(current));
        if (status == MASTERED_TARGET) {
            masteredCount = Math.max(0, masteredCount - 1);
            progressNumText.setText(masteredCount + "/" + totalCount);
        }
        resetStudyCount(getWordId(current));
        updateDots(0);
        if (status == 2) {
            showRecallAnswerChoiceBack(current);
            return;
        }
        showCorrectAnswer(current);
    }

    /**
     * Same layout as showCorrectAnswer: definitions with only the "下一词" button; audio restarts
     * only when the definition area was hidden before.
     */
    public final void showRecallAnswerChoiceBack(WordItem word) {
        answerRevealed = false;
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("下一词");
        definition1Layout.setVisibility(View.VISIBLE);
        definition2Layout.setVisibility(View.VISIBLE);
        definition3Layout.setVisibility(View.GONE);
        boolean autoPlayStage = setAnswerMode(true);
        if (autoPlayStage && autoPronunciationEnabled) {
            resetAudioState();
        }
        cnWordText.setVisibility(View.VISIBLE);
        study2Button.setVisibility(View.GONE);
        setOptionsVisible(false);
        studyHintText.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);
        studyReviewButton.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        showExample(word);
        showDefinitions(word.definition);
        if (autoPlayStage) {
            maybeAutoPlay(word);
            return;
        }
        scheduleExamplePlayback(word);
    }

    /**
     * Full answer after a quiz or a forgotten word: definitions, both examples and only "下一词".
     * Entering from a hidden definition area resets audio and plays the word, then the example;
     * otherwise only the example is scheduled.
     */
    public final void showCorrectAnswer(WordItem word) {
        answerRevealed = false;
        study1Button.setVisibility(View.VISIBLE);
        nextWordButton.setText("下一词");
        definition1Layout.setVisibility(View.VISIBLE);
        definition2Layout.setVisibility(View.VISIBLE);
        definition3Layout.setVisibility(View.GONE);
        boolean autoPlayStage = setAnswerMode(true);
        // 首次进入释义状态时重置发音状态
        if (autoPlayStage && autoPronunciationEnabled) {
            resetAudioState();
        }
        // 显示中文例句
        cnWordText.setVisibility(View.VISIBLE);

        study2Button.setVisibility(View.GONE);
        setOptionsVisible(false);
        studyHintText.setVisibility(View.GONE);
        definitionPlaceholderLayout.setVisibility(View.GONE);
        stage2HintText.setVisibility(View.GONE);
        stage3HintText.setVisibility(View.GONE);
        studyReviewButton.setVisibility(View.GONE);
        showExample(word);
        // 显示中文释义
        showDefinitions(word.definition);
        if (autoPlayStage) {
            maybeAutoPlay(word);
            return;
        }
        scheduleExamplePlayback(word);
    }

    @Override
    public void onDestroy() {
        // Invalidates the token first, so audio callbacks arriving during teardown are ignored.
        requestToken++;
        cancelPendingAudio();
        audioPlayer.stop();
        if (syllableMan != null) {
            syllableMan.removeListener(syllableImportListener);
        }
        // The session is reported completed only when every loaded word counts as mastered, for
        // example 10/10; otherwise it is reported abandoned.
        if (durationSessionId.length() > 0) {
            LearningDurationTracker.endSession(durationSessionId,
                    totalCount > 0 && masteredCount >= totalCount ? "completed" : "abandoned",
                    AnalyticsTracker.buildParams("completed_count", masteredCount, "total_count", totalCount, "mode", mode));
            durationSessionId = "";
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LearningDurationTracker.pauseSession(durationSessionId);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A duration session starts only when there are words; later resumes continue the same
        // session.
        if (totalCount > 0) {
            if (durationSessionId.length() == 0) {
                durationSessionId = LearningDurationTracker.startSession("word",
                        AnalyticsTracker.buildParams("screen", "word_study", "source", "study", "mode", mode, "total_count", totalCount));
            } else {
                LearningDurationTracker.resumeSession(durationSessionId);
            }
        }
        // 设置可能在其他页面被修改，回到本页时重新读取
        SharedPreferences prefs = getSharedPreferences(PREFS_SETTINGS, MODE_PRIVATE);
        boolean confusion = prefs.getBoolean(KEY_CONFUSION_ENABLED, true);
        boolean split = prefs.getBoolean(KEY_SPLIT_ENABLED, true);
        boolean spelling = prefs.getBoolean(KEY_SPELLING_ENABLED, false);
        boolean autoPronunciation = prefs.getBoolean(KEY_AUTO_PRONUNCIATION_ENABLED, true);
        boolean confusionChanged = confusion != confusionEnabled;
        boolean splitChanged = split != splitEnabled;
        boolean spellingChanged = spelling != spellingEnabled;
        // Only switching auto-pronunciation from on to off cancels queued audio; switching it on
        // starts nothing until the next word view.
        boolean autoPronunciationTurnedOff = autoPronunciationEnabled && !autoPronunciation;
        confusionEnabled = confusion;
        splitEnabled = split;
        spellingEnabled = spelling;
        autoPronunciationEnabled = autoPronunciation;
        if (confusionChanged) {
            refreshOptionClickable();
        }
        if (splitChanged) {
            refreshWordText();
        }
        if (spellingChanged) {
            updateSpellButton();
        }
        if (autoPronunciationTurnedOff) {
            cancelPendingAudio();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables playback, which play() and onPrepared refuse while the screen is stopped.
        resumed = true;
    }

    @Override
    public void onStop() {
        // Clearing the flag first makes a player still preparing be released instead of started.
        resumed = false;
        requestToken++;
        cancelPendingAudio();
        audioPlayer.stop();
        super.onStop();
    }

}

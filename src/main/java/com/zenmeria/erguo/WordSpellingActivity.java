/*
 * Runs a spelling drill: each word's first definition line is shown, the learner types the word
 * into a hidden field, and a case-insensitive comparison either advances the word or sends it back
 * to the end of the queue. Words flow from the intent's ID array into pendingWords and roundWords,
 * are taken one at a time from the front of pendingWords, and are handed to the summary screen
 * once the queue is empty. In today mode the remaining queue is saved after every answer through
 * SpellingProgressStore, and each save first checks that the study day and the signed-in user
 * still match. The flags checking, showingError and dialogShowing are shared by the input
 * rendering, the cursor animation and the settings panel, and they decide which actions are
 * allowed at a given moment.
 */
package com.zenmeria.erguo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.AudioMgr;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.util.SyllableMan;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 单词拼写页面。 */
public class WordSpellingActivity extends AppCompatActivity {
    /**
     * Intent extra keys: a long array of word key IDs, a boolean that turns on today mode, and the
     * study-day string that the today-mode snapshot is matched against.
     */
    public static final String EXTRA_WORD_IDS = "word_ids";
    public static final String EXTRA_TODAY_PROGRESS = "vocabulary_today_progress";
    public static final String EXTRA_STUDY_DAY = "vocabulary_study_day";

    /**
     * 打开拼写页面。
     *
     * @param context 用于启动页面的上下文
     * @param wordIds 本轮需要拼写的单词 ID
     */
    public static void start(Context context, long[] wordIds) {
        // Plain mode: no today flag is set, so loadWords uses the IDs as given and persistProgress
        // never writes anything.
        Intent intent = new Intent(context, WordSpellingActivity.class);
        intent.putExtra(EXTRA_WORD_IDS, wordIds);
        context.startActivity(intent);
    }

    /**
     * 以今日拼写模式打开拼写页，学习日期取当天。
     */
    public static void startToday(Context context, long[] wordIds) {
        // The study day is taken at launch time, so it always matches today when onCreate runs
        // straight afterwards.
        startTodayWithProgress(context, wordIds, SpellingProgressStore.todayString());
    }

    /**
     * 以今日拼写模式打开拼写页，并带上任务所属的学习日期。
     */
    public static void startTodayWithProgress(Context context, long[] wordIds, String studyDay) {
        Intent intent = new Intent(context, WordSpellingActivity.class);
        intent.putExtra(EXTRA_WORD_IDS, wordIds);
        intent.putExtra(EXTRA_TODAY_PROGRESS, true);
        intent.putExtra(EXTRA_STUDY_DAY, studyDay);
        context.startActivity(intent);
    }

    /** 学习设置的 SharedPreferences 文件名。 */
    public static final String PREFS_STUDY_SETTINGS = "study_settings";

    /** 混淆词开关的 SharedPreferences 键。 */
    public static final String PREF_CONFUSION_ENABLED = "confusion_enabled";

    /** 音节拆分显示开关的 SharedPreferences 键。 */
    public static final String PREF_SPLIT_ENABLED = "split_enabled";

    /** 拼写开关的 SharedPreferences 键。 */
    public static final String PREF_SPELLING_ENABLED = "spelling_enabled";

    /** 是否自动朗读单词发音的 SharedPreferences 键。 */
    public static final String PREF_AUTO_PRONUNCIATION_ENABLED = "auto_pronunciation_enabled";

    /** 输入中字符的颜色，#333333。 */
    public static final int COLOR_NEUTRAL = 0xFF333333;

    /** 拼写正确字符的颜色，#35DBB2。 */
    public static final int COLOR_CORRECT = 0xFF35DBB2;

    /** 拼写错误字符的颜色，#E24B4A。 */
    public static final int COLOR_WRONG = 0xFFE24B4A;

    /** 音节分隔符的颜色，#C9CDD4。 */
    public static final int COLOR_SEPARATOR = 0xFFC9CDD4;

    /** 当前尚未答对的单词队列，答错的单词会重新追加到末尾。 */
    public final List<WordItem> pendingWords = new ArrayList<>();

    /** 本轮进入过拼写的原始单词列表，用于学习总结页展示。 */
    public final List<WordItem> roundWords = new ArrayList<>();

    /** 本轮已经拼写正确的去重单词数量。 */
    public int doneCount = 0;

    /** 本轮拼写的初始单词数量。 */
    public int totalCount = 0;

    /** 本轮拼写中已经答对的单词集合，避免错词重复答对时进度重复增长。 */
    public final Set<WordItem> answeredWords = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Word now on screen. It is null until showNextWord first runs, and many handlers return early
     * while it is null.
     */
    public WordItem currentWord;

    /** 当前是否正在判定答案。 */
    public boolean checking = false;

    /** 当前是否显示错误提示。 */
    public boolean showingError = false;

    public boolean confusionEnabled = true;
    public boolean splitEnabled = true;
    public boolean spellingEnabled = false;
    public boolean autoPronunciationEnabled = true;
    /**
     * True while the settings panel is open; it keeps startCursorBlink from running until the
     * panel is dismissed.
     */
    public boolean dialogShowing = false;
    /** 是否以今日拼写模式启动。 */
    public boolean todayProgressMode = false;
    /**
     * Both are set only in today mode; userId is always non-null whenever progressStore exists,
     * because the store is created only after the empty-ID check.
     */
    public String userId;
    public String studyDay;
    /**
     * Set once the stored progress has been cleared at the end of a round, so finishSession and
     * onResume do not validate or clear it again.
     */
    public boolean sessionFinished = false;
    /**
     * Marks a today-mode session that must not save: no user, a stale study day, or a detected
     * date or account change.
     */
    public boolean progressInvalid = false;

    /**
     * Only exist in today mode; every later call to updatePendingWords replaces snapshot with the
     * value it returns.
     */
    public SpellingProgressStore progressStore;
    public SpellingProgressStore.Snapshot snapshot;

    /**
     * Created lazily on the first blink and reused afterwards.
     */
    public Animation cursorBlink;

    public SyllableMan syllableMan;

    /** 当前单词的音节拆分结果（以 · 分隔），未启用时为 null。 */
    public String currentSyllables;

    public TextView progressText;
    public TextView spellInput;
    public TextView correctAnswerText;
    public TextView definitionText;
    public TextView phoneticText;
    public LinearLayout dotsLayout;

    public ImageView backButton;
    public ImageView favButton;
    public ImageView settingsButton;
    public ImageView clearButton;
    public ImageView hintButton;
    public ImageView confirmButton;
    public EditText hiddenInput;
    public View cursorView;

    /** 音节词典导入成功后，刷新当前单词的音节拆分显示。 */
    public final SyllableMan.OnImportListener importListener = new WordSpellingImportListener(this);

    /**
     * Re-splits the current word only while live input is showing; when checking is true the
     * submitted answer stays on screen untouched. The field's current text is re-rendered so the
     * new separators appear without the user typing again.
     */
    public static void onSyllablesImported(WordSpellingActivity activity, boolean success) {
        if (success) {
            if (activity.splitEnabled && activity.currentWord != null && !activity.checking
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.currentSyllables = activity.syllableMan.splitSyllables(activity.currentWord.word);
                activity.showLiveInput(activity.hiddenInput.getText().toString());
            }
        }
    }

    /**
     * Main-looper handler for delayed UI steps; onDestroy removes all its callbacks so no
     * scheduled step runs on a destroyed page.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 初始化拼写页、加载设置、单词队列和全部交互事件。
     *
     * @param savedInstanceState Activity 重建时提供的状态，首次创建时通常为 null
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: today mode has to be known before loadWords, the views (dotsLayout in
        // particular) and syllableMan have to exist before loadWords and showNextWord, and the
        // settings have to be loaded before the first syllable split.
        super.onCreate(savedInstanceState);
        todayProgressMode = getIntent().getBooleanExtra(EXTRA_TODAY_PROGRESS, false);
        setContentView(R.layout.activity_word_spelling);

        setupImmersiveWindow();
        setupRootInsets();
        loadSettings();
        bindViews();
        loadWords();
        bindListeners();

        // No usable words, or an invalid today session, closes the page straight away without
        // opening the summary.
        if (pendingWords.isEmpty()) {
            finish();
            return;
        }
        showNextWord();
    }

    /**
     * 今日拼写模式下校验日期与账号，并在可输入时恢复光标动画。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checking here catches a day change or an account switch that happened while the page was
        // in the background; validateSession closes the page if either is found.
        if (todayProgressMode && snapshot != null && !sessionFinished) {
            validateSession();
        }
        // While an answer is being checked or the settings panel is open, the cursor stays hidden.
        if (!dialogShowing && currentWord != null && !checking) {
            startCursorBlink();
        }
    }

    /**
     * 页面不可见时停止光标动画。
     */
    @Override
    public void onStop() {
        stopCursorBlink();
        super.onStop();
    }

    /**
     * 页面销毁前移除延迟任务、取消动画并注销音节词典监听器。
     */
    @Override
    public void onDestroy() {
        stopCursorBlink();
        handler.removeCallbacksAndMessages(null);
        if (syllableMan != null) {
            syllableMan.removeListener(importListener);
        }
        super.onDestroy();
    }

    /**
     * 状态栏占位高度跟随顶部安全区，根布局底部内边距跟随底部安全区。
     */
    public final void setupRootInsets() {
        // The original paddings are captured once, outside the listener, so that repeated inset
        // passes recompute padding from the same base instead of adding to it.
        View root = findViewById(R.id.root_layout);
        View statusPlaceholder = findViewById(R.id.status_bar_placeholder);
        int leftPadding = root.getPaddingLeft();
        int topPadding = root.getPaddingTop();
        int rightPadding = root.getPaddingRight();
        int bottomPadding = root.getPaddingBottom();
        // Extra 8 dp bottom gap converted to pixels; at density 3 this is 24 px.
        int baseBottomPadding = Math.round(8 * getResources().getDisplayMetrics().density);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // The placeholder height is changed and relaid only when it differs, which avoids a
            // layout pass on every inset dispatch.
            int statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            if (statusPlaceholder.getLayoutParams().height != statusHeight) {
                statusPlaceholder.getLayoutParams().height = statusHeight;
                statusPlaceholder.requestLayout();
            }

            int barsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // Combining the IME and navigation-bar types gives the larger of the two bottoms, so
            // the controls rise above the keyboard while it is open and sit above the navigation
            // bar when it is not.
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()
                    | WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(leftPadding, topPadding, rightPadding, bottomPadding
                    + bottomInset + baseBottomPadding);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /** 让内容延伸到系统栏下方，状态栏透明并使用深色图标。 */
    private void setupImmersiveWindow() {
        // Drawing edge to edge is what makes the inset listener in setupRootInsets necessary.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0x00000000);

        // API 30 and above set dark status-bar icons through the insets controller; older versions
        // go through StatusBarHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    /**
     * 缓存全部拼写页视图引用，并注册音节词典监听。
     */
    private void bindViews() {
        progressText = findViewById(R.id.tv_progress_num);
        spellInput = findViewById(R.id.tv_spell_input);
        correctAnswerText = findViewById(R.id.tv_correct_answer);
        definitionText = findViewById(R.id.tv_definition);
        phoneticText = findViewById(R.id.tv_phonetic);
        dotsLayout = findViewById(R.id.layout_dots);
        backButton = findViewById(R.id.btn_back);
        favButton = findViewById(R.id.btn_fav);
        settingsButton = findViewById(R.id.btn_settings);
        clearButton = findViewById(R.id.btn_clear);
        hintButton = findViewById(R.id.btn_hint);
        confirmButton = findViewById(R.id.btn_confirm);
        hiddenInput = findViewById(R.id.et_hidden_input);
        cursorView = findViewById(R.id.view_input_cursor);

        // The import request is tied to importListener, and onDestroy removes that listener.
        syllableMan = SyllableMan.getInstance(this);
        syllableMan.requestImport(importListener);
    }

    /**
     * 加载拼写页的设置开关。
     */
    private void loadSettings() {
        // Missing keys fall back to defaults that match the field initializers: confusion, split
        // and auto-pronunciation on, spelling off.
        SharedPreferences sp = getSharedPreferences(PREFS_STUDY_SETTINGS, MODE_PRIVATE);
        confusionEnabled = sp.getBoolean(PREF_CONFUSION_ENABLED, true);
        splitEnabled = sp.getBoolean(PREF_SPLIT_ENABLED, true);
        spellingEnabled = sp.getBoolean(PREF_SPELLING_ENABLED, false);
        autoPronunciationEnabled = sp.getBoolean(PREF_AUTO_PRONUNCIATION_ENABLED, true);
    }

    /**
     * 初始化单词队列并建立进度点。普通拼写使用本次传入列表；今日任务按当前用户的
     * 进度快照恢复本轮单词与待拼写单词。
     */
    public final void loadWords() {
        // A missing ID array leaves both lists empty, which makes onCreate finish the page.
        long[] wordIds = getIntent().getLongArrayExtra(EXTRA_WORD_IDS);
        if (wordIds == null) return;

        WordDataMan dao = WordDataMan.getInstance(this);
        if (!todayProgressMode) {
            // Plain mode keeps duplicates and the order of the IDs, and skips any IDs that cannot
            // be found or that have a blank word.
            for (long id : wordIds) {
                WordItem item = dao.getWordByKeyId(id);
                if (item != null && item.word != null && !item.word.trim().isEmpty()) {
                    pendingWords.add(item);
                    roundWords.add(item);
                }
            }
            totalCount = pendingWords.size();
            buildProgressDots();
            return;
        }

        // 今日拼写只接受当天的快照。
        Map<String, WordItem> byKey = new LinkedHashMap<>();
        for (long id : wordIds) {
            WordItem item = dao.getWordByKeyId(id);
            if (item == null || item.word == null || item.word.trim().isEmpty()) continue;
            String key = SpellingProgressStore.normalizeWord(item.word);
            if (!key.isEmpty() && !byKey.containsKey(key)) byKey.put(key, item);
        }
        userId = UserDataMan.getUserDataMan().getUserId();
        studyDay = getIntent().getStringExtra(EXTRA_STUDY_DAY);
        String today = SpellingProgressStore.todayString();
        // With no signed-in user no store is created and progressInvalid is set; pendingWords
        // stays empty, so onCreate closes the page.
        if (userId == null || userId.isEmpty()) {
            progressInvalid = true;
            return;
        }
        progressStore = new SpellingProgressStore(this, userId);
        // A study day that is not today clears the user's stored progress instead of resuming it.
        if (studyDay == null || !studyDay.equals(today)) {
            progressStore.clear();
            progressInvalid = true;
            return;
        }
        snapshot = progressStore.refreshSnapshot(studyDay, new ArrayList<>(byKey.keySet()));
        // The snapshot decides both the contents and the order of the round; keys it names that
        // are no longer in byKey are dropped.
        for (String key : snapshot.roundWords) {
            WordItem item = byKey.get(key);
            if (item != null) roundWords.add(item);
        }
        for (String key : snapshot.pendingWords) {
            WordItem item = byKey.get(key);
            if (item != null) pendingWords.add(item);
        }
        totalCount = roundWords.size();
        // Progress resumes from the snapshot, e.g. 20 round words with 5 still pending gives
        // doneCount 15. answeredWords starts empty, but the finished words are no longer in the
        // queue, so they cannot be counted twice.
        doneCount = Math.max(0, totalCount - pendingWords.size());
        buildProgressDots();
    }

    /**
     * 绑定返回、收藏、设置、清空、提示、确认、单词发音和隐藏输入框等入口。
     */
    private void bindListeners() {
        backButton.setOnClickListener(new WordSpellingClick(this));
        clearButton.setOnClickListener(new WordSpellingSecondClickListener(this));
        hintButton.setOnClickListener(new WordSpellingClickListener(this));
        phoneticText.setOnClickListener(new WordSpellingClickListener2(this));
        confirmButton.setOnClickListener(new WordSpellingClickListener3(this));
        favButton.setOnClickListener(new WordSpellingClickListener4(this));
        settingsButton.setOnClickListener(new WordSpellingButtonListener(this));

        hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While an answer is showing, edits to the hidden field leave the colored result
                // alone.
                if (checking) return;
                showLiveInput(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spellInput.setOnClickListener(new WordSpellingSecondClickListener2(this));
        findViewById(R.id.root_layout).setOnClickListener(new WordSpellingClickListener5(this));
    }

    /**
     * Static handlers take the page as an explicit argument and forward to the matching instance
     * method.
     */
    public static void onBackClick(WordSpellingActivity activity, View v) {
        activity.finish();
    }

    public static void onClearClick(WordSpellingActivity activity, View v) {
        activity.clearInput();
    }

    /**
     * Unlike onSpeakClick, this also reveals the phonetic and hides the hint button.
     */
    public static void onPronounceClick(WordSpellingActivity activity, View v) {
        if (activity.currentWord == null) return;
        activity.playPronunciation(activity.currentWord.word);
        activity.showPhonetic();
    }

    public static void onSpeakClick(WordSpellingActivity activity, View v) {
        if (activity.currentWord != null) activity.playPronunciation(activity.currentWord.word);
    }

    public static void onCheckClick(WordSpellingActivity activity, View v) {
        activity.checkAnswer();
    }

    public static void onFavoriteClick(WordSpellingActivity activity, View v) {
        activity.addToMyWords();
    }

    public static void onSettingsClick(WordSpellingActivity activity, View v) {
        activity.showSettingsDialog();
    }

    public static void onInputFieldClick(WordSpellingActivity activity, View v) {
        activity.showKeyboard();
    }

    public static void onRootClick(WordSpellingActivity activity, View v) {
        activity.showKeyboard();
    }

    public static void advance(WordSpellingActivity activity) {
        activity.showNextWord();
    }

    public static void refocusInput(WordSpellingActivity activity) {
        activity.showKeyboard();
    }

    /**
     * 切换到下一个待拼写单词；队列为空时结束本轮。
     */
    public final void showNextWord() {
        if (pendingWords.isEmpty()) {
            finishSession();
            return;
        }

        // Words are taken from the front of the list, so a word re-added at the end comes back
        // only after every word ahead of it.
        currentWord = pendingWords.remove(0);
        // Resetting the flags here is what ends the lock that checkAnswer set, for both correct
        // and wrong answers.
        checking = false;
        showingError = false;

        progressText.setText(doneCount + "/" + totalCount);
        definitionText.setText(extractDefinition(currentWord.definition));
        // A null split means renderInput draws no separators.
        currentSyllables = splitEnabled ? syllableMan.splitSyllables(currentWord.word) : null;
        showLiveInput("");

        correctAnswerText.setVisibility(View.GONE);
        phoneticText.setVisibility(View.GONE);
        hintButton.setVisibility(View.VISIBLE);

        updateProgressDots();
        updateFavoriteIcon(currentWord);

        // This runs after checking has been reset, so the TextWatcher renders the now-empty field
        // in neutral color.
        hiddenInput.setText("");

        startCursorBlink();
        showKeyboard();
    }

    /**
     * 清空输入；错误提示状态下不清空。
     */
    private void clearInput() {
        // While the wrong-answer state is showing, the submitted answer stays visible and the
        // field is not cleared.
        if (showingError) return;
        hiddenInput.setText("");
    }

    /**
     * 显示当前单词的音标并隐藏提示按钮；没有音标时不做处理。
     */
    public final void showPhonetic() {
        // Expects currentWord to be non-null; onPronounceClick checks this before calling.
        String phon = currentWord.phonetic;
        if (phon == null || phon.trim().isEmpty()) return;

        hintButton.setVisibility(View.GONE);
        phoneticText.setText(phon);
        phoneticText.setVisibility(View.VISIBLE);
    }

    /**
     * 判定当前输入是否与单词一致（忽略大小写），并显示答对或答错状态。
     */
    private void checkAnswer() {
        if (currentWord == null || checking) return;

        // Leading and trailing spaces are ignored for the comparison; an empty result only shows a
        // toast and leaves the state unchanged.
        String input = hiddenInput.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(this, "请先输入单词", Toast.LENGTH_SHORT).show();
            return;
        }

        // Setting checking blocks a second submission, live re-rendering, syllable refreshes and
        // the settings panel until showNextWord runs.
        checking = true;
        stopCursorBlink();

        boolean correct = input.equalsIgnoreCase(currentWord.word);
        if (correct) {
            showCorrectAnswer();
        } else {
            // The typed answer is colored position by position before the dialog covers the
            // screen.
            showTypedAnswer(input);
            showWrongAnswer();
        }
    }

    /**
     * 显示答对状态：以正确色显示完整单词，按需自动朗读，更新进度后切到下一个单词。
     */
    public final void showCorrectAnswer() {
        // When a syllable split exists, the fully correct word is shown with its separators.
        String full = currentSyllables != null ? currentSyllables : currentWord.word;
        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(new ForegroundColorSpan(COLOR_CORRECT), 0, full.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spellInput.setText(spannable);

        if (autoPronunciationEnabled) {
            playPronunciation(currentWord.word);
        }

        // answeredWords compares by identity, and a re-queued word is the same object, so a word
        // that was missed and then spelled correctly raises doneCount only once.
        if (answeredWords.add(currentWord)) {
            doneCount++;
        }
        progressText.setText(doneCount + "/" + totalCount);
        hideKeyboard();
        // If the session turns out to be invalid, validateSession has already closed the page, so
        // the next step is not scheduled.
        if (!persistProgress()) return;

        // The 900 ms delay keeps the green answer on screen before the next step; onDestroy drops
        // it if the page closes first.
        handler.postDelayed(new WordSpellingRunnable(this), 900);
    }

    /**
     * 显示答错状态：展开正确答案，收起键盘，弹出确认弹窗阻断操作，
     * 用户点击“确定”后将当前单词追加到队列末尾，再拼写一次。
     */
    public final void showWrongAnswer() {
        showingError = true;
        correctAnswerText.setText(currentSyllables != null ? currentSyllables : currentWord.word);
        correctAnswerText.setVisibility(View.VISIBLE);
        hideKeyboard();

        // The dialog cannot be cancelled, so the positive button is the only way out of the
        // wrong-answer state.
        new AlertDialog.Builder(this)
                .setMessage("拼写错误，正确拼写为「" + currentWord.word + "」，" +
                        "该单词稍后会再出现")
                .setCancelable(false)
                .setPositiveButton("确定", new WordSpellingDialogClickListener(this))
                .show();
    }

    /**
     * The missed word is appended after the remaining queue and saved before the next word is
     * shown; for example, with queue [b, c], missing a gives [b, c, a].
     */
    public static void onAddWordClick(WordSpellingActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingWords.add(activity.currentWord);
        if (!activity.persistProgress()) return;
        activity.showNextWord();
    }

    /** 今日任务模式下将当前待拼写队列写入进度；队列为空时清除进度。校验失败返回 false。 */
    public final boolean persistProgress() {
        // Plain mode has nothing to save, so it always reports success.
        if (!todayProgressMode) return true;
        if (!validateSession()) return false;
        // An empty queue means the round is complete: the stored progress is removed and
        // sessionFinished stops finishSession from validating or clearing again.
        if (pendingWords.isEmpty()) {
            progressStore.clear();
            sessionFinished = true;
            return true;
        }
        List<String> pending = new ArrayList<>(pendingWords.size());
        // The queue is saved in its current order, which includes words re-added after a wrong
        // answer, so a resumed session keeps that order.
        for (WordItem item : pendingWords) pending.add(item.word);
        snapshot = progressStore.updatePendingWords(snapshot, pending);
        return true;
    }

    /**
     * 根据当前设置重新计算音节拆分并刷新输入显示。
     */
    public final void refreshSyllables() {
        // Nothing is refreshed while an answer is showing, which keeps the colored result from
        // being overwritten.
        if (currentWord == null || checking) return;
        currentSyllables = splitEnabled && syllableMan != null
                ? syllableMan.splitSyllables(currentWord.word) : null;
        showLiveInput(hiddenInput.getText().toString());
    }

    /**
     * 显示提交的答案，并按逐位置对比结果赋色。
     */
    public final void showTypedAnswer(String value) {
        renderInput(value, true);
    }

    /**
     * 显示输入中的字符，使用中性色。
     */
    public final void showLiveInput(String value) {
        renderInput(value, false);
    }

    /**
     * 将输入渲染为带音节分隔符的文本，并逐字符着色。
     *
     * <p>{@code evaluate=false} 时字符使用中性色；{@code true} 时按目标单词同位置字符
     * 是否一致赋绿或红。
     */
    public final void renderInput(String value, boolean evaluate) {
        // With no word to compare against, the text is shown plainly with no coloring and no
        // separators.
        if (currentWord == null) {
            spellInput.setText(value);
            return;
        }
        String target = currentWord.word;
        boolean[] split = createSyllableMask(target.length());
        // The extra capacity of 4 leaves room for a few separators; the builder and the color list
        // grow if more are needed.
        StringBuilder visible = new StringBuilder(value.length() + 4);
        List<Integer> colors = new ArrayList<>(value.length() + 4);

        int targetIndex = 0;
        // Position i of the input is compared with position i of the target, and each visible
        // character gets exactly one color entry. For example, target "apple" with split "ap·ple"
        // and input "apx" gives "ap·x" colored correct, correct, separator, wrong when evaluated,
        // or neutral letters with the grey separator while typing.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean correct = targetIndex < target.length()
                    && Character.toLowerCase(c) == Character.toLowerCase(
                    target.charAt(targetIndex));
            visible.append(c);
            colors.add(evaluate ? (correct ? COLOR_CORRECT : COLOR_WRONG) : COLOR_NEUTRAL);

            // The separator is appended after the character that reaches a boundary, so typing
            // "ap" already shows "ap·". The length check stops input longer than the word from
            // reading past the mask.
            targetIndex++;
            if (targetIndex < split.length && split[targetIndex]) {
                visible.append('·');
                colors.add(COLOR_SEPARATOR);
            }
        }

        SpannableString spannable = new SpannableString(visible.toString());
        for (int i = 0; i < colors.size(); i++) {
            // Each span covers one character, so colors.get(i) always lines up with character i of
            // the visible text.
            spannable.setSpan(new ForegroundColorSpan(colors.get(i)), i, i + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spellInput.setText(spannable);
    }

    /**
     * 为目标单词创建音节分隔位置掩码。
     *
     * @param wordLength 目标单词长度
     * @return 使用单词字符下标标记分隔位置的布尔数组；未启用或无拆分时全部保持关闭
     */
    public final boolean[] createSyllableMask(int wordLength) {
        // The mask has one slot per position between letters plus the end, so index wordLength
        // exists even though it is never set.
        boolean[] mask = new boolean[wordLength + 1];
        if (!splitEnabled || currentSyllables == null) return mask;
        int wordIndex = 0;
        for (int i = 0; i < currentSyllables.length(); i++) {
            char c = currentSyllables.charAt(i);
            // Letters are counted to find where each separator sits: in "ap·ple" the dot follows
            // two letters, so mask[2] is set. Separators at the very start or end, and any split
            // longer than the word, are ignored by the range check.
            if (c == '·') {
                if (wordIndex > 0 && wordIndex < wordLength) mask[wordIndex] = true;
            } else {
                wordIndex++;
            }
        }
        return mask;
    }

    /**
     * 将设置开关写入 study_settings。
     *
     * @param key 偏好键
     * @param value 新的偏好值
     */
    public final void persistSetting(String key, boolean value) {
        // The write is applied asynchronously; the caller has already updated the field in memory.
        getSharedPreferences(PREFS_STUDY_SETTINGS, MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * 让隐藏输入框获得焦点并弹出软键盘。
     */
    private void showKeyboard() {
        hiddenInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(hiddenInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 收起软键盘。 */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token identifies which window's keyboard to close.
            imm.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0);
        }
    }

    public final void startCursorBlink() {
        // The cursor blinks only while typing is possible: a word is loaded, no answer is being
        // checked, no panel is open, and the page is alive.
        if (cursorView == null || currentWord == null
                || checking || dialogShowing || isFinishing() || isDestroyed()) return;
        if (cursorBlink == null) {
            // Alpha goes from 1 to 0 over 500 ms after a 500 ms start offset and then reverses,
            // looping forever, so the cursor stays solid for a moment and then fades out and back
            // in.
            cursorBlink = new AlphaAnimation(1f, 0f);
            cursorBlink.setDuration(500);
            cursorBlink.setStartOffset(500);
            cursorBlink.setRepeatMode(Animation.REVERSE);
            cursorBlink.setRepeatCount(Animation.INFINITE);
        }
        // Clearing first restarts the shared animation cleanly rather than stacking it on a run
        // already in progress.
        cursorView.clearAnimation();
        cursorView.setAlpha(1f);
        cursorView.setVisibility(View.VISIBLE);
        cursorView.startAnimation(cursorBlink);
    }

    public final void stopCursorBlink() {
        if (cursorView == null) return;
        cursorView.clearAnimation();
        cursorView.setAlpha(1f);
        // INVISIBLE hides the cursor but keeps its layout space, so the input row does not shift
        // when it hides.
        cursorView.setVisibility(View.INVISIBLE);
    }

    /** 按单词是否已在生词本切换收藏图标。 */
    private void updateFavoriteIcon(WordItem w) {
        if (favButton == null || w == null) return;
        // The icon is refreshed for every new word, so it shows whether that particular word is
        // saved.
        boolean favorited = WordDataMan.getInstance(this).existsWord(w.word);
        favButton.setImageResource(favorited
                ? R.drawable.ic_btn_favorite : R.drawable.ic_btn_unfavorite);
    }

    /** 将当前单词加入生词本；已在生词本时只提示。 */
    private void addToMyWords() {
        if (currentWord == null) return;
        String word = currentWord.word;
        // An already saved word gets only a toast, and nothing is written again.
        if (WordDataMan.getInstance(this).existsWord(word)) {
            Toast.makeText(this, "当前单词已在生词本", Toast.LENGTH_SHORT).show();
            return;
        }
        BookDataMan.getInstance(this)
                .addWord(currentWord);
        favButton.setImageResource(R.drawable.ic_btn_favorite);
        Toast.makeText(this, "已将 " + word + " 添加到生词本", Toast.LENGTH_SHORT).show();
    }

    /**
     * 在线朗读单词发音；失败时忽略。
     */
    private void playPronunciation(String word) {
        // Blank words are skipped; otherwise the trimmed word is URL-encoded as UTF-8 into an
        // online dictionary voice request.
        if (word == null || word.trim().isEmpty()) return;
        try {
            AudioMgr.play(SuperDataMan.resolveUrl("https://dict.youdao.com/dictvoice?audio="
                    + URLEncoder.encode(word.trim(), "UTF-8") + "&type=2"),
                    new AudioMgr.SuccessListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        } catch (Exception e) {
            // 发音失败不影响拼写
        }
    }

    /**
     * 弹出底部设置面板，开关变化即时写入偏好。
     */
    private void showSettingsDialog() {
        // The panel cannot open while an answer is showing or while the page is closing.
        if (checking || isFinishing() || isDestroyed()) return;
        hideKeyboard();
        stopCursorBlink();

        // Settings are reloaded from storage before the switches are filled in; if the split flag
        // changed in the meantime, the current display is redrawn to match.
        boolean oldSplit = splitEnabled;
        loadSettings();
        if (oldSplit != splitEnabled) refreshSyllables();

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_study_settings);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background and 0.5 dim make the layout look like a bottom sheet
            // over a dimmed page.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }

        CheckBox confusionSwitch = dialog.findViewById(R.id.switch_confusion);
        CheckBox splitSwitch = dialog.findViewById(R.id.switch_split);
        CheckBox spellingSwitch = dialog.findViewById(R.id.switch_spelling);
        CheckBox pronunciationSwitch = dialog.findViewById(R.id.switch_auto_pronunciation);
        confusionSwitch.setChecked(confusionEnabled);
        splitSwitch.setChecked(splitEnabled);
        spellingSwitch.setChecked(spellingEnabled);
        pronunciationSwitch.setChecked(autoPronunciationEnabled);

        confusionSwitch.setOnCheckedChangeListener(new WordSpellingCheckedListener4(this));
        splitSwitch.setOnCheckedChangeListener(new WordSpellingCheckedListener(this));
        spellingSwitch.setOnCheckedChangeListener(new WordSpellingCheckedListener2(this));
        pronunciationSwitch.setOnCheckedChangeListener(new WordSpellingCheckedListener(this, true));

        // The flag is set before show, so the blink stays off for the whole time the panel is up;
        // the dismiss listener clears it again.
        dialogShowing = true;
        dialog.setOnDismissListener(new SpellingSettingsDismissListener(this));
        dialog.show();
    }

    /**
     * Writes the confusion flag to memory and to storage; nothing else on this page changes.
     */
    public static void onToggleChanged(WordSpellingActivity activity, CompoundButton button, boolean checked) {
        activity.confusionEnabled = checked;
        activity.persistSetting(PREF_CONFUSION_ENABLED, checked);
    }

    public static void onSplitChanged(WordSpellingActivity activity, CompoundButton button, boolean checked) {
        activity.splitEnabled = checked;
        activity.persistSetting(PREF_SPLIT_ENABLED, checked);
        // Turning splitting on or off redraws the current input straight away.
        activity.refreshSyllables();
    }

    public static void onSpellingToggled(WordSpellingActivity activity, CompoundButton button, boolean checked) {
        activity.spellingEnabled = checked;
        activity.persistSetting(PREF_SPELLING_ENABLED, checked);
    }

    public static void onPronunciationToggled(WordSpellingActivity activity, CompoundButton button, boolean checked) {
        activity.autoPronunciationEnabled = checked;
        activity.persistSetting(PREF_AUTO_PRONUNCIATION_ENABLED, checked);
    }

    /**
     * Clearing dialogShowing first is needed because startCursorBlink refuses to run while it is
     * set.
     */
    public static void onSettingsDismissed(WordSpellingActivity activity, DialogInterface dialogInterface) {
        activity.dialogShowing = false;
        if (activity.currentWord != null && !activity.checking
                && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.startCursorBlink();
            // The 150 ms delayed task is posted only under the same conditions as the blink, and
            // onDestroy drops it if the page closes.
            activity.handler.postDelayed(new WordSpellingRunnable(activity, true), 150);
        }
    }

    /**
     * 结束本轮拼写：今日任务模式下清除进度，然后打开学习总结页。
     */
    public final void finishSession() {
        // If validation fails the page has already been closed, so the summary is not opened.
        if (todayProgressMode && !sessionFinished) {
            if (!validateSession()) return;
            progressStore.clear();
            sessionFinished = true;
        }
        // IDs are taken from roundWords, so the summary lists every word in the round, each once,
        // even words that were spelled several times.
        long[] wordIds = new long[roundWords.size()];
        for (int i = 0; i < roundWords.size(); i++) {
            wordIds[i] = WordDataMan.getKeyId(roundWords.get(i));
        }
        WordSummaryActivity.launch(this, wordIds, true);
        finish();
    }

    /** 进度无效、日期或账号变化时关闭本页，不再提交过期进度。 */
    public final boolean validateSession() {
        // A missing store or snapshot also counts as invalid, which covers plain-mode pages and
        // today sessions that never loaded.
        if (progressInvalid || progressStore == null || snapshot == null) {
            finish();
            return false;
        }
        // A day change while the page is open removes the saved progress, so the stale day cannot
        // be resumed.
        if (!SpellingProgressStore.todayString().equals(studyDay)) {
            progressStore.clear();
            progressInvalid = true;
            Toast.makeText(this, "日期已更新，请重新进入拼写", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        String current = UserDataMan.getUserDataMan().getUserId();
        // When the account changes, progress is not cleared; saving is simply stopped and the page
        // closes.
        if (!userId.equals(current)) {
            progressInvalid = true;
            Toast.makeText(this, "账号已切换，请重新进入拼写", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 取释义的第一行并去掉首尾空白。
     */
    private String extractDefinition(String def) {
        if (def == null) return "";
        // Only the first line is kept, e.g. "n. 苹果\nv. 吃" becomes "n. 苹果"; trim also removes a
        // trailing carriage return. A def with no newline is returned whole.
        String[] lines = def.split("\\n");
        return lines[0].trim();
    }

    /** 创建进度圆点，最多显示 12 个。 */
    public final void buildProgressDots() {
        dotsLayout.removeAllViews();

        // The casts truncate, so at density 2.75 the dots are 16 px wide with 8 px margins.
        int dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        int dotMargin = (int) (3 * getResources().getDisplayMetrics().density);
        // Long rounds still show 12 dots, and each dot stands for a share of the round.
        int show = Math.min(totalCount, 12);

        for (int i = 0; i < show; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.bg_learning_dot);
            dotsLayout.addView(dot);
        }
    }

    /** 按完成比例更新圆点颜色。 */
    public final void updateProgressDots() {
        int show = Math.min(totalCount, 12);
        // Integer division rounds down, e.g. 10 done out of 30 with 12 dots lights 4; a dot turns
        // green only once its whole share is done.
        int activeDots = totalCount > 0 ? (doneCount * show) / totalCount : 0;

        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            View dot = dotsLayout.getChildAt(i);
            dot.setBackgroundResource(i < activeDots
                    ? R.drawable.bg_learing_dot_green : R.drawable.bg_learning_dot);
        }
    }

}

/*
 * Runs one word-quiz session. The intent picks study or review mode and the daily counts,
 * loadWords fills the session list from the word or book stores, and showCurrentWord shows one
 * word with up to four shuffled meanings. A tapped option goes through onOptionClick to
 * showAnswer, which marks the cards, opens the explanation card and reveals the next button.
 * onNextClick then records the result, moves index forward and either shows the next word or ends
 * the session with a score report. The index, the answered flag and correctCount are shared by
 * these steps, and showCurrentWord resets answered so that a new word accepts a tap.
 */
package com.zenmeria.erguo;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.AudioMgr;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.user.UserDataMan;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordStudyActivity extends AppCompatActivity {

    public static final String MODE_KEY = "mode";
    public static final String MODE_KEY_ALT = "limit";
    public static final String MODE_STUDY = "study";
    public static final String MODE_REVIEW = "review";

    /**
     * Text colours for option labels in showAnswer; they match the correct and wrong option
     * backgrounds.
     */
    public static final int COLOR_CORRECT = 0xFF1D9E75;
    public static final int COLOR_WRONG   = 0xFFE24B4A;

    public View btnBack;
    public TextView tvSectionLabel;
    public ProgressBar progressBar;
    public TextView tvProgressNum;
    public TextView tvWord;
    public TextView tvPhonetic;
    public ImageView ivSound;
    public GridLayout gridOptions;
    public CardView cardExplain;
    public TextView tvMeaning;
    public TextView tvExampleEn;
    public TextView tvExampleZh;
    public ImageView ivExampleSound;
    public View layoutExample;
    public View btnNext;

    /**
     * Words of this session, in the order they are asked; index points into it, and its size
     * decides when the session ends.
     */
    public List<WordItem> words = new ArrayList<>();
    /**
     * Wider pool of the user's words, used only to draw wrong-answer definitions in buildOptions.
     */
    public List<WordItem> allWords = new ArrayList<>();
    public int index = 0;
    /**
     * Starts as the intent's count, but loadWords replaces it with the real number of loaded
     * words, so in review mode index == limit - 1 marks the last question.
     */
    public int limit = 10;
    /**
     * Set by the first option tap and cleared by showCurrentWord; while true, further taps are
     * ignored so one question is scored once.
     */
    public boolean answered = false;
    public String mode = "study";
    public int correctCount = 0;
    public int newLearned = 0;
    public int newLimit = 10;
    /**
     * Total used only for the review progress bar and its "n/total" label; when it is 0 the bar
     * stays at 0 percent.
     */
    public int reviewTotal = 0;
    public long currentBookId = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_study);
        setupWindow();
        setupInsets();
        // mode must be read before bindViews, which chooses the section label from it, and before
        // loadWords, which chooses the word source from it.
        mode = getIntent().getStringExtra("mode");
        if (mode == null) {
            mode = "study";
        }
        limit = getIntent().getIntExtra("limit", 10);
        newLearned = getIntent().getIntExtra("new_learned", 0);
        newLimit = getIntent().getIntExtra("new_limit", 10);
        reviewTotal = getIntent().getIntExtra("review_total", 0);
        bindViews();
        loadWords();
        bindListeners();
        // loadWords may already have called finish; with limit 0 or an empty list no word is
        // shown, so nothing reads words.get(index) on an empty list.
        if (limit > 0 && !words.isEmpty()) {
            showCurrentWord();
        }
        // Page-view event; the app version comes from shared preferences and falls back to a
        // default when none is stored.
        BehaviourLogUtils.logEventWithParams(this, "page_view",
                BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "单词学习页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    private void bindViews() {
        btnBack = findViewById(R.id.btn_back);
        tvSectionLabel = (TextView) findViewById(R.id.tv_section_label);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvProgressNum = (TextView) findViewById(R.id.tv_progress_num);
        tvWord = (TextView) findViewById(R.id.tv_word);
        tvPhonetic = (TextView) findViewById(R.id.tv_phonetic);
        ivSound = (ImageView) findViewById(R.id.iv_sound);
        gridOptions = (GridLayout) findViewById(R.id.grid_options);
        cardExplain = (CardView) findViewById(R.id.card_explain);
        tvMeaning = (TextView) findViewById(R.id.tv_meaning);
        tvExampleEn = (TextView) findViewById(R.id.tv_example_en);
        tvExampleZh = (TextView) findViewById(R.id.tv_example_zh);
        ivExampleSound = (ImageView) findViewById(R.id.iv_example_sound);
        layoutExample = findViewById(R.id.layout_example);
        btnNext = findViewById(R.id.btn_next);
        tvSectionLabel.setText("review".equals(mode) ? "02 单词复习" : "01 单词学习");
    }

    /**
     * The word source depends on the mode. Review takes due words up to limit. Study takes the
     * words still allowed today (newLimit - newLearned), from the current book when one is
     * selected, else from unlearned words.
     */
    private void loadWords() {
        WordDataMan man = WordDataMan.getInstance(this);
        allWords = man.getWordsForUser(UserDataMan.getUserDataMan().getUserId());
        String doneMessage = "今日新学单词已完成，明天继续加油！";
        if ("review".equals(mode)) {
            words = man.getDueReviewWords(limit);
        } else {
            // For example, newLimit 10 and newLearned 10 give remaining 0, so the screen closes
            // with a toast before any store is queried.
            int remaining = newLimit - newLearned;
            if (remaining <= 0) {
                Toast.makeText(this, doneMessage, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            currentBookId = BookDataMan.getInstance(this).getCurrentBookId();
            if (currentBookId > 0L) {
                // The book's entries are not downloaded yet
                if (BookDataMan.getInstance(this).countBookWords(currentBookId) == 0) {
                    Toast.makeText(this, "词条下载中，请稍后再进入学习", Toast.LENGTH_LONG).show();
                    BookDownloader.startDownload(this, currentBookId, null);
                    finish();
                    return;
                }
                words = BookDataMan.getInstance(this).listWordsToReview(currentBookId, remaining);
            } else {
                words = man.getUnlearnedWords(remaining);
            }
        }
        // From here on limit is the actual session size; an empty result closes the screen and
        // onCreate's guard skips rendering.
        limit = words.size();
        if (limit == 0) {
            Toast.makeText(this, "review".equals(mode) ? "今日暂无待复习的单词" : doneMessage,
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void bindListeners() {
        btnBack.setOnClickListener(new WordStudyNavClickListener(this));
        ivSound.setOnClickListener(new WordStudyClickListener3(this));
        ivExampleSound.setOnClickListener(new WordStudyClickListener5(this));
        btnNext.setOnClickListener(new WordStudyClickListener4(this));
    }

    private void setupWindow() {
        // Lets content draw under a transparent status bar; setupInsets then pads the layout with
        // a placeholder of the bar's height.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        // Dark status-bar icons use the insets controller from API 30 on and the older system-UI
        // flag below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupInsets() {
        // The placeholder view is resized to the status bar's inset height by applyStatusBarInset
        // whenever insets are applied to the root layout.
        View statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout),
                new WordStudyInsetsListener(statusBarPlaceholder));
    }

    private void showCurrentWord() {
        // Guards against an index past the end; onNextClick checks this first, so this path is a
        // fallback that closes the screen.
        if (words.isEmpty() || index >= words.size()) {
            Toast.makeText(this, "暂无可学习的单词", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        answered = false;
        if ("study".equals(mode)) {
            // Study progress counts today's earlier words too: newLearned 3, index 2, newLimit 10
            // give learned 5, 50 percent and "5/10".
            int learned = newLearned + index;
            int percent = newLimit > 0 ? (int) ((float) learned / newLimit * 100.0F) : 0;
            progressBar.setProgress(percent);
            tvProgressNum.setText(learned + "/" + newLimit);
        } else {
            // Review progress shows the current question 1-based but the bar counts only finished
            // ones: index 0 with reviewTotal 8 shows 0 percent and "1/8".
            int percent = reviewTotal > 0 ? (int) ((float) index / reviewTotal * 100.0F) : 0;
            progressBar.setProgress(percent);
            tvProgressNum.setText((index + 1) + "/" + reviewTotal);
        }
        WordItem word = words.get(index);
        tvWord.setText(word.word);
        tvPhonetic.setText(word.phonetic);
        // Hides the previous word's explanation until this word is answered.
        cardExplain.setVisibility(View.GONE);
        showOptions(buildOptions(word), word);
    }

    /**
     * Builds up to four distinct meanings, the correct one first, then fills from three sources in
     * turn: shuffled user words, random meanings from the current book, then the built-in list.
     * Definitions must stay distinct because showAnswer finds the correct card by comparing label
     * text, so a duplicate would mark two cards as correct.
     */
    private List<String> buildOptions(WordItem word) {
        List<String> options = new ArrayList<>();
        options.add(word.definition);
        List<WordItem> candidates = new ArrayList<>(allWords);
        Collections.shuffle(candidates);
        for (WordItem other : candidates) {
            // Skips entries with the same word text, so a second copy of the current word cannot
            // add a second correct-looking meaning.
            if (!other.word.equals(word.word)) {
                String definition = other.definition;
                if (definition != null && !definition.isEmpty() && options.size() < 4
                        && !options.contains(definition)) {
                    options.add(other.definition);
                }
            }
            if (options.size() == 4) {
                break;
            }
        }
        if (options.size() < 4 && currentBookId > 0L) {
            // Asks the book for six meanings excluding this word, more than the at most three
            // still needed, so that empty or duplicate ones can be skipped.
            for (String definition : BookDataMan.getInstance(this)
                    .listRandomMeanings(currentBookId, 6, word.word)) {
                if (options.size() >= 4) {
                    break;
                }
                if (definition != null && !definition.isEmpty() && !options.contains(definition)) {
                    options.add(definition);
                }
            }
        }
        // Built-in distractors used when the word lists cannot fill four options
        String[] fallback = {"adj. 紫色的", "adv. 承担，承受", "v. 奔跑", "n. 声音"};
        // Bounded by both counts: with one option so far it adds up to three fallbacks and skips
        // any already present, so the list can end with fewer than four.
        for (int i = 0; options.size() < 4 && i < 4; i++) {
            if (!options.contains(fallback[i])) {
                options.add(fallback[i]);
            }
        }
        // The final shuffle moves the correct meaning away from the first slot.
        Collections.shuffle(options);
        return options;
    }

    private void showOptions(List<String> options, WordItem word) {
        gridOptions.removeAllViews();

        gridOptions.setColumnCount(2);
        // Two columns with ceil(n / 2) rows: four options give two rows, three options also give
        // two.
        int rows = (int) Math.ceil(options.size() / 2.0);
        gridOptions.setRowCount(rows);

        float density = getResources().getDisplayMetrics().density;
        // Sizes are in pixels from doubled dp values: at density 2.0 the minimum height is 52 * 2
        // * 2 = 208 px and the gap is 3 * 2 * 2 = 12 px.
        int minHeightPx = (int) (52 * 2 * density);
        int gapPx = (int) (3 * 2 * density);

        for (int i = 0; i < options.size(); i++) {
            final String def = options.get(i);
            // Correctness is fixed per card by comparing its text with the word's definition,
            // matching the test showAnswer uses later.
            final boolean correct = def.equals(word.definition);
            View optionView = LayoutInflater.from(this)
                    .inflate(R.layout.item_option_btn, gridOptions, false);

            LinearLayout card = optionView.findViewById(R.id.card_option);
            TextView tv = optionView.findViewById(R.id.tv_option);
            ImageView cornerIcon = optionView.findViewById(R.id.iv_corner_icon);
            tv.setText(def);

            card.setMinimumHeight(minHeightPx);
            optionView.setMinimumHeight(minHeightPx);

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // Option i goes to column i % 2 and row i / 2, so i = 3 lands in row 1, column 1;
            // width 0 with weight 1 splits the row evenly between the two columns.
            lp.columnSpec = GridLayout.spec(i % 2, 1, 1f);
            lp.rowSpec    = GridLayout.spec(i / 2, 1);
            lp.width      = 0;
            lp.height     = GridLayout.LayoutParams.WRAP_CONTENT;
            lp.setMargins(gapPx, gapPx, gapPx, gapPx);
            optionView.setLayoutParams(lp);

            card.setOnClickListener(new WordStudyClickListener2(this, correct, tv, cornerIcon, word));
            gridOptions.addView(optionView);
        }
    }

    /**
     * Runs once per question, from onOptionClick. Every card is restyled: the correct one green
     * with a check, a wrongly chosen one red with a cross, the rest dimmed. All of them become
     * unclickable, then the explanation and the next button appear.
     */
    public final void showAnswer(boolean correct,
                            LinearLayout selectedCard,
                            TextView selectedTv,
                            ImageView selectedIv,
                            WordItem word) {
        if (correct) {
            correctCount++;
        }

        for (int i = 0; i < gridOptions.getChildCount(); i++) {
            View child = gridOptions.getChildAt(i);
            LinearLayout card = child.findViewById(R.id.card_option);
            TextView tv         = child.findViewById(R.id.tv_option);
            ImageView icon       = child.findViewById(R.id.iv_corner_icon);
            boolean isCorrect = tv.getText().toString().equals(word.definition);
            // The chosen card is matched by reference, because the selected view passed in is the
            // card that was tapped.
            boolean isSelected = (card == selectedCard);
            if (isCorrect) {
                card.setBackgroundResource(R.drawable.bg_option_correct);
                tv.setTextColor(COLOR_CORRECT);
                tv.setTypeface(null, Typeface.BOLD);
                icon.setImageResource(R.drawable.ic_check_small);
                icon.clearColorFilter();
                icon.setVisibility(View.VISIBLE);
            } else if (isSelected) {
                card.setBackgroundResource(R.drawable.bg_option_wrong);
                tv.setTextColor(COLOR_WRONG);
                icon.setImageResource(R.drawable.ic_close_small);
                icon.clearColorFilter();
                icon.setVisibility(View.VISIBLE);
            } else {
                card.setAlpha(0.45f);
            }
            card.setClickable(false);
        }

        showExample(word);

        btnNext.setVisibility(View.VISIBLE);
        if ("study".equals(mode)) {
            // Study mode compares today's total with the daily limit: newLearned 8, index 1 and
            // newLimit 10 give 10, so the button shows the finishing label.
            int currentTotal = newLearned + index + 1;
            ((android.widget.Button) btnNext).setText(currentTotal >= newLimit ? "完成学习" : "下一题");
        } else {
            ((android.widget.Button) btnNext).setText(index == limit - 1 ? "完成学习" : "下一题");
        }
    }

    public final void showExample(WordItem word) {
        tvMeaning.setText(word.definition);
        // Blank or whitespace-only examples count as missing; if both are missing the whole
        // example block is hidden, not only two empty lines.
        boolean hasEn = word.exampleEn != null && !word.exampleEn.trim().isEmpty();
        boolean hasZh = word.exampleZh != null && !word.exampleZh.trim().isEmpty();

        if (hasEn || hasZh) {
            tvExampleEn.setText(hasEn ? word.exampleEn : "");
            tvExampleEn.setVisibility(hasEn ? View.VISIBLE : View.GONE);
            tvExampleZh.setText(hasZh ? word.exampleZh : "");
            tvExampleZh.setVisibility(hasZh ? View.VISIBLE : View.GONE);
            layoutExample.setVisibility(View.VISIBLE);
        } else {
            layoutExample.setVisibility(View.GONE);
        }
        cardExplain.setVisibility(View.VISIBLE);
    }

    /**
     * Score as the percentage of correct answers over the session size, clamped to 0..100: 7
     * correct of 10 words give 70. It returns -1 when there are no words or when the calculation
     * throws.
     */
    public final int calcProgressPercent() {
        int percent = -1;
        try {
            List<WordItem> list = this.words;
            int total = list == null ? 0 : list.size();
            if (total <= 0) {
                return -1;
            }
            percent = Math.max(0, Math.min(100, correctCount * 100 / total));
        } catch (Throwable ignored) {
        }
        return percent;
    }

    private void finishSession() {
        try {
            // Reporting errors are swallowed so the session still ends with its toast and finish.
            StudyPlanReporter.markReportedWithCount("word", "", calcProgressPercent());
        } catch (Throwable ignored) {
        }

        Toast.makeText(this, "本次学习完成！", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Plays text from an online dictionary voice endpoint; null or blank text, such as a word
     * without an example sentence, only logs a warning and plays nothing.
     */
    private void playWord(String text) {
        if (text == null || text.trim().isEmpty()) {
            Log.w("WordStudy", "playWord: text is empty");
            return;
        }
        try {
            // Phrases use voice type 0, single words type 2
            boolean isPhrase = text.contains(" ");
            String url = "https://dict.youdao.com/dictvoice?audio="
                    + URLEncoder.encode(text.trim(), "UTF-8")
                    + "&type=" + (isPhrase ? "0" : "2");
            Log.d("WordStudy", "Playing audio: " + url);
            AudioMgr.play(url, new AudioMgr.SuccessListener() {
                @Override
                public void onSuccess() {
                    Log.d("WordStudy", "Audio playback success");
                }

                @Override
                public void onFailure() {
                    Log.d("WordStudy", "Audio playback completed");
                }
            });
        } catch (Exception e) {
            Log.e("WordStudy", "playWord failed", e);
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void onBackClick(WordStudyActivity wordStudyActivity, View view) {
        ClickTracker.trackViewClick(view, "wordStudy_back");
        wordStudyActivity.finish();
    }

    public static void onWordSoundClick(WordStudyActivity activity, View view) {
        // The bounds check keeps a tap after the last word, when index equals the size, from
        // reading past the list.
        if (activity.index < activity.words.size()) {
            ClickTracker.trackViewClickWithParam(view, "wordStudy_sound", "word",
                    activity.words.get(activity.index).word);
            activity.playWord(activity.words.get(activity.index).word);
        }
    }

    public static void onExampleSoundClick(WordStudyActivity activity, View view) {
        if (activity.index < activity.words.size()) {
            ClickTracker.trackViewClickWithParam(view, "wordStudy_exampleSound", "exampleEn",
                    activity.words.get(activity.index).exampleEn);
            activity.playWord(activity.words.get(activity.index).exampleEn);
        }
    }

    public static void onNextClick(WordStudyActivity activity, View view) {
        // Reads the word before index moves on, so the result recorded is for the question just
        // answered.
        WordItem word = activity.words.get(activity.index);
        WordDataMan man = WordDataMan.getInstance(activity);
        boolean isReview = "review".equals(activity.mode);
        // Words not yet stored locally are saved first to get an id
        if (word.id <= 0L) {
            word.id = BookDataMan.getInstance(activity).addWord(word);
        }
        if (isReview) man.advanceReview(word.id); else man.markWordLearned(word.id);
        // The daily plan is updated for every word, whether or not the answer was correct.
        man.updateDailyPlan(isReview);
        ClickTracker.trackViewClickWithParam(view, "wordStudy_next", "index", activity.index);
        activity.index++;
        // Moving past the last word ends the session instead of rendering, so showCurrentWord is
        // not reached with an index past the end.
        if (activity.index >= activity.words.size()) {
            activity.finishSession();
            return;
        }
        // showCurrentWord resets answered, and the next button is hidden again until the new word
        // is answered.
        activity.showCurrentWord();
        activity.btnNext.setVisibility(View.GONE);
    }

    public static void onOptionClick(WordStudyActivity activity, boolean correct, TextView optionText,
            ImageView cornerIcon, WordItem word, View view) {
        // Ignores taps after the first on the same question, so correctCount grows at most once
        // per word.
        if (activity.answered) {
            return;
        }
        ClickTracker.trackViewClick(view, "wordStudy_card");
        activity.answered = true;
        // The tapped view is cast to LinearLayout because the click listener is attached to the
        // option's card_option view.
        activity.showAnswer(correct, (LinearLayout) view, optionText, cornerIcon, word);
    }

    /**
     * Sets the placeholder's height to the top status-bar inset and returns the insets unchanged,
     * so other views still receive them.
     */
    public static WindowInsetsCompat applyStatusBarInset(View statusBar, View contentView, WindowInsetsCompat insets) {
        int consumeHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        statusBar.getLayoutParams().height = consumeHeight;
        statusBar.requestLayout();
        return insets;
    }
}

/*
 * Runs the after-episode quiz for one video. It builds four question lists from the video's exam,
 * then works through them in stages: word questions, cloze questions, listening choices and
 * listening practice. onCreate loads the lists and resumes the saved stage and index from shared
 * preferences, unless the episode is already marked done. showCurrentQuestion then picks a
 * renderer from the question's type, and an answer locks the question until goToNextQuestion
 * advances. When a stage's list runs out, finishStage opens StageCompleteActivity and moves on;
 * the last stage instead clears progress, marks the episode studied and closes. Answers are
 * written to the behaviour and history stores on one background thread, and a learning-duration
 * session runs from the first onResume to onDestroy.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.db.BehaviorLogMgr;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.expose.SelectionQuestion;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordQuizActivity extends AppCompatActivity {

    /**
     * All views are looked up once in bindViews and reused for every question, so each renderer
     * first relies on resetViews to hide what the previous question turned on.
     */
    private TextView questionText, progressText;
    private TextView wordText, phoneticText, hintText, sentenceText;
    private TextView showAnswerButton, retAnswerText;
    private ProgressBar progressBar;
    private LinearLayout audioLayout, phoneticLayout;

    /**
     * The four option arrays are parallel: position 0 to 3 is the A to D slot in the layout, the
     * same numbering findCorrectIndex returns and that q.h and selectedOptions hold.
     */
    private FrameLayout[] optionLayouts;
    private TextView[] optionTexts;
    private ImageView[] optionIcons;
    private TextView[] listenTexts;

    private GridLayout optionsGrid;
    private RecyclerView letterList;
    private EditText letterInput;
    private TextView confirmButton, nextButton;
    private LinearLayout resultLayout, resultHeaderLayout, resultContentLayout, listenOptionsLayout;
    private LinearLayout resultWordLayout;
    private TextView resultTitleText, resultDefinitionText;
    private TextView resultLabelText, resultExampleLabelText, exampleEnText, exampleZhText, resultWordText, resultPhoneticText;
    private ImageView resultIcon;
    private WaveformView waveformView;

    /**
     * Filled once in loadQuestions and not changed afterwards, so questionIndex is always an index
     * into whichever of these getCurrentStageList returns for the current stage.
     */
    private final List<QuizQuestion> wordQuestions = new ArrayList<>();
    private final List<QuizQuestion> clozeQuestions = new ArrayList<>();
    private final List<QuizQuestion> listenQuestions = new ArrayList<>();
    private final List<QuizQuestion> listenPracticeQuestions = new ArrayList<>();

    /**
     * The numeric order matters: finishStage advances through them in sequence, getOverallProgress
     * uses stage > 0, > 1 and > 2 to add earlier stages, and restoreProgress only accepts saved
     * values 0 to 3.
     */
    public static final int STAGE_WORD = 0, STAGE_CLOZE = 1, STAGE_LISTEN = 2, STAGE_LISTEN_PRACTICE = 3;
    private int stage = STAGE_WORD;
    private int questionIndex = 0;
    /**
     * Set as soon as a question is answered or its answer is shown, and cleared by
     * showCurrentQuestion and the retry paths; every answer handler returns early while it is set,
     * which blocks a second answer to the same question.
     */
    private boolean answerLocked = false;
    /**
     * Holds option indices for the multi-choice cloze only; onOptionSelected toggles entries, so
     * an index is never present twice and isSelectionCorrect can compare sizes.
     */
    private final List<Integer> selectedOptions = new ArrayList<>();
    /**
     * True while a listening-spelling question is showing its letter grid; confirmClozeMulti only
     * switches a listening-spelling question into spelling view when this is false.
     */
    private boolean spellingMode = false;

    /**
     * Replaced with a new adapter by each spelling renderer and not cleared afterwards, so the
     * text watcher and backspace handler act on the adapter of the most recent spelling question.
     */
    private LetterAdapter letterAdapter;
    /**
     * Empty means no learning-duration session has been started; onResume fills it and onDestroy
     * ends the session and empties it again.
     */
    private String durationKey = "";
    /**
     * A single worker thread, so recordAnswer jobs run one after another in the order the answers
     * were given and never on the main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only answers whose question has a non-null q.m are counted, because recordAnswer returns
     * before incrementing otherwise; both counts are reported when the session ends.
     */
    private int answeredCount;
    private int correctCount;
    /**
     * Set only when the last stage finishes, and it decides whether onDestroy reports the session
     * as completed or abandoned.
     */
    private boolean episodeCompleted;

    private EngVideo engVideo;
    private EngVideoMenu videoMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_quiz);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.study_bg));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The quiz needs the "engVideo" extra: loadQuestions reads its exam without a null check.
        // videoMenu comes from a cache and may be null, which is why later code guards it.
        engVideo = (EngVideo) getIntent().getSerializableExtra("engVideo");
        videoMenu = VideoMenuCache.getEngVideoMenu();

        bindViews();
        loadQuestions();
        // loadQuestions has to run first because restoreProgress checks the saved index against
        // the restored stage's list size. An episode already marked done always restarts from the
        // first word question.
        if (isEpisodeStudied()) clearProgress(); else restoreProgress();
        showCurrentQuestion();

        // Logs a page view; the app version comes from the "app_version_prefs" preferences and
        // falls back to "1.0.0" when none is stored.
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "做题页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    private void bindViews() {
        questionText = findViewById(R.id.tvQuestion);
        progressText = findViewById(R.id.tvProgress);
        wordText = findViewById(R.id.tvWord);
        phoneticText = findViewById(R.id.tvPhonetic);
        hintText = findViewById(R.id.tvHint);
        sentenceText = findViewById(R.id.tvSentence);
        showAnswerButton = findViewById(R.id.tvShowAnswer);
        retAnswerText = findViewById(R.id.tvRetAnswer);
        progressBar = findViewById(R.id.progressBar);
        audioLayout = findViewById(R.id.layoutAudio);
        phoneticLayout = findViewById(R.id.layoutPhonetic);
        resultLayout = findViewById(R.id.layoutResult);
        resultHeaderLayout = findViewById(R.id.layoutResultHeader);
        resultContentLayout = findViewById(R.id.layoutResultContent);
        listenOptionsLayout = findViewById(R.id.layoutListenOptions);
        resultWordLayout = findViewById(R.id.layoutResultWord);
        optionsGrid = findViewById(R.id.gridOptions);
        letterList = findViewById(R.id.rvLetters);
        letterInput = findViewById(R.id.etLetterInput);
        confirmButton = findViewById(R.id.btnConfirm);
        nextButton = findViewById(R.id.btnNextQuestion);
        resultTitleText = findViewById(R.id.tvResultTitle);
        resultDefinitionText = findViewById(R.id.tvResultDefinition);
        resultLabelText = findViewById(R.id.tvResultLabel);
        resultExampleLabelText = findViewById(R.id.tvResultExampleLabel);
        exampleEnText = findViewById(R.id.tvExampleEn);
        exampleZhText = findViewById(R.id.tvExampleZh);
        resultWordText = findViewById(R.id.tvResultWord);
        resultPhoneticText = findViewById(R.id.tvResultPhonetic);
        resultIcon = findViewById(R.id.ivResultIcon);
        waveformView = findViewById(R.id.waveformView);

        // The arrays are built in A, B, C, D order so that array position equals option index
        // everywhere else in this class.
        optionLayouts = new FrameLayout[]{
                findViewById(R.id.optionA), findViewById(R.id.optionB),
                findViewById(R.id.optionC), findViewById(R.id.optionD)
        };
        optionTexts = new TextView[]{
                findViewById(R.id.tvOptionA), findViewById(R.id.tvOptionB),
                findViewById(R.id.tvOptionC), findViewById(R.id.tvOptionD)
        };
        optionIcons = new ImageView[]{
                findViewById(R.id.ivCheckA), findViewById(R.id.ivCheckB),
                findViewById(R.id.ivCheckC), findViewById(R.id.ivCheckD)
        };
        listenTexts = new TextView[]{
                findViewById(R.id.tvListenA), findViewById(R.id.tvListenB),
                findViewById(R.id.tvListenC), findViewById(R.id.tvListenD)
        };

        findViewById(R.id.btnClose).setOnClickListener(new WordQuizClickListener(this));
        findViewById(R.id.btnPlayAudio).setOnClickListener(new QuizPlayAudioClickListener(this));
        findViewById(R.id.btnPlayWord).setOnClickListener(new WordQuizClickListener(this));
        findViewById(R.id.btnPlayExample).setOnClickListener(new WordQuizBackClickListener(this));
        findViewById(R.id.btnResultPlayWord).setOnClickListener(new WordQuizTapListener(this));

        // Each listener is created with the slot index i, so a tap on slot i reaches the option
        // handler with that same index.
        for (int i = 0; i < 4; i++) {
            optionLayouts[i].setOnClickListener(new WordQuizClickListener4(this, i));
        }
        for (int i = 0; i < 4; i++) {
            listenTexts[i].setOnClickListener(new WordQuizItemClickListener(this, i));
        }

        confirmButton.setOnClickListener(new WordQuizNavClickListener(this));
        nextButton.setOnClickListener(new WordQuizClickListener5(this));
        showAnswerButton.setOnClickListener(new WordQuizSecondClickListener(this));
        setupListeners();
        // Stops the waveform before playing and starts it again afterwards, so the animation
        // restarts from the new tap. The text played is q.j when it is non-empty, otherwise q.b,
        // without the speak-URL lookup that playQuestionSound does.
        waveformView.setOnClickListener(v -> {
            QuizQuestion q = getCurrentQuestion();
            if (q == null) return;
            String soundText = q.j != null && !q.j.isEmpty() ? q.j : q.b;
            waveformView.stop();
            playSound(soundText);
            waveformView.start();
        });
    }

    /**
     * Runs the same StudyDataMan check as isEpisodeStudied, but takes the digest and name from the
     * caller and needs no activity instance.
     */
    public static boolean isEpisodeQuizDone(Context context, String digest, String name) {
        return StudyDataMan.getInstance(context).isQuizDone(digest, name);
    }

    private void loadQuestions() {
        // Each of the four exam lists may be null, and a null list just leaves that stage empty.
        // An empty stage is passed over by showCurrentQuestion, which calls finishStage as soon as
        // it finds no question.
        List<SelectionQuestion> wordQs = engVideo.getExam().getWordQuestions();
        if (wordQs != null) {
            for (SelectionQuestion ws : wordQs) {
                // All four answers are collected, including nulls, so option positions line up
                // with the A to D letters findCorrectIndex may return.
                String[] options = new String[]{ws.getAnswer1(), ws.getAnswer2(), ws.getAnswer3(), ws.getAnswer4()};
                wordQuestions.add(QuizQuestion.fromWordQuestion(ws, ws.getWord(), ws.getSpell(), options, findCorrectIndex(ws, options), ws.getWordExp(), ws.getSoureEnText(), ws.getSoureZhText()));
            }
        }

        List<SelectionQuestion> clozeQs = engVideo.getExam().getClozeQuestions();
        if (clozeQs != null) {
            for (SelectionQuestion cs : clozeQs) {
                String[] options = new String[]{cs.getAnswer1(), cs.getAnswer2(), cs.getAnswer3(), cs.getAnswer4()};
                int correctIndex = findCorrectIndex(cs, options);
                // The correct option's text is blanked out of the source line to make the cloze
                // sentence; an out-of-range index gives an empty string, and blankWordInSentence
                // then returns the line unchanged.
                String correctText = correctIndex >= 0 && correctIndex < 4 ? options[correctIndex] : "";
                String sentence = blankWordInSentence(cs.getLine(), correctText);
                clozeQuestions.add(QuizQuestion.fromCloze(cs, sentence, options, correctIndex, cs.getSoureEnText(), cs.getSoureZhText()));
            }
        }

        List<SelectionQuestion> listenQs = engVideo.getExam().getListenQuestions();
        if (listenQs != null) {
            for (SelectionQuestion ls : listenQs) {
                String[] options = new String[]{ls.getAnswer1(), ls.getAnswer2(), ls.getAnswer3(), ls.getAnswer4()};
                // Listening-choice questions keep the full line and its translation unblanked,
                // because the sentence is only heard, never shown, before the answer.
                listenQuestions.add(QuizQuestion.fromListen(ls, ls.getLine(), ls.getSoureZhText(), options, findCorrectIndex(ls, options)));
            }
        }

        List<SelectionQuestion> listenPracticeQs = engVideo.getExam().getListenPracticeQuestions();
        if (listenPracticeQs != null) {
            for (SelectionQuestion ps : listenPracticeQs) {
                String[] options = new String[]{ps.getAnswer1(), ps.getAnswer2(), ps.getAnswer3(), ps.getAnswer4()};
                String rightAnswer = ps.getRightAnswer();
                // Practice questions blank the raw right-answer text rather than the option at the
                // correct index, so the blank matches what the learner must spell.
                listenPracticeQuestions.add(QuizQuestion.fromListenPractice(ps, ps.getLine(), ps.getSoureZhText(), blankWordInSentence(ps.getLine(), rightAnswer), rightAnswer, options, findCorrectIndex(ps, options)));
            }
        }

        // The bar's maximum covers all four stages, matching the running position from
        // getOverallProgress.
        progressBar.setMax(getTotalCount());
    }

    /**
     * A single letter A to D (any case, surrounding spaces trimmed) maps straight to an index;
     * otherwise the answer text is matched against the options ignoring case. For example, " c "
     * gives 2, and "Apple" against options {pear, fig, plum, apple} gives 3.
     */
    private int findCorrectIndex(SelectionQuestion sq, String[] options) {
        String ra = sq.getRightAnswer();
        if (ra != null) {
            ra = ra.trim();
            if (ra.length() == 1) {
                char c = Character.toUpperCase(ra.charAt(0));
                if (c >= 'A' && c <= 'D') return c - 'A';
            }
            for (int i = 0; i < options.length; i++) {
                if (options[i] != null && options[i].trim().equalsIgnoreCase(ra)) return i;
            }
        }
        // Falls back to option A when the right answer is null or matches nothing, so a question
        // always has a valid correct index.
        return 0;
    }

    private void showCurrentQuestion() {
        QuizQuestion q = getCurrentQuestion();
        // A null question means questionIndex has passed the end of the current list; finishStage
        // then moves to the next stage, which also skips stages whose lists are empty.
        if (q == null) { finishStage(); return; }
        // Per-question state is reset before rendering so a locked or half-selected earlier
        // question cannot carry over.
        answerLocked = false;
        selectedOptions.clear();
        resetViews();
        progressBar.setProgress(getOverallProgress());
        // The displayed number is one-based. For example, with 5 word and 4 cloze questions, stage
        // 2 and index 1 give a progress of 10, shown as "11/total".
        progressText.setText(String.format(Locale.getDefault(), "%d/%d", getOverallProgress() + 1, getTotalCount()));
        // The switch has no default, so a type outside these seven renders nothing beyond the
        // reset view.
        switch (q.a) {
            case WORD_CHOICE: showWordChoice(q); break;
            case WORD_AUDIO_CHOICE: showWordAudioChoice(q); break;
            case WORD_SPELLING: showWordSpelling(q); break;
            case CLOZE_SINGLE: showClozeSingleQuestion(q); break;
            case CLOZE_MULTI: showClozeMultiQuestion(q); break;
            case LISTEN_CHOICE: showListenChoiceQuestion(q); break;
            case LISTEN_SPELLING: showListenSpellingQuestion(q); break;
        }
    }

    /**
     * Hides every question-specific view so each renderer only has to turn on its own; it also
     * stops the waveform, leaves spelling mode and clears option colours and click locks.
     */
    private void resetViews() {
        wordText.setVisibility(View.GONE); phoneticLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE); sentenceText.setVisibility(View.GONE);
        showAnswerButton.setVisibility(View.GONE); audioLayout.setVisibility(View.GONE);
        optionsGrid.setVisibility(View.GONE); listenOptionsLayout.setVisibility(View.GONE);
        letterList.setVisibility(View.GONE); letterInput.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE); nextButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        waveformView.stop();
        spellingMode = false;
        resetOptionStyles();
        letterInput.setEnabled(true);
    }

    private void showWordChoice(QuizQuestion q) {
        questionText.setText("请选择单词的意思");
        wordText.setText(q.b); wordText.setVisibility(View.VISIBLE);
        // The leading space separates the text from whatever sits before it in phoneticLayout.
        phoneticText.setText(" " + q.c); phoneticLayout.setVisibility(View.VISIBLE);
        showOptions(q.g);
        playSpellingSound(q);
    }

    private void showWordAudioChoice(QuizQuestion q) {
        questionText.setText("请选择单词的意思");
        audioLayout.setVisibility(View.VISIBLE);
        showOptions(q.g);
        playSpellingSound(q);
        waveformView.start();
    }

    private void showWordSpelling(QuizQuestion q) {
        questionText.setText("请听语音写出单词");
        audioLayout.setVisibility(View.VISIBLE);
        hintText.setText(q.d); hintText.setVisibility(View.VISIBLE);
        letterList.setVisibility(View.VISIBLE);
        letterInput.setVisibility(View.VISIBLE);
        letterInput.setEnabled(true);
        letterList.setLayoutManager(new GridLayoutManager(this, 5));
        // The adapter is sized from the length of q.b, and it calls back through
        // WordQuizFilledListener with the typed string once filled.
        letterAdapter = new LetterAdapter(q.b.length(), new WordQuizFilledListener(this, q));
        letterList.setAdapter(letterAdapter);
        // Posted with a delay rather than run at once, so it runs after the newly set adapter and
        // layout manager have been laid out.
        letterList.postDelayed(new WordQuizRunnable(this), 400);
        playSpellingSound(q);
        waveformView.start();
    }

    private void showClozeSingleQuestion(QuizQuestion q) {
        questionText.setText("请选择填入的单词（单选）");
        // The three-underscore blank that blankWordInSentence inserts is widened to six for
        // display.
        sentenceText.setText(q.i.replace("___", "______")); sentenceText.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.VISIBLE);
        showOptions(q.g);
        playQuestionSound(q);
        waveformView.start();
    }

    private void showClozeMultiQuestion(QuizQuestion q) {
        questionText.setText("请选择填入的单词（多选）");
        sentenceText.setText(q.i.replace("___", "______")); sentenceText.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.VISIBLE);
        showOptions(q.g);
        playQuestionSound(q);
        // Multi-choice cloze is the only option question that needs a confirm step, because option
        // taps only toggle the selection for this type.
        confirmButton.setVisibility(View.VISIBLE);
        waveformView.start();
    }

    private void showListenChoiceQuestion(QuizQuestion q) {
        questionText.setText("听句子选择正确选项");
        audioLayout.setVisibility(View.VISIBLE);
        listenOptionsLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            // Slots beyond the number of options in q.g are hidden, so a question with two options
            // shows only A and B.
            if (i < q.g.length) { listenTexts[i].setText(q.g[i]); listenTexts[i].setVisibility(View.VISIBLE); }
            else listenTexts[i].setVisibility(View.GONE);
        }
        playQuestionSound(q);
        // Rebinds the audio area's click for this question each time, so a replay tap refers to
        // the question now shown.
        audioLayout.setOnClickListener(new WordQuizClickListener3(this, q));
        waveformView.start();
    }

    private void showListenSpellingQuestion(QuizQuestion q) {
        questionText.setText("听句子拼写单词");
        audioLayout.setVisibility(View.VISIBLE);
        // Marks the spelling view as already open, so confirmClozeMulti's listening-spelling
        // branch does nothing for this question.
        spellingMode = true;
        sentenceText.setText(q.i.replace("___", "______")); sentenceText.setVisibility(View.VISIBLE);
        showAnswerButton.setVisibility(View.VISIBLE);
        retAnswerText.setVisibility(View.GONE);
        letterList.setVisibility(View.VISIBLE);
        letterInput.setVisibility(View.VISIBLE);
        letterInput.setEnabled(true);
        letterList.setLayoutManager(new GridLayoutManager(this, 5));
        // Listening spelling sizes the grid from q.l, the same string the typed answer is compared
        // against, while word spelling uses q.b.
        letterAdapter = new LetterAdapter(q.l.length(), new WordQuizAnswerListener(this, q));
        letterList.setAdapter(letterAdapter);
        letterList.postDelayed(new WordQuizRunnable(this), 400);
        playQuestionSound(q);
        waveformView.start();
    }

    /**
     * Serves two types: a multi-choice cloze is graded here, and a listening-spelling question not
     * yet in spelling mode is switched into its spelling view.
     */
    private void confirmClozeMulti() {
        QuizQuestion q = getCurrentQuestion();
        if (q == null || answerLocked) return;
        if (q.a == QuizQuestion.Type.CLOZE_MULTI) {
            answerLocked = true;
            // Confirm and all options are disabled first, so taps during the result display cannot
            // change the graded selection.
            confirmButton.setClickable(false);
            for (FrameLayout optionLayout : optionLayouts) optionLayout.setClickable(false);
            boolean correct = isSelectionCorrect(q);
            // Colours each slot by comparing selection with the answer set: chosen and correct
            // shows green with a check, chosen but wrong shows red with an error icon, and a
            // correct answer that was missed gets a green background without an icon.
            for (int i = 0; i < 4; i++) {
                boolean selected = selectedOptions.contains(i);
                boolean isAnswer = isOptionCorrect(q, i);
                if (selected && isAnswer) {
                    optionLayouts[i].setBackgroundResource(R.drawable.bg_option_selected);
                    optionIcons[i].setImageResource(R.drawable.ic_check_circle);
                    optionIcons[i].setVisibility(View.VISIBLE);
                } else if (selected) {
                    optionLayouts[i].setBackgroundResource(R.drawable.bg_option_wrong);
                    optionIcons[i].setImageResource(R.drawable.ic_error_circle);
                    optionIcons[i].setVisibility(View.VISIBLE);
                } else if (isAnswer) {
                    optionLayouts[i].setBackgroundResource(R.drawable.bg_option_selected);
                }
            }
            showResult(correct, q, false);
            // The recorded answer joins the chosen option texts in slot order with commas, for
            // example "went,gone" when B and D were picked.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                if (selectedOptions.contains(i)) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(optionTexts[i].getText());
                }
            }
            recordAnswer(q, sb.toString(), correct);
        } else if (q.a == QuizQuestion.Type.LISTEN_SPELLING && !spellingMode) {
            spellingMode = true;
            confirmButton.setVisibility(View.GONE);
            sentenceText.setText(q.i.replace("___", "______")); sentenceText.setVisibility(View.VISIBLE);
            showAnswerButton.setVisibility(View.VISIBLE);
            letterList.setVisibility(View.VISIBLE);
            letterInput.setVisibility(View.VISIBLE);
            letterList.setLayoutManager(new GridLayoutManager(this, 5));
            letterAdapter = new LetterAdapter(q.l.length(), new WordQuizAnswerListener2(this, q));
            letterList.setAdapter(letterAdapter);
            letterList.postDelayed(new WordQuizRunnable(this), 400);
        }
    }

    /**
     * For a multi-choice cloze a tap only toggles the selection and waits for confirm; every other
     * type is graded on the first tap.
     */
    private void onOptionSelected(int index) {
        QuizQuestion q = getCurrentQuestion();
        if (q == null || answerLocked) return;
        if (q.a == QuizQuestion.Type.CLOZE_MULTI) {
            if (selectedOptions.contains(index)) {
                // Boxed to Integer so List.remove removes by value; remove(int) would treat the
                // index as a list position and could remove the wrong entry or throw.
                selectedOptions.remove(Integer.valueOf(index));
                optionLayouts[index].setBackgroundResource(R.drawable.bg_option_normal);
            } else {
                selectedOptions.add(index);
                optionLayouts[index].setBackgroundResource(R.drawable.bg_option_selected);
            }
        } else {
            answerLocked = true;
            for (FrameLayout optionLayout : optionLayouts) optionLayout.setClickable(false);
            // Single-answer questions compare only against the first entry of q.h.
            boolean correct = index == q.h[0];
            markOption(index, correct);
            // On a wrong pick the correct option is marked too, so the learner sees both.
            if (!correct) markOption(q.h[0], true);
            showResult(correct, q, false);
            recordAnswer(q, optionTexts[index].getText().toString(), correct);
        }
    }

    private void onListenOptionSelected(int index) {
        QuizQuestion q = getCurrentQuestion();
        if (q == null || answerLocked) return;
        answerLocked = true;
        for (TextView listenText : listenTexts) listenText.setClickable(false);
        // q.h[0] is used as a listenTexts index, so it must be 0 to 3.
        boolean correct = index == q.h[0];
        if (correct) {
            listenTexts[index].setBackgroundResource(R.drawable.bg_option_selected);
        } else {
            listenTexts[index].setBackgroundResource(R.drawable.bg_option_wrong);
            listenTexts[q.h[0]].setBackgroundResource(R.drawable.bg_option_selected);
        }
        // Records the answer before showing the result, unlike the option path, which shows the
        // result first.
        recordAnswer(q, listenTexts[index].getText().toString(), correct);
        showListenResult(correct, q);
    }

    // Called by the letter adapter once every letter of a listen-spelling answer is filled in
    private void onListenSpellingSubmitted(QuizQuestion q, String typed) {
        if (answerLocked) return;
        answerLocked = true;
        // The comparison ignores case, so "Apple" matches "apple"; q.l must be non-null here.
        boolean correct = typed.equalsIgnoreCase(q.l);
        recordAnswer(q, typed, correct);
        if (correct) {
            showAnswerButton.setVisibility(View.GONE);
            showResult(true, q, false);
            return;
        }
        // A wrong listening spelling keeps the show-answer button and adds a retry link bound to
        // this question; a correct one hides show-answer since nothing is left to reveal.
        retAnswerText.setVisibility(View.VISIBLE);
        retAnswerText.setOnClickListener(new WordQuizFirstClickListener(this, q));
        showResult(false, q, false);
    }

    // Called by the letter adapter once every letter of a word-spelling answer is filled in
    private void onWordSpellingSubmitted(QuizQuestion q, String typed) {
        if (answerLocked) return;
        answerLocked = true;
        // Word spelling grades against q.l, though its grid was sized from q.b, and offers no
        // retry link.
        boolean correct = typed.equalsIgnoreCase(q.l);
        recordAnswer(q, typed, correct);
        showResult(correct, q, false);
    }

    /**
     * Hides the result, unlocks the question and empties the letter grid so the same question can
     * be typed again, then refocuses input after 200 ms.
     */
    private void showSpellingError(String answer, QuizQuestion q) {
        resultLayout.setVisibility(View.GONE);
        answerLocked = false;
        if (letterAdapter != null) letterAdapter.clearLetters();
        Toast.makeText(this, "拼写错误，请重新输入", Toast.LENGTH_SHORT).show();
        letterList.postDelayed(new WordQuizRunnable(this), 200);
    }

    /**
     * Undoes the wrong-answer state for another attempt. The earlier wrong attempt was already
     * recorded and counted in onListenSpellingSubmitted.
     */
    private void retryQuestion(QuizQuestion q) {
        resultLayout.setVisibility(View.GONE);
        retAnswerText.setVisibility(View.GONE);
        answerLocked = false;
        if (letterAdapter != null) letterAdapter.clearLetters();
        letterList.postDelayed(new WordQuizRunnable(this), 200);
    }

    private void showAnswer() {
        QuizQuestion q = getCurrentQuestion();
        if (q == null) return;
        // Locking here means a later letter entry cannot trigger grading on a question whose
        // answer has been revealed.
        answerLocked = true;
        // Fills the grid with the correct letters when the question has q.l, and showResult's
        // show-answer mode repeats the same fill.
        if (letterAdapter != null && q.l != null) letterAdapter.setLetters(q.l);
        hideKeyboard();
        showResult(true, q, true);
    }

    /**
     * With nothing focused it falls back to letterInput's window token, which is enough to close
     * the keyboard for the whole window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = getCurrentFocus();
            if (v == null) v = letterInput;
            if (v != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void replayQuestionAudio() {
        QuizQuestion q = getCurrentQuestion();
        if (q == null) return;
        // Word audio and word spelling replay the spelling audio; every other type replays the
        // question audio.
        if (q.a == QuizQuestion.Type.WORD_AUDIO_CHOICE || q.a == QuizQuestion.Type.WORD_SPELLING) playSpellingSound(q);
        else playQuestionSound(q);
        waveformView.start();
    }

    private void playExampleSound() {
        QuizQuestion q = getCurrentQuestion();
        // Prefers the speak URL on q.m; without one it speaks whatever English example text is
        // shown in the result panel.
        String url = (q != null && q.m != null) ? q.m.getSpeakUrl() : null;
        if (url != null && !url.trim().isEmpty()) playSound(url);
        else playSound(exampleEnText.getText().toString());
    }

    /**
     * Uses q.m's speak URL when it is non-blank, otherwise speaks q.j, or q.b when q.j is empty.
     */
    private void playQuestionSound(QuizQuestion q) {
        if (q == null) return;
        String url = q.m != null ? q.m.getSpeakUrl() : null;
        if (url != null && !url.trim().isEmpty()) { playSound(url); return; }
        String text = q.j != null && !q.j.isEmpty() ? q.j : q.b;
        playSound(text);
    }

    /**
     * Uses q.m's spelling URL when present, otherwise speaks q.b.
     */
    private void playSpellingSound(QuizQuestion q) {
        if (q == null) return;
        String url = q.m != null ? q.m.getSpellUrl() : null;
        if (url != null && !url.trim().isEmpty()) { playSound(url); return; }
        playSound(q.b);
    }

    private void playSound(String text) {
        // Nothing to play means no playback callback will stop the waveform, so it is stopped
        // here.
        if (text == null || text.trim().isEmpty()) {
            if (waveformView != null) waveformView.stop();
            return;
        }
        // The check ignores case and also covers "https"; any other text is turned into a
        // dictionary voice URL.
        if (!text.toLowerCase().startsWith("http")) {
            playAudioUrl(buildAudioUrl(text));
            return;
        }
        playAudioUrl(text);
    }

    private void playAudioUrl(String audioUrl) {
        // Both outcomes stop the waveform, so its animation lasts only for the playback attempt.
        AudioMgr.play(audioUrl, new AudioMgr.SuccessListener() {
            @Override
            public void onSuccess() { waveformView.stop(); }
            @Override
            public void onFailure() { waveformView.stop(); }
        });
    }

    /**
     * Phrases containing a space are URL-encoded (for example "look up" becomes "look+up"); single
     * words are appended as they are. If encoding throws, the phrase is appended unencoded.
     */
    public String buildAudioUrl(String word) {
        String url = word;
        if (url.toLowerCase().startsWith("http")) return url;
        if (url.contains(" ")) {
            try { return "https://dict.youdao.com/dictvoice?audio=" + URLEncoder.encode(url, "utf-8") + "&type=1"; } catch (Exception ignored) {}
        }
        return "https://dict.youdao.com/dictvoice?audio=" + url + "&type=1";
    }

    /**
     * Shared by option and spelling questions. It always swaps the confirm button for next, fills
     * the result panel from the question and then closes the keyboard and disables letter entry.
     */
    private void showResult(boolean correct, QuizQuestion q, boolean showAnswerMode) {
        resultLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        // Show-answer mode always uses the correct styling with its own title, whatever the
        // correct argument says.
        if (showAnswerMode) {
            resultHeaderLayout.setBackgroundResource(R.drawable.bg_result_header_correct);
            resultIcon.setImageResource(R.drawable.ic_check_circle);
            resultTitleText.setText("查看答案");
            resultContentLayout.setBackgroundResource(R.drawable.bg_result_content);
            if (letterAdapter != null && q.l != null) letterAdapter.setLetters(q.l);
        } else {
            if (correct) {
                resultHeaderLayout.setBackgroundResource(R.drawable.bg_result_header_correct);
                resultIcon.setImageResource(R.drawable.ic_check_circle);
                resultTitleText.setText("正确");
                resultContentLayout.setBackgroundResource(R.drawable.bg_result_content);
            } else {
                resultHeaderLayout.setBackgroundResource(R.drawable.bg_result_header_wrong);
                resultIcon.setImageResource(R.drawable.ic_error_circle);
                resultTitleText.setText("错误");
                resultContentLayout.setBackgroundResource(R.drawable.bg_result_content_wrong);
            }
        }

        // A non-empty q.c selects the word layout with word, phonetic and example labels;
        // otherwise the panel is labelled as listening text and the example label is hidden.
        if (q.c != null && !q.c.isEmpty()) {
            resultWordLayout.setVisibility(View.VISIBLE);
            resultWordText.setText(q.b);
            resultPhoneticText.setText("英 " + q.c);
            resultLabelText.setText("单词释义");
            resultExampleLabelText.setVisibility(View.VISIBLE);
            resultExampleLabelText.setText("例句");
        } else {
            resultWordLayout.setVisibility(View.GONE);
            resultLabelText.setText("听力原文");
            resultExampleLabelText.setVisibility(View.GONE);
        }

        // Null text fields become empty strings, so a stale value from the previous question is
        // never left in the panel.
        resultDefinitionText.setText(q.d != null ? q.d : "");
        exampleEnText.setText(q.e != null ? q.e : "");
        exampleZhText.setText(q.f != null ? q.f : "");

        hideKeyboard();
        letterInput.setEnabled(false);
    }

    /**
     * The listening-choice result shows q.j as the listening text and q.k as its translation, and
     * always hides the word block.
     */
    private void showListenResult(boolean correct, QuizQuestion q) {
        resultLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        if (correct) {
            resultHeaderLayout.setBackgroundResource(R.drawable.bg_result_header_correct);
            resultIcon.setImageResource(R.drawable.ic_check_circle);
            resultTitleText.setText("正确");
            resultContentLayout.setBackgroundResource(R.drawable.bg_result_content);
        } else {
            resultHeaderLayout.setBackgroundResource(R.drawable.bg_result_header_wrong);
            resultIcon.setImageResource(R.drawable.ic_error_circle);
            resultTitleText.setText("错误");
            resultContentLayout.setBackgroundResource(R.drawable.bg_result_content_wrong);
        }

        resultWordLayout.setVisibility(View.GONE);
        resultLabelText.setText("听力原文");
        resultExampleLabelText.setVisibility(View.GONE);
        resultDefinitionText.setText(q.j != null ? q.j : "");
        exampleEnText.setText("");
        exampleZhText.setText(q.k != null ? q.k : "");
    }

    /**
     * The shared style for one slot: green with a check when correct, red with an error icon
     * otherwise.
     */
    private void markOption(int index, boolean correct) {
        optionLayouts[index].setBackgroundResource(correct ? R.drawable.bg_option_selected : R.drawable.bg_option_wrong);
        optionIcons[index].setImageResource(correct ? R.drawable.ic_check_circle : R.drawable.ic_error_circle);
        optionIcons[index].setVisibility(View.VISIBLE);
    }

    /**
     * Multi-answer check: true when the index appears anywhere in q.h.
     */
    private boolean isOptionCorrect(QuizQuestion q, int index) {
        for (int ci : q.h) if (ci == index) return true;
        return false;
    }

    /**
     * Requires an exact set match. For example, with q.h {0,2}, a selection of {2,0} is correct,
     * {0} is too few and {0,1,2} has one too many.
     */
    private boolean isSelectionCorrect(QuizQuestion q) {
        if (selectedOptions.size() != q.h.length) return false;
        for (int ci : q.h) if (!selectedOptions.contains(ci)) return false;
        return true;
    }

    /**
     * Missing options leave their slot with empty text but still clickable.
     */
    private void showOptions(String[] opts) {
        optionsGrid.setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            optionTexts[i].setText(i < opts.length ? opts[i] : "");
            optionLayouts[i].setClickable(true);
        }
    }

    /**
     * Restores the default look and clickability of both option sets; the text colour is the same
     * dark grey for every slot.
     */
    private void resetOptionStyles() {
        for (int i = 0; i < 4; i++) {
            optionLayouts[i].setBackgroundResource(R.drawable.bg_option_normal);
            optionLayouts[i].setClickable(true);
            optionTexts[i].setTextColor(0xFF333333);
            optionIcons[i].setVisibility(View.GONE);
            listenTexts[i].setBackgroundResource(R.drawable.bg_option_normal);
            listenTexts[i].setTextColor(0xFF333333);
            listenTexts[i].setClickable(true);
        }
    }

    /**
     * These static methods are entry points for the separate listener classes; each logs the click
     * where shown, then calls the instance method.
     */
    public static void onBackClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClick(v, "wordQuiz_back");
        activity.finish();
    }

    public static void onPlayAudioClicked(WordQuizActivity activity, View v) {
        QuizQuestion q = activity.getCurrentQuestion();
        // The logged value is q.m when present, else q.b, and null when there is no current
        // question.
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_playAudio", "audio", q == null ? null : q.m != null ? q.m : q.b);
        activity.replayQuestionAudio();
    }

    public static void onWordClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_playWord", "word", activity.wordText.getText().toString());
        activity.playSound(activity.wordText.getText().toString());
    }

    public static void onPlayExampleClicked(WordQuizActivity activity, View v) {
        QuizQuestion q = activity.getCurrentQuestion();
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_playExam", "example", q == null ? null : q.m != null ? q.m : q.b);
        activity.playExampleSound();
    }

    public static void onResultWordClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_result", "result_word", activity.resultWordText.getText().toString());
        activity.playSound(activity.resultWordText.getText().toString());
    }

    public static void onOptionClicked(WordQuizActivity activity, int idx, View v) {
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_opVs", "index", idx);
        activity.onOptionSelected(idx);
    }

    public static void onListenOptionClicked(WordQuizActivity activity, int idx, View v) {
        ClickTracker.trackViewClickWithParam(v, "wordQuiz_lsOpVs", "index", idx);
        activity.onListenOptionSelected(idx);
    }

    public static void onConfirmClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClick(v, "wordQuiz_cof");
        activity.confirmClozeMulti();
    }

    public static void onNextClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClick(v, "wordQuiz_next");
        activity.goToNextQuestion();
    }

    public static void onShowAnswerClicked(WordQuizActivity activity, View v) {
        ClickTracker.trackViewClick(v, "wordQuiz_showAns");
        activity.showAnswer();
    }

    /**
     * Plays this specific question's audio rather than looking up the current question.
     */
    public static void onQuestionClick(WordQuizActivity activity, QuizQuestion q, View v) {
        activity.playQuestionSound(q);
    }

    public static void retryFromResult(WordQuizActivity activity, QuizQuestion q, View v) {
        activity.retryQuestion(q);
    }

    public static void handleSingleAnswer(WordQuizActivity activity, QuizQuestion q, String typed) {
        activity.onWordSpellingSubmitted(q, typed);
    }

    public static void handleListenAnswer(WordQuizActivity activity, QuizQuestion q, String typed) {
        activity.onListenSpellingSubmitted(q, typed);
    }

    /**
     * Same path as handleListenAnswer: both grade through onListenSpellingSubmitted.
     */
    public static void onQuizAnswerFilled(WordQuizActivity activity, QuizQuestion q, String typed) {
        activity.onListenSpellingSubmitted(q, typed);
    }

    public static void showSoftKeyboard(WordQuizActivity activity) {
        activity.focusLetterInput();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard only as a normal focus request, without forcing it.
     */
    public static void onQuizQuestionShown(WordQuizActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(activity.letterInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean handleBackspaceKey(WordQuizActivity activity, View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press deletes one letter instead of two. It returns
        // true to consume the key when an adapter exists; otherwise it returns false and the key
        // falls through.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.letterAdapter != null) { activity.letterAdapter.deleteLastLetter(); return true; }
        }
        return false;
    }

    /**
     * Focus is requested first, then the runnable is posted so it runs on a later pass of the main
     * loop, after the focus change.
     */
    private void focusLetterInput() {
        letterInput.requestFocus();
        letterInput.post(new WordQuizRunnable2(this));
    }

    private void setupListeners() {
        letterInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // The EditText only captures keystrokes: the last typed character goes to the grid
            // when it is a letter, and the field is cleared each time, so it stays empty and the
            // next key is again the last character.
            @Override public void afterTextChanged(Editable s) {
                if (letterAdapter == null) return;
                String text = s.toString();
                if (text.length() > 0) {
                    char c = text.charAt(text.length() - 1);
                    if (Character.isLetter(c)) letterAdapter.inputLetter(c);
                    // The watcher is detached while clearing, because setText("") would otherwise
                    // call afterTextChanged again on its own change.
                    letterInput.removeTextChangedListener(this);
                    letterInput.setText("");
                    letterInput.addTextChangedListener(this);
                }
            }
        });

        letterInput.setOnKeyListener(new WordQuizKeyListener(this));

        letterList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning false lets the touch still reach the grid; only a finger-up refocuses
                // the hidden input.
                if (e.getAction() == MotionEvent.ACTION_UP) focusLetterInput();
                return false;
            }
        });
    }

    private void goToNextQuestion() {
        retAnswerText.setVisibility(View.GONE);
        questionIndex++;
        // Passing the end of the list hands off to finishStage, which saves progress itself;
        // otherwise the new index is saved before rendering, so reopening resumes at the next
        // unanswered question.
        if (questionIndex >= getCurrentStageList().size()) {
            finishStage();
        } else {
            saveProgress();
            showCurrentQuestion();
        }
    }

    // --- 进度存储 ---
    public static final String PROGRESS_PREFS = "quiz_progress";

    /**
     * The key combines the series digest and episode name, with "unknown" and "0" when either is
     * missing. For example, a null digest and name "E3" give "unknown#E3", so episodes missing the
     * same fields share saved progress.
     */
    private String getProgressKey() {
        String digest = videoMenu != null && videoMenu.getDigest() != null ? videoMenu.getDigest() : "unknown";
        String name = engVideo != null && engVideo.getName() != null ? engVideo.getName() : "0";
        return digest + "#" + name;
    }

    /**
     * Stores stage and index under two keys with the same prefix; apply writes asynchronously, and
     * any exception is swallowed.
     */
    private void saveProgress() {
        try {
            getSharedPreferences(PROGRESS_PREFS, MODE_PRIVATE).edit()
                    .putInt(getProgressKey() + "_stage", stage)
                    .putInt(getProgressKey() + "_index", questionIndex)
                    .apply();
            Log.d("QuizProgress", "saved key=" + getProgressKey() + " stage=" + stage + " index=" + questionIndex);
        } catch (Exception ignored) {}
    }

    private void restoreProgress() {
        try {
            SharedPreferences sp = getSharedPreferences(PROGRESS_PREFS, MODE_PRIVATE);
            int savedStage = sp.getInt(getProgressKey() + "_stage", -1);
            int savedIndex = sp.getInt(getProgressKey() + "_index", -1);
            Log.d("QuizProgress", "restore read key=" + getProgressKey() + " stage=" + savedStage + " index=" + savedIndex);
            // A missing value reads as -1, which means no saved progress, so the quiz starts at
            // the first word question.
            if (savedStage < 0 || savedIndex < 0) return;
            if (savedStage >= 0 && savedStage <= 3) {
                this.stage = savedStage;
                List<QuizQuestion> list = getCurrentStageList();
                // An index outside the restored list restarts that stage. For example, a saved
                // index of 7 with 5 questions in the list gives 0.
                this.questionIndex = (list != null && savedIndex < list.size()) ? savedIndex : 0;
                Log.d("QuizProgress", "restored to stage=" + stage + " index=" + questionIndex);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Removes both keys, so the next restore finds -1 and starts fresh.
     */
    private void clearProgress() {
        try {
            getSharedPreferences(PROGRESS_PREFS, MODE_PRIVATE).edit()
                    .remove(getProgressKey() + "_stage")
                    .remove(getProgressKey() + "_index")
                    .apply();
            Log.d("QuizProgress", "cleared key=" + getProgressKey());
        } catch (Exception ignored) {}
    }

    public boolean isEpisodeStudied() {
        String digest = videoMenu != null && videoMenu.getDigest() != null ? videoMenu.getDigest() : null;
        String key = engVideo != null && engVideo.getName() != null ? engVideo.getName() : null;
        // Without both a digest and a name the episode is treated as not studied, so progress is
        // restored rather than cleared.
        if (digest == null || key == null) return false;
        return StudyDataMan.getInstance(this).isQuizDone(digest, key);
    }

    /**
     * The name may be null here; the whole cached menu is passed along with it.
     */
    public void markEpisodeStudied() {
        String key = engVideo != null && engVideo.getName() != null ? engVideo.getName() : null;
        StudyDataMan.getInstance(this).addQuizDone(videoMenu, key);
    }

    /**
     * Returns null at or past the end of the list; a negative index is not checked, but
     * restoreProgress and the stage changes never set one.
     */
    private QuizQuestion getCurrentQuestion() {
        List<QuizQuestion> list = getCurrentStageList();
        if (questionIndex >= list.size()) return null;
        return list.get(questionIndex);
    }

    private List<QuizQuestion> getCurrentStageList() {
        switch (stage) {
            case STAGE_WORD: return wordQuestions;
            case STAGE_CLOZE: return clozeQuestions;
            case STAGE_LISTEN: return listenQuestions;
            case STAGE_LISTEN_PRACTICE: return listenPracticeQuestions;
            // Any value outside the four stages falls back to the word list.
            default: return wordQuestions;
        }
    }

    private int getTotalCount() {
        return wordQuestions.size() + clozeQuestions.size() + listenQuestions.size() + listenPracticeQuestions.size();
    }

    /**
     * Earlier stages count fully, and the current stage adds its index; the last stage's size
     * never needs adding because stage is at most 3.
     */
    private int getOverallProgress() {
        int n = 0;
        if (stage > 0) n += wordQuestions.size();
        if (stage > 1) n += clozeQuestions.size();
        if (stage > 2) n += listenQuestions.size();
        return n + questionIndex;
    }

    private int getCurrentVideoIndex() {
        if (videoMenu == null || engVideo == null) return 0;
        List<EngVideo> datas = videoMenu.getDatas();
        String engName = engVideo.getName();
        for (int i = 0; i < datas.size(); i++) {
            EngVideo item = datas.get(i);
            // Matches by identity or by equal name; if neither matches, or either object is
            // missing, the result is 0, so the share text then says episode 1.
            if (item == engVideo || (engName != null && engName.equals(item.getName()))) return i;
        }
        return 0;
    }

    /**
     * Builds the completion screen's extras for the stage just finished and advances stage and
     * index in place. The first three stages save and wait for a result, while the last one
     * finishes the activity.
     */
    private void finishStage() {
        Intent intent = new Intent(this, StageCompleteActivity.class);
        switch (stage) {
            case STAGE_WORD:
                intent.putExtra("count", wordQuestions.size());
                intent.putExtra("suffix", "个新单词学习");
                intent.putExtra("subtitle", "距离学习目标又前进了一步！");
                intent.putExtra("primary_btn", "继续学习");
                // Advancing before saveProgress means a reopen during the completion screen
                // resumes at the start of the next stage.
                stage = STAGE_CLOZE; questionIndex = 0;
                break;
            case STAGE_CLOZE:
                intent.putExtra("count", clozeQuestions.size());
                intent.putExtra("suffix", "个完形学习");
                intent.putExtra("subtitle", "你真了不起！");
                intent.putExtra("primary_btn", "继续学习");
                stage = STAGE_LISTEN; questionIndex = 0;
                break;
            case STAGE_LISTEN:
                intent.putExtra("count", listenQuestions.size());
                intent.putExtra("suffix", "个听力选择");
                intent.putExtra("subtitle", "让我们一起成长！");
                intent.putExtra("primary_btn", "继续学习");
                stage = STAGE_LISTEN_PRACTICE; questionIndex = 0;
                break;
            case STAGE_LISTEN_PRACTICE:
                // The final screen reports the total across all four stages instead of the last
                // stage's size.
                intent.putExtra("count", getTotalCount());
                intent.putExtra("suffix", "道题");
                intent.putExtra("subtitle", "你就是冠军！");
                intent.putExtra("primary_btn", "立即晒一下");
                intent.putExtra("secondary_btn", "解锁下一课");
                intent.putExtra("share_drama_title", videoMenu != null ? videoMenu.getName() : "");
                intent.putExtra("share_episode_text", "第 " + (getCurrentVideoIndex() + 1) + " 集 · 课后练习");
                intent.putExtra("share_word_count", wordQuestions.size());
                intent.putExtra("share_cloze_count", clozeQuestions.size());
                // Listening choice and listening practice are reported together as one listening
                // count.
                intent.putExtra("share_listen_count", listenQuestions.size() + listenPracticeQuestions.size());
                int currentIndex = getCurrentVideoIndex();
                int nextIndex = currentIndex + 1;
                // The next-episode extras are only added when another episode follows in the menu,
                // for example index 3 in a menu of 4 adds none.
                if (videoMenu != null && nextIndex < videoMenu.getDatas().size()) {
                    intent.putExtra("digest", videoMenu.getDigest());
                    intent.putExtra("next_episode_index", nextIndex);
                }
                // Progress is cleared and the episode is marked done before leaving, so the next
                // launch starts fresh; the completed flag is set so onDestroy reports the session
                // as completed.
                clearProgress();
                if (!isEpisodeStudied()) markEpisodeStudied();
                episodeCompleted = true;
                startActivity(intent);
                finish();
                return;
        }
        saveProgress();
        // Request code 100 ties the return to onActivityResult, which then renders the first
        // question of the stage just set.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Only the request code is checked, so any way of leaving the completion screen, including
        // back, continues the quiz.
        if (req == 100) showCurrentQuestion();
    }

    private void recordAnswer(QuizQuestion q, String userAnswer, boolean correct) {
        // Questions without q.m are neither counted nor stored, since q.m supplies the id and JSON
        // payload for both stores.
        if (q == null || q.m == null) return;
        answeredCount++;
        if (correct) correctCount++;
        // The total is read on the main thread before handing off, so the background job does not
        // read the question lists.
        final int qCount = getTotalCount();
        executor.execute(() -> {
            try {
                String type = GsonUtil.toJson(q.m);
                User user = UserDataMan.getUserDataMan().getUser();
                String userId = user != null ? user.getUserId() + "" : "";
                String videoName = engVideo != null && engVideo.getName() != null ? engVideo.getName() : "";
                int videoIndex = 0;
                try {
                    if (videoMenu != null && videoMenu.getDatas() != null && engVideo != null) {
                        List<EngVideo> datas = videoMenu.getDatas();
                        for (int i = 0; i < datas.size(); i++) {
                            EngVideo ev = datas.get(i);
                            // Finds the episode's position by identity or by name, the same rule
                            // as getCurrentVideoIndex; it stays 0 when nothing matches.
                            if (ev != null && (ev == engVideo || (videoName.length() > 0 && videoName.equals(ev.getName())))) {
                                videoIndex = i;
                                break;
                            }
                        }
                    }
                } catch (Exception ignored) {}
                BehaviorLogMgr.getInstance(this).insertLogFull(userId, "EXERCISE", q.m.getId() + "", type, "");
                // Each answer is written twice: a behaviour log row typed "EXERCISE" with the
                // question's JSON, and a history entry with the answer, correctness and episode
                // context.
                QuestionHistoryMgr.getInstance(this).saveAnswer(q.m, userAnswer != null ? userAnswer : "", correct,
                        userId, videoMenu.getDigest(), videoMenu.getName(),
                        videoName, videoIndex, qCount);
            } catch (Exception e) { /* 录题失败不影响做题 */ }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume starts the session and keeps its key; later resumes continue the same
        // session, so time spent on the completion screen is paused, not split into new sessions.
        if (durationKey.length() == 0) {
            durationKey = LearningDurationTracker.startSession("quiz", AnalyticsTracker.buildParams(
                    "screen", "word_quiz", "source", "drama", "content_type", "drama",
                    "content_id", videoMenu == null ? "" : videoMenu.getDigest(),
                    "episode_id", engVideo == null ? "" : engVideo.getDigest()));
        } else LearningDurationTracker.resumeSession(durationKey);
    }

    @Override
    protected void onPause() {
        // The session is paused before the superclass call, then progress is saved, so leaving the
        // app at any time keeps the current position.
        LearningDurationTracker.pauseSession(durationKey);
        super.onPause();
        saveProgress();
    }

    @Override
    protected void onDestroy() {
        if (durationKey.length() > 0) {
            // Ends the session only if one was started, attaching the final question, answered and
            // correct counts, then empties the key so it cannot be ended twice.
            LearningDurationTracker.endSession(durationKey, episodeCompleted ? "completed" : "abandoned", AnalyticsTracker.buildParams(
                    "content_id", videoMenu == null ? "" : videoMenu.getDigest(),
                    "episode_id", engVideo == null ? "" : engVideo.getDigest(),
                    "question_count", getTotalCount(),
                    "answered_count", answeredCount,
                    "correct_count", correctCount));
            durationKey = "";
        }
        super.onDestroy();
    }

    private String blankWordInSentence(String sentence, String answer) {
        if (sentence == null) return "";
        // A sentence that already has a blank is returned as it is, which stops blanks being added
        // twice; a missing answer also leaves it unchanged.
        if (answer == null || answer.trim().isEmpty() || sentence.contains("___")) return sentence;
        String word = answer.trim();
        // Matches the whole word ignoring case, and Pattern.quote keeps characters such as the
        // apostrophe in "don't" literal. Only the first match is blanked, so "Run, run away" with
        // "run" gives "___, run away".
        Pattern pattern = Pattern.compile("(?i)\\b" + Pattern.quote(word) + "\\b");
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            return sentence.substring(0, matcher.start()) + "___" + sentence.substring(matcher.end());
        }
        int index = sentence.toLowerCase().indexOf(word.toLowerCase());
        if (index >= 0) return sentence.substring(0, index) + "___" + sentence.substring(index + word.length());
        return sentence;
    }
}

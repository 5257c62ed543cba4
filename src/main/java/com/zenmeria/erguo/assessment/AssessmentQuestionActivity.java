/*
 * Runs one adaptive assessment screen. onCreate builds an AssessmentSession from QuestionBank
 * questions, starts a once-per-second elapsed-time display and renders the first question. Each
 * question is drawn as a column of tappable option rows, and tapping one records selectedIndex and
 * highlights that row. Submit passes the choice and the time spent to the session, updates the
 * correct-answer streak and renders the next question. When the session reports it is finished, or
 * yields no question, the timer stops and the result's fields go as Intent extras to
 * AssessmentResultActivity before this screen finishes. Leaving early goes through a confirmation
 * dialog.
 */
package com.zenmeria.erguo.assessment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.zenmeria.erguo.R;
import com.zenmeria.erguo.util.InsetUtils;

import java.util.List;
import java.util.Locale;

public class AssessmentQuestionActivity extends AppCompatActivity {

    public AssessmentSession session;
    public Question question;
    /**
     * -1 means no option is chosen, and Submit and submitAnswer do nothing until it is 0 or more.
     */
    public int selectedIndex = -1;
    /**
     * Set each time a question is shown; submitAnswer subtracts it to get the milliseconds spent
     * on that question.
     */
    public long questionStartTime = 0;
    /**
     * Start of the whole assessment on the elapsedRealtime clock, which keeps counting through
     * sleep and is unaffected by wall-clock changes.
     */
    public long startTime;
    /**
     * Count of consecutive correct answers, reset to 0 by any wrong one and shown only from 2
     * upward.
     */
    public int streak = 0;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since startTime are split into minutes and seconds, so 125 s shows as
            // 02:05. The task re-posts itself every 1000 ms until finishWithResult or onDestroy
            // removes it.
            long elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000;
            long min = elapsed / 60;
            long sec = elapsed % 60;
            timerView.setText(String.format(Locale.US, "%02d:%02d", min, sec));
            timerHandler.postDelayed(this, 1000);
        }
    };

    public TextView closeButton, timerView, progressView, streakView, levelView, dimTagView, questionView, submitButton;
    public ProgressBar progressBar;
    public LinearLayout optionsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_question);

        setupStatusBar();
        InsetUtils.keepVerticalPadding(findViewById(R.id.root_layout));

        bindViews();
        setupListeners();

        // The session must exist before showNextQuestion, which reads it; the timer is posted
        // first so the clock also covers the first question.
        session = new AssessmentSession(QuestionBank.buildQuestions());
        startTime = SystemClock.elapsedRealtime();
        timerHandler.post(timerTask);

        showNextQuestion();
    }

    private void setupStatusBar() {
        // Draws the layout behind a transparent status bar with dark icons; API 30 and up use the
        // insets controller, and older versions use the legacy light-status-bar flag.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void bindViews() {
        closeButton = findViewById(R.id.btn_close);
        timerView = findViewById(R.id.tv_timer);
        progressView = findViewById(R.id.tv_progress);
        streakView = findViewById(R.id.tv_streak);
        progressBar = findViewById(R.id.pb_progress);
        levelView = findViewById(R.id.tv_cur_level);
        dimTagView = findViewById(R.id.tv_dim_tag);
        questionView = findViewById(R.id.tv_question);
        optionsContainer = findViewById(R.id.options_container);
        submitButton = findViewById(R.id.btn_submit);
    }

    private void setupListeners() {
        closeButton.setOnClickListener(v -> confirmExit());
        submitButton.setOnClickListener(v -> {
            // Double guard with submitAnswer, since the button is also disabled while nothing is
            // selected.
            if (selectedIndex >= 0) submitAnswer();
        });
        setSubmitEnabled(false);
    }

    /**
     * Back press goes through the same exit confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    public final void confirmExit() {
        // The negative button has no listener, so it only dismisses the dialog; only the positive
        // one finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("退出测评？")
                .setMessage("当前进度将不会保存,确定要退出吗?")
                .setNegativeButton("继续测评", null)
                .setPositiveButton("退出", (dialog, which) -> finish())
                .show();
    }

    public final void showNextQuestion() {
        // Two end conditions: the session says it is finished, or it has no next question to give.
        if (session.isFinished()) {
            finishWithResult();
            return;
        }
        question = session.nextQuestion();
        if (question == null) {
            finishWithResult();
            return;
        }
        // Clear the previous choice and restart the per-question clock before the new options are
        // shown.
        selectedIndex = -1;
        questionStartTime = SystemClock.elapsedRealtime();
        setSubmitEnabled(false);

        int idx = session.getAnsweredCount();
        // The shown number is the answered count plus one, so after 4 answers it reads question 5.
        progressView.setText(String.format(Locale.US, "第 %d / 约 20 题", idx + 1));
        // Session progress is scaled by 100 and truncated, so 0.357 becomes 35.
        progressBar.setProgress((int) (session.getProgress() * 100));

        // Dynamic level badge
        double theta = session.getTheta();
        // Same mapping as AssessmentResult.fromEstimator, with 1.25 theta per level, truncated and
        // clamped to 0..7. Theta 3.0 gives 2.4, so index 2 and B1; theta -0.5 truncates to 0, and
        // theta 10 gives 8, clamped to 7.
        int lvlIdx = (int) (theta / 1.25);
        if (lvlIdx < 0) lvlIdx = 0;
        if (lvlIdx > 7) lvlIdx = 7;
        String[] cefrNames = {"A1", "A2", "B1", "B1+", "B2", "B2+", "C1", "C1+"};
        levelView.setText("● 当前 " + cefrNames[lvlIdx]);

        // Streak
        if (streak >= 2) {
            streakView.setVisibility(View.VISIBLE);
            streakView.setText("🔥 连对 " + streak);
        } else {
            streakView.setVisibility(View.GONE);
        }

        // Dimension tag
        dimTagView.setText("📖 " + question.getDimension().getLabel());

        // Question text
        questionView.setText(question.getPrompt());

        // Render options
        renderOptions(question.getOptions());
    }

    public final void renderOptions(List<String> options) {
        // Old rows are removed first, and rows are added in index order, so child position i
        // matches option index i, which refreshOptionStates relies on.
        optionsContainer.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            View optionView = createOptionView(i, options.get(i));
            // Each row's listener is given this activity and that row's index.
            optionView.setOnClickListener(new QuestionOptionClickListener(this, i));
            optionsContainer.addView(optionView);
        }
    }

    /**
     * Only marks the choice and enables Submit; nothing reaches the session until submitAnswer.
     */
    public final void onOptionSelected(int idx) {
        selectedIndex = idx;
        refreshOptionStates();
        setSubmitEnabled(true);
    }

    public final View createOptionView(int index, String text) {
        // Container
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(android.view.Gravity.CENTER_VERTICAL);
        container.setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14));
        container.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_option_unselected));
        container.setClickable(true);
        container.setFocusable(true);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.bottomMargin = dpToPx(10);
        container.setLayoutParams(containerParams);

        // Letter badge
        TextView letterView = new TextView(this);
        // Index 0 gives A, and index 2 gives C.
        letterView.setText(String.valueOf((char) ('A' + index)));
        letterView.setTextSize(13.0f);
        letterView.setGravity(android.view.Gravity.CENTER);
        letterView.setTextColor(ContextCompat.getColor(this, R.color.color_text_secondary));
        letterView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_option_letter_unselected));
        LinearLayout.LayoutParams letterParams = new LinearLayout.LayoutParams(dpToPx(28), dpToPx(28));
        letterView.setLayoutParams(letterParams);

        // Option text
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(15.0f);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_text_primary));
        // Width 0 with weight 1 makes the text take all the width left after the 28 dp badge and
        // its 12 dp gap.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = dpToPx(12);
        textView.setLayoutParams(textParams);

        container.addView(letterView);
        container.addView(textView);
        // Per-index string tags let refreshOptionStates find this row's badge with
        // findViewWithTag.
        container.setTag(index);
        letterView.setTag("letter_" + index);
        textView.setTag("txt_" + index);

        return container;
    }

    public final void refreshOptionStates() {
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            View child = optionsContainer.getChildAt(i);
            // Every row's look is rebuilt, not only the old and new choice, so no earlier
            // highlight can remain.
            boolean isSelected = (i == selectedIndex);
            child.setBackground(ContextCompat.getDrawable(this, isSelected
                    ? R.drawable.bg_option_selected : R.drawable.bg_option_unselected));
            View letterView = child.findViewWithTag("letter_" + i);
            if (letterView instanceof TextView) {
                TextView lv = (TextView) letterView;
                if (isSelected) {
                    lv.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_option_letter_selected));
                    lv.setTextColor(Color.WHITE);
                } else {
                    lv.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_option_letter_unselected));
                    lv.setTextColor(ContextCompat.getColor(this, R.color.color_text_secondary));
                }
            }
        }
    }

    public final void setSubmitEnabled(boolean enabled) {
        // The disabled state is also shown by dimming the button to 40% opacity.
        submitButton.setAlpha(enabled ? 1.0f : 0.4f);
        submitButton.setEnabled(enabled);
    }

    public final void submitAnswer() {
        if (question == null || selectedIndex < 0) return;
        long elapsed = SystemClock.elapsedRealtime() - questionStartTime;
        // Correctness is judged here only for the streak; the session receives the raw index and
        // the elapsed milliseconds.
        boolean isCorrect = (selectedIndex == question.getCorrectIndex());
        // Recorded before showNextQuestion so the next render reads the session as it stands after
        // this answer.
        session.recordAnswer(question, selectedIndex, elapsed);
        if (isCorrect) streak++; else streak = 0;
        showNextQuestion();
    }

    public final void finishWithResult() {
        // Stop the clock before leaving so the task no longer posts to the handler.
        timerHandler.removeCallbacks(timerTask);
        AssessmentResult result = session.buildResult();
        Intent i = new Intent(this, AssessmentResultActivity.class);
        i.putExtra("level_index", result.getLevelIndex());
        i.putExtra("level_name", result.getLevelName());
        i.putExtra("cefr", result.getCefr());
        i.putExtra("vocab", result.getVocab());
        i.putExtra("theta", result.getTheta());
        // Dimension scores travel as a plain array in the fixed order VOCAB, GRAMMAR, READING,
        // while weakest and strongest travel as their labels.
        i.putExtra("dim_scores", new double[]{
                result.getDimScores().get(Dimension.VOCAB),
                result.getDimScores().get(Dimension.GRAMMAR),
                result.getDimScores().get(Dimension.READING)
        });
        i.putExtra("weakest", result.getWeakest().getLabel());
        i.putExtra("strongest", result.getStrongest().getLabel());
        startActivity(i);
        // This screen finishes after starting the result screen, so going back from the results
        // does not return here.
        finish();
    }

    @Override
    public void onDestroy() {
        // Removes the pending timer tick so it does not keep firing after the activity is gone.
        timerHandler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    private int dpToPx(int dp) {
        // Rounded to the nearest pixel, so 14 dp at density 2.75 is 38.5, giving 39.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows the post-lesson practice screen for one video. It reads the video from the launching
 * intent and the series menu from VideoMenuCache, then uses them in onCreate to fill the subtitle,
 * four question counts, the start button label and a radar chart, and to log a page view. The
 * fields engVideo and videoMenu are the shared state: updateSubtitle and updateStartButton read
 * them, so both fields must be set before those calls. The static helpers either pass the fields
 * on to the word quiz or close the screen.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.UserDataMan;

public class StudyActivity extends AppCompatActivity {

    /**
     * Deserialized from the "engVideo" intent extra in onCreate; its exam supplies the question
     * lists counted and collected below, and openWordQuiz forwards it unchanged.
     */
    public EngVideo engVideo;
    /**
     * Taken from VideoMenuCache rather than the intent; when it is null, only the series name and
     * episode number drop out of the subtitle.
     */
    public EngVideoMenu videoMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        // Status bar background with dark icons
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.study_bg));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> closeActivity(this, view));

        Intent intent = getIntent();
        engVideo = (EngVideo) intent.getSerializableExtra("engVideo");
        videoMenu = VideoMenuCache.getEngVideoMenu();

        // Called only after both fields are assigned, because the subtitle is built from them.
        updateSubtitle();

        // Stats
        int wordCount = 0;
        int clozeCount = 0;
        int listenCount = 0;
        int listenPractice = 0;
        // The counts stay 0 when the video has no exam, so each of the four stat views then shows
        // "0".
        if (engVideo.getExam() != null) {
            wordCount = engVideo.getExam().getWordQuestions().size();
            clozeCount = engVideo.getExam().getClozeQuestions().size();
            listenCount = engVideo.getExam().getListenQuestions().size();
            listenPractice = engVideo.getExam().getListenPracticeQuestions().size();
        }

        TextView tvWord = (TextView) findViewById(R.id.tvWordCount);
        tvWord.setText(String.valueOf(wordCount));

        TextView tvCloze = (TextView) findViewById(R.id.tvClozeCount);
        tvCloze.setText(String.valueOf(clozeCount));

        TextView tvListenChoice = (TextView) findViewById(R.id.tvListenChoiceCount);
        tvListenChoice.setText(String.valueOf(listenCount));

        TextView tvListenPractice = (TextView) findViewById(R.id.tvListenPracticeCount);
        tvListenPractice.setText(String.valueOf(listenPractice));

        // 学习按钮文字根据答题记录切换
        updateStartButton();

        // Radar chart with fixed values
        RadarChartView radarChart = (RadarChartView) findViewById(R.id.radarChart);
        radarChart.setValues(new float[]{0.85f, 0.70f, 0.60f, 0.55f, 0.75f, 0.65f});

        // Start study button
        findViewById(R.id.btnStartStudy).setOnClickListener(new StudyActivityClickListener(this));

        // Logs a page-view event; the app version is read from the "app_version_prefs" preferences
        // under "current_version", falling back to "1.0.0" when nothing has been stored.
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams().putIfNotNull("keyName",
                        "页面曝光").putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "课后练习页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                        .getString("current_version", "1.0.0")));
    }

    /**
     * Chooses the start button label from answer history: the IDs from all four question lists are
     * gathered, and QuestionHistoryMgr counts how many this user has answered. Only a partly
     * finished set gets the continue label; e.g. with 10 questions, 4 answered shows continue,
     * while 0 or 10 answered show the start label.
     */
    public final void updateStartButton() {
        TextView btnStart = (TextView) findViewById(R.id.btnStartStudy);
        if (btnStart == null) {
            return;
        }
        try {
            // 收集所有题目 ID
            java.util.List<String> allQuestionIds = new java.util.ArrayList<>();
            if (engVideo != null && engVideo.getExam() != null) {
                collectQuestionIds(allQuestionIds, engVideo.getExam().getWordQuestions());
                collectQuestionIds(allQuestionIds, engVideo.getExam().getClozeQuestions());
                collectQuestionIds(allQuestionIds, engVideo.getExam().getListenQuestions());
                collectQuestionIds(allQuestionIds, engVideo.getExam().getListenPracticeQuestions());
            }
            int total = allQuestionIds.size();
            // With no questions there is nothing to look up, so the history database is not
            // queried.
            if (total == 0) {
                btnStart.setText("开始学习");
                return;
            }
            String userId = UserDataMan.getUserDataMan().getUserId();
            int answered = com.zenmeria.erguo.db.QuestionHistoryMgr.getInstance(this)
                    .countAnsweredQuestions(userId, allQuestionIds);
            if (answered > 0 && answered < total) {
                btnStart.setText("继续学习");
            } else {
                btnStart.setText("开始学习");
            }
        } catch (Exception e) {
            // Any failure, including one in the history lookup, falls back to the start label
            // instead of leaving the layout's text.
            btnStart.setText("开始学习");
        }
    }

    /**
     * Appends each non-null question's ID as a string to ids, in list order. A null list adds
     * nothing, and duplicate IDs across lists are kept, so they count twice toward total.
     */
    public final void collectQuestionIds(java.util.List<String> ids,
                                         java.util.List<com.zenmeria.erguo.expose.SelectionQuestion> questions) {
        if (questions == null) {
            return;
        }
        for (com.zenmeria.erguo.expose.SelectionQuestion q : questions) {
            if (q != null) {
                ids.add(String.valueOf(q.getId()));
            }
        }
    }

    /**
     * Builds the subtitle from the trimmed series name and, when the current video's digest
     * matches a menu entry, its 1-based episode number, joined by " · "; e.g. a match at index 2
     * gives the name, the separator and 第3集. If both parts are empty or anything throws, the view
     * is hidden.
     */
    public final void updateSubtitle() {
        TextView tvSubtitle = (TextView) findViewById(R.id.tvStudySubtitle);
        if (tvSubtitle == null) {
            return;
        }
        try {
            String seriesName = null;
            if (videoMenu != null) {
                seriesName = videoMenu.getName();
            }

            // -1 marks no match; since any match sets at least 1, the >= 0 check below fails only
            // when no entry matched.
            int episodeNum = -1;
            if (videoMenu != null && videoMenu.getDatas() != null && engVideo != null) {
                java.util.List<EngVideo> datas = videoMenu.getDatas();
                String currentDigest = engVideo.getDigest();
                for (int i = 0; i < datas.size(); i++) {
                    EngVideo ed = datas.get(i);
                    // The first entry with an equal digest wins; a null current digest never
                    // matches.
                    if (ed != null && currentDigest != null && currentDigest.equals(ed.getDigest())) {
                        episodeNum = i + 1;
                        break;
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            if (seriesName != null && !seriesName.trim().isEmpty()) {
                sb.append(seriesName.trim());
            }
            if (episodeNum >= 0) {
                if (sb.length() > 0) sb.append(" · ");
                sb.append("第").append(episodeNum).append("集");
            }

            if (sb.length() > 0) {
                tvSubtitle.setText(sb.toString());
                tvSubtitle.setVisibility(View.VISIBLE);
            } else {
                tvSubtitle.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            tvSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Starts WordQuizActivity with the same video extra, and writes this screen's menu back to
     * VideoMenuCache before starting it so the cache holds this menu when the quiz opens.
     */
    public static void openWordQuiz(StudyActivity activity, View view) {
        Intent intent = new Intent(activity, WordQuizActivity.class);
        intent.putExtra("engVideo", activity.engVideo);
        VideoMenuCache.setEngVideoMenu(activity.videoMenu);
        activity.startActivity(intent);
    }

    public static void closeActivity(StudyActivity activity, View view) {
        activity.finish();
    }
}

/*
 * Builds and shows a study report for the current user: total and streak days, a 91-day activity
 * heatmap, today's figures, per-month charts for a chosen year, word mastery, and per-drama word,
 * reading and quiz counts. onCreate reads the user, binds the views, then hands the full load to a
 * single background thread. That thread runs every data-manager query and posts one block back to
 * the main thread, which fills the views and replaces the shared monthly arrays. The year arrows
 * change selectedYear and queue a smaller query for that year and the one before it. The
 * days/words tabs flip showingDays and only recompute the summary from the arrays already held.
 */
package com.zenmeria.erguo;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.db.StudyDataMan;
import com.zenmeria.erguo.db.StudyItem;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.expose.StudyStatQuery;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Views and the monthly arrays are only written inside mainHandler callbacks or click handlers, so
 * they change on the main thread; the executor tasks only read selectedYear and the user ids and
 * return results through mainHandler.
 */
public class StudyArchiveActivity extends AppCompatActivity {

    // ===== Header: today stats =====
    public TextView todayWordText, todayReadText, todayMinutesText, todayEpisodeText;

    // ===== Header: yearly stats =====
    public TextView yearText, yearDaysText, yearWordsText;
    public TextView yearDaysAvgText, yearWordsAvgText, bestMonthText, yoyText, yearStreakText;
    /**
     * segDaysView and segWordsView act as a two-way toggle whose look is set by updateTabs;
     * yearPrevView and yearNextView step selectedYear through changeYear.
     */
    public TextView segDaysView, segWordsView, yearPrevView, yearNextView;
    /**
     * Its children are cleared and rebuilt as twelve month columns on every drawBarChart call.
     */
    public LinearLayout barChartLayout;
    public TextView backButton, totalDaysText, streakDaysText;
    /**
     * Filled by buildHeatmap with HEATMAP_WEEKS vertical columns of seven cells each.
     */
    public LinearLayout heatmapLayout;
    public TextView dramaCountText, wordCountText, quizCountText;
    public RecyclerView dramaList;
    /**
     * Created empty in initViews and given the StudyItem list, with scores attached, once the
     * background load posts back.
     */
    public DramaProgressAdapter dramaAdapter;
    public TextView wordTotalText;
    /**
     * Both bars share the same max, the total word count with a floor of 1, so their lengths
     * compare directly.
     */
    public ProgressBar masteredBar, learningBar;
    public TextView masteredNumText, learningNumText;
    /**
     * Holds one row per drama from buildWordByDrama, rebuilt on each load.
     */
    public LinearLayout wordByDramaLayout;
    public TextView readCountText;
    public TextView quizTotalText, quizAccuracyText;
    /**
     * Holds rows only for dramas with at least one quiz record; buildQuizByDrama skips the others.
     */
    public LinearLayout quizByDramaLayout;

    // ===== State =====
    public int   selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * true selects the active-days series, false the word-total series; it decides which arrays
     * feed best month, year-over-year and the bar chart, while both yearly totals are always
     * shown.
     */
    public boolean showingDays = true;

    // Yearly arrays (filled after loadDataAsync)
    public int[] dayCounts   = new int[12];
    /**
     * Each array has twelve slots, index 0 for January (labels use index + 1). They start zeroed
     * and are swapped for new arrays rather than written in place when a query posts results.
     */
    public int[] wordCounts  = new int[12];
    /**
     * The prev arrays hold the year before selectedYear and feed only the year-over-year figure.
     */
    public int[] prevDayCounts  = new int[12];
    public int[] prevWordCounts = new int[12];

    /**
     * 13 × 7 = 91 cells, exactly today plus the 90 days before it as filled in loadStudyReport, so
     * no heatmap cell is left unused.
     */
    public static final int HEATMAP_WEEKS = 13; // 最近90天 ≈ 13周

    /**
     * With no signed-in user, userIdText and userId keep these defaults and every query still runs
     * with them.
     */
    public String userIdText = "";
    public long userId = 0;

    /**
     * A single worker runs the initial load and any year queries one at a time, in the order they
     * were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used to move query results from the worker back to the UI thread, where views may be
     * touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ==================== Lifecycle ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_archive);

        // A light status bar colour with the light-status-bar flag makes the system draw dark
        // icons so they stay visible.
        getWindow().setStatusBarColor(0xFFF0FAF4);
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The user is read before initViews and loadDataAsync because the queries queued by
        // loadDataAsync use userId and userIdText.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            userId = user.getUserId();
            userIdText = String.valueOf(userId);
        }

        // Views must be bound first; the posted results write straight into these fields.
        initViews();
        loadDataAsync();

        // 页面曝光埋点
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "学习报告页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops the worker from taking new tasks once the screen is destroyed, while
        // letting tasks already queued run to completion.
        executor.shutdown();
    }

    // ==================== Init ====================

    private void initViews() {
        backButton        = findViewById(R.id.sa_btnBack);
        totalDaysText     = findViewById(R.id.sa_tvTotalDays);
        streakDaysText    = findViewById(R.id.sa_tvStreakDays);
        heatmapLayout     = findViewById(R.id.sa_llHeatmap);
        dramaCountText    = findViewById(R.id.sa_tvDramaCount);
        wordCountText     = findViewById(R.id.sa_tvWordCount);
        quizCountText     = findViewById(R.id.sa_tvQuizCount);
        dramaList         = findViewById(R.id.sa_rvDramas);
        wordTotalText     = findViewById(R.id.sa_tvWordTotal);
        masteredBar       = findViewById(R.id.sa_pbWordMastered);
        learningBar       = findViewById(R.id.sa_pbWordLearning);
        masteredNumText   = findViewById(R.id.sa_tvWordMasteredNum);
        learningNumText   = findViewById(R.id.sa_tvWordLearningNum);
        wordByDramaLayout = findViewById(R.id.sa_llWordByDrama);
        readCountText     = findViewById(R.id.sa_tvReadCount);
        quizTotalText     = findViewById(R.id.sa_tvQuizTotal);
        quizAccuracyText  = findViewById(R.id.sa_tvQuizAccuracy);
        quizByDramaLayout = findViewById(R.id.sa_llQuizByDrama);

        // Today stats
        todayWordText    = findViewById(R.id.sa_tvTodayWord);
        todayReadText    = findViewById(R.id.sa_tvTodayRead);
        todayMinutesText = findViewById(R.id.sa_tvTodayMinutes);
        todayEpisodeText = findViewById(R.id.sa_tvTodayEpisode);

        // Yearly stats
        yearText         = findViewById(R.id.sa_tvYear);
        yearDaysText     = findViewById(R.id.sa_tvYearDays);
        yearWordsText    = findViewById(R.id.sa_tvYearWords);
        yearDaysAvgText  = findViewById(R.id.sa_tvYearDaysAvg);
        yearWordsAvgText = findViewById(R.id.sa_tvYearWordsAvg);
        bestMonthText    = findViewById(R.id.sa_tvBestMonth);
        yoyText          = findViewById(R.id.sa_tvYoy);
        yearStreakText    = findViewById(R.id.sa_tvYearStreak);
        segDaysView      = findViewById(R.id.sa_segDays);
        segWordsView     = findViewById(R.id.sa_segWords);
        yearPrevView      = findViewById(R.id.sa_yearPrev);
        yearNextView      = findViewById(R.id.sa_yearNext);
        barChartLayout    = findViewById(R.id.sa_barChart);

        // Shows the starting year straight away; the yearly figures arrive later from the
        // background load.
        yearText.setText(String.valueOf(selectedYear));
        yearPrevView.setOnClickListener(new StudyArchiveClickListener(this));
        yearNextView.setOnClickListener(new StudyArchiveTapListener(this));
        // Switching tab restyles the segments and reruns updateSummary, so best month,
        // year-over-year and the chart follow the selected series.
        segDaysView.setOnClickListener(new StudyArchiveClickListener2(this));
        segWordsView.setOnClickListener(new StudyArchiveTapListener2(this));
        // Applies the initial tab style, with the days tab selected since showingDays starts true.
        updateTabs();

        dramaList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not scroll by itself and moves along with the
        // surrounding layout.
        dramaList.setNestedScrollingEnabled(false);

        // 初始化适配器
        dramaAdapter = new DramaProgressAdapter(new java.util.ArrayList<>());
        dramaList.setAdapter(dramaAdapter);

        backButton.setOnClickListener(new StudyArchiveClickListener3(this));
    }

    /**
     * Steps one year back; changeYear sets no lower limit in that direction.
     */
    public static void onArchiveButtonClick(StudyArchiveActivity activity, View v) {
        activity.changeYear(-1);
    }

    /**
     * Steps one year forward; changeYear ignores it once the current calendar year is reached.
     */
    public static void onYearNextClick(StudyArchiveActivity activity, View v) {
        activity.changeYear(1);
    }

    /**
     * Switches to the active-days series; the tab style and summary are redone from the arrays
     * already loaded, so no query runs.
     */
    public static void handleClick(StudyArchiveActivity activity, View v) {
        activity.showingDays = true; activity.updateTabs(); activity.updateSummary();
    }

    /**
     * Switches to the word-total series, again redrawing from the arrays already held without a
     * new query.
     */
    public static void handleTap(StudyArchiveActivity activity, View v) {
        activity.showingDays = false; activity.updateTabs(); activity.updateSummary();
    }

    public static void onBackClick(StudyArchiveActivity activity, View v) {
        activity.finish();
    }

    private void loadDataAsync() {
        // The runnable runs on the single worker, so this full load finishes before any year query
        // queued after it starts.
        executor.execute(new StudyArchiveRunnable(this));
    }

    /**
     * Static entry that forwards to the private loader so code outside this class can start it
     * with just an activity.
     */
    public static void loadStudyReport(StudyArchiveActivity activity) {
        activity.loadStudyReport();
    }

    /**
     * Runs every query on the calling thread, then posts a single UI update. All values the UI
     * block needs are captured in final locals first, so the block reads only the data gathered
     * here.
     */
    private void loadStudyReport() {
            // Heatmap data
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Slot 90 holds today and slot 0 holds the day 90 days earlier, so the array reads
            // oldest first.
            int[] heatData = new int[HEATMAP_WEEKS * 7];
            Calendar today = Calendar.getInstance();
            Calendar startCal = (Calendar) today.clone();
            startCal.add(Calendar.DAY_OF_YEAR, -90);

            // Dates are passed as eight-digit yyyyMMdd integers covering the same 91 days as the
            // array; the returned map is keyed by those same integers.
            Map<Integer, Integer> dataMap = StudyStatQuery.collectDailyCounts(
                this, userIdText,
                Integer.parseInt(sdf.format(startCal.getTime())),
                Integer.parseInt(sdf.format(today.getTime())));

            Calendar cal = (Calendar) today.clone();
            // Walks backwards from today: i = 90 gets today's count, then each step moves one day
            // back. Days missing from the map count as 0.
            for (int i = 90; i >= 0; i--) {
                Integer count = dataMap.get(Integer.parseInt(sdf.format(cal.getTime())));
                heatData[i] = count != null ? count : 0;
                cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            // Active summary
            int[] summary = StudyStatQuery.getActivitySummary(this, userIdText);
            // Only the first element of the summary array is used, as the current streak.
            int streakDays = summary[0];

            // Word mastery counts
            List<WordItem> words = WordDataMan.getInstance(this)
                    .getWordsForUser(userIdText);
            int mastered = 0, learning = 0;
            for (WordItem w : words) {
                // Status 2 counts as mastered and 1 as learning. Any other status joins neither
                // count but is still part of words.size(), so the two bars can fall short of the
                // total.
                if (w.learnStatus == 2) mastered++;
                else if (w.learnStatus == 1) learning++;
            }

            final int masteredFinal = mastered;
            final int learningFinal = learning;
            final int wordTotalFinal = words.size();

            // Drama list
            List<StudyItem> studyItems = StudyDataMan.getInstance(this)
                    .listByUser(userId);
            final int totalDramas = studyItems.size();
            final int totalWords = wordTotalFinal;

            // 词汇数据
            Map<String, Integer> videoWordCountMap = WordDataMan.getInstance(this)
                    .countWordsPerVideo(userIdText);

            // 测验数据
            final int totalQuiz = QuestionHistoryMgr.getInstance(this)
                    .countRecords(userIdText);
            // 正确率 = 正确记录数 / 总记录数 * 100
            int tempCorrect = 0;
            for (QuestionHistoryMgr.QuestionRecord rec :
                    QuestionHistoryMgr.getInstance(this).getRecordsByUserId(userIdText)) {
                if (rec.isCorrect) tempCorrect++;
            }
            // The integer cast truncates: 7 correct out of 9 gives 77.7…, shown as 77. With no
            // records the division is skipped and 0 is shown.
            final int accuracy = totalQuiz > 0 ? (int)(tempCorrect * 100.0 / totalQuiz) : 0;

            Map<String, Integer> videoQuizCountMap = QuestionHistoryMgr.getInstance(this)
                    .getVideoCounts(userIdText);

            // 阅读数据
            Map<String, Integer> videoReadCountMap = ReadingRecordMgr.getInstance(this)
                    .countPerVideo(userIdText);
            final int totalRead = ReadingRecordMgr.getInstance(this)
                    .countByUser(userIdText);

            // 使用天数（总计）
            int totalUsedDays = StudyStatQuery.getActiveDaySet(this, userIdText, 20000101,
                    Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()))).size();

            // 连续天数
            int streakDaysFinal = streakDays;

            Map<String, Integer> finalVideoWordCountMap = videoWordCountMap;
            Map<String, Integer> finalVideoReadCountMap = videoReadCountMap;
            Map<String, Integer> finalVideoQuizCountMap = videoQuizCountMap;

            // Copies the per-video word, read and quiz counts onto each StudyItem for the adapter.
            // Null items or items without a videoId are skipped, and videos absent from a map get
            // 0.
            for (StudyItem item : studyItems) {
                if (item == null || item.videoId == null) continue;
                Integer wordScore = finalVideoWordCountMap.get(item.videoId);
                item.wordScore = wordScore != null ? wordScore : 0;
                Integer readScore = finalVideoReadCountMap.get(item.videoId);
                item.readScore = readScore != null ? readScore : 0;
                Integer quizScore = finalVideoQuizCountMap.get(item.videoId);
                item.quizScore = quizScore != null ? quizScore : 0;
            }

            // 今日概览
            final int[] todayStats = StudyStatQuery.getTodayStats(this, userIdText);

            // 年度统计
            final int[] dc  = StudyStatQuery.getMonthlyActiveDays(this, userIdText, selectedYear);
            final int[] wc  = StudyStatQuery.getMonthlyTotals(this, userIdText, selectedYear);
            final int[] pdc = StudyStatQuery.getMonthlyActiveDays(this, userIdText, selectedYear - 1);
            final int[] pwc = StudyStatQuery.getMonthlyTotals(this, userIdText, selectedYear - 1);

            // Everything in this block runs on the main thread after all queries above have
            // finished.
            mainHandler.post(() -> {
                totalDaysText.setText(String.valueOf(totalUsedDays));
                streakDaysText.setText("连续 " + streakDaysFinal + " 天");
                buildHeatmap(heatData);

                // 今日概览
                todayWordText.setText(String.valueOf(todayStats[0]));
                todayReadText.setText(String.valueOf(todayStats[1]));
                todayMinutesText.setText(todayStats[2] + "m");
                todayEpisodeText.setText(String.valueOf(todayStats[3]));

                // 年度统计
                dayCounts  = dc;
                wordCounts = wc;
                prevDayCounts  = pdc;
                prevWordCounts = pwc;
                updateSummary();

                dramaCountText.setText(String.valueOf(totalDramas));
                wordCountText.setText(String.valueOf(totalWords));
                quizCountText.setText(String.valueOf(totalQuiz));

                // 剧集学习列表（使用适配器）
                dramaAdapter.setItems(studyItems);

                // 词汇掌握
                wordTotalText.setText("共 " + totalWords + " 词");
                masteredNumText.setText(String.valueOf(masteredFinal));
                learningNumText.setText(String.valueOf(learningFinal));
                // A max of at least 1 keeps the bars valid when the user has no words; both then
                // stay empty at progress 0.
                masteredBar.setMax(Math.max(wordTotalFinal, 1));
                masteredBar.setProgress(masteredFinal);
                learningBar.setMax(Math.max(wordTotalFinal, 1));
                learningBar.setProgress(learningFinal);

                // 按剧统计
                buildWordByDrama(studyItems, finalVideoWordCountMap);

                readCountText.setText(String.valueOf(totalRead));

                quizTotalText.setText(String.valueOf(totalQuiz));
                quizAccuracyText.setText(accuracy + "%");

                buildQuizByDrama(studyItems, finalVideoQuizCountMap);
            });
    }

    /**
     * Blocks only forward moves past the current calendar year; backward moves are not limited.
     * The label changes at once, while the figures refresh after the queued query posts back.
     */
    public final void changeYear(int delta) {
        int newYear = selectedYear + delta;
        if (delta > 0 && newYear > Calendar.getInstance().get(Calendar.YEAR)) return;
        selectedYear = newYear;
        yearText.setText(String.valueOf(selectedYear));
        executor.execute(new StudyArchiveRunnable2(this));
    }

    /**
     * Static entry forwarding to the private year query, mirroring loadStudyReport.
     */
    public static void queryYearStats(StudyArchiveActivity activity) {
        activity.queryYearStats();
    }

    /**
     * Runs on the worker and repeats the four monthly queries from loadStudyReport for
     * selectedYear and the year before, then swaps the arrays and redraws on the main thread.
     */
    private void queryYearStats() {
            final int[] dc  = StudyStatQuery.getMonthlyActiveDays(this, userIdText, selectedYear);
            final int[] wc  = StudyStatQuery.getMonthlyTotals(this, userIdText, selectedYear);
            final int[] pdc = StudyStatQuery.getMonthlyActiveDays(this, userIdText, selectedYear - 1);
            final int[] pwc = StudyStatQuery.getMonthlyTotals(this, userIdText, selectedYear - 1);
            mainHandler.post(() -> {
                dayCounts  = dc;
                wordCounts = wc;
                prevDayCounts  = pdc;
                prevWordCounts = pwc;
                updateSummary();
            });
    }

    // ==================== Summary & Chart ====================

    public final void updateSummary() {
        // cur and prev follow the selected tab; the yearly totals below always use both day and
        // word arrays.
        int[] cur   = showingDays ? dayCounts : wordCounts;
        int[] prev  = showingDays ? prevDayCounts : prevWordCounts;

        int totalDays = 0, totalWords = 0;
        for (int v : dayCounts) totalDays += v;
        for (int v : wordCounts) totalWords += v;

        yearDaysText.setText(String.valueOf(totalDays));
        yearWordsText.setText(String.valueOf(totalWords));
        // Monthly average is total ÷ 12 with one decimal: 30 active days shows 月均 2.5 天. Words are
        // rounded to a whole number instead.
        yearDaysAvgText.setText(String.format(Locale.getDefault(), "月均 %.1f 天", totalDays / 12.0f));
        yearWordsAvgText.setText("月均 " + Math.round(totalWords / 12.0f) + " 词");

        int bestMonth = 0, bestVal = -1;
        // Strict > keeps the earliest month on a tie. If every month is 0, bestVal ends at 0 and
        // "--" is shown.
        for (int i = 0; i < 12; i++) if (cur[i] > bestVal) { bestVal = cur[i]; bestMonth = i; }
        bestMonthText.setText(bestVal > 0 ? (bestMonth + 1) + "月" : "--");

        int curTotal = 0, prevTotal = 0;
        for (int v : cur)  curTotal  += v;
        for (int v : prev) prevTotal += v;

        // Change against the year before, rounded: cur 120 and prev 100 give +20% in green, cur 80
        // gives -20% in red. With no data for the year before, "--" is shown in grey, which also
        // avoids dividing by zero.
        if (prevTotal > 0) {
            int yoy = Math.round(((curTotal - prevTotal) * 100.0f) / prevTotal);
            yoyText.setText((yoy >= 0 ? "+" : "") + yoy + "%");
            yoyText.setTextColor(yoy >= 0 ? 0xFF1D9E75 : 0xFFE24B4A);
        } else {
            yoyText.setText("--");
            yoyText.setTextColor(0xFF999999);
        }

        // This query runs on the main thread each time the summary updates. Any exception, or a
        // negative result, shows "--".
        try {
            int streak = StudyStatQuery.getLongestStreakInYear(this, userIdText, selectedYear);
            yearStreakText.setText(streak < 0 ? "--" : streak + "天");
        } catch (Exception e) { yearStreakText.setText("--"); }

        drawBarChart();
    }

    public final void updateTabs() {
        // Returns early if the segment views are not bound.
        if (segDaysView == null || segWordsView == null) return;
        if (showingDays) {
            segDaysView.setBackgroundResource(R.drawable.sa_bg_seg_on);
            segDaysView.setTextColor(0xFFFFFFFF);
            segWordsView.setBackground(null);
            segWordsView.setTextColor(0xFF888888);
        } else {
            segWordsView.setBackgroundResource(R.drawable.sa_bg_seg_on);
            segWordsView.setTextColor(0xFFFFFFFF);
            segDaysView.setBackground(null);
            segDaysView.setTextColor(0xFF888888);
        }
    }

    public final void drawBarChart() {
        if (barChartLayout == null) return;
        barChartLayout.removeAllViews();

        int[] data = showingDays ? dayCounts : wordCounts;
        // Starting at 1 keeps the division below safe when every month is 0.
        int maxVal = 1;
        for (int v : data) if (v > maxVal) maxVal = v;

        float density = getResources().getDisplayMetrics().density;
        // The tallest bar is 44dp, scaled to pixels by screen density.
        int maxBarH = (int)(44 * density);

        for (int i = 0; i < 12; i++) {
            LinearLayout col = new LinearLayout(this);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // A width of 0 with weight 1 splits the chart width evenly across the twelve columns.
            LinearLayout.LayoutParams colP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            col.setLayoutParams(colP);

            View bar = new View(this);
            // Height is proportional to the largest month, with a 4dp minimum. At density 2 the
            // cap is 88px, so a value of 10 against a max of 20 gives 10 × 88 / 20 = 44px. A zero
            // month also gets the 4dp stub, drawn in the pale colour.
            int barH = data[i] > 0 ? Math.max((int)(4 * density), data[i] * maxBarH / maxVal) : (int)(4 * density);
            LinearLayout.LayoutParams barP = new LinearLayout.LayoutParams((int)(7 * density), barH);
            bar.setLayoutParams(barP);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(data[i] > 0 ? 0xFF1D9E75 : 0xFFDDE6E0);
            gd.setCornerRadius(2 * density);
            bar.setBackground(gd);
            col.addView(bar);

            TextView label = new TextView(this);
            label.setText(String.valueOf(i + 1));
            label.setTextSize(8);
            label.setTextColor(0xFFBBBBBB);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams labelP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelP.topMargin = (int)(4 * density);
            label.setLayoutParams(labelP);
            col.addView(label);

            barChartLayout.addView(col);
        }
    }

    // ==================== Heatmap ====================

    public final void buildHeatmap(int[] data) {
        heatmapLayout.removeAllViews();

        float density = getResources().getDisplayMetrics().density;
        int cellSize = (int)(13 * density);
        int gap      = (int)(3 * density);

        // Cells fill column by column, top to bottom, so index w*7+d runs oldest to newest. The
        // first column starts 90 days ago, whatever weekday that is.
        for (int w = 0; w < HEATMAP_WEEKS; w++) {
            LinearLayout colLayout = new LinearLayout(this);
            colLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(
                    cellSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            colParams.setMarginEnd(gap);
            colLayout.setLayoutParams(colParams);

            for (int d = 0; d < 7; d++) {
                int idx = w * 7 + d;
                // Guards against a shorter array; missing cells show as empty (level 0).
                int count = (idx < data.length) ? data[idx] : 0;

                View cell = new View(this);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                cellParams.bottomMargin = gap;
                cell.setLayoutParams(cellParams);
                cell.setBackgroundResource(getHeatLevelRes(count));
                colLayout.addView(cell);
            }
            heatmapLayout.addView(colLayout);
        }
    }

    /**
     * Maps a day's count to one of five shades: 0, 1–2, 3–5, 6–10 and above 10. For example, 4
     * gives level 2 and 11 gives level 4.
     */
    public final int getHeatLevelRes(int count) {
        if (count == 0) return R.drawable.sa_bg_heat_0;
        if (count <= 2) return R.drawable.sa_bg_heat_1;
        if (count <= 5) return R.drawable.sa_bg_heat_2;
        if (count <= 10) return R.drawable.sa_bg_heat_3;
        return R.drawable.sa_bg_heat_4;
    }

    public final void buildWordByDrama(java.util.List<StudyItem> dramas, Map<String, Integer> wordCounts) {
        wordByDramaLayout.removeAllViews();
        if (dramas.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;

        // Scale floor of 1 so setMax gets a positive value even when no drama has words; the
        // longest bar then belongs to the drama with the most words.
        int maxWords = 1;
        for (StudyItem d : dramas) {
            Integer wc = wordCounts.get(d.videoId);
            if (wc != null && wc > maxWords) maxWords = wc;
        }

        for (StudyItem d : dramas) {
            // Dramas with no entry show 0 and an empty bar.
            int words = wordCounts.containsKey(d.videoId) ? wordCounts.get(d.videoId) : 0;

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.bottomMargin = (int)(6 * density);
            row.setLayoutParams(rp);

            TextView name = new TextView(this);
            String shortName = d.title != null ? d.title : "";
            // Titles are cut to their first 4 characters to fit the fixed 52dp name column.
            if (shortName.length() > 4) shortName = shortName.substring(0, 4);
            name.setText(shortName);
            name.setTextSize(11);
            name.setTextColor(0xFF999999);
            name.setLayoutParams(new LinearLayout.LayoutParams((int)(52 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            name.setGravity(Gravity.END);
            row.addView(name);

            ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            int barH = (int)(8 * density);
            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(0, barH, 1f);
            bp.setMarginStart((int)(8 * density));
            bp.setMarginEnd((int)(8 * density));
            bar.setLayoutParams(bp);
            bar.setMax(maxWords);
            bar.setProgress(words);
            Drawable barDrawable = ContextCompat.getDrawable(this, R.drawable.sa_bg_bar_green);
            // Swaps in the app's own progress drawable in place of the default one.
            bar.setProgressDrawable(barDrawable);
            row.addView(bar);

            TextView count = new TextView(this);
            count.setText(String.valueOf(words));
            count.setTextSize(11);
            count.setTextColor(0xFF1D9E75);
            count.setLayoutParams(new LinearLayout.LayoutParams((int)(26 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(count);

            wordByDramaLayout.addView(row);
        }
    }

    public final void buildQuizByDrama(java.util.List<StudyItem> dramas, Map<String, Integer> quizCounts) {
        quizByDramaLayout.removeAllViews();
        if (dramas.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;

        for (StudyItem d : dramas) {
            // Dramas without quiz records are left out entirely, so this list can be shorter than
            // the word list.
            int qc = quizCounts.containsKey(d.videoId) ? quizCounts.get(d.videoId) : 0;
            if (qc == 0) continue;

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.bottomMargin = (int)(8 * density);
            row.setLayoutParams(rp);

            // Divider view and params are created but never attached
            View divider = new View(this);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int)(0.5f * density));
            dividerParams.bottomMargin = rp.bottomMargin;

            TextView name = new TextView(this);
            String sName = d.title != null ? d.title : "";
            // Titles are cut to 6 characters here, longer than the word rows, since the name takes
            // all width left over by the count.
            if (sName.length() > 6) sName = sName.substring(0, 6);
            name.setText(sName);
            name.setTextSize(12);
            name.setTextColor(0xFF555555);
            // Weight 1 with zero width pushes the count to the right end of the row.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            TextView count = new TextView(this);
            count.setText(qc + " 题");
            count.setTextSize(13);
            count.setTextColor(0xFF1D9E75);
            count.setTypeface(null, Typeface.BOLD);

            row.addView(name);
            row.addView(count);
            quizByDramaLayout.addView(row);
        }
    }
}

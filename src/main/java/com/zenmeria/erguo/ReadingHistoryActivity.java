/*
 * Shows a user's read-aloud score history, either for all records (type 1) or for one video, with
 * summary figures on top and a paged list below. Database work runs on a single-thread executor,
 * and the view-updating methods bindSummary, onRecordsLoaded and updateListState apply the results
 * on screen. loadSummary and fetchRecordsPage query ReadingRecordMgr and post a task carrying
 * their results to the main-looper handler. The summary, page and delete jobs all go to the same
 * executor, so they never overlap and run in the order they were queued. Paging keeps three fields
 * in step: offset, loading and endReached.
 */
package com.zenmeria.erguo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.db.ReadingRecord;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 朗读历史记录页面。支持全部记录和按视频筛选两种模式。
 */
public class ReadingHistoryActivity extends AppCompatActivity {

    // 列表相关
    public RecyclerView          recordsView;
    public ReadingHistoryAdapter adapter;

    // 顶部概览
    public TextView        totalCountView;
    public TextView        avgScoreView;
    public TextView        bestScoreView;

    public LinearLayout    emptyView;

    public TextView        titleView;
    public TextView        backButton;

    // 平均分各维度进度条
    public ProgressBar avgTotalBar;
    public ProgressBar avgAccuracyBar;
    public ProgressBar avgFluencyBar;
    public ProgressBar avgCompleteBar;
    public TextView    avgTotalText;
    public TextView    avgAccuracyText;
    public TextView    avgFluencyText;
    public TextView    avgCompleteText;

    // 数据
    public String               userId = "";
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Executor jobs post their results through this handler so the code that follows runs on the
     * main thread, where views may be changed.
     */
    public final Handler         handler  = new Handler(Looper.getMainLooper());

    // 分页
    public static final int PAGE_SIZE   = 30;
    public int              offset      = 0;
    /**
     * True from the moment a page job is queued until onRecordsLoaded runs, so scrolling cannot
     * queue a second fetch for the same offset.
     */
    public boolean          loading     = false;
    /**
     * Set once a page returns fewer than PAGE_SIZE rows, and blocks further scroll-triggered loads
     * until a reset.
     */
    public boolean          endReached  = false;

    // type: 1=全部记录, 其他=按视频
    public int    type = 1;
    /**
     * Null when the intent has no videoId extra; only the per-video queries (type other than 1)
     * use it.
     */
    public String videoId;
    public String videoTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_history);

        type       = getIntent().getIntExtra("type", 1);
        videoId    = getIntent().getStringExtra("videoId");
        videoTitle = getIntent().getStringExtra("videoTitle");

        // Sets a light status-bar colour and asks for dark status-bar icons so they stay readable
        // on it.
        getWindow().setStatusBarColor(0xFFF0FAF4);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        User user = UserDataMan.getUserDataMan().getUser();
        // With no logged-in user, userId stays the empty string and every query runs with that
        // value.
        if (user != null) {
            userId = String.valueOf(user.getUserId());
        }

        initViews();
        // The refreshData job and the first page job are queued back to back on the single thread,
        // so the refreshData job runs first.
        refreshData();
        loadRecords(true);

        // 页面曝光埋点
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "跟读记录页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    private void initViews() {
        backButton = findViewById(R.id.rh_btnBack);

        totalCountView = findViewById(R.id.rh_tvTotalCount);
        avgScoreView   = findViewById(R.id.rh_tvAvgScore);
        bestScoreView  = findViewById(R.id.rh_tvBestScore);

        emptyView      = findViewById(R.id.rh_llEmpty);
        recordsView    = findViewById(R.id.rh_rvRecords);

        // 平均分进度条
        avgTotalBar = findViewById(R.id.rh_pbAvgTotal);
        avgAccuracyBar = findViewById(R.id.rh_pbAvgAcc);
        avgFluencyBar = findViewById(R.id.rh_pbAvgFlu);
        avgCompleteBar = findViewById(R.id.rh_pbAvgCom);
        avgTotalText = findViewById(R.id.rh_tvAvgTotal);
        avgAccuracyText = findViewById(R.id.rh_tvAvgAcc);
        avgFluencyText = findViewById(R.id.rh_tvAvgFlu);
        avgCompleteText = findViewById(R.id.rh_tvAvgCom);

        titleView = findViewById(R.id.titleText);

        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay
        // that type.
        recordsView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadingHistoryAdapter(new ArrayList<>(), new ReadingHistoryDeleteListener(this));
        recordsView.setAdapter(adapter);

        recordsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm == null) return;
                int lastVisible = lm.findLastVisibleItemPosition();
                // Prefetches when the last visible position is within 4 of the end: with 30 items,
                // reaching position 26 queues the next page.
                if (!loading && !endReached
                        && lastVisible >= adapter.getItemCount() - 4) {
                    loadRecords(false);
                }
            }
        });

        // 返回
        backButton.setOnClickListener(new ReadingHistoryClickListener2(this));
    }

    private void refreshData() {
        // Goes to the same executor as the page and delete jobs, so it runs after any of them
        // already queued. Without a videoTitle extra, the title keeps whatever the layout sets.
        executor.execute(new ReadingHistoryRunnable(this));

        // 设置页面标题
        if (videoTitle != null) {
            titleView.setText(videoTitle);
        }
    }

    /**
     * Runs blocking database reads and hands the results to the main thread through handler. The
     * count, average and best score follow type, and a user with no best record shows 0.
     */
    public final void loadSummary() {
            ReadingRecordMgr mgr = ReadingRecordMgr.getInstance(this);
            final int totalCount;
            final int avgScore;
            final int bestScore;
            if (type == 1) {
                totalCount = mgr.countByUser(userId);
                avgScore   = mgr.averageScoreByUser(userId);
                ReadingRecord best = mgr.getBestRecordByUser(userId);
                bestScore = best != null ? best.scoreTotal : 0;
            } else {
                totalCount = mgr.countByUserVideo(userId, videoId);
                avgScore   = mgr.averageScoreByUserVideo(userId, videoId);
                ReadingRecord best = mgr.getBestRecordByUserVideo(userId, videoId);
                bestScore = best != null ? best.scoreTotal : 0;
            }

            // Query per-dimension averages
            final int[] avgScores = querySummaryScores(userId);

            handler.post(new ReadingHistoryTask(this, String.valueOf(totalCount),
                    String.valueOf(avgScore), String.valueOf(bestScore), avgScores));
    }

    /**
     * Expects avgScores to hold at least four entries in the order total, accuracy, fluency,
     * complete. Only the total bar passes warn as true, so only it can get the highlight colour.
     */
    public final void bindSummary(String totalCount, String avgScore, String bestScore, int[] avgScores) {
        totalCountView.setText(totalCount);
        avgScoreView.setText(avgScore);
        bestScoreView.setText(bestScore);

        // 平均分各维度
        bindProgress(avgTotalBar, avgTotalText, avgScores[0], true);
        bindProgress(avgAccuracyBar, avgAccuracyText, avgScores[1], false);
        bindProgress(avgFluencyBar, avgFluencyText, avgScores[2], false);
        bindProgress(avgCompleteBar, avgCompleteText, avgScores[3], false);
    }

    private void loadRecords(boolean reset) {
        // While a load is in flight this returns at once, even for a reset request.
        if (loading) return;
        loading = true;
        // A reset restarts paging from row 0 and allows loading again after an earlier end.
        if (reset) {
            offset = 0;
            endReached = false;
        }
        // offset is read on the worker when the job runs; it changes only on the main thread, in
        // onRecordsLoaded after this job has finished and in updateListState after a delete.
        executor.execute(new ReadingHistoryRunnable2(this, reset));
    }

    /**
     * Reads offset when the job runs, not when it is queued. The page is added to a fresh list
     * before it is posted.
     */
    public final void fetchRecordsPage(boolean reset) {
            final List<ReadingRecord> records = new ArrayList<>();
            if (type == 1) {
                records.addAll(ReadingRecordMgr.getInstance(this)
                        .listRecordsByUser(userId, offset, PAGE_SIZE));
            } else {
                records.addAll(ReadingRecordMgr.getInstance(this)
                        .listRecordsByUserVideo(userId, videoId, offset, PAGE_SIZE));
            }
            handler.post(new ReadingHistoryRunnable4(this, records, reset));
    }

    final void onRecordsLoaded(List<ReadingRecord> records, boolean reset) {
        loading = false;
        // A short page marks the end: a 30-row page keeps loading open and a 12-row page closes
        // it. If the last page has exactly 30 rows, one more fetch returns 0 rows and closes it
        // then.
        if (records.size() < PAGE_SIZE) {
            endReached = true;
        }
        // offset grows by the rows actually received, so pages of 30 and then 12 give 42.
        offset += records.size();
        if (reset) {
            adapter.setRecords(records);
        } else {
            adapter.appendRecords(records);
        }
        // The empty view and the list are shown one at a time, chosen by the adapter's record
        // count.
        emptyView.setVisibility(adapter.getRecordCount() == 0 ? View.VISIBLE : View.GONE);
        recordsView.setVisibility(adapter.getRecordCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * displayPosition travels with the delete job, so the same adapter row can be removed once the
     * database delete is done.
     */
    final void deleteRecordAsync(ReadingRecord record, int displayPosition) {
        executor.execute(new ReadingHistoryDeleteRunnable(this, record, displayPosition));
    }

    /**
     * Deletes the row by id on the executor thread, then posts the list update with the same
     * position to the main thread.
     */
    public final void deleteRecordFromDb(ReadingRecord record, int displayPosition) {
            ReadingRecordMgr.getInstance(this).deleteById(record.id);
            handler.post(new ReadingHistoryRunnable3(this, displayPosition));
    }

    public final void updateListState(int displayPosition) {
                adapter.removeItem(displayPosition);
                // The deleted row was already counted in offset; the rows after it have moved up.
                if (offset > 0) offset--;
                emptyView.setVisibility(adapter.getRecordCount() == 0
                        ? View.VISIBLE : View.GONE);
                recordsView.setVisibility(adapter.getRecordCount() == 0
                        ? View.GONE : View.VISIBLE);
                // The refreshData job is queued behind the delete that has already run, so any
                // read it does sees the row as gone.
                refreshData();
    }

    private void bindProgress(ProgressBar bar, TextView val, int score, boolean warn) {
        // These fields are null when the layout lacks the views, and that dimension is then
        // skipped.
        if (bar == null || val == null) return;
        bar.setProgress(score);
        val.setText(String.valueOf(score));
        // Uses the first colour only for a warn bar with a positive score. Every other case,
        // including a zero total, uses the second.
        val.setTextColor(score > 0 && warn
                ? 0xFF1D9E75
                : 0xFF887780);
    }

    @Override
    public void onStop() {
        // Stops the adapter's playback when the screen leaves view, before the superclass handles
        // onStop.
        if (adapter != null) adapter.stopPlayback();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets jobs that are already queued finish but refuses new ones.
        executor.shutdown();
    }

    /**
     * 查询历史记录的各维度平均分，返回 {total, accuracy, fluency, complete}。
     */
    private int[] querySummaryScores(String userId) {
        ReadingRecordMgr mgr = ReadingRecordMgr.getInstance(this);
        // Stays all zeros if the query throws or returns no row.
        int[] scores = new int[4]; // total, accuracy, fluency, complete
        try {
            android.database.sqlite.SQLiteDatabase db = mgr.getDatabase();
            // Per-video mode (type other than 1) averages that video's records only, like the count.
            Cursor c = db.rawQuery(
                    "SELECT AVG(score_total), AVG(score_accuracy), "
                    + "AVG(score_fluency), AVG(score_complete) "
                    + "FROM reading_records WHERE user_id=?" + (type == 1 ? "" : " AND video_id=?"),
                    type == 1 ? new String[]{userId} : new String[]{userId, videoId});
            if (c.moveToFirst()) {
                // AVG yields a double, and the cast truncates it, so 87.9 becomes 87.
                scores[0] = (int) c.getDouble(0);
                scores[1] = (int) c.getDouble(1);
                scores[2] = (int) c.getDouble(2);
                scores[3] = (int) c.getDouble(3);
            }
            c.close();
        } catch (Exception e) {
            // ignore
        }
        return scores;
    }
}

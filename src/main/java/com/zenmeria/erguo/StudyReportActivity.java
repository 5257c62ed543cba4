/*
 * Builds a study report screen with two tabs: today's review statistics and a monthly check-in
 * calendar. onCreate makes the window draw behind the status bar and sizes a placeholder view from
 * the status bar insets. It attaches listeners to the back button and the two tabs, then fills
 * both sections once and schedules a statistics upload. refreshReviewSection reads today's stat
 * row, this week's usage durations and the book progress, writes them into text views, and adds
 * three custom views. DonutView, BarsView and GaugeView each draw from values fixed when they are
 * constructed, so new figures need a new view. refreshCalendar rebuilds a Monday-first month grid
 * that marks checked-in days and today.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenmeria.erguo.db.BookDataMan;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.UsageDurationMgr;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields of its own; every refresh looks its views up by id, so each refresh method
 * depends on the layout set in onCreate.
 */
public class StudyReportActivity extends AppCompatActivity {

    public static final int colorStrong  = 0xFF35DBB2;
    public static final int colorAccent  = 0xFF1CB98A;
    public static final int colorTrack  = 0xFFE9F6F1;

    /* ==================== 入口 ==================== */

    public static void launch(Context ctx) {
        // Uses an explicit intent with no extras, because the screen reads everything it shows
        // from the data managers rather than from the caller.
        ctx.startActivity(new Intent(ctx, StudyReportActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        // setupStatusBar lets content extend under the status bar, so setupWindowInsets must
        // follow and size the placeholder that keeps the header below it.
        setupStatusBar();
        setupWindowInsets();

        // The back button and both tabs use listener classes built from views captured here.
        findViewById(R.id.btn_back).setOnClickListener(new StudyReportFirstClickListener(this));

        TextView tabToday   = findViewById(R.id.tab_today);
        TextView tabHistory = findViewById(R.id.tab_history);
        View scrollToday    = findViewById(R.id.scroll_today);
        View scrollHistory  = findViewById(R.id.scroll_history);

        // Both listeners receive the same two scroll views and both tabs, but the tab order
        // differs, matching the parameter order of selectTodayTab and selectHistoryTab.
        tabToday.setOnClickListener(new StudyReportSecondClickListener(scrollToday, scrollHistory, tabToday, tabHistory));
        tabHistory.setOnClickListener(new StudyReportClickListener(scrollToday, scrollHistory, tabHistory, tabToday));

        // The review section and the calendar are each built once here, before the statistics
        // upload is scheduled.
        refreshReviewSection();
        refreshCalendar();

        StudyStatNetMan.getInstance().scheduleUpload(this);
    }

    /**
     * Turns off system-window fitting and makes the status bar transparent so the layout draws
     * edge to edge. It also asks for dark status bar icons on the light background.
     */
    private void setupStatusBar() {
        Window w = getWindow();
        WindowCompat.setDecorFitsSystemWindows(w, false);
        w.setStatusBarColor(Color.TRANSPARENT);
        // API 30 and newer set the light-icon appearance through the insets controller. Older
        // versions use the legacy flag, which replaces any other system UI visibility flags on the
        // decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            w.getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            View decor = w.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sizes the placeholder from the insets delivered to the root layout, so its height tracks the
     * real status bar height.
     */
    private void setupWindowInsets() {
        View placeholder = findViewById(R.id.status_bar_placeholder);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout),
                new StudyReportInsetsListener(placeholder));
    }

    // 状态栏占位高度跟随系统状态栏
    public static WindowInsetsCompat applyStatusBarInsets(View placeholder, View v, WindowInsetsCompat insets) {
        // For example, a status bar top inset of 72 px sets the placeholder height to 72.
        // requestLayout is needed because changing LayoutParams alone does not trigger a new
        // layout. The insets are returned unchanged, so other views still receive them.
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        placeholder.getLayoutParams().height = top;
        placeholder.requestLayout();
        return insets;
    }

    /* ==================== 复习 Tab ==================== */

    public final void refreshReviewSection() {
        // Everything in the review tab comes from the stat row for the date StudyStatMan.getToday
        // returns.
        StudyStatMan sman = StudyStatMan.getInstance(this);
        StudyStatMan.StatRow row = sman.loadStatRow(StudyStatMan.getToday());
        int total = row.getReviewTotal();

        float knowPct = 0f;
        // Multiplying by 100f forces float division, and the guard avoids dividing by zero. For
        // example, 7 known out of 9 reviewed gives 77.8%.
        if (total > 0 ) knowPct = 100f * row.reviewKnow / total;

        // 正确率
        ((TextView) findViewById(R.id.tv_review_rate))
                .setText(String.format(Locale.getDefault(), "%.1f%%", knowPct));
        // 总计
        ((TextView) findViewById(R.id.tv_review_total))
                .setText("复习单词总数 " + total + " 个");

        // 7天未复习
        TextView tvOverdue = findViewById(R.id.tv_review_overdue);
        // The overdue line is hidden entirely when no word older than seven days was reviewed.
        if (row.reviewOverdue7 > 0) {
            tvOverdue.setText(row.reviewOverdue7 + " 个超过 7 天没有复习的单词被记住！");
            tvOverdue.setVisibility(View.VISIBLE);
        } else {
            tvOverdue.setVisibility(View.GONE);
        }

        // 认识 / 不熟悉 / 不认识
        ((TextView) findViewById(R.id.tv_review_know))
                .setText("认识 " + row.reviewKnow + " 个");
        ((TextView) findViewById(R.id.tv_review_unfamiliar))
                .setText("不熟悉 " + row.reviewFuzzy + " 个");
        ((TextView) findViewById(R.id.tv_review_unknow))
                .setText("不认识 " + row.reviewUnknown + " 个");

        // 环形图
        FrameLayout fl = findViewById(R.id.fl_donut);
        DonutView donut = new DonutView(this, row.reviewKnow, row.reviewFuzzy, row.reviewUnknown);
        // The donut goes in at index 0, so the other children of fl_donut are drawn on top of it.
        fl.addView(donut, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 星级 + 激励语
        ImageView[] stars = {
                findViewById(R.id.iv_star1),
                findViewById(R.id.iv_star2),
                findViewById(R.id.iv_star3)};
        // Stars follow the known rate: at least 80 gives 3, at least 60 gives 2, at least 30 gives
        // 1, and anything lower gives none. For example, 77.8% gives 2. With no reviews the rate
        // stays 0 and no stars show.
        int filled = 0;
        if (total > 0 ) {
            if      (knowPct >= 80f) filled = 3;
        else if (knowPct >= 60f) filled = 2;
        else if (knowPct >= 30f) filled = 1;
        }
        // Unfilled stars are GONE rather than INVISIBLE, so the visible stars close up instead of
        // leaving gaps.
        for (int i = 0; i < 3; i++)
            stars[i].setVisibility(i < filled ? View.VISIBLE : View.GONE);

        TextView tvBadge = findViewById(R.id.tv_review_badge);
        tvBadge.setVisibility(View.VISIBLE);
        // total == 0 is tested first because knowPct is also 0 then, and a low rate must not be
        // mistaken for no review.
        if      (total == 0)     tvBadge.setText("今天还没复习哦");
        else if (knowPct >= 80f) tvBadge.setText("单词掌握得超牢固！");
        else                     tvBadge.setText("继续加油，稳步提升～");

        // 首次学习
        ((TextView) findViewById(R.id.tv_new_total))
                .setText(row.newTotal + "个");
        ((TextView) findViewById(R.id.tv_first_know))
                .setText(row.firstKnow + "个");
        float firstPct = 0f;
        // Computed the same way as knowPct, against new words instead of reviews, with the same
        // guard for zero.
        if (row.newTotal > 0 ) firstPct = 100f * row.firstKnow / row.newTotal;
        ((TextView) findViewById(R.id.tv_new_rate))
                .setText(String.format(Locale.getDefault(), "%.1f%%", firstPct));

        // 4️⃣ 难词列表动态填充
        List<String[]> diffPairs = row.getDifficultPairs();
        LinearLayout llDiff = findViewById(R.id.ll_difficult_words);
        // Clearing first keeps a repeated refresh from stacking duplicate rows under the earlier
        // ones.
        llDiff.removeAllViews();
        if (!diffPairs.isEmpty()) {
            findViewById(R.id.tv_difficult_tip).setVisibility(View.VISIBLE);

            // Converts dp sizes to pixels. For example, 9 dp padding at density 3 becomes 27 px.
            float dp = getResources().getDisplayMetrics().density;
            for (String[] pair : diffPairs) {
                // ===== 单行容器 =====
                LinearLayout row2 = new LinearLayout(this);
                row2.setOrientation(LinearLayout.HORIZONTAL);
                row2.setGravity(Gravity.CENTER_VERTICAL);
                int v = (int)(9 * dp);
                row2.setPadding(0, v, 0, v);

                // ===== 左侧单词 =====
                TextView tvWord = new TextView(this);
                // Each pair is read as word at index 0 and definition at index 1, so every entry
                // needs at least two elements.
                tvWord.setText(pair[0]);
                tvWord.setTextColor(0xFF1A1A1A);
                tvWord.setTextSize(16);
                tvWord.setTypeface(null, Typeface.BOLD);
                // Zero width with weights 1 and 1.4 splits the row width between word and
                // definition, giving the word about 42% (1 / 2.4).
                LinearLayout.LayoutParams lpWord =
                        new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                tvWord.setLayoutParams(lpWord);

                // ===== 右侧释义 =====
                TextView tvDef = new TextView(this);
                tvDef.setText(pair[1]);
                tvDef.setTextColor(0xFF909199);
                tvDef.setTextSize(12);
                // Long definitions are cut to one line ending in an ellipsis, so every row keeps
                // the same height.
                tvDef.setMaxLines(1);
                tvDef.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams lpDef =
                        new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f);
                // 释义靠右对齐
                tvDef.setGravity(Gravity.END);
                tvDef.setLayoutParams(lpDef);

                // ===== 添加到行 =====
                row2.addView(tvWord);
                row2.addView(tvDef);

                llDiff.addView(row2);
            }
        }

        // 5️⃣ 周学习时长
        String uid = UserDataMan.getUserDataMan().getUserId();
        // A missing user id becomes the empty string, so the duration lookup is still called with
        // a non-null key.
        if (uid == null) uid = "";
        int[] weekMins = new int[7];   // 周一~周日
        int total5 = 0;
        Calendar cal = Calendar.getInstance();
        int dow = cal.get(Calendar.DAY_OF_WEEK);   // 1=周日 2=周一…
        // Moves the calendar back to this week's Monday. DAY_OF_WEEK is 1 for Sunday, so Sunday
        // steps back 6 days and Wednesday (4) steps back 2 (2 - 4).
        int offset = (dow == Calendar.SUNDAY) ? -6 : (2 - dow);
        cal.add(Calendar.DATE, offset);
        SimpleDateFormat ds = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            // The date is formatted as eight digits, year then month then day, and parsed to an
            // int key for the duration table.
            int datord = Integer.parseInt(ds.format(cal.getTime()));
            long dur = UsageDurationMgr.getInstance(this).getDuration(uid, datord);
            // Integer division truncates to whole minutes, so 119,999 ms counts as 1 minute.
            int mins = (int)(dur / 60_000);
            weekMins[i] = mins;
            total5 += mins;
            cal.add(Calendar.DATE, 1);
        }
        ((TextView) findViewById(R.id.tv_week_total))
                .setText("周总学习时长：" + total5 + " 分钟");
        FrameLayout flBars = findViewById(R.id.fl_week_bars);
        // The bars view copies nothing: it keeps a reference to weekMins, indexed Monday to
        // Sunday.
        BarsView barsView = new BarsView(this, weekMins);
        flBars.addView(barsView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 6️⃣ 整本进度仪表盘
        int[] bp = BookDataMan.getInstance(this).getBookProgress();
        int progCur = bp[ 0];
        // bp[0] is read as words learned and bp[1] as words in the book. A negative total is
        // clamped to 0.
        int progTot = Math.max(bp[ 1], 0);
        int dailyNew = Math.max(WordDataMan.getInstance(this).getDailyCount(), 1);
        // Ceiling division on the remaining words. With 95 left and 20 per day, (95 + 19) / 20 = 5
        // days. dailyNew is at least 1, so there is no division by zero, and learning past the
        // total gives 0 days.
        int daysLeft = (Math.max(progTot - progCur, 0) + dailyNew - 1) / dailyNew;

        float progRatio = 0f;
        // Stays 0 for an empty book. GaugeView receives it divided by 100 and clamps it to 0..1,
        // so a ratio above 100% still draws a full arc.
        if (progTot > 0 ) progRatio = 100f * progCur / progTot;
        ((TextView) findViewById(R.id.tv_days_left)).setText(daysLeft + "天");
        ((TextView) findViewById(R.id.tv_book_stat))
                .setText("总词数：" + progTot + "    已学习：" + progCur);
        ((TextView) findViewById(R.id.tv_gauge_pct))
                .setText(String.format(Locale.getDefault(), "%.1f%%", progRatio));

        FrameLayout flGauge = findViewById(R.id.fl_gauge);
        // Added at index 0, like the donut, so the percentage text in fl_gauge sits above the
        // gauge.
        flGauge.addView(new GaugeView(this, progRatio / 100f),
                0, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /* ==================== 打卡日历 ==================== */

    public final void refreshCalendar() {
        // Fills the calendar tab: learned-word total, an as-of date, the monthly check-in count
        // and a grid of days.
        StudyStatMan sman = StudyStatMan.getInstance(this);

        // 累计已学
        int totalLearned = sman.countLearnedWords();
        ((TextView) findViewById(R.id.tv_total_learned))
                .setText(String.valueOf(totalLearned));

        // 数据截至
        String todayFull = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        ((TextView) findViewById(R.id.tv_data_asof))
                .setText("数据截至 " + todayFull);

        // 本月打卡
        Calendar cal = Calendar.getInstance();
        // Today's day number must be read before cal is moved to the first of the month below.
        int todayDay = cal.get(Calendar.DAY_OF_MONTH);
        String monthNo = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
        // Checked days are listed by a year-month key, and the count shown is the size of that
        // list.
        List<Integer> checkedDays = sman.listDaysOfMonth(monthNo);

        ((TextView) findViewById(R.id.tv_check_count))
                .setText("本月已打卡 " + checkedDays.size() + " 天");
        int maxDay     = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int firstDow   = cal.get(Calendar.DAY_OF_WEEK);
        // Converts the first weekday to a Monday-first column: Monday (2) gives 0, Wednesday (4)
        // gives 2 blank cells, and Sunday (1) gives 6.
        int gridOffset = (firstDow == Calendar.SUNDAY) ? 6 : firstDow - 2;

        LinearLayout llCal = findViewById(R.id.ll_calendar);
        // Cleared so a rebuild starts from an empty grid.
        llCal.removeAllViews();
        float dp = getResources().getDisplayMetrics().density;

        // Header row with one equally weighted column per weekday, matching the seven cells in
        // each grid row.
        String[] weekLabels = {"周一","周二","周三","周四","周五","周六","周天"};
        LinearLayout weekRow = new LinearLayout(this);
        weekRow.setOrientation(LinearLayout.HORIZONTAL);
        for (String lab : weekLabels) {
            TextView tv = new TextView(this);
            tv.setText(lab);
            tv.setTextColor(0xFF909199);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            weekRow.addView(tv);
        }
        llCal.addView(weekRow);

        int totalCells = gridOffset + maxDay;
        // Rounds up to whole weeks. An offset of 2 plus 31 days makes 33 cells, rounded to 35,
        // which is 5 rows.
        int grids      = ((totalCells + 6) / 7) * 7;

        LinearLayout row = null;
        for (int i = 0; i < grids; i++) {
            // A new row starts every seventh cell, and i = 0 creates the first, so row is never
            // null when a cell is added.
            if (i % 7 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.topMargin = (int)(10 * dp);
                row.setLayoutParams(rlp);
                llCal.addView(row);
            }
            FrameLayout cell = new FrameLayout(this);
            // Each cell is 40 dp tall and holds a 36 dp centred circle, which leaves a small
            // margin around each checked day.
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    0, (int)(40 * dp), 1f));

            // Cells before the first day and after the last stay as empty frames, so the columns
            // stay aligned with the header.
            if (i >= gridOffset && i < totalCells) {
                int d = i - gridOffset + 1;
                TextView tvDay = new TextView(this);
                tvDay.setText(String.valueOf(d));
                tvDay.setTextSize(13);
                tvDay.setGravity(Gravity.CENTER);
                int sz = (int)(36 * dp);
                tvDay.setLayoutParams(new FrameLayout.LayoutParams(sz, sz, Gravity.CENTER));

                // d is boxed to an Integer, and contains compares by value, so it matches the day
                // numbers in the list.
                boolean isChecked = checkedDays.contains(d);
                boolean isToday = (d == todayDay);

                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);

                // Today is highlighted only when it is also checked: dark circle with white text.
                // Other checked days get a light circle, and unchecked days, today included, get
                // grey text with no background.
                if (isToday && isChecked) {
                    bg.setColor(0xFF1D4943);          // 今天+已打卡 深色底
                    tvDay.setTextColor(0xFFFFFFFF);
                    tvDay.setBackground(bg);
                } else if (isChecked) {
                    bg.setColor(0xFF8FFFE2);           // 普通打卡 浅色底深色字
                    tvDay.setTextColor(0xFF17624D);
                    tvDay.setBackground(bg);
                } else {
                    tvDay.setTextColor(0xFF8CA29F);    // 未打卡 灰字
                }
                cell.addView(tvDay);
            }
            row.addView(cell);
        }
    }

    /* ==================== 工具 ==================== */

    public static void finishActivity(StudyReportActivity a, View v) { a.finish(); }

    public static void selectTodayTab(View scrollToday, View scrollHistory,
                                       TextView tabToday, TextView tabHistory, View v) {
        scrollToday.setVisibility(View.VISIBLE);
        scrollHistory.setVisibility(View.GONE);
        tabToday.setBackgroundResource(R.drawable.bg_btn_green_round);
        tabToday.setTextColor(0xFF0F6E56);
        tabHistory.setBackgroundResource(R.drawable.bg_study_white_card);
        tabHistory.setTextColor(0xFF909199);
    }

    public static void selectHistoryTab(View scrollToday, View scrollHistory,
                                         TextView tabHistory, TextView tabToday, View v) {
        scrollToday.setVisibility(View.GONE);
        scrollHistory.setVisibility(View.VISIBLE);
        tabHistory.setBackgroundResource(R.drawable.bg_btn_green_round);
        tabHistory.setTextColor(0xFF0F6E56);
        tabToday.setBackgroundResource(R.drawable.bg_study_white_card);
        tabToday.setTextColor(0xFF909199);
    }


    /* ================== 自定义 View （单词掌握统计 ） ================== */

    public static class DonutView extends View {

        /**
         * The three counts are fixed at construction, so new figures need a new view.
         */
        public final int know, fuzzy, unknown;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF rect = new RectF();

        public DonutView(Context ctx, int know, int fuzzy, int unknown) {
            super(ctx);
            this.know = know;
            this.fuzzy = fuzzy;
            this.unknown = unknown;
        }

        @Override
        public void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // The stroke is 17% of the width, for example 51 px for a 300 px view. Insetting the
            // oval by half a stroke keeps the ring inside the view bounds.
            float stroke = w * 0.17f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
            int total = know + fuzzy + unknown;

            /* ---------- ① 先画底部灰色环，保证满圈衬底 ---------- */
            paint.setStrokeCap(Paint.Cap.BUTT);
            // A full 360° base ring with flat caps is drawn first, so any part the segments leave
            // uncovered still shows the track colour.
            paint.setColor(0xFFE9F6F1);
            canvas.drawArc(rect, 0, 360, false, paint);

            /* ---------- ② 再画前景彩色环 ---------- */
            if (total > 0) {
                int[] v = {know, fuzzy, unknown};
                int[] c = {0xFF28FCDC, 0xFFC6FFF6, 0xFFBFFFE3};
                // -90° is twelve o'clock. Segments run clockwise in the order known, fuzzy,
                // unknown.
                float start = -90f;
                paint.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < 3; i++) {
                    if (v[i] <= 0) continue;
                    // Each sweep is that count's share of 360°. For example, counts 6, 3 and 1
                    // give 216°, 108° and 36°.
                    float sweep = 360f * v[i] / total;
                    paint.setColor(c[i]);
                    // A segment is drawn at least 4° so tiny shares stay visible, but start
                    // advances by the true sweep. Round caps also reach past each end, so
                    // neighbouring segments overlap slightly.
                    canvas.drawArc(rect, start, Math.max(sweep, 4), false, paint);
                    start += sweep;
                }
            }
        }
    }


    // ↓↓↓——— 周学习时间柱状图 ——— ↓↓↓
    public static class BarsView extends View {
        /**
         * mins and labels are both indexed 0..6 in onDraw, so mins must hold at least seven
         * values, Monday first.
         */
        public final int[]  mins;
        public final Paint  paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final String[] labels = {"周一","周二","周三","周四","周五","周六","周天"};
        public final RectF rect      = new RectF();
        public final Path  clipPath  = new Path();

        public BarsView(Context ctx, int[] mins) { super(ctx); this.mins = mins; }

        @Override public void onDraw(Canvas canvas) {
            float w  = getWidth(), h = getHeight();
            float dp = getResources().getDisplayMetrics().density;

            // ① 标签区域高度 + 图表可用高度
            float labelH     = 24 * dp;
            float chartTop   = 0;
            // The bottom 24 dp is kept for weekday labels, and bars stand on chartBottom.
            float chartBottom= h - labelH;     // 柱子底边 Y
            float innerH     = chartBottom - chartTop;

            // ② 柱子宽度
            float gap       = w / 7f;
            // Bars have a fixed 25 dp width centred in each seventh of the width, so very narrow
            // views make them overlap.
            float barW      = 25 * dp;

            // ③ 实际可绘制的全条高度 & 最小高度（取不超过 innerH）
            float fullBarH     = Math.min(81 * dp, innerH);
            // Bars with data are at most 81 dp tall and at least 26 dp, which is tall enough for
            // the value text inside. Zero days get a 10 dp stub. All three are capped to the
            // available height.
            float minBarH      = Math.min(26 * dp, fullBarH);
            // —— 零值柱子的专用高度 —— //
            float minZeroH     = Math.min(10 * dp, innerH);

            // ④ 找最大分钟数
            int maxMin = 0;
            // Division by maxMin happens only for a bar with data, and then maxMin is at least
            // that bar's value, so an all-zero week never divides by zero.
            for (int m : mins) maxMin = Math.max(maxMin, m);
            for (int i = 0; i < 7; i++) {
                float cx   = i * gap + gap / 2f;
                float barX = cx - barW / 2f;

                // 一、决定柱子高度
                boolean hasData = mins[i] > 0;
                // Height scales with the week's maximum. With a maximum of 60 and this bar at 15,
                // 81 dp × 0.25 = 20.25 dp, which is raised to the 26 dp minimum.
                float barH = hasData
                        ? Math.max(fullBarH * mins[i] / maxMin, minBarH)      // 有数据：≤ fullBarH
                        : minZeroH;                                           // 0: 10dp 小灰柱
                float barYTop = chartBottom - barH;                     // 动态顶部

                // 二、顶部圆角（底平）
                rect.set(barX, barYTop, barX + barW, chartBottom);
                float rBottom = hasData ? barW / 2f : 7.125f * dp;
                float rTop    = Math.min(hasData ? 15 * dp : 10 * dp, barH);
                // The radii come in pairs for top-left, top-right, bottom-right and bottom-left.
                // rBottom is the horizontal radius and rTop the vertical radius of both top
                // corners, and the bottom corners are square. rTop is capped at barH.
                float[] radii = { rBottom,rTop, rBottom,rTop, 0, 0, 0, 0 };
                clipPath.reset(); clipPath.addRoundRect(rect, radii, Path.Direction.CW);

                // 三、绘制
                int  c1 = hasData ? 0xFF88E5C6 : 0xFFEDF4F3;
                // The end colour repeats the start colour with zero alpha, so each bar fades from
                // solid at its top to transparent at its base.
                int  c2 = hasData ? 0x0088E5C6 : 0x00EDF4F3; // 底端透明
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new LinearGradient(0f, barYTop,
                        0f, chartBottom, c1, c2, Shader.TileMode.CLAMP));
                canvas.drawPath(clipPath, paint);
                // The shader is cleared so the label and value text are drawn in plain colours.
                paint.setShader(null);

                // 四、星期标签
                paint.setColor(0xFF7D7D7D);
                paint.setTextSize(10 * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                // Labels sit on a baseline 5 dp above the bottom edge, inside the reserved label
                // band.
                canvas.drawText(labels[i], cx, h - 5 * dp, paint);

                // 五、数值小字（紧跟柱顶，只在有数据时）
                if (hasData) {
                    paint.setColor(0xFFFFFFFF);
                    // The minute count is drawn in white 13 dp below the bar top, inside the bar,
                    // and only for bars with data.
                    canvas.drawText(String.valueOf(mins[i]),
                            cx, barYTop + 13 * dp, paint);
                }
            }
        }

    }

    // ↓↓↓——— 进度仪表盘 ——— ↓↓↓
    public static class GaugeView extends View {
        /**
         * Progress is a 0..1 fraction fixed at construction.
         */
        public final float progress;

        public static final float GAUGE_WIDTH  = 120f;
        /**
         * The drawing is laid out in a 120 × 89 design space. Angles run clockwise from three
         * o'clock, so the track starts at 150° (lower left) and sweeps 240° to 30° (lower right).
         */
        public static final float GAUGE_HEIGHT = 89f;
        public static final float START_ANGLE  = 150f;
        public static final float SWEEP_ANGLE  = 240f;

        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF arcRect = new RectF();
        public final RectF backArcRect = new RectF();

        public GaugeView(Context ctx, float progress) {
            super(ctx);
            // Clamped into 0..1, so for example 1.2 becomes 1 and -0.1 becomes 0.
            this.progress = Math.max(0, Math.min(progress, 1));
        }

        @Override
        public void onDraw(Canvas canvas) {
            float width = getWidth(), height = getHeight();
            if (width <= 0 || height <= 0) return;

            // Scales evenly to fit and centres the result. A 240 × 240 view gives scale 2, dx 0
            // and dy (240 - 178) / 2 = 31.
            float scale = Math.min(width / GAUGE_WIDTH, height / GAUGE_HEIGHT);
            float dx = (width - GAUGE_WIDTH * scale) / 2f;
            float dy = (height - GAUGE_HEIGHT * scale) / 2f;
            float gStroke = 14.6f;

            // The save/restore pair keeps the translate and scale from leaking into anything drawn
            // after this view.
            int saveCount = canvas.save();                // ---------- scale start
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);

            /* ① 背景渐变弧 */

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            backArcRect.set(0.95f, 0.95f, 116.05f, 118.0f);
            paint.setStrokeWidth(1.9f);
            paint.setShader(new LinearGradient(0, 59.5f, 117f, 59.5f,
                    0xFFFFECC5, 0xFFFCD937, Shader.TileMode.CLAMP));
            // A thin gradient half circle from nine o'clock over the top to three o'clock. It is
            // decorative and does not depend on progress.
            canvas.drawArc(backArcRect, 180f, 180f, false, paint);
            paint.setShader(null);

            /* ② 进度环 */
            arcRect.set(14.3f, 16.3f, 103.55f, 105.55f);
            paint.setStrokeWidth(gStroke);
            paint.setColor(0x3DFFE884);
            // A translucent full-length track is drawn under the progress arc, so the unfilled
            // part stays visible.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, paint);

            // Skipped at zero because a zero sweep with round caps would still leave a dot at the
            // start. For example, progress 0.45 sweeps 108°.
            if (progress > 0) {
                paint.setShader(new LinearGradient(18, 83, 110, 49,
                        0xFFFCDA30, 0xFFFFE572, Shader.TileMode.CLAMP));
                canvas.drawArc(arcRect, START_ANGLE,
                        progress * SWEEP_ANGLE, false, paint);
                paint.setShader(null);
            }

            /* ③ 端点圆点 */
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFCDA35);
            // A fixed dot at the right end of the background half circle, whose centre line is at
            // y ≈ 59.5 and right edge at about 116.
            canvas.drawCircle(116f, 59f, 4f, paint);

            canvas.restoreToCount(saveCount);             // ---------- scale end
        }
    }

}

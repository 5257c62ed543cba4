/*
 * Shows the user's active study plan: a header with progress, today's lessons and checks, and a
 * calendar grid of days, and lets the user open lessons, finish the day or end the plan. Each
 * change goes through StudyPlanNetMan; every successful callback stores the returned StudyPlan in
 * the shared plan field and redraws through bindPlanHeader, renderToday and buildCalendarGrid.
 * Opening a lesson records its index and start time. The next onResume turns that into a progress
 * report, and the report's result redraws the page again. Any callback that arrives while the
 * activity is finishing is dropped before it touches views.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenmeria.erguo.expose.FeedUnit;
import com.zenmeria.erguo.expose.StudyPlan;

/**
 * 学习计划主页：显示当前计划、今天的课程与检查项，支持今日打卡、查看历史、结束计划。
 */
public class StudyPlanActivity extends AppCompatActivity {

    /**
     * Status bar color, applied in onCreate right after the content view is set.
     */
    public static final int STATUS_BAR_COLOR = 0xFFF7F8F7;
    public static final String TAG = "StudyPlanActivity";

    public TextView nameView;
    public TextView goalView;
    public TextView progressView;
    public TextView themeView;
    public TextView dayGoalView;
    public TextView tipView;
    public LinearLayout lessonsContainer;
    public LinearLayout checksContainer;
    public LinearLayout gridContainer;
    public View finishButton;

    public StudyPlan plan;
    public long startTimeMillis;
    /**
     * Index into today's lesson list of the lesson that is currently open, or -1 when none is
     * open; onResume reports progress only when it is 0 or more.
     */
    public int pendingPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check returns true, the activity closes before any layout is inflated, so none
        // of the view fields are ever assigned.
        if (VipContentAccess.checkAccess(this, 1)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_study_plan);
        StatusBarHelper.applyStatusBarColor(this, STATUS_BAR_COLOR);

        nameView = (TextView) findViewById(R.id.sp_name);
        goalView = (TextView) findViewById(R.id.sp_goal);
        progressView = (TextView) findViewById(R.id.sp_progress);
        themeView = (TextView) findViewById(R.id.sp_theme);
        dayGoalView = (TextView) findViewById(R.id.sp_day_goal);
        tipView = (TextView) findViewById(R.id.sp_tip);
        lessonsContainer = (LinearLayout) findViewById(R.id.sp_lessons);
        checksContainer = (LinearLayout) findViewById(R.id.sp_checks);
        gridContainer = (LinearLayout) findViewById(R.id.sp_grid);
        finishButton = findViewById(R.id.sp_finish);

        // The button starts in its enabled colors; renderToday restyles it once a plan arrives.
        stylePillButton(finishButton, true);

        findViewById(R.id.sp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyPlanActivity.this.finish();
            }
        });
        findViewById(R.id.sp_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndPlanDialog(StudyPlanActivity.this);
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishButtonClick(StudyPlanActivity.this);
            }
        });

        // The first load is not silent; onResume calls the same method with silent true for later
        // refreshes.
        loadPlan(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从课回来：上报在课里停留的秒数
        if (pendingPosition >= 0) {
            // Elapsed whole seconds in the lesson, truncated by the integer division; e.g. start
            // 1,000,000 ms and resume 1,095,500 ms give 95.
            int sec = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000L);
            // The position is looked up again in the current plan; a stale index gives null, and
            // the report then goes out with countAsPassed false and answerCount -1.
            StudyPlan.Lesson item = getLesson(pendingPosition);
            boolean countAsPassed = false;
            int answerCount = -1;
            if (item != null) {
                // If removeKey returns true, the threshold check is skipped. Otherwise the lesson
                // counts as passed when the time stored on the server plus this visit's seconds
                // reaches the lesson's threshold. takeCount is called in both cases.
                countAsPassed = StudyPlanReporter.removeKey(item.type, item.targetId)
                        || StudyPlanReporter.isThresholdReached(item.type, item.sec, item.realSec + sec);
                answerCount = StudyPlanReporter.takeCount(item.type, item.targetId);
            }
            reportProgress(pendingPosition, sec, countAsPassed, answerCount);
            // Cleared right after reporting so that the next resume without a lesson open takes
            // the refresh branch instead.
            pendingPosition = -1;
        } else if (plan != null) {
            loadPlan(true);
        }
    }

    private void bindPlanHeader() {
        // A missing or inactive plan closes the page, so every renderer called below may assume
        // plan is non-null.
        if (plan == null || !plan.isActive()) {
            showToast("还没有进行中的计划");
            finish();
            return;
        }
        nameView.setText(plan.name);
        goalView.setText(plan.goalDesc);
        String progressText = "第 " + plan.curDay + " 天 / 共 " + plan.totalDay + " 天";
        if (plan.realDays > plan.curDay) {
            progressText = progressText + "　已坚持 " + plan.curDay + " 天 · 历时 " + plan.realDays + " 天";
        }
        progressView.setText(progressText);
        renderToday();
        buildCalendarGrid();
    }

    /**
     * 7 天一行的日历格子；今天及之前的天可以点开查看。
     */
    public final void buildCalendarGrid() {
        // Rebuilt from scratch on every bind, so old rows and click listeners never pile up.
        gridContainer.removeAllViews();
        if (plan.totalDay <= 0) {
            return;
        }
        LinearLayout row = null;
        for (int day = 1; day <= plan.totalDay; day++) {
            // A new row starts on days 1, 8, 15 and so on; with totalDay 10 this gives one row of
            // 7 cells and one of 3.
            if (row == null || (day - 1) % 7 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                gridContainer.addView(row);
            }
            final int dayNo = day;
            TextView cell = new TextView(this);
            // Zero width with weight 1 splits each row evenly, so a short last row has wider cells
            // rather than leaving a gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, dpToPx(34), 1.0F);
            lp.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            cell.setLayoutParams(lp);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            cell.setText(String.valueOf(day));
            // Days before curDay get solid green, curDay gets a pale green tint, and later days
            // are grey.
            if (day < plan.curDay) {
                cell.setBackgroundColor(0xFF1D9E75);
                cell.setTextColor(0xFFFFFFFF);
            } else if (day == plan.curDay) {
                cell.setBackgroundColor(0xFFE8F5EE);
                cell.setTextColor(0xFF1D9E75);
            } else {
                cell.setBackgroundColor(0xFFF2F3F2);
                cell.setTextColor(0xFFB4B9B6);
            }
            // Only days up to and including curDay get a listener; future cells are not clickable.
            if (day <= plan.curDay) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDaySelected(StudyPlanActivity.this, dayNo);
                    }
                });
            }
            row.addView(cell);
        }
    }

    /**
     * 按天号拉取计划并刷新页面。
     */
    public final void selectDay(final int dayNo) {
        // The fetched plan replaces the current one and the whole page is redrawn from it,
        // including the header and the grid.
        StudyPlanNetMan.getInstance().fetchDayPlan(this, dayNo,
                new StudyPlanNetMan.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        applyPlan((StudyPlan) obj);
                    }

                    @Override
                    public void onFail(String msg) {
                        showMessage(StudyPlanActivity.this, "加载失败");
                    }

                    public void applyPlan(StudyPlan result) {
                        // Stops a late network result from binding views after the activity has
                        // begun closing.
                        if (isFinishing()) {
                            return;
                        }
                        setPlan(StudyPlanActivity.this, result);
                        refreshPlan(StudyPlanActivity.this);
                    }
                });
    }

    /**
     * Expects plan to be non-null; it is reached only through bindPlanHeader after that check.
     */
    public final void renderToday() {
        StudyPlan.PlanDay today = plan.today;
        lessonsContainer.removeAllViews();
        checksContainer.removeAllViews();

        // With no day today, the tip and the finish button are hidden and both lists stay empty.
        if (today == null) {
            themeView.setText("今天没有安排");
            dayGoalView.setText("");
            tipView.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
            return;
        }

        themeView.setText(TextUtils.isEmpty(today.theme)
                ? "第 " + today.dayNo + " 天"
                : "第 " + today.dayNo + " 天 · " + today.theme);

        // 今天已完成：提示明天的主题
        if (plan.locked) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(TextUtils.isEmpty(plan.nextTheme)
                    ? "今天的计划已完成，明天再来"
                    : "今天的计划已完成，明天：" + plan.nextTheme);
        }

        dayGoalView.setText(today.goal);
        if (!plan.locked) {
            tipView.setText(today.tip);
            tipView.setVisibility(TextUtils.isEmpty(today.tip) ? View.GONE : View.VISIBLE);
        }

        // ── 今天的课程 ──────────
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < today.lessons.size(); i++) {
            final StudyPlan.Lesson lesson = today.lessons.get(i);
            // The position is this lesson's index in today.lessons; startLesson stores it, and
            // getLesson and reportProgress use it later.
            final int position = i;
            View row = inflater.inflate(R.layout.item_plan_lesson, lessonsContainer, false);
            TextView tag = (TextView) row.findViewById(R.id.pl_tag);
            TextView title = (TextView) row.findViewById(R.id.pl_title);
            TextView min = (TextView) row.findViewById(R.id.pl_min);
            TextView done = (TextView) row.findViewById(R.id.pl_done);

            tag.setText(lesson.getTypeLabel());
            title.setText(TextUtils.isEmpty(lesson.title) ? lesson.getTypeLabel() : lesson.title);
            min.setText("约 " + lesson.getMinutes() + " 分钟");
            // Done lessons are struck through and faded. The else branch clears the strike and
            // alpha, so a rebound row never keeps the done look.
            if (lesson.done) {
                done.setText("✓");
                title.setPaintFlags(title.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                row.setAlpha(0.45F);
            } else {
                // 未完成的课显示已学进度百分比
                int percent = StudyPlanReporter.calcPercent(lesson.type,
                        lesson.sec, lesson.realSec);
                done.setText(percent > 0 ? percent + "%" : "");
                done.setTextSize(percent > 0 ? 12 : 16);
                title.setPaintFlags(title.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                row.setAlpha(1.0F);
                if (percent > 0) {
                    min.setText("约 " + lesson.getMinutes() + " 分钟 · 进行中");
                }
            }
            // Lessons on a locked day cannot be opened, so nothing on a finished day can set
            // pendingPosition.
            if (!plan.locked) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLessonClicked(StudyPlanActivity.this, lesson, position);
                    }
                });
            }
            lessonsContainer.addView(row);
        }

        // ── 检查项：纯展示 ─────────────────────
        for (StudyPlan.Check check : today.checks) {
            TextView row = new TextView(this);
            row.setTextSize(13);
            row.setText((check.isReached() ? "✓ " : "○ ") + check.describe());
            row.setTextColor(check.isReached() ? 0xFF1D9E75 : 0xFF8A8F8C);
            row.setPadding(0, dpToPx(4), 0, dpToPx(4));
            checksContainer.addView(row);
        }

        // The button is enabled only when the required lessons are done. It is hidden when the day
        // is locked or today's status is 2.
        boolean complete = today.requiredLessonsDone();
        if (plan.locked) {  // 今天已锁定，不再显示完成按钮
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(today.status == 2 ? View.GONE : View.VISIBLE);
            finishButton.setEnabled(complete);
            stylePillButton(finishButton, complete);
            ((TextView) finishButton).setText(complete ? "完成今天" : "先把内容学完");
        }
    }

    /**
     * 打开一节课，并记下位置和开始时间，回到本页时上报停留时长。
     */
    public final void startLesson(StudyPlan.Lesson lesson, int position) {
        // The position and time are set before launching, so that the report in onResume measures
        // from the moment the lesson was opened.
        if (lesson == null) {
            return;
        }
        pendingPosition = position;
        startTimeMillis = System.currentTimeMillis();

        // Lessons of type "word" go to WordStudyActivity instead of the generic router; failing to
        // launch clears pendingPosition so no report is sent.
        if ("word".equals(lesson.type)) {
            // 单词课直接进背单词页
            try {
                startActivity(new Intent(StudyPlanActivity.this, WordStudyActivity.class));
            } catch (Throwable e) {
                showToast("打不开背单词");
                pendingPosition = -1;
            }
            return;
        }

        // Other lesson types are wrapped in a FeedUnit; its digest joins type and id, e.g. type A
        // with id 42 gives "A_42".
        FeedUnit unit = new FeedUnit();
        unit.targetType = lesson.type;
        unit.targetId = lesson.targetId;
        unit.title = lesson.title;
        unit.imgUrl = lesson.imgUrl;
        unit.digest = lesson.type + "_" + lesson.targetId;
        try {
            UnitRouter.openUnit(this, unit);
        } catch (Throwable e) {
            showToast("打不开这个内容");
            pendingPosition = -1;
        }
    }

    /**
     * 提交某天完成；未达标仍选择继续时 fromFast 为 true。
     */
    public final void submitLessonDone(final int dayNo, boolean fromFast) {
        StudyPlanNetMan.getInstance().finishDay(this, dayNo, fromFast,
                new StudyPlanNetMan.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        applyPlan((StudyPlan) obj);
                    }

                    @Override
                    public void onFail(String msg) {
                        showMessage(StudyPlanActivity.this, "提交失败");
                    }

                    public void applyPlan(StudyPlan result) {
                        if (isFinishing()) {
                            return;
                        }
                        setPlan(StudyPlanActivity.this, result);
                        // A returned status of 2 shows the completion dialog, whose button closes
                        // the page. Any other status redraws the page and shows a toast.
                        if (getPlan(StudyPlanActivity.this).status == 2) {
                            showCompletedDialog(StudyPlanActivity.this);
                        } else {
                            refreshPlan(StudyPlanActivity.this);
                            showMessage(StudyPlanActivity.this, "今天完成了");
                        }
                    }
                });
    }

    // ── 完成今天 ──────────────────────────────────────────────────
    public final void finishToday() {
        StudyPlan.PlanDay today = plan == null ? null : plan.today;
        if (today == null) {
            return;
        }
        // 课程没学完不能提交
        if (!today.requiredLessonsDone()) {
            showToast("还有内容没学完");
            return;
        }
        if (today.checksPassed()) {
            submitLessonDone(today.dayNo, false);
            return;
        }
        // 课程学完但检查项未达标，询问是否继续
        StringBuilder msg = new StringBuilder("今天的目标还差一点\n\n");
        for (StudyPlan.Check check : today.checks) {
            if (!check.isReached()) {
                msg.append("  ").append(check.describe()).append('\n');
            }
        }
        AppDialog.create(this)
                .setTitle("还没达标")
                .setMessage(msg.toString())
                .setNegativeButton("再试一次", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                    }
                })
                .setPositiveButton("先往下走", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        submitDayDone(StudyPlanActivity.this, today.dayNo, true);
                    }
                }).show();
    }

    /**
     * The static helpers from here on only forward to the instance methods of the given activity.
     */
    public static void refreshPlan(StudyPlanActivity activity) {
        activity.bindPlanHeader();
    }

    public static void reloadPlan(StudyPlanActivity activity, boolean silent) {
        activity.loadPlan(silent);
    }

    public static void onDaySelected(StudyPlanActivity activity, int dayNo) {
        activity.selectDay(dayNo);
    }

    public static void submitDayDone(StudyPlanActivity activity, int dayNo, boolean fromFast) {
        activity.submitLessonDone(dayNo, fromFast);
    }

    public static StudyPlan getPlan(StudyPlanActivity activity) {
        return activity.plan;
    }

    public static void setPlan(StudyPlanActivity activity, StudyPlan result) {
        activity.plan = result;
    }

    /**
     * Returns null for an out-of-range position or missing day, so a list that changed after a
     * lesson opened cannot throw here.
     */
    public final StudyPlan.Lesson getLesson(int position) {
        if (plan == null || plan.today == null
                || position < 0 || position >= plan.today.lessons.size()) {
            return null;
        }
        return plan.today.lessons.get(position);
    }

    /**
     * The silent flag is passed to fetchCurrentPlan unchanged. A result replaces the plan and
     * redraws; a failure shows a toast unless the activity is finishing.
     */
    private void loadPlan(final boolean silent) {
        StudyPlanNetMan.getInstance().fetchCurrentPlan(this, silent,
                new StudyPlanNetMan.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        applyPlan((StudyPlan) obj);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        showMessage(StudyPlanActivity.this, "加载失败");
                    }

                    public void applyPlan(StudyPlan result) {
                        if (isFinishing()) {
                            return;
                        }
                        setPlan(StudyPlanActivity.this, result);
                        refreshPlan(StudyPlanActivity.this);
                    }
                });
    }

    /**
     * The day number is read from the plan as it is when the report is sent. The server's updated
     * plan then redraws the page.
     */
    public final void reportProgress(final int position, final int sec,
                                boolean countAsPassed, final int answerCount) {
        if (plan == null || plan.today == null) {
            return;
        }
        final int dayNo = plan.today.dayNo;
        StudyPlanNetMan.getInstance().reportLesson(StudyPlanActivity.this,
                dayNo, position, sec, answerCount, countAsPassed,
                new StudyPlanNetMan.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        applyPlan((StudyPlan) obj);
                    }

                    @Override
                    public void onFail(String msg) {
                        // If the report fails, the page silently reloads the current plan, so the
                        // lesson list matches the server again.
                        if (!isFinishing()) {
                            reloadPlan(StudyPlanActivity.this, true);
                        }
                    }

                    public void applyPlan(StudyPlan result) {
                        if (isFinishing()) {
                            return;
                        }
                        setPlan(StudyPlanActivity.this, result);
                        refreshPlan(StudyPlanActivity.this);
                    }
                });
    }

    private void showToast(String msg) {
        // Any error from creating or showing the toast is swallowed, so the callbacks that use it
        // cannot crash.
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            // ignored
        }
    }

    private int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel; at density 2.75, 34dp is 93.5 and becomes 94
        // pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    /** 胶囊按钮：可用 / 不可用两种配色，圆角 23dp。*/
    public final void stylePillButton(View view, boolean ready) {
        if (view == null) {
            return;
        }
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(ready ? 0xFF1D9E75 : 0xFFDDE3E0);
        bg.setCornerRadius(dpToPx(23));
        view.setBackground(bg);
        // Alpha is reset to 1 because the disabled look comes only from the grey fill and text
        // colors.
        view.setAlpha(1F);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ready ? 0xFFFFFFFF : 0xFF9AA29F);
        }
    }

    /** 确认后结束当前计划。*/
    public final void confirmEndPlan() {
        if (plan == null) {
            return;
        }
        AppDialog.create(this)
                .setTitle("结束这个计划")
                .setMessage("你已经走了 " + plan.curDay + " 天，达标 "
                        + plan.passDays + " 天。\n"
                        + "结束后进度会保留在历史计划里，随时可以回来接着走。")
                .setNegativeButton("再想想", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                    }
                })
                .setPositiveButton("结束", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        StudyPlanNetMan.getInstance().quitPlan(StudyPlanActivity.this, "",
                                new StudyPlanNetMan.Callback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        applyPlan((StudyPlan) obj);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        showMessage(StudyPlanActivity.this, "操作失败");
                                    }

                                    public void applyPlan(StudyPlan result) {
                                        showMessage(StudyPlanActivity.this, "已结束");
                                        finish();
                                    }
                                });
                    }
                }).show();
    }

    public static void openEndPlanDialog(StudyPlanActivity activity) {
        activity.confirmEndPlan();
    }

    public static void onFinishButtonClick(StudyPlanActivity activity) {
        activity.finishToday();
    }

    public static void onLessonClicked(StudyPlanActivity activity, StudyPlan.Lesson lesson, int position) {
        activity.startLesson(lesson, position);
    }

    public static void showCompletedDialog(StudyPlanActivity activity) {
        activity.showFinishedDialog();
    }

    /**
     * Reads plan without a null check; it is reached only from submitLessonDone after a non-null
     * result has been stored.
     */
    public final void showFinishedDialog() {
        String msg = "你完成了「" + plan.name + "」\n"
                + "共 " + plan.totalDay + " 天，达标 " + plan.passDays + " 天\n"
                + "历时 " + plan.realDays + " 天";
        // The negative button is hidden, so "好" is the only way through the dialog, and it closes
        // the page.
        AppDialog.create(this).setTitle("走完了").setMessage(msg)
                .hideNegativeButton()
                .setPositiveButton("好", new AppDialog.OnClick() {
                    @Override
                    public void onClick(AppDialog dialog) {
                        finish();
                    }
                }).show();
    }

    public static void showMessage(StudyPlanActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     * A null context makes this do nothing; otherwise it opens this page from that context.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, StudyPlanActivity.class));
    }
}

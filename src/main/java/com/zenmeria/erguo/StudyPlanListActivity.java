/*
 * Lists study plans as pages of cards, one page per group, under a row of tabs, and lets the user
 * start a plan. On create, an access check may close the screen at once; otherwise the views are
 * wired up and the plan list is fetched. A successful fetch runs three steps in a fixed order:
 * groupPlans fills planGroups and groupNames, buildTabs reads groupNames, and showPages reads them
 * too. Tabs and pages stay in step through the pager's page callback. Tapping a card opens a
 * dialog, and its start button asks the server to join the plan before opening the plan screen.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenmeria.erguo.expose.StudyPlan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 计划列表：顶部水平 tab 与分页；点击计划展示简介弹窗，再开始。
 */
public class StudyPlanListActivity extends AppCompatActivity {

    /** 状态栏颜色 #F7F8F7 */
    public static final int statusBarColor = 0xFFF7F8F7;

    /**
     * Maps each group name to its plans. The LinkedHashMap keeps groups in the order their names
     * first appear in the fetched list.
     */
    public final Map<String, List<StudyPlan>> planGroups = new LinkedHashMap<>();
    /**
     * Holds the same keys as planGroups, in the same order. A tab index and a page position both
     * index this list.
     */
    public final List<String> groupNames = new ArrayList<>();
    /**
     * Tab views, index-aligned with groupNames. Only buildTabs rebuilds this list.
     */
    public final List<TextView> tabViews = new ArrayList<>();

    public LinearLayout tabContainer;
    public HorizontalScrollView tabScroll;
    public ViewPager2 pager;
    public TextView emptyView;

    /**
     * A null context is ignored and nothing is started.
     */
    public static void launch(Context activity) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, StudyPlanListActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VIP 计划请核对权限
        if (VipContentAccess.checkAccess(this, 1)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_study_plan_list);

        StatusBarHelper.applyStatusBarColor(this, statusBarColor);

        tabContainer = findViewById(R.id.spl_tabs);
        tabScroll = findViewById(R.id.spl_tab_scroll);
        pager = findViewById(R.id.spl_pager);
        emptyView = findViewById(R.id.spl_empty);

        // Fires for both swipes and tab taps, so the tab highlight and tab scroll follow the pager
        // either way.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                scrollTabToCenter(position);
            }
        });

        findViewById(R.id.spl_back).setOnClickListener(v -> finish());

        loadPlans();
    }

    private void loadPlans() {
        StudyPlanNetMan.getInstance().fetchPlanList(this, new StudyPlanNetMan.Callback() {
            @Override
            public void onSuccess(Object data) {
                @SuppressWarnings("unchecked")
                List<StudyPlan> list = (List<StudyPlan>) data;
                handlePlans(list);
            }

            @Override
            public void onFail(String msg) {
                // The result can arrive after the activity has started finishing, so no views are
                // touched then.
                if (isFinishing()) return;
                setEmptyMessage("加载失败，下拉重试");
            }

            /** 处理计划列表：分组 → 建 tab → 建 pager */
            public void handlePlans(List<StudyPlan> list) {
                // The cast list is passed on without a type check. Grouping must come first
                // because tabs and pages are both built from groupNames.
                if (isFinishing()) return;
                groupPlans(list);
                buildTabs();
                showPages();
            }
        });
    }

    /** 把计划列表按 groupName 分组 */
    public final void groupPlans(List<StudyPlan> list) {
        // Both collections are cleared so that a repeated fetch rebuilds the groups rather than
        // appending to them. A null list leaves them empty, and showPages then shows the empty
        // message.
        planGroups.clear();
        groupNames.clear();
        if (list != null) {
            for (StudyPlan p : list) {
                // A plan with a null or empty group name goes into the default "通用" group. For
                // example, plans in groups A, "", A, B give groupNames [A, 通用, B], and group A
                // holds two plans.
                String g = TextUtils.isEmpty(p.groupName) ? "通用" : p.groupName;
                List<StudyPlan> bucket = planGroups.get(g);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    planGroups.put(g, bucket);
                    groupNames.add(g);
                }
                bucket.add(p);
            }
        }
    }

    public final void showPages() {
        // With no groups the pager is hidden and the empty message is shown in its place. No
        // adapter is set in that case.
        if (groupNames.isEmpty()) {
            setEmptyMessage("暂时没有可参加的计划");
            pager.setVisibility(View.GONE);
            return;
        }
        // A null message hides the empty view, using the same path as an empty string.
        setEmptyMessage(null);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new PageAdapter());
        updateTabStyles(0);
    }

    private void setEmptyMessage(String msg) {
        if (emptyView == null) return;
        if (TextUtils.isEmpty(msg)) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(msg);
        }
    }

    /** 重建顶部 tab */
    public final void buildTabs() {
        tabContainer.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < groupNames.size(); i++) {
            // A copy of i is taken so each click listener keeps its own tab index.
            final int index = i;
            TextView tab = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dpToPx(22);
            tab.setLayoutParams(lp);
            tab.setText(groupNames.get(i));
            tab.setTextSize(15);
            tab.setSingleLine(true);
            tab.setClickable(true);
            // Changing the page also triggers onPageSelected, which restyles and re-centres the
            // tabs.
            tab.setOnClickListener(v -> pager.setCurrentItem(index, true));
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
        updateTabStyles(0);
    }

    public final void updateTabStyles(int selected) {
        // Any index outside the tab range, such as -1, leaves every tab unselected.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            boolean sel = (i == selected);
            tab.setTextColor(sel ? 0xFF1D9E75 : 0xFF9AA29F);
            tab.setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public final void scrollTabToCenter(int position) {
        if (tabScroll == null || position < 0 || position >= tabViews.size()) return;
        View tab = tabViews.get(position);
        // The scroll is posted so it runs after layout, when tab.getLeft() and the widths are
        // known. Example: left 300, scroll width 400, tab width 60 gives 300 − 170 = 130. A tab at
        // left 20 gives −150, which is clamped to 0.
        tabScroll.post(() -> {
            int target = tab.getLeft() - (tabScroll.getWidth() - tab.getWidth()) / 2;
            tabScroll.smoothScrollTo(Math.max(0, target), 0);
        });
    }

    private int dpToPx(int dp) {
        float d = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 22 dp at density 2.75 is 60.5 +
        // 0.5, which gives 61.
        return (int) (dp * d + 0.5f);
    }

    public final void showPlanDialog(StudyPlan plan) {
        String brief = plan.goalDesc;
        int days = plan.totalDay;
        int minutes = plan.dailyMinute;
        AppDialog.create(this)
                .setTitle(plan.name)
                .setMessage(brief + "\n\n" + days + " 天，每天 " + minutes + " 分钟。\n"
                        + "我们不会给你发通知，记得每天自己来看看。")
                .setNegativeButton("再看看", dialog -> {
                })
                .setPositiveButton("开始", dialog -> requestStartPlan(plan))
                .show();
    }

    public final void requestStartPlan(StudyPlan plan) {
        // The progress dialog is shown before the request, and each callback path below dismisses
        // it.
        AppDialog.Progress progress = new AppDialog.Progress(this, "正在开始…");
        progress.show();
        StudyPlanNetMan.getInstance().joinPlan(this, plan.code, 0,
                new StudyPlanNetMan.Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        StudyPlan started = (StudyPlan) data;
                        handleStart(started);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Dismissal happens before the finishing check, so the progress dialog is
                        // closed even when the activity is closing.
                        progress.dismiss();
                        if (!isFinishing()) {
                            showToast("开始失败，稍后再试");
                        }
                    }

                    public void handleStart(StudyPlan started) {
                        progress.dismiss();
                        if (isFinishing()) return;
                        // A plan that comes back null or not active counts as a failure, the same
                        // as onFail. Only an active plan opens the plan screen and closes this
                        // list.
                        if (started != null && started.isActive()) {
                            StudyPlanActivity.start(StudyPlanListActivity.this);
                            finish();
                        } else {
                            showToast("开始失败，稍后再试");
                        }
                    }
                });
    }

    private void showToast(String msg) {
        // Any Throwable from building or showing the toast is swallowed, so a failed toast cannot
        // crash the callback that called it.
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {
        }
    }

    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a vertical RecyclerView built in code and used directly as the holder's
            // item view.
            RecyclerView rv = new RecyclerView(parent.getContext());
            rv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rv.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            rv.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(20));
            // Turning off clipping lets cards scroll through the side and bottom padding instead
            // of being cut off at its edge.
            rv.setClipToPadding(false);
            return new PageHolder(rv);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // The position maps to a group name and then to its bucket. A missing bucket gets an
            // empty list, and a fresh PlanAdapter is made on every bind.
            List<StudyPlan> list = planGroups.get(groupNames.get(position));
            holder.recyclerView.setAdapter(new PlanAdapter(list == null ? new ArrayList<>() : list));
        }

        @Override
        public int getItemCount() {
            return groupNames.size();
        }

        public class PageHolder extends RecyclerView.ViewHolder {
            public final RecyclerView recyclerView;

            public PageHolder(RecyclerView itemView) {
                super(itemView);
                this.recyclerView = itemView;
            }
        }
    }

    public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanHolder> {

        public final List<StudyPlan> plans;

        public PlanAdapter(List<StudyPlan> plans) {
            // Stores the bucket list itself, so the adapter shows whatever that list object holds.
            this.plans = plans;
        }

        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_study_plan_card, parent, false);
            return new PlanHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
            StudyPlan plan = plans.get(position);
            holder.nameView.setText(plan.name);
            holder.metaView.setText(plan.totalDay + " 天 · 每天 " + plan.dailyMinute + " 分钟");
            holder.goalView.setText(plan.goalDesc);

            // Visibility is set on both branches because recycled holders may carry the previous
            // card's state.
            if (TextUtils.isEmpty(plan.levelTag)) {
                holder.levelView.setVisibility(View.GONE);
            } else {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setText(plan.levelTag);
            }

            // The listener is reassigned on every bind so it captures this position's plan, not a
            // recycled one.
            holder.itemView.setOnClickListener(v -> showPlanDialog(plan));
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }

        public class PlanHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;
            public final TextView metaView;
            public final TextView goalView;
            public final TextView levelView;

            public PlanHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.spc_name);
                metaView = itemView.findViewById(R.id.spc_meta);
                goalView = itemView.findViewById(R.id.spc_goal);
                levelView = itemView.findViewById(R.id.spc_level);
            }
        }
    }
}

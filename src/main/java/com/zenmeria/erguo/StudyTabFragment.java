/*
 * Runs a study page with a swipeable pager of per-category lists, a tab row built in code above
 * it, and a study-plan card. onViewCreated sets up the pager and builds count-less tabs. It then
 * binds the plan card, which starts a plan fetch, wires the search and favorites entries, and
 * requests favorite counts; when the counts arrive, buildTabs rebuilds the row with numbers. Page
 * changes store selectedTab and restyle the tabs, and tab clicks move the pager, so tabTexts,
 * tabLines and selectedTab must stay index-aligned with TABS. Coming back to the page reloads
 * counts and refreshes either the plan card or the visible list.
 */
package com.zenmeria.erguo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenmeria.erguo.expose.StudyPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyTabFragment extends Fragment {

    // 学习页类别：{类型key, 显示名}
    public static final String[][] TABS = {
            {"", "全部"},
            {"drama", "视频"},
            {"book", "书籍"},
            {"listenmenu", "听力专辑"},
            {"listen", "听力"},
            {"acticle", "文章"},
            {"kouyu", "口语"}
    };

    public ViewPager2 pager;
    public LinearLayout pillRow;
    public final List<TextView> tabTexts = new ArrayList<>();
    public final List<View> tabLines = new ArrayList<>();
    /**
     * The pager position last reported by onPageSelected; updateTabStyles highlights the tab at
     * this index.
     */
    public int selectedTab = 0;

    // --- 计划卡片 ---
    public View planCard, progressBox, progressFill, minuteRow;
    public TextView planNameText, planSubText, goalMinText, doneMinText;
    /**
     * Null when there is no plan or the fetch failed; bindPlanCard then shows the start-a-plan
     * prompt.
     */
    public StudyPlan plan;

    public static String[][] getTabs() { return TABS; }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        pager = view.findViewById(R.id.vp_study);
        pillRow = view.findViewById(R.id.study_pill_row);

        // --- ViewPager2 适配器（懒创建，用到才建） ---
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull @Override
            public Fragment createFragment(int position) {
                // Each page gets the key at its own index, so position 1 lists "drama" items.
                return StudyListFragment.newInstance(TABS[position][0]);
            }
            @Override
            public int getItemCount() {
                return TABS.length;
            }
        });
        // Keeps up to two pages on each side of the current one attached.
        pager.setOffscreenPageLimit(2);

        // 先建出全部标签（标题+下划线），count 稍后回填
        buildTabs(null);

        // --- 绑定计划卡片 ---
        bindViews(view);

        // 搜索
        View searchView = view.findViewById(R.id.study_search);
        if (searchView != null) searchView.setOnClickListener(v -> {
            if (getActivity()!=null) ForwardHelper.openUnitSearch(getActivity());
        });

        // 收藏入口：进我的收藏
        View allView = view.findViewById(R.id.study_all);
        if (allView != null) allView.setOnClickListener(v -> {
            if (getContext() == null) return;
            UnitListActivity.startFavoriteList(getContext(), null, "我的收藏");
        });

        // Swiping and tab clicks both end here, which keeps the highlight in step with the visible
        // page.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                updateTabStyles();
            }
        });

        loadFavStats();
    }

    /** 用收藏分类的计数构建标签行（每个形如 "视频 3"，0 个时只显示标题） */
    public final void buildTabs(java.util.Map<String,Integer> stat) {
        // Also called from the async stats callback, so it quietly does nothing before the row is
        // found or after the fragment loses its context.
        if (pillRow == null || getContext() == null) return;
        // Clearing the views and both lists first lets each stats load rebuild the row without
        // duplicating tabs; indices restart at 0.
        pillRow.removeAllViews();
        tabTexts.clear();
        tabLines.clear();
        for (int i = 0; i < TABS.length; i++) {
            int count = 0;
            if (stat != null) {
                // For example, tab "" reads stat "all" and tab "book" reads "book"; a missing key
                // keeps count at 0.
                String k = TABS[i][0].length() == 0 ? "all" : TABS[i][0];
                Integer c = stat.get(k);
                if (c != null) count = c;
            }
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only tabs after the first get the 22dp gap.
            if (i > 0) p.leftMargin = dpToPx(22);
            item.setLayoutParams(p);

            TextView tv = new TextView(getContext());
            // A count of 3 for "drama" shows "视频 3"; a count of 0 or below shows just "视频".
            tv.setText(count > 0 ? TABS[i][1] + " " + count : TABS[i][1]);
            tv.setTextSize(15);
            tv.setIncludeFontPadding(false);
            tv.setSingleLine(true);
            tv.setPadding(0, dpToPx(4), 0, dpToPx(6));
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            View line = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(3));
            line.setLayoutParams(lp);
            line.setBackgroundResource(R.drawable.bg_fav_tab_line);

            item.addView(tv);
            item.addView(line);
            final int idx = i;
            // Only the pager is moved here; the restyle follows through onPageSelected.
            item.setOnClickListener(v -> { if (pager != null) pager.setCurrentItem(idx); });
            pillRow.addView(item);
            tabTexts.add(tv);
            tabLines.add(line);
        }
        // The freshly built views start unstyled, so the current selection is reapplied.
        updateTabStyles();
    }

    public final void loadFavStats() {
        UnitFavNetMan.getInstance().loadStat(new UnitFavNetMan.StatCallback() {
            @Override public void onSuccess(java.util.Map<String, Integer> stat) {
                // A response arriving after the fragment is detached is dropped.
                if (!isAdded()) return;
                buildTabs(stat);
            }
            @Override public void onFail(String msg) { /* 统计失败不影响主流程 */ }
        });
    }

    // ============ 以下为计划卡片逻辑 ============

    public final void bindViews(View root) {
        planCard = root.findViewById(R.id.study_plan_card);
        planNameText = root.findViewById(R.id.study_plan_name);
        planSubText = root.findViewById(R.id.study_plan_sub);
        progressBox = root.findViewById(R.id.study_progress_box);
        progressFill = root.findViewById(R.id.study_progress_fill);
        minuteRow = root.findViewById(R.id.study_minute_row);
        goalMinText = root.findViewById(R.id.study_goal_min);
        doneMinText = root.findViewById(R.id.study_done_min);

        if (planCard != null) {
            planCard.setOnClickListener(v -> {
                FragmentActivity activity = getActivity();
                // Nothing opens without an activity or when VipContentAccess.checkAccess(activity,
                // 1) returns true.
                if (activity == null || VipContentAccess.checkAccess(activity, 1)) return;
                // An active plan opens the plan screen; otherwise the plan list opens.
                if (plan != null && plan.isActive()) {
                    StudyPlanActivity.start(getContext());
                } else {
                    StudyPlanListActivity.launch(getContext());
                }
            });
        }
        // Binding the card always starts a non-forced fetch, so the card fills in once the
        // callback returns.
        loadPlan(false);
    }

    public final void loadPlan(boolean force) {
        if (getContext() == null) return;
        StudyPlanNetMan.getInstance().fetchCurrentPlan(getContext(), force, new StudyPlanNetMan.Callback<StudyPlan>() {
            @Override public void onSuccess(StudyPlan p) { if (!isAdded()) return; plan = p; bindPlanCard(); }
            // A failure clears the plan, so the card falls back to the prompt state.
            @Override public void onFail(String msg) { if (!isAdded()) return; plan = null; bindPlanCard(); }
        });
    }

    public final void bindPlanCard() {
        // A null planNameText means the card views were never bound, and nothing is drawn.
        if (planNameText == null) return;
        // A missing or inactive plan shows the prompt and hides both the progress bar and the
        // minutes row.
        if (plan == null || !plan.isActive()) {
            planNameText.setText("开始一个学习计划");
            planSubText.setText("每天十几分钟，跟着走完一轮");
            setViewVisible(progressBox, false);
            setViewVisible(minuteRow, false);
            return;
        }
        setViewVisible(progressBox, true);
        setViewVisible(minuteRow, true);
        setProgressWeight(plan.calcProgress());

        StudyPlan.PlanDay today = plan.today;
        // A locked plan or a finished day shows the completion state; for example, realDays 5 and
        // nextTheme "X" give "已坚持 5 天 · 明天：X".
        if (plan.locked || plan.isTodayFinished()) {
            planNameText.setText("今天的计划完成了");
            String sub = "已坚持 " + plan.realDays + " 天";
            if (!TextUtils.isEmpty(plan.nextTheme)) sub += " · 明天：" + plan.nextTheme;
            planSubText.setText(sub);
            goalMinText.setText(today != null ? "今日 " + today.getTotalMinutes() + " 分钟" : "");
            doneMinText.setText("明天见");
        } else {
            planNameText.setText("我的学习计划");
            planSubText.setText(plan.getDisplayTitle());
            // Without today's entry, the goal falls back to plan.dailyMinute and the done text
            // stays blank.
            if (today != null) {
                goalMinText.setText("今日目标 " + today.getTotalMinutes() + " 分钟" +
                        (TextUtils.isEmpty(today.theme) ? "" : " · " + today.theme));
                doneMinText.setText("已完成 " + today.getDoneMinutes() + " 分钟");
            } else {
                goalMinText.setText("今日目标 " + plan.dailyMinute + " 分钟");
                doneMinText.setText("");
            }
        }
    }

    /** 用 LinearLayout.weight 设置进度条左右宽度 */
    private void setProgressWeight(int percent) {
        if (progressFill == null) return;
        // Any failure, such as a ClassCastException when the params are not LinearLayout params,
        // is swallowed and leaves the bar as it was.
        try {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressFill.getLayoutParams();
            // The fill takes percent as its weight and the second child of the parent, the track,
            // takes 100 minus percent; 30 gives 30 against 70. The 0.001 floor keeps both weights
            // positive at 0 and 100.
            lp.weight = Math.max(0.001f, percent);
            progressFill.setLayoutParams(lp);
            View parent = (View) progressFill.getParent();
            if (parent instanceof LinearLayout && ((LinearLayout) parent).getChildCount() > 1) {
                View track = ((LinearLayout) parent).getChildAt(1);
                LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) track.getLayoutParams();
                tlp.weight = Math.max(0.001f, 100 - percent);
                track.setLayoutParams(tlp);
            }
        } catch (Throwable ignore) {}
    }

    /**
     * Only tabs that exist are styled; a selectedTab outside their range leaves every tab grey
     * with no underline.
     */
    public final void updateTabStyles() {
        for (int i = 0; i < tabTexts.size(); i++) {
            boolean active = i == selectedTab;
            TextView tv = tabTexts.get(i);
            tv.setTextColor(active ? 0xFF1B2621 : 0xFF9AA29F);
            tv.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the underline's space, so the tab height does not
            // jump.
            if (i < tabLines.size())
                tabLines.get(i).setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private int dpToPx(int dp) {
        // Without a context it falls back to a fixed factor of 2.
        if (getContext() == null) return dp * 2;
        float d = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 22dp at density 2.75 gives 60.5 + 0.5, which becomes 61.
        return (int) (dp * d + 0.5f);
    }

    /** 切回本页时刷新：让当前可见的那个标签页列表刷新 */
    public final void refreshCurrentTabList() {
        if (pager == null) return;
        int idx = pager.getCurrentItem();
        // Guards against a position outside TABS before indexing it.
        if (idx < 0 || idx >= TABS.length) return;
        String type = TABS[idx][0];
        // Refreshes the first child list whose matchesType accepts the current key; if that page
        // has not been created, nothing happens.
        for (androidx.fragment.app.Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof StudyListFragment) {
                StudyListFragment sf = (StudyListFragment) f;
                if (sf.matchesType(type)) { sf.refresh(); break; }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && pager != null) {
            // 从其它页切回本页时：刷新收藏计数 + 当前列表。
            loadFavStats();
            // Posting defers the refresh to after pending layout, and the checks are repeated
            // because the fragment may be hidden or detached before it runs.
            pager.post(() -> { if (isAdded() && !isHidden() && pager != null) refreshCurrentTabList(); });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次切回学习页：收藏计数 +（仅在已初始化时）刷新计划卡
        loadFavStats();
        // A non-null planNameText means bindViews has run; before that, onResume leaves the plan
        // load to bindViews.
        if (planNameText != null) loadPlan(false);
    }

    public static void setViewVisible(View v, boolean visible) {
        // Hidden views use GONE, so they take no space in the layout.
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}

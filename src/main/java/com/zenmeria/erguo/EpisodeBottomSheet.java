/*
 * Shows a series' details and its episodes in a bottom-sheet dialog with an intro tab and an
 * episode tab. Data can arrive through bindData before or after the views exist: onCreateView
 * fills the header if a menu is already set, and bindData refreshes it if the views already exist.
 * onViewCreated sets up a two-column grid, builds one range button per page of episodes, wires the
 * tab and collapse listeners and sets the sheet's peek height. Each range button loads up to
 * PAGE_SIZE episodes into a fresh adapter. Tapping an episode turns its offset within the page
 * back into an absolute index, reports that index to the listener and dismisses the sheet.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.util.ImageManager;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoMenu;

import java.util.ArrayList;
import java.util.List;

public class EpisodeBottomSheet extends BottomSheetDialogFragment {

    /**
     * Sets both the slice size and the range labels; for example, 45 episodes give three buttons:
     * 1-20, 21-40 and 41-45.
     */
    public static final int PAGE_SIZE = 20; // 每页显示 20 个分集

    public EngVideoMenu menu;
    /**
     * Absolute index into menu.getDatas(). It is read only when a page is loaded, so a change
     * shows only after the next loadEpisodePage.
     */
    public int selectedIndex = 0;
    public EngVideo currentVideo;

    public OnEpisodeSelectedListener listener;

    public RecyclerView episodeList;
    public TextView uploaderView;
    public TextView titleView;
    public ImageView coverView;
    public TextView episodeLabel;
    public TextView introSubtitleView;
    public TextView introContentView; // 简介内容
    public LinearLayout rangeContainer; // 范围按钮容器

    // 当前 tab
    public int currentTab = 1; // 0=简介, 1=选集

    // 范围按钮列表
    public final List<TextView> rangeButtons = new ArrayList<>();
    /**
     * Absolute index of the first episode in the loaded page, written by loadEpisodePage.
     */
    public int rangeStart = 0; // 当前分页起始位置

    public interface OnEpisodeSelectedListener {
        void onEpisodeSelected(int index);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnEpisodeSelectedListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the data and, once the views exist, refreshes the header and rebuilds the range
     * buttons, which reloads the first page. Before that point, onCreateView and onViewCreated
     * pick up the stored menu instead.
     */
    public void bindData(EngVideoMenu menu, EngVideo video ) {
        this.currentVideo = video;
        this.menu = menu;
        // A non-null titleView means onCreateView has run, so the other header views are assigned
        // as well.
        if (titleView != null) {
            titleView.setText(menu.getName());
            introSubtitleView.setText(menu.getAuthor());
            introContentView.setText(menu.getSubtitle());
            uploaderView.setText("作者 " + menu.getAuthor());
            ImageManager.loadRoundedImage(coverView, menu.getImgUrl(), 4);
            buildRangeButtons();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_episode, container, false);

        uploaderView = v.findViewById(R.id.tvUploader);
        titleView = v.findViewById(R.id.tvShowTitle); // 电视剧名
        coverView = v.findViewById(R.id.ivCover);
        introSubtitleView = v.findViewById(R.id.tvIntroSubtitle);
        introContentView = v.findViewById(R.id.tvIntroContent); // 简介内容
        rangeContainer = v.findViewById(R.id.layoutRangeContainer); // 范围按钮容器

        // 设置初始数据
        if (menu != null) {
            titleView.setText(menu.getName()); // 电视剧名
            introSubtitleView.setText(menu.getAuthor());
            introContentView.setText(menu.getSubtitle()); // 简介内容
            uploaderView.setText("作者 " + menu.getAuthor());

            // 加载封面图
            ImageManager.loadRoundedImage(coverView, menu.getImgUrl(), 4);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 透明背景
        if (getDialog() != null) {
            // Clears the Material sheet container's background so the inflated layout's own
            // background shows through. The container is looked up here because the dialog's views
            // exist by onStart.
            View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle b) {
        super.onViewCreated(v, b);

        RecyclerView rv = v.findViewById(R.id.rvEpisodes);
        ScrollView scrollIntro = v.findViewById(R.id.scrollIntro);
        ImageButton btnCollapse = v.findViewById(R.id.btnCollapse);
        TextView tabIntro = v.findViewById(R.id.tabIntro);
        TextView tabEpisode = v.findViewById(R.id.tabEpisode);
        View layoutRangeGroup = v.findViewById(R.id.layoutRangeGroup);
        episodeLabel = v.findViewById(R.id.tvEpisode);

        this.episodeList = rv;

        menu.getDatas().size();

        // 用两列的网格布局 GridLayoutManager
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(glm);

        // 构建范围按钮
        buildRangeButtons();

        // 简介 / 选集 切换（textView 式）
        tabIntro.setOnClickListener(new EpisodeBottomSheetClickListener(this, scrollIntro, rv, layoutRangeGroup, tabIntro, tabEpisode));
        tabEpisode.setOnClickListener(new EpisodeBottomSheetClickListener2(this, scrollIntro, rv, layoutRangeGroup, tabEpisode, tabIntro));

        View sheet = requireDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            int screenH = getResources().getDisplayMetrics().heightPixels;
            // Peek height is 60% of the screen; for example, 2400 px tall gives 1440 px.
            int peekHeight = (int) (screenH * 0.6f);
            behavior.setPeekHeight(peekHeight);
            // Opens at the peek height rather than fully expanded.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // 监听展开/折叠状态，控制收起按钮显隐
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // The collapse button shows only while the sheet is fully expanded and hides
                    // in every other state.
                    btnCollapse.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED
                            ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

            btnCollapse.setOnClickListener(new BottomSheetToggleListener(behavior));
        }
    }

    /**
     * Collapses the sheet to its peek height whatever view was clicked.
     */
    public static void collapseSheet(BottomSheetBehavior<View> behavior, View view) {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * These static bridges let the separate listener classes reach the private tab methods below.
     */
    public static void showIntroTab(EpisodeBottomSheet sheet, ScrollView scrollView, RecyclerView recyclerView,
                                    View rangeGroup, TextView selectedTab, TextView otherTab, View clickView) {
        sheet.showIntroTab(scrollView, recyclerView, rangeGroup, selectedTab, otherTab, clickView);
    }

    public static void onTabClick(EpisodeBottomSheet sheet, ScrollView scrollView, RecyclerView recyclerView,
                                  View rangeGroup, TextView selectedTab, TextView otherTab, View clickView) {
        sheet.showEpisodeTab(scrollView, recyclerView, rangeGroup, selectedTab, otherTab, clickView);
    }

    private void showIntroTab(ScrollView scrollView, RecyclerView recyclerView,
                               View rangeGroup, TextView selectedTab, TextView otherTab, View clickView) {
        // The intro tab hides the grid and the range buttons and shows the scrolling intro.
        this.currentTab = 0;
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        rangeGroup.setVisibility(View.GONE);

        // 更新字体样式：选中放大白色，未选中缩小半透明
        selectedTab.setTextColor(0xFFFFFFFF);
        selectedTab.setTextSize(15f);
        otherTab.setTextColor(0x66FFFFFF);
        otherTab.setTextSize(14f);
    }

    private void showEpisodeTab(ScrollView scrollView, RecyclerView recyclerView,
                                 View rangeGroup, TextView selectedTab, TextView otherTab, View clickView) {
        // The episode tab reverses the intro tab's visibility and sets currentTab to 1.
        this.currentTab = 1;
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        rangeGroup.setVisibility(View.VISIBLE);

        // 更新字体样式：选中放大白色，未选中缩小半透明
        selectedTab.setTextColor(0xFFFFFFFF);
        selectedTab.setTextSize(15f);
        otherTab.setTextColor(0x66FFFFFF);
        otherTab.setTextSize(14f);
    }

    /** 构建范围按钮（如 1-20 / 21-40） */
    public final void buildRangeButtons() {
        // Returns early if no menu is bound or the views are not inflated yet. bindData or
        // onViewCreated calls it again later.
        if (menu == null || rangeContainer == null) return;

        // Clears both the views and the list so that a position in rangeButtons always equals its
        // page number, which highlightRange relies on.
        rangeContainer.removeAllViews();
        rangeButtons.clear();

        int total = menu.getDatas().size();
        // With no episodes the container stays empty and the grid keeps whatever adapter it had.
        if (total <= 0) return;

        // Ceiling division; for example, 41 episodes give (41 + 19) / 20 = 3 pages.
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE; // 向上取整

        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels; at density 3 the button is 84 px high with 36 px side padding and
        // a 24 px gap.
        int btnHeight = Math.round(28 * density);
        int btnPadH = Math.round(12 * density);
        int btnGap = Math.round(8 * density);

        for (int i = 0; i < pages; i++) {
            int start = i * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, total);
            final int idx = i;

            TextView tv = new TextView(getContext());
            // Labels are 1-based and inclusive; for example, start 40 and total 45 give "41-45".
            String label = (start + 1) + "-" + end;
            tv.setText(label);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(btnPadH, 0, btnPadH, 0);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, btnHeight);
            // The margin goes only between buttons, not before the first one.
            if (i > 0) lp.setMarginStart(btnGap);
            tv.setLayoutParams(lp);

            // The listener carries both the absolute start of the slice and the page number,
            // matching selectRange's two arguments.
            tv.setOnClickListener(new EpisodeSheetClickListener(this, start, idx));

            rangeContainer.addView(tv);
            rangeButtons.add(tv);
        }

        // 加载第一页并高亮第一个按钮
        loadEpisodePage(0);
        highlightRange(0);
    }

    public static void selectRange(EpisodeBottomSheet sheet, int start, int idx, View view) {
        sheet.selectRange(start, idx);
    }

    /** 选择某个分页 */
    private void selectRange(int start, int idx) {
        // Loads the slice first, then moves the highlight to the matching button.
        loadEpisodePage(start);
        highlightRange(idx);
    }

    /** 根据范围位置更新 RecyclerView 数据 */
    private void loadEpisodePage(int start) {
        if (menu == null || episodeList == null) return;
        int total = menu.getDatas().size();
        // A start at or past the end leaves the current page unchanged.
        if (start >= total) return;

        int end = Math.min(start + PAGE_SIZE, total);
        this.rangeStart = start;

        List<EpisodeAdapter.Episode> list = new ArrayList<>();
        for (int i = start; i < end; i++) {
            EngVideo ev = menu.getDatas().get(i);
            // Any vip value above zero marks the episode as paid.
            boolean isPay = ev.getVip()> 0;
            // Compares the absolute index, so only the page that contains selectedIndex shows a
            // selected item.
            boolean isSelected = (i == selectedIndex);
            list.add(new EpisodeAdapter.Episode(ev.getName(), isPay, isSelected));
        }

        // Captures this page's start for the click callback, so the callback still maps correctly
        // after rangeStart changes.
        int finalStart = start;
        EpisodeAdapter adapter = new EpisodeAdapter(list, offset -> {
            // offset 是相对于当前分页的索引，需要转回实际索引
            int actualIndex = finalStart + offset;
            if (listener != null) listener.onEpisodeSelected(actualIndex);
            // The sheet closes right after the listener is notified, whether or not a listener is
            // set.
            dismiss();
        });

        // Each page gets a new adapter rather than updating the old one in place.
        episodeList.setAdapter(adapter);
    }

    /** 高亮选中的范围按钮，未选中半透明白 */
    public final void highlightRange(int selectedIdx) {
        for (int i = 0; i < rangeButtons.size(); i++) {
            TextView tv = rangeButtons.get(i);
            // Null entries in the list are skipped.
            if (tv == null) continue;
            if (i == selectedIdx) {
                // The selected range shows green text on the on background; every other range uses
                // translucent white on the off background.
                tv.setTextColor(0xFF3FB373);
                tv.setBackgroundResource(R.drawable.episode_range_on);
            } else {
                tv.setTextColor(0x99FFFFFF);
                tv.setBackgroundResource(R.drawable.episode_range_off);
            }
        }
    }
}

/*
 * Shows one pager page per selected category, each a HomeTabFragment, above a row of text tabs
 * that mirror and drive the pager. selectedCategories is the shared state: it is first read from
 * saved prefs, may be replaced by config defaults once an async config fetch succeeds and the user
 * has never changed the setting, and is replaced by the result of CategorySelectSheet. Every
 * change ends in setupPager, which builds a fresh adapter and tab row from the list. The picker is
 * shown on the child FragmentManager, which is also where its result listener is registered.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabFragment extends Fragment {

    /**
     * This list is the single source for both the adapter's page count and the tab labels; callers
     * change it first and then call setupPager.
     */
    private final List<String> selectedCategories = new ArrayList<>();
    private LinearLayout tabBar;
    private final List<TextView> tabViews = new ArrayList<>();
    private ViewPager2 pager;

    public CategoryTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        pager = view.findViewById(R.id.vp_category);
        tabBar = view.findViewById(R.id.cat_tab_bar);

        // 初始状态：从用户保存的配置读取
        if (selectedCategories.isEmpty()) {
            selectedCategories.addAll(FilterPrefs.getTopics(getContext(), "category_filter"));
        }

        // 获取配置（异步），成功后若用户未自定义则使用默认分类
        AppConfigMan.getInstance().fetchConfig(getContext(), success -> {
            // The callback can arrive after the fragment is detached, when getContext would be
            // null and the views may be gone.
            if(!success || !isAdded()){
                return;
            }
            // 如果用户没有动过分类设置，应用默认分类
            if (!FilterPrefs.isTouched(getContext(), "category_filter")) {
                selectedCategories.clear();
                selectedCategories.addAll(AppConfigMan.getDefaultCategories(getContext()));
                setupPager();
            }
        });

        // 搜索
        View searchBtn = view.findViewById(R.id.cat_search_btn);
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new CategoryTabRefreshListener(this));
        }

        // The pager is built right away from the stored list; the async callback above may rebuild
        // it later with defaults.
        setupPager();

        // 分类选择按钮
        view.findViewById(R.id.cat_select_btn).setOnClickListener(new CategoryTabClickListener2(this));

        // 监听选择结果
        getChildFragmentManager().setFragmentResultListener(
                CategorySelectSheet.REQUEST_KEY, this, new CategoryResultListener(this));
    }

    public static void openSearch(CategoryTabFragment fragment, View v) {
        if (fragment.getActivity() != null) {
            ForwardHelper.openUnitSearch(fragment.getActivity());
        }
    }

    public static void onCategoryClick(CategoryTabFragment fragment, View v) {
        // A copy is passed so the sheet's arguments do not share the field's list.
        CategorySelectSheet.newInstance(new java.util.ArrayList<>(fragment.selectedCategories))
                .show(fragment.getChildFragmentManager(), "catsel");
    }

    public static void onSelectionResult(CategoryTabFragment fragment, String key, Bundle result) {
        java.util.ArrayList<String> cats =
                result.getStringArrayList(CategorySelectSheet.CATS_KEY);
        if (cats == null || cats.isEmpty()) {
            return;
        }
        // 至少需选择的数量：不超过 5，也不超过配置的分类总数
        int maxSelection = Math.min(5,  Math.max(1, AppConfigMan.getCategories(fragment.getContext()).size()));
        if (cats.size() < maxSelection) {
            return;
        }
        fragment.selectedCategories.clear();
        fragment.selectedCategories.addAll(cats);
        // 持久化（方便下次进入时还原）
        FilterPrefs.saveFilter(fragment.getContext(), "category_filter", cats, null);
        fragment.setupPager();
    }

    public static void onTabClicked(CategoryTabFragment fragment, int position, View v) {
        fragment.pager.setCurrentItem(position);
    }

    private void setupPager() {
        // A new adapter discards all existing pages; createFragment reads the list at call time,
        // so pages match its current contents.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return HomeTabFragment.newInstance(selectedCategories.get(position));
            }

            @Override
            public int getItemCount() {
                return selectedCategories.size();
            }
        });

        rebuildTabs();

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });

        // Each rebuild resets the view to the first page without animating.
        pager.setCurrentItem(0, false);
        highlightTab(0);
    }

    private void rebuildTabs() {
        tabBar.removeAllViews();
        tabViews.clear();

        for (int i = 0; i < selectedCategories.size(); i++) {
            TextView tab = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Only tabs after the first get a start margin, so the first tab sits at the bar's
            // edge.
            if (i > 0) {
                lp.setMarginStart(dpToPx(12));
            }
            tab.setLayoutParams(lp);
            tab.setText(selectedCategories.get(i));
            tab.setTextSize(12);
            tab.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));

            tab.setOnClickListener(new CategoryTabClickListener(this, i));

            tabBar.addView(tab);
            tabViews.add(tab);
        }

        // Math.max keeps the index from going below 0; setupPager then moves to page 0 and
        // highlights it again.
        int cur = pager != null ? Math.max(0, pager.getCurrentItem()) : 0;
        highlightTab(cur);
    }

    /**
     * A position with no matching tab, as with an empty list, leaves every tab in the normal
     * style.
     */
    private void highlightTab(int position) {
        // 高亮当前选中的 tab，其他 tab 恢复普通态
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            if (i == position) {
                tab.setBackgroundResource(R.drawable.bg_cat_pill_selected);
                tab.setTextColor(0xFFFFFFFF);
                tab.setTypeface(null, android.graphics.Typeface.BOLD);
            } else {
                tab.setBackgroundResource(R.drawable.bg_cat_pill_normal);
                tab.setTextColor(0xFF3D4944);
                tab.setTypeface(null, android.graphics.Typeface.NORMAL);
            }
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Unlike the sheet's version, this truncates: 12 dp at density 2.625 is 31.5, which
        // becomes 31.
        return (int) (dp * density);
    }
}

/*
 * Shows a bottom sheet where the user picks any number of topics and one difficulty, then saves
 * that choice through FilterPrefs under a preferences name taken from the scope argument.
 * onViewCreated builds the chip grids from AppConfigMan, attaches click listeners, loads the saved
 * selection and records it as a state key. The static handlers take the fragment as an argument
 * and change chips through updateChip. The selection lives only in each chip's selected flag and
 * tag, so saving, comparing and restoring all read it back by walking the containers. On done, the
 * listener learns whether the state key now differs from the one captured when the sheet opened.
 */
package com.zenmeria.erguo;

import android.content.Context;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterSheetFragment extends BottomSheetDialogFragment {
    public interface Listener {
        void onFilterChanged(boolean hasActiveFilter);
    }

    public static final String ARG_SCOPE = "scope";

    /**
     * Assigned in onViewCreated. Before that they are null, and collectChips then returns an empty
     * list.
     */
    public ViewGroup topicsContainer;
    public ViewGroup difficultyContainer;
    public Listener listener;
    public String prefsName = FilterPrefs.HOME_FILTER_PREFS;
    /**
     * Captured right after restoreSelection in onViewCreated; onDoneClick compares the current
     * state key against it.
     */
    public String initialState = "";

    /**
     * The scope becomes prefsName in onViewCreated; an empty or missing scope keeps
     * HOME_FILTER_PREFS.
     */
    public static FilterSheetFragment newInstance(String scope) {
        FilterSheetFragment fragment = new FilterSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SCOPE, scope);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_filter_sheet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View bottomSheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                // Fixes the sheet at three quarters of the screen height (a 2400 px screen gives
                // 1800 px) and opens it fully expanded instead of peeking.
                int heightPx = (int) (getResources().getDisplayMetrics().heightPixels * 0.75f);
                bottomSheet.getLayoutParams().height = heightPx;
                bottomSheet.requestLayout();
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            String scope = getArguments().getString(ARG_SCOPE);
            if (!TextUtils.isEmpty(scope)) {
                prefsName = scope;
            }
        }
        topicsContainer = view.findViewById(R.id.ll_topics);
        difficultyContainer = view.findViewById(R.id.ll_difficulty);
        Context context = getContext();
        // Topic chips get multi-select clicks and difficulty chips get an exclusive group.
        // Listeners must be attached after populateChips, because it removes and rebuilds every
        // chip.
        populateChips(topicsContainer, AppConfigMan.getCategories(context), 3, true);
        populateChips(difficultyContainer, AppConfigMan.getLevels(context), 3, false);
        for (TextView chip : collectChips(topicsContainer)) {
            chip.setOnClickListener(new FilterSheetClickListener4(this));
        }
        bindChipClicks(difficultyContainer);
        // restoreSelection has to run before initialState is captured, so the baseline matches the
        // saved filter and not the freshly built, unselected chips.
        restoreSelection();
        initialState = getStateKey();

        view.findViewById(R.id.filter_all).setOnClickListener(new FilterSheetClickListener(this));
        view.findViewById(R.id.filter_reset).setOnClickListener(new FilterSheetActionListener(this));
        view.findViewById(R.id.filter_done).setOnClickListener(new FilterSheetClickListener2(this));
    }

    public static void onChipClick(FilterSheetFragment fragment, View v) {
        // Toggles a single topic chip; passing multiMode true adds the check-mark prefix.
        fragment.updateChip((TextView) v, !v.isSelected(), true);
    }

    /**
     * Selects only the topic chips; the difficulty choice stays as it is.
     */
    public static void selectAll(FilterSheetFragment fragment, View v) {
        for (TextView chip : fragment.collectChips(fragment.topicsContainer)) {
            fragment.updateChip(chip, true, true);
        }
    }

    public static void onResetClick(FilterSheetFragment fragment, View v) {
        Context safeContext = fragment.getContext();
        if (safeContext != null) {
            // The clear is written at once, even if the sheet is later dismissed without done.
            // restoreSelection then shows the defaults: every default topic and the ALL_VALUE
            // difficulty.
            FilterPrefs.clearFilter(safeContext, fragment.prefsName);
        }
        fragment.restoreSelection();
    }

    public static void onDoneClick(FilterSheetFragment fragment, View v) {
        // Saving happens before the comparison. Picking other chips and then returning to the
        // opening state still reports false.
        fragment.saveSelection();
        boolean hasActiveFilter = !fragment.getStateKey().equals(fragment.initialState);
        if (fragment.listener != null) {
            fragment.listener.onFilterChanged(hasActiveFilter);
        }
        fragment.dismiss();
    }

    public final void populateChips(ViewGroup container, List<String> data, int horizontalNum, boolean multi) {
        if (container == null || data == null) {
            return;
        }
        container.removeAllViews();
        Context context = getContext();
        if (context == null) {
            return;
        }
        LinearLayout currentRow = null;
        for (int i = 0; i < data.size(); i++) {
            // Starts a new row every horizontalNum items, so 7 items at 3 per row open rows at
            // indexes 0, 3 and 6. A horizontalNum of zero throws ArithmeticException.
            if (i % horizontalNum == 0) {
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(currentRow);
            }
            currentRow.addView(createChip(context, data.get(i)));
        }
        // Pad the last row with empty views so its chips keep the same width.
        int remainder = data.size() % horizontalNum;
        if (remainder != 0 && currentRow != null) {
            for (int i = 0; i < horizontalNum - remainder; i++) {
                View filler = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dpToPx(1), 1);
                params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
                filler.setLayoutParams(params);
                currentRow.addView(filler);
            }
        }
    }

    private TextView createChip(Context context, String text) {
        TextView textView = new TextView(context);
        // Width 0 with weight 1 splits each row equally among its chips and fillers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        textView.setLayoutParams(params);
        // The tag keeps the bare label. Every lookup reads the tag instead of the text, which may
        // carry a check mark.
        textView.setTag(text);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dpToPx(6), dpToPx(9), dpToPx(6), dpToPx(9));
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setBackgroundResource(R.drawable.bg_filter_chip_normal);
        textView.setTextColor(0xFF334155);
        return textView;
    }

    public final void bindChipClicks(ViewGroup scope) {
        List<TextView> chips = collectChips(scope);
        for (TextView chip : chips) {
            // Every chip gets the same list, so one click can deselect all its siblings.
            chip.setOnClickListener(new FilterExclusiveClickListener(this, chips));
        }
    }

    public static void selectExclusive(FilterSheetFragment fragment, List<TextView> chips, View v) {
        for (TextView candidate : chips) {
            // Identity comparison selects only the clicked view. Tapping the chip that is already
            // selected leaves it selected.
            fragment.updateChip(candidate, candidate == v, false);
        }
    }

    public final void updateChip(TextView chip, boolean selected, boolean multiMode) {
        chip.setSelected(selected);
        String raw = String.valueOf(chip.getTag());
        if (selected) {
            chip.setBackgroundResource(R.drawable.bg_filter_chip_sel);
            chip.setTextColor(0xFFFFFFFF);
            // multiMode only decides the check-mark prefix; the selection itself is the view's
            // selected flag.
            chip.setText(multiMode ? "✓" + raw : raw);
        } else {
            chip.setBackgroundResource(R.drawable.bg_filter_chip_normal);
            chip.setTextColor(0xFF334155);
            chip.setText(raw);
        }
    }

    public final void restoreSelection() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        List<String> topics = FilterPrefs.getTopics(context, prefsName);
        for (TextView chip : collectChips(topicsContainer)) {
            // A topic chip is selected only when its tag is in the stored list; stored names with
            // no matching chip are ignored.
            updateChip(chip, topics.contains(String.valueOf(chip.getTag())), true);
        }
        selectChip(difficultyContainer, FilterPrefs.getDifficulty(context, prefsName));
    }

    public final void saveSelection() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        FilterPrefs.saveFilter(context, prefsName, getSelectedTopics(), getSelectedDifficulty());
    }

    public final List<String> getSelectedTopics() {
        List<String> result = new ArrayList<>();
        for (TextView chip : collectChips(topicsContainer)) {
            if (chip.isSelected()) {
                result.add(String.valueOf(chip.getTag()));
            }
        }
        return result;
    }

    public final String getSelectedDifficulty() {
        for (TextView chip : collectChips(difficultyContainer)) {
            if (chip.isSelected()) {
                return String.valueOf(chip.getTag());
            }
        }
        // Same literal as FilterPrefs.ALL_VALUE, returned when no difficulty chip is selected.
        return "全部";
    }

    public final String getStateKey() {
        // Topics A and B with difficulty X give "A,B|X". Topic order follows chip order, so the
        // same selection always yields the same key.
        return TextUtils.join(",", getSelectedTopics()) + "|" + getSelectedDifficulty();
    }

    private List<TextView> collectChips(ViewGroup root) {
        List<TextView> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Recurses into the row layouts. Filler Views are neither groups nor TextViews, and
            // TextViews without a tag are skipped.
            if (child instanceof ViewGroup) {
                result.addAll(collectChips((ViewGroup) child));
            } else if (child instanceof TextView && child.getTag() != null) {
                result.add((TextView) child);
            }
        }
        return result;
    }

    public final void selectChip(ViewGroup scope, String target) {
        boolean found = false;
        // This first pass selects the matching chip and clears every other chip.
        for (TextView chip : collectChips(scope)) {
            boolean selected = target != null && target.equals(String.valueOf(chip.getTag()));
            updateChip(chip, selected, false);
            found = found || selected;
        }
        // With no match, the chip tagged with the all literal is selected. If no such chip exists,
        // nothing stays selected and getSelectedDifficulty returns that literal anyway.
        if (!found) {
            for (TextView chip : collectChips(scope)) {
                if ("全部".equals(String.valueOf(chip.getTag()))) {
                    updateChip(chip, true, false);
                    return;
                }
            }
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 9 dp at density 1.5 is 13.5,
        // which gives 14 px.
        return (int) (dp * density + 0.5f);
    }
}

/*
 * Shows a bottom sheet of tappable category chips built from the configured category list,
 * pre-selects the ones passed in as arguments, and sends the chosen names back as a
 * FragmentManager result. onViewCreated builds the chips, restores their selected state and wires
 * listeners; each tap flips one chip and refreshes the count line. Every chip's View selected
 * flag, set only through setChipSelected, is the state that both the count and the submit step
 * read back by walking the chip container. Submit refuses to return fewer than min(5, chip count)
 * names and leaves the sheet open in that case.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择底部弹窗
 *
 * 通过 FragmentManager.setFragmentResult 返回所选 tag 列表，key = "cats"
 */
public class CategorySelectSheet extends BottomSheetDialogFragment {

    /**
     * The result goes out through getParentFragmentManager, so a listener must be registered under
     * this request key on the same manager the sheet was shown with.
     */
    public static final String REQUEST_KEY = "cat_select";
    public static final String CATS_KEY = "cats";

    private static final String ARG_CURRENT = "current";

    private ViewGroup chipContainer;
    private TextView subtitle;

    /**
     * Storing the selection in arguments lets it survive recreation of the fragment; a null list
     * is accepted and treated as empty in onViewCreated.
     */
    public static CategorySelectSheet newInstance(ArrayList<String> current) {
        CategorySelectSheet sheet = new CategorySelectSheet();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_CURRENT, current);
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_category_select, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 固定展开高度到屏幕 85%
        if (getDialog() != null) {
            // design_bottom_sheet is the Material container that wraps the inflated layout, so its
            // size and background are what the user sees.
            View bottomSheet = getDialog().findViewById(
                    com.google.android
                            .material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // 取消背景 + 设置高度
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
                int screenH = getResources().getDisplayMetrics().heightPixels;
                // For a screen 2400 px high this gives 2040 px; the cast truncates any fraction.
                lp.height = (int) (screenH * 0.85f);
                bottomSheet.requestLayout();
                BottomSheetBehavior<View> behavior =
                        BottomSheetBehavior.from(bottomSheet);
                // Without this the sheet would first open at its collapsed peek height instead of
                // the fixed height set above.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        chipContainer = view.findViewById(R.id.ll_catsel);
        subtitle = view.findViewById(R.id.catsel_subtitle);

        ArrayList<String> current = null;
        if (getArguments() != null) {
            current = getArguments().getStringArrayList(ARG_CURRENT);
        }
        if (current == null) {
            current = new ArrayList<>();
        }

        // 根据配置的分类列表重新生成 chips
        List<String> cfgCategories = AppConfigMan.getCategories(getContext());
        // The chips must exist before the loop below, which finds them only through collectChips.
        populateChips(cfgCategories);

        // 恢复之前选中状态
        for (TextView tv : collectChips(chipContainer)) {
            // Matching uses the tag, which holds the raw category name; a saved name with no chip
            // in the current config gets no chip, so it is dropped on the next submit.
            boolean sel = current.contains(String.valueOf(tv.getTag()));
            setChipSelected(tv, sel);
            tv.setOnClickListener(new CategorySelectClickListener(this));
        }
        updateCountText();

        View doneBtn = view.findViewById(R.id.catsel_done);
        doneBtn.setOnClickListener(new CategorySelectClickListener2(this));
    }

    /**
     * Toggling reads the view's own selected flag, so it stays consistent with the background and
     * text that setChipSelected applied.
     */
    public static void onChipClicked(CategorySelectSheet sheet, View v) {
        boolean newState = !v.isSelected();
        sheet.setChipSelected((TextView) v, newState);
        sheet.updateCountText();
    }

    public static void submitSelection(CategorySelectSheet sheet, View v) {
        // 读取选中集合
        ArrayList<String> result = new ArrayList<>();
        for (TextView tv : sheet.collectChips(sheet.chipContainer)) {
            if (tv.isSelected()) {
                // The tag is read instead of the text because selected chips display a leading ✓
                // that is not part of the name.
                result.add(String.valueOf(tv.getTag()));
            }
        }
        // 至少需选择的数量：不超过 5，也不超过 chip 总数
        int maxSelection = Math.min(5, Math.max(1, sheet.collectChips(sheet.chipContainer).size()));
        // 选中数量不足时提示并不返回结果
        if (result.size() < maxSelection) {
            Toast.makeText(sheet.getContext(), "至少选择 " + maxSelection + " 个分类", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle out = new Bundle();
        out.putStringArrayList(CATS_KEY, result);
        // The sheet is dismissed only after the result is set; on the short-selection path above
        // it stays open.
        sheet.getParentFragmentManager().setFragmentResult(REQUEST_KEY, out);
        sheet.dismiss();
    }

    /** 根据分类列表动态生成 chips（每行最多 4 个，剩余位置用占位 View 补齐） */
    private void populateChips(List<String> cats) {
        // Without a container or a list nothing changes, and any existing chips are left in place.
        if (chipContainer == null || cats == null) return;
        chipContainer.removeAllViews();

        Context ctx = getContext();
        if (ctx == null) return;

        final int chipsPerRow = 4;
        int total = cats.size();
        LinearLayout row = null;

        for (int i = 0; i < total; i++) {
            // A new horizontal row starts at indices 0, 4, 8 and so on, so row is never null when
            // a chip is added below.
            if (i % chipsPerRow == 0) {
                row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                chipContainer.addView(row);
            }
            TextView chip = createChip(ctx, cats.get(i));
            row.addView(chip);
        }

        // 最后一行不足时补占位
        int remainder = total % chipsPerRow;
        if (remainder != 0 && row != null) {
            for (int i = 0; i < chipsPerRow - remainder; i++) {
                View empty = new View(ctx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, dpToPx(1), 1f);
                lp.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
                empty.setLayoutParams(lp);
                row.addView(empty);
            }
        }
    }

    /** 递归遍历容器，返回其中所有打了 tag 的 TextView（即分类 chip） */
    private List<TextView> collectChips(ViewGroup container) {
        List<TextView> result = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof ViewGroup) {
                result.addAll(collectChips((ViewGroup) v));
            } else if (v instanceof TextView && v.getTag() != null) {
                result.add((TextView) v);
            }
        }
        return result;
    }

    /**
     * A width of 0 with weight 1 makes the chips in a row share its width equally; the tag keeps
     * the raw name that selection and submit rely on.
     */
    private TextView createChip(Context ctx, String cat) {
        TextView tv = new TextView(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        tv.setLayoutParams(lp);
        tv.setTag(cat);
        tv.setText(cat);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setPadding(dpToPx(6), dpToPx(10), dpToPx(6), dpToPx(10));
        tv.setTextSize(13);
        tv.setSingleLine(true);
        tv.setMaxLines(1);
        tv.setClickable(true);
        tv.setFocusable(true);
        tv.setBackgroundResource(R.drawable.bg_catsel_chip_normal);
        tv.setTextColor(0xFF334155);
        return tv;
    }

    /**
     * The selected flag is set first; the background, text colour and ✓ prefix are then derived
     * from it, while the tag stays unchanged.
     */
    private void setChipSelected(TextView tv, boolean selected) {
        tv.setSelected(selected);
        String cat = String.valueOf(tv.getTag());
        if (selected) {
            tv.setBackgroundResource(R.drawable.bg_catsel_chip_sel);
            tv.setTextColor(0xFFFFFFFF);
            tv.setText("✓" + cat);
        } else {
            tv.setBackgroundResource(R.drawable.bg_catsel_chip_normal);
            tv.setTextColor(0xFF334155);
            tv.setText(cat);
        }
    }

    private void updateCountText() {
        int count = 0;
        for (TextView tv : collectChips(chipContainer)) {
            if (tv.isSelected()) count++;
        }
        // The count is recomputed from the chips each time rather than kept in a field, so it
        // cannot drift from what is shown.
        subtitle.setText("勾选的分类将作为「分类」页的标签 · 已选 " + count + " 个（至少 5 个）");
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // This rounds to the nearest pixel: density 2.75 and 4 dp give 11.0 + 0.5, which is cast
        // to 11; density 1.5 and 1 dp give 1.5 + 0.5, which becomes 2.
        return (int) (dp * density + 0.5f);
    }
}

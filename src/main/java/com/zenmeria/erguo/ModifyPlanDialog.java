/*
 * Bottom sheet that lets the user pick a plan target from the fixed values in PLAN_OPTIONS.
 * newInstance stores the current target in the arguments, onCreate reads it back into
 * selectedTarget, and onViewCreated fills each number view and wires its click handler. A click
 * updates selectedTarget and restyles every number so only the matching one looks selected.
 * Confirm passes selectedTarget to the registered listener and then dismisses the sheet.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ModifyPlanDialog extends BottomSheetDialogFragment {

    public static final String ARG_CURRENT_TARGET = "current_target";
    /**
     * Values must line up by index with the view id array built in onViewCreated, and selectNumber
     * relies on that pairing.
     */
    public static final int[] PLAN_OPTIONS = {5, 10, 15, 20, 25, 30, 35, 40};

    public int selectedTarget;
    public OnConfirmListener confirmListener;

    // Stores the chosen target and refreshes the style of every number
    public static void selectNumber(ModifyPlanDialog modifyPlanDialog, int target, int[] res, View view, View clicked) {
        modifyPlanDialog.selectedTarget = target;
        for (int i = 0; i < res.length; i++) {
            modifyPlanDialog.updateNumberStyle((TextView) view.findViewById(res[i]), PLAN_OPTIONS[i] == modifyPlanDialog.selectedTarget);
        }
    }

    public static void closeDialog(ModifyPlanDialog modifyPlanDialog, View view) {
        modifyPlanDialog.dismiss();
    }

    public static void confirmSelection(ModifyPlanDialog modifyPlanDialog, View view) {
        // With no listener registered, the choice is dropped but the sheet still closes.
        if (modifyPlanDialog.confirmListener != null) {
            modifyPlanDialog.confirmListener.onConfirm(modifyPlanDialog.selectedTarget);
        }
        modifyPlanDialog.dismiss();
    }

    public static ModifyPlanDialog newInstance(int currentTarget) {
        ModifyPlanDialog dialog = new ModifyPlanDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_CURRENT_TARGET, currentTarget);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        if (getArguments() != null) {
            // Falls back to 10 only when the key is missing. With no arguments at all,
            // selectedTarget stays 0 and no number starts selected.
            selectedTarget = getArguments().getInt(ARG_CURRENT_TARGET, 10);
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_modify_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_close_sheet).setOnClickListener(new ModifyPlanClickListener(this));
        view.findViewById(R.id.btn_confirm_plan).setOnClickListener(new ModifyPlanClickListener2(this));
        // Order must match PLAN_OPTIONS: index 0 is the view for 5 and index 7 the view for 40.
        final int[] res = {R.id.num_5, R.id.num_10, R.id.num_15, R.id.num_20, R.id.num_25, R.id.num_30, R.id.num_35, R.id.num_40};
        for (int i = 0; i < res.length; i++) {
            final int num = PLAN_OPTIONS[i];
            TextView numTv = (TextView) view.findViewById(res[i]);
            numTv.setText(String.valueOf(num));
            // Highlights the starting target. A target that is not in PLAN_OPTIONS leaves every
            // number unselected.
            updateNumberStyle(numTv, num == selectedTarget);
            numTv.setOnClickListener(new ModifyPlanSelectionClickListener(this, num, res, view));
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Uses requireContext, so it must only run while the fragment is attached.
     */
    public final void updateNumberStyle(TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_num_selected));
            tv.setTextColor(0xFFEF9F27);
        } else {
            tv.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_num_unselected));
            tv.setTextColor(0xFF1A3A28);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int newTarget);
    }
}

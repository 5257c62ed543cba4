/*
 * Shows a bottom sheet with five speed option rows and lets the user pick one. onCreateView
 * inflates the layout, bindViews looks up each row's text, check icon and container and restores
 * the stored index, and setupClickListeners wires each row to a MyClickListener holding its index.
 * A tap runs applySpeed, which clears every row, highlights one (recording its label in
 * selectedSpeedLabel) and stores the index. The sheet then closes and hands the label to the
 * optional OnSettingComplete. The view fields stay null until onCreateView, so applySpeed must not
 * run before it.
 */
package com.tormevex.base.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.R;
import com.tormevex.base.http.SuperDataMan;

public class DialogSpeedBottom extends BottomSheetDialogFragment {

    /**
     * Suffixes 0 to 4 name the same row across texts, icons and layouts, matching the indices used
     * by the click listeners and highlightSpeed.
     */
    public TextView speedText0, speedText1, speedText2, speedText3, speedText4;
    public ImageView speedIcon0, speedIcon1, speedIcon2, speedIcon3, speedIcon4;
    public RelativeLayout speedLayout0, speedLayout1, speedLayout2, speedLayout3, speedLayout4;
    public RelativeLayout exitLayout;

    public final float[] speedValues = {0.5f, 0.8f, 1.0f, 1.5f, 2.0f};
    /**
     * May stay null when the sheet is shown with plain show; onClick checks for that before
     * calling back.
     */
    public OnSettingComplete completeListener;
    /**
     * Set by highlightOption, so it already holds the restored row's label once bindViews has run.
     */
    public String selectedSpeedLabel;

    public DialogSpeedBottom() {
    }

    public static DialogSpeedBottom newInstance() {
        Bundle args = new Bundle();
        DialogSpeedBottom fragment = new DialogSpeedBottom();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_speed_bottom, container, false);
        bindViews(view);
        setupClickListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from the fragment transaction is printed rather than thrown, so
        // a failed show leaves the sheet simply not displayed.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends by calling applySpeed with the stored index, passing 2 as the default, which also
     * writes that index back under the same key.
     */
    public final void bindViews(View view) {
        speedLayout0 = view.findViewById(R.id.llSpeed);
        speedText0 = view.findViewById(R.id.tvSpeed);
        speedIcon0 = view.findViewById(R.id.igSpeed);

        speedLayout1 = view.findViewById(R.id.llSpeed1);
        speedText1 = view.findViewById(R.id.tvSpeed1);
        speedIcon1 = view.findViewById(R.id.igSpeed1);

        speedLayout2 = view.findViewById(R.id.llSpeed2);
        speedText2 = view.findViewById(R.id.tvSpeed2);
        speedIcon2 = view.findViewById(R.id.igSpeed2);

        speedLayout3 = view.findViewById(R.id.llSpeed3);
        speedText3 = view.findViewById(R.id.tvSpeed3);
        speedIcon3 = view.findViewById(R.id.igSpeed3);

        speedLayout4 = view.findViewById(R.id.llSpeed4);
        speedText4 = view.findViewById(R.id.tvSpeed4);
        speedIcon4 = view.findViewById(R.id.igSpeed4);

        exitLayout = view.findViewById(R.id.exitBtn);

        // 默认选中索引 2
        applySpeed(SuperDataMan.getPref("dialog_speed_bottom", Integer.valueOf(2)));
    }

    public final void setupClickListeners() {
        exitLayout.setOnClickListener(v -> dismiss());

        speedLayout0.setOnClickListener(new MyClickListener(0));
        speedLayout1.setOnClickListener(new MyClickListener(1));
        speedLayout2.setOnClickListener(new MyClickListener(2));
        speedLayout3.setOnClickListener(new MyClickListener(3));
        speedLayout4.setOnClickListener(new MyClickListener(4));
    }

    /**
     * Each instance is bound to one fixed row index, so all rows share this one click path.
     */
    public class MyClickListener implements View.OnClickListener {
        public int position;
        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // applySpeed must run first, because it is what fills selectedSpeedLabel before the
            // listener reads it.
            applySpeed(position);
            dismiss();
            if (completeListener != null) {
                completeListener.onSpeedSelected(selectedSpeedLabel);
            }
        }
    }

    /**
     * Views are reset before highlighting, so exactly one row ends up marked. The raw index is
     * stored even when highlightSpeed falls back to row 2.
     */
    public final void applySpeed(int index) {
        resetSpeedViews();
        highlightSpeed(index);
        SuperDataMan.putInt("dialog_speed_bottom", index);
    }

    public final void resetSpeedViews() {
        // INVISIBLE rather than GONE keeps each row's icon space, so the rows do not shift when
        // the selection moves.
        speedIcon0.setVisibility(View.INVISIBLE);
        speedIcon1.setVisibility(View.INVISIBLE);
        speedIcon2.setVisibility(View.INVISIBLE);
        speedIcon3.setVisibility(View.INVISIBLE);
        speedIcon4.setVisibility(View.INVISIBLE);

        speedText0.setTextColor(Color.parseColor("#2E2F33"));
        speedText1.setTextColor(Color.parseColor("#2E2F33"));
        speedText2.setTextColor(Color.parseColor("#2E2F33"));
        speedText3.setTextColor(Color.parseColor("#2E2F33"));
        speedText4.setTextColor(Color.parseColor("#2E2F33"));
    }

    public final void highlightSpeed(int index) {
        switch (index) {
            case 0:
                highlightOption(speedText0, speedIcon0);
                break;
            case 1:
                highlightOption(speedText1, speedIcon1);
                break;
            case 2:
            // Any index outside 0 to 4, such as 7 or -1, highlights the default row 2.
            default:
                highlightOption(speedText2, speedIcon2);
                break;
            case 3:
                highlightOption(speedText3, speedIcon3);
                break;
            case 4:
                highlightOption(speedText4, speedIcon4);
                break;
        }
    }

    public final void highlightOption(TextView text, ImageView icon) {
        text.setTextColor(Color.parseColor("#FFBF43"));
        icon.setVisibility(View.VISIBLE);
        // 更新选中的速度标签
        selectedSpeedLabel = text.getText().toString().replace("倍速", "");
    }

    public void showWithListener(FragmentManager fm, String tag, OnSettingComplete listener) {
        this.show(fm, tag);
        // The listener is stored after show is called; the sheet reads it only when a row is
        // clicked.
        this.completeListener = listener;
    }

    public interface OnSettingComplete {
        void onSpeedSelected(String speed);
    }
}

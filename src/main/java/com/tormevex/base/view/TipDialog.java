/*
 * A dialog fragment that shows a title and a message with either a cancel and commit pair or a
 * single commit button. Callers fill the public fields or setters first. initViews copies those
 * values into the inflated layout during onCreateView, and onStart applies the cancelable flag, a
 * transparent background and the width to the Dialog. Values changed after the view exists are not
 * pushed into the shown views, so configuration must come before showing.
 */
package com.tormevex.base.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.tormevex.base.R;

public class TipDialog extends DialogFragment {

    public String title = "提示";
    /**
     * Read only in initViews. True shows the two-button group and hides the single commit button,
     * and false does the reverse.
     */
    public boolean switchMode;
    public Group switchGroup;
    public TextView commitOnlyButton;
    public String content;
    /**
     * 0 means onStart derives the width. The computed value is stored here, so later starts reuse
     * it.
     */
    public int width = 0;
    public TextView titleView, contentView, cancelButton, commitButton;

    public void setSwitchMode(boolean switchMode) {
        this.switchMode = switchMode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean cancelable = false;//默认是false

    public TipDialog() {
    }

    /**
     * The argument Bundle stays empty. Title, content, mode and listeners live only in fields,
     * which the onCreate check relies on.
     */
    public static TipDialog newInstance() {
        Bundle bundle = new Bundle();
        TipDialog dialog = new TipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore), it has lost the texts and listeners
        // its creator set, so it closes instead of showing empty with dead buttons.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_tip, container, false);
        // This must happen before the window's content is set, which the DialogFragment does only
        // after onCreateView returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置去除标题栏
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tip);
        contentView = view.findViewById(R.id.content);
        cancelButton = view.findViewById(R.id.btn_cancel);
        commitButton = view.findViewById(R.id.btn_commit);
        commitOnlyButton = view.findViewById(R.id.btn_commit_only);
        switchGroup = view.findViewById(R.id.switch_group);
        if (switchMode) {
            switchGroup.setVisibility(View.VISIBLE);
            commitOnlyButton.setVisibility(View.GONE);
        } else {
            switchGroup.setVisibility(View.GONE);
            commitOnlyButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        contentView.setText(content);
        // A null listener makes the button do nothing. Nothing here dismisses the dialog on a
        // click, so listeners must dismiss it themselves.
        cancelButton.setOnClickListener(cancelListener);
        commitButton.setOnClickListener(commitListener);
        // Both commit buttons share one listener, so the caller handles commit the same way in
        // either mode.
        commitOnlyButton.setOnClickListener(commitListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The stored flag is applied to the Dialog itself on each start, and it defaults to
            // not cancelable.
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            // A transparent window background lets the layout's own background define the visible
            // shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (width == 0) {
                // For example, a screen 1080 px wide gives (int) (1080 * 0.8f) = 864 px.
                width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8f);
            }
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public OnClickListener commitListener;
    public OnClickListener cancelListener;

    public void setCancelListener(OnClickListener listener) {
        cancelListener = listener;
    }

    public void setCommitListener(OnClickListener listener) {
        commitListener = listener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }
}

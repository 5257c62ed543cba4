package com.tormevex.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Panel at the top of the screen that tells what a permission is for while the system asks for
 * it. A second title and text, when set, explain a second permission of the same request.
 */
public class CustomPermissionTipDialog extends DialogFragment {

    public String title;
    public String content;
    public String secondTitle;
    public String secondContent;

    public static CustomPermissionTipDialog newInstance() {
        CustomPermissionTipDialog dialog = new CustomPermissionTipDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore), it has lost the texts its creator
        // set, so it closes instead of showing empty.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_permission_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.permission_title)).setText(title);
        ((TextView) view.findViewById(R.id.permission_content)).setText(content);
        boolean second = !TextUtils.isEmpty(secondTitle);
        view.findViewById(R.id.permission_second_group).setVisibility(second ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.permission_second_title)).setText(secondTitle);
        ((TextView) view.findViewById(R.id.permission_second_content)).setText(secondContent);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The system prompt must still get the touches.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}

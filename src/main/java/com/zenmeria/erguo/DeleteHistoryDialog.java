/*
 * Shows a full-screen, translucent confirmation sheet for deleting history, anchored to the bottom
 * and dimming what lies behind it. onCreate styles and sizes the window, inflates the layout, then
 * attaches click listeners to the overlay, the sheet card and three text views, skipping any view
 * the layout lacks. The static click methods lead either to dismiss or to confirm, and confirm
 * closes the dialog before notifying the listener set through setOnConfirmListener.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 删除历史弹层：蒙层 + 底部卡片 + 取消/确认。
 */
public class DeleteHistoryDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * May stay null, in which case confirming only closes the dialog; being public, it can also be
     * assigned directly instead of through the setter.
     */
    public OnConfirmListener listener;

    public DeleteHistoryDialog(Context context) {
        // The translucent, title-less theme lets the window background become transparent so the
        // layout's own overlay is what the user sees.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Filling the whole screen makes taps outside the card land on root_overlay inside the
            // dialog rather than outside the window.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            // dimAmount ranges from 0 (no dimming) to 1 (fully black); the changed attributes take
            // effect only once written back with setAttributes.
            lp.dimAmount = 0.38f;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_delete_history);
        View root_overlay = findViewById(R.id.root_overlay);
        if (root_overlay != null) {
            root_overlay.setOnClickListener(new DeleteHistoryDialogClickListener2(this));
        }
        View ll_sheet = findViewById(R.id.ll_sheet);
        if (ll_sheet != null) {
            // 拦截卡片上的点击，避免传到蒙层而关闭弹层
            ll_sheet.setOnClickListener(new DeleteHistoryDialogClickListener());
        }
        TextView tv_action = findViewById(R.id.tv_action);
        if (tv_action != null) {
            tv_action.setOnClickListener(new DeleteHistoryClickListener2(this));
        }
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new DeleteHistoryClickListener(this));
        }
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(new DeleteHistoryDialogActionListener(this));
        }
    }

    /**
     * Closes without calling the listener, unlike actionClick and confirmClick.
     */
    public static void dismissClick(DeleteHistoryDialog dialog, View v) {
        dialog.dismiss();
    }

    /** 拦截卡片上的点击，避免传到蒙层而关闭弹层 */
    public static void consumeClick(View v) {
    }

    public static void actionClick(DeleteHistoryDialog dialog, View v) {
        dialog.confirm();
    }

    public static void cancelClick(DeleteHistoryDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void confirmClick(DeleteHistoryDialog dialog, View v) {
        dialog.confirm();
    }

    /**
     * Dismisses first, then calls the listener if one is set, so the callback runs after the
     * dialog has been told to close.
     */
    public final void confirm() {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}

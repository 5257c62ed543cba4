/*
 * Shows a centered consent dialog and reports the choice through Callback.onResult: onAgreeClicked
 * reports true, while onDisagreeClicked, onCloseClicked and cancelling report false. Each handler
 * dismisses the dialog before calling back. Dismissing does not fire the cancel listener, so a
 * click yields a single result.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 同意提示弹窗
 * 功能：
 * 1. 用户点击同意按钮
 * 2. 用户点击拒绝按钮
 */
public class AgreeFirstDialog extends Dialog {

    /**
     * 回调接口
     */
    public interface Callback {
        void onResult(boolean agree);
    }

    /**
     * Must be non-null; every result path calls it without a check.
     */
    public final Callback callback;

    public AgreeFirstDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }
    public static void onAgreeClicked(AgreeFirstDialog stained, View v) {
        stained.dismiss();
        stained.callback.onResult(true);
    }
    public static void onDisagreeClicked(AgreeFirstDialog stained, View v) {
        stained.dismiss();
        stained.callback.onResult(false);
    }
    public static void onCloseClicked(AgreeFirstDialog stained, View v) {
        stained.dismiss();
        stained.callback.onResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_first);

        // 设置窗口属性
        setCancelable(true);
        // Back or a tap outside cancels the dialog; like the close button it counts as a refusal.
        setOnCancelListener(d -> callback.onResult(false));
        if (getWindow() != null) {
            // Wrap-content size with a transparent background lets the layout's own shape set the
            // visible dialog bounds.
            getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            getWindow().setGravity(Gravity.CENTER);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }


        // The three buttons are looked up only after setContentView, since findViewById on the
        // dialog needs the inflated layout.
        findViewById(R.id.tvClose).setOnClickListener(new AgreeFirstClickListener(this));

        findViewById(R.id.btnDisagree).setOnClickListener(new AgreeFirstDialogClickListener(this));

        findViewById(R.id.btnAgree).setOnClickListener(new AgreeFirstDialogClickListener2(this));

    }
}

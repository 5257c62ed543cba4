/*
 * Asks for consent once before the AI chat. confirm runs the action at once when the stored flag
 * is set; otherwise it shows this dialog. Agree saves the flag, dismisses the dialog and reports
 * true, so the action runs and later calls skip the dialog. Disagree only dismisses and reports
 * false.
 */
package com.zenmeria.erguo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.http.SuperDataMan;

/**
 * AI 口语对话使用说明：第一次开始对话前请用户同意，同意后记住，之后不再询问。
 */
public class AiAgreementDialog extends Dialog {

    /**
     * Preference key that confirm reads and only the agree button writes.
     */
    public static final String PREF_AGREED = "ai_chat_agreement_accepted";

    public interface Callback {
        void onResult(boolean agree);
    }

    public final Callback callback;

    public AiAgreementDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /** 已同意过时直接执行 action；否则先弹窗，同意后再执行。 */
    public static void confirm(Activity activity, Runnable action) {
        if (SuperDataMan.getPref(PREF_AGREED, false)) {
            action.run();
            return;
        }
        new AiAgreementDialog(activity, agree -> {
            if (agree) action.run();
        }).show();
    }

    public static void handleAgreeClick(AiAgreementDialog dialog, View v) {
        // The flag is saved before the callback, so an action that calls confirm again already
        // sees consent.
        SuperDataMan.savePref(PREF_AGREED, true);
        dialog.dismiss();
        dialog.callback.onResult(true);
    }

    public static void handleDisagreeClick(AiAgreementDialog dialog, View v) {
        dialog.dismiss();
        dialog.callback.onResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_agreement);
        // Closing with the back key dismisses the dialog without calling the callback, so the
        // action does not run and the question comes back next time.
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        findViewById(R.id.btnAgree).setOnClickListener(new AiAgreementClickListener(this));
        findViewById(R.id.btnDisagree).setOnClickListener(new AiAgreementClickListener2(this));
    }
}

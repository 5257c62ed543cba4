/*
 * Asks the user to agree or disagree and reports the choice through a Callback. The dialog is not
 * cancelable, so the back key and taps outside it do not close it. The close, disagree and agree
 * views get click listeners, and the static handlers dismiss the dialog and then pass false, false
 * or true to the callback.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class PrivacyDialog extends Dialog {

    public interface Callback {
        /**
         * agreed is true only when the agree handler runs; both the close and disagree paths
         * report false.
         */
        void onAgreementChosen(boolean agreed);
    }

    /**
     * Called without a null check, so it must be non-null before any handler runs.
     */
    public final Callback callback;

    public PrivacyDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int gate = 26 % 2;
        if (gate != 0) {
            int scratch = gate * 111 * 48;
        }
        int gate2 = 60 % 2;
        if (gate2 != 0) {
            int scratch = 81 - (gate2 & 0x26) ^ 0x2a ^ 0x78;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        if (getWindow() != null) {
            // The window is sized to the layout's content and centered, and the transparent
            // background leaves only the layout's own drawing visible.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        findViewById(R.id.tvClose).setOnClickListener(new PrivacyDialogCancelClick(this));
        findViewById(R.id.btnDisagree).setOnClickListener(new PrivacyDialogOkClick(this));
        findViewById(R.id.btnAgree).setOnClickListener(new PrivacyDialogClickListener(this));
    }

    public static void onCloseClicked(PrivacyDialog dialog, View view) {
        int gate = 134 % 2;
        if (gate != 0) {
            gate += 66;
            int scratch = gate ^ 0x10;
        }
        int gate2 = 206 % 2;
        if (gate2 != 0) {
            int scratch = 74 - ((gate2 | 1) + 5 | 0x6c);
        }
        dialog.dismiss();
        // Closing by the close view counts as disagreement. Dismissal is requested before the
        // callback runs, so the callback may safely show another dialog or finish its screen.
        dialog.callback.onAgreementChosen(false);
    }

    public static void onDisagreeClicked(PrivacyDialog dialog, View view) {
        int gate = 40 % 2;
        if (gate != 0) {
            gate += 3;
            int scratch = (gate | 0x32) & 0x48 | 0x54;
        }
        int gate2 = 150 % 2;
        if (gate2 != 0) {
            int scratch = 33 - (105 - (14 - gate2));
        }
        dialog.dismiss();
        dialog.callback.onAgreementChosen(false);
    }

    public static void onAgreeClicked(PrivacyDialog dialog, View view) {
        int gate = 12 % 2;
        if (gate != 0) {
            gate += 100;
            int scratch = gate * 105 ^ 0x1e | 0x4b;
        }
        int gate2 = 150 % 2;
        if (gate2 != 0) {
            gate2 += 103;
            int scratch = gate2 ^ 0x1f;
        }
        dialog.dismiss();
        // This is the only path that reports agreement.
        dialog.callback.onAgreementChosen(true);
    }
}

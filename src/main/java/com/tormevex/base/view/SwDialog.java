/*
 * A confirm dialog whose button text and cancel visibility can be set at any time. Each setter
 * stores its value in a field and calls applyState, which copies the fields onto the buttons once
 * onCreate has found them. Before that, the null checks skip the views, and onCreate applies the
 * stored values itself. Confirm calls the listener and then dismisses; cancel only dismisses.
 */
package com.tormevex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormevex.base.R;

/**
 * Confirm dialog with a title, a message, a confirm button and an optional cancel button.
 * Confirm tells the listener and closes the dialog; cancel only closes it.
 */
public class SwDialog extends Dialog {

    public interface DialogListener {
        void onConfirm();
    }

    public final String title;
    public final String content;
    /**
     * Null keeps the confirm text from the layout.
     */
    public String confirmText;
    public boolean cancelVisible = true;
    public DialogListener dialogListener;
    public TextView confirmButton;
    public View cancelButton;

    public SwDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_sw_dialog);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background shape show at the
            // edges.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) findViewById(R.id.sw_title)).setText(title);
        ((TextView) findViewById(R.id.sw_content)).setText(content);
        confirmButton = findViewById(R.id.sw_confirm);
        cancelButton = findViewById(R.id.sw_cancel);
        confirmButton.setOnClickListener(v -> {
            if (dialogListener != null) {
                // The listener is read at click time, so one set after show still gets the click.
                dialogListener.onConfirm();
            }
            dismiss();
        });
        cancelButton.setOnClickListener(v -> dismiss());
        applyState();
    }

    public void applyState() {
        if (confirmButton != null && confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** May be called before or after show. */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        applyState();
    }

    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
        applyState();
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    public void setShowCancelButton(boolean visible) {
        setCancelVisible(visible);
    }

    public void setDismissible(boolean dismissible) {
        // False stops both the back key and touches outside from closing the dialog.
        setCancelable(dismissible);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}

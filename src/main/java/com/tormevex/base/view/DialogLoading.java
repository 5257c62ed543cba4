/*
 * A full-window PopupWindow built from a layout with a message text, shown and closed by its
 * owner.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormevex.base.R;

/**
 * A "please wait" popup over the whole window with a spinner and a message.
 */
public class DialogLoading extends PopupWindow {

    public DialogLoading(Context context, String message) {
        // Inflating with no root drops the layout root's own parameters; focusable false leaves
        // key events to the window below.
        super(LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ((TextView) getContentView().findViewById(R.id.loading_message)).setText(message);
    }

    public void show(View parent, int gravity, int x, int y) {
        // A view that is not yet attached has no window token, and showing against it would fail,
        // so the call does nothing then; a second show while visible is ignored too.
        if (!isShowing() && parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, gravity, x, y);
        }
    }

    public void close() {
        dismiss();
    }
}

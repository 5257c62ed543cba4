package app.dialog;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the speech SDK's dialog content view (iFlytek, not served): the view a ContentDialog
 * shows, with the calls the dialog makes on it.
 */
public abstract class DialogContentView extends FrameLayout {
    protected ContentDialog.ExitCallback exitCallback;

    public DialogContentView(Context context) {
        super(context);
    }

    public void setExitCallBack(ContentDialog.ExitCallback callback) {
        exitCallback = callback;
    }

    public abstract void onShow();

    public abstract void onDismiss();

    /** Frees what the view holds; true when it was released. */
    public abstract boolean release();
}

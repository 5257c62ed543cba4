/*
 * Hosts a DialogContentView in a dialog with no title and a transparent window background. show
 * and dismiss are passed on to the view as onShow and onDismiss. show also gives the view an exit
 * callback that calls dismiss. The content view must be set before show. destroy releases the view
 * only while the dialog is hidden.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

public class ContentDialog extends Dialog {
    /**
     * A subclass or caller must assign this before show, onCreate or dismiss, because those
     * methods use it without a null check.
     */
    protected DialogContentView contentView = null;
    // Lets the content view close the dialog
    private ExitCallback exitCallback = new ExitCallback() {
        @Override
        public void onExit() {
            ContentDialog.this.dismiss();
        }
    };

    public ContentDialog(Context context) {
        super(context);
    }

    public interface ExitCallback {
        void onExit();
    }

    // Releases the content view; refused while the dialog is showing
    public boolean destroy() {
        if(isShowing()){
            return false;
        }
        boolean r = contentView.release();
        contentView = null;
        return r;
    }

    @Override
    public void dismiss() {
        contentView.onDismiss();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        contentView.setExitCallBack(exitCallback);
        contentView.onShow();
        super.show();
    }
}

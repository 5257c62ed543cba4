/*
 * Every close path goes through loginBack, so a subclass that overrides it changes both the back
 * key and the layout's back button.
 */
package com.tormevex.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Plain library activity: analytics and status bar as {@link ETNoBackActivity}, and the back
 * key or a layout's back button ({@link #loginBack}) close it.
 */
public class ETActivity extends ETNoBackActivity {

    /** This activity from onCreate until onDestroy, then null; late callbacks check it. */
    public ETActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so code run during the parent's teardown already sees
        // null.
        activity = null;
        super.onDestroy();
    }

    public void loginBack(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginBack(null);
            // Returning true consumes the key, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

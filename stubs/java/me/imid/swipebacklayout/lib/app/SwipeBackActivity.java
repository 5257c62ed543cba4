package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for SwipeBackLayout's SwipeBackActivity, which no registry serves: a plain
 * AppCompatActivity (no swipe-to-close gesture).
 */
public class SwipeBackActivity extends AppCompatActivity {
}

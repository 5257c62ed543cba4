/*
 * Shows the assessment intro screen, drawn edge to edge under a transparent status bar with dark
 * icons. Close simply finishes the activity. Start opens AssessmentQuestionActivity and finishes
 * this one, so going back does not return to the intro.
 */
package com.zenmeria.erguo.assessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.zenmeria.erguo.R;
import com.zenmeria.erguo.util.InsetUtils;

/**
 * 能力测评介绍页，包含关闭按钮和开始测评按钮。
 */
public class AssessmentIntroActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_intro);
        configureStatusBar();
        // configureStatusBar has just turned off system-window fitting, so the root layout is
        // passed to InsetUtils to handle its vertical padding.
        InsetUtils.keepVerticalPadding(findViewById(R.id.root_layout));

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_start).setOnClickListener(this::onStartClick);
    }

    void onCloseClick(View v) {
        finish();
    }

    void onStartClick(View v) {
        startActivity(new Intent(this, AssessmentQuestionActivity.class));
        finish();
    }

    private void configureStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Android 11 and newer set light status bar icons through the insets controller; older
        // versions use the system UI visibility flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

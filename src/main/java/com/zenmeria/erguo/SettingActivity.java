/*
 * Settings screen that, when created, runs the ETActivity setup and inflates the settings layout.
 * It declares public fields for the screen's toggles, labels, layouts and app-update objects.
 */
package com.zenmeria.erguo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.ETActivity;

public class SettingActivity extends ETActivity {

    public ToggleButton updateToggle,pushToggle,wifiToggle,soundToggle;

    public TextView versionText,titleText;

    public ToggleButton autoPlayToggle;
    public ToggleButton wordWrapToggle;
    public ToggleButton nightModeToggle;
    public ToggleButton downloadToggle;
    public TextView cacheSizeText;
    public RelativeLayout clearCacheLayout;
    public TextView clearCacheText;
    public ToggleButton readAloudToggle;

    public LinearLayout notifyLayout;
    public TextView userNameText;
    public RelativeLayout wifiOnlyLayout;
    public LinearLayout logoutLayout;
    public LinearLayout aboutLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout updateLayout;
    public TextView updateText;
    public View headerView,footerView,dividerView,spacerView,lineView;
    public AppUpdate appUpdate;
    public AppDData appData;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the base setup precedes inflation; the declared view fields
        // stay null here because onCreate looks none of them up.
        setContentView(R.layout.settings);
    }
}

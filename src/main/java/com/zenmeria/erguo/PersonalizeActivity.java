/*
 * Shows and saves a single on/off setting for personalized recommendations. onCreate inflates the
 * layout, makes the status bar transparent with dark icons, pads the root below the status bar,
 * reads the stored flag into the switch and label, and only then attaches listeners. Tapping the
 * row flips the switch. A checked change writes the boolean under "personalize" in the
 * "app_settings" preferences and redraws the state label and description. The description is
 * colored through a span when the setting is on and drawn in grey when it is off.
 */
package com.zenmeria.erguo;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.UserDataMan;

public class PersonalizeActivity extends AppCompatActivity {

    public static final int ACCENT_COLOR = 0xFF1D9E75;
    public static final int INACTIVE_COLOR = 0xFF888780;
    public static final String PERSONALIZE_DESC_ON =
            "我们将会根据您的英语水平、兴趣爱好推荐个性化内容，关闭后将按照通用内容进行推荐";
    public static final String PERSONALIZE_DESC_OFF =
            "个性化推荐已关闭，将按照通用内容进行推荐";
    public static final String PERSONALIZE_TITLE = "个性化内容";

    public View backButton;
    public Switch personalizeSwitch;
    public TextView switchStateText;
    public TextView descText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize);
        setupStatusBar();
        setupInsets();
        bindViews();
        // Views must be bound before this call. It also runs before bindListeners, so the
        // setChecked done while loading triggers no checked-change listener and does not write the
        // stored value back.
        loadPreference();
        bindListeners();

        // Records a page-view event. When "app_version_prefs" holds no "current_version" entry,
        // app_version is sent as "1.0.0".
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "个性化推荐页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0"))
        );
    }

    private void setupStatusBar() {
        // Without decor fitting, content draws under the status bar, so the inset listener set up
        // in setupInsets has to supply the top padding.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // API 30 and above sets light status-bar appearance (dark icons) through the platform
        // insets controller. Older versions call StatusBarHelper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    private void setupInsets() {
        View rootView = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new PersonalizeInsetsListener());
    }

    /**
     * Replaces only the top padding, with the status-bar inset. The other paddings stay as they
     * are, and the insets are returned unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyInsetsPadding(View v, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), v.getPaddingBottom());
        return windowInsetsCompat;
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        personalizeSwitch = findViewById(R.id.switch_personalize);
        switchStateText = findViewById(R.id.tv_switch_state);
        descText = findViewById(R.id.tv_desc);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new PersonalizeClickListener(this));
        findViewById(R.id.switch_row).setOnClickListener(new PersonalizeTapListener(this));
        personalizeSwitch.setOnCheckedChangeListener(new PersonalizeCheckedListener(this));
    }

    public static void onBackClicked(PersonalizeActivity activity, View view) {
        activity.finish();
    }

    public static void handleTap(PersonalizeActivity activity, View view) {
        // Inverting the switch through setChecked fires whatever checked-change listener is
        // registered, so a row tap follows the same path as touching the switch.
        activity.personalizeSwitch.setChecked(!activity.personalizeSwitch.isChecked());
    }

    public static void onPersonalizeChanged(PersonalizeActivity activity, CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences preferences = activity.getSharedPreferences("app_settings", MODE_PRIVATE);
        // apply() writes the value asynchronously. The UI update below does not wait for the write
        // to finish.
        preferences.edit().putBoolean("personalize", isChecked).apply();
        activity.updateState(isChecked);
    }

    public final void loadPreference() {
        SharedPreferences preferences = getSharedPreferences("app_settings", MODE_PRIVATE);
        // With no stored value the setting counts as enabled.
        boolean isEnabled = preferences.getBoolean("personalize", true);
        personalizeSwitch.setChecked(isEnabled);
        updateState(isEnabled);
    }

    public final void updateState(boolean isEnabled) {
        if (isEnabled) {
            switchStateText.setText("开启");
            switchStateText.setTextColor(ACCENT_COLOR);
            descText.setText(buildDescription(PERSONALIZE_DESC_ON, PERSONALIZE_TITLE, ACCENT_COLOR));
            return;
        }

        switchStateText.setText("关闭");
        switchStateText.setTextColor(INACTIVE_COLOR);
        descText.setText(PERSONALIZE_DESC_OFF);
        descText.setTextColor(INACTIVE_COLOR);
    }

    public final SpannableString buildDescription(String fullText, String highlightText, int color) {
        SpannableString spannableString = new SpannableString(fullText);
        // Only the first occurrence is colored. In PERSONALIZE_DESC_ON the title starts at index
        // 19, so characters 19 to 23 are colored. When the title is absent, indexOf gives -1 and
        // no span is added.
        int start = fullText.indexOf(highlightText);
        if (start >= 0) {
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    start + highlightText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // Sets descText's base color as a side effect. The spanned characters keep the span color
        // over this base color.
        descText.setTextColor(0xFF7ABFA0);
        return spannableString;
    }
}

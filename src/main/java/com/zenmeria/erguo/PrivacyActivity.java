/*
 * Shows the security-and-privacy screen: a back button and four items, each of which opens a web
 * page under a fixed title. onCreate lays the screen out edge to edge, binds the five views into
 * the public fields, writes each item's label, attaches click listeners and logs a page-view
 * event. The static methods take the activity and the clicked view and end either in finish or in
 * openWebPage, which hands the URL and title on to ForwardHelper; none of them reads the view
 * argument. The setup steps share the view fields, so bindViews must run before fillItemLabels and
 * setClickListeners.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.UserDataMan;

public class PrivacyActivity extends AppCompatActivity {

    /**
     * These five fields are set by bindViews and stay null until it runs.
     */
    public View backButton;
    public View privacyPolicyItem;
    public View userAgreementItem;
    public View personalInfoItem;
    public View thirdPartyItem;

    public static void closeActivity(PrivacyActivity privacyActivity, View view) {
        int gate = 88 % 2;
        if (gate != 0) {
            int scratch = 97 - (96 - gate) + 8 + 64;
        }
        int gate2 = 14 % 2;
        if (gate2 != 0) {
            int scratch = ((81 - gate2 & 0x75) + 64) * 9;
        }
        privacyActivity.finish();
    }

    public static void openUserAgreement(PrivacyActivity privacyActivity, View view) {
        int gate = 36 % 2;
        if (gate != 0) {
            int scratch = (gate | 0x20) * 31;
        }
        int gate2 = 72 % 2;
        if (gate2 != 0) {
            int scratch = gate2 & 0x31 ^ 0x1f;
        }
        // The title is the same string that fillItemLabels writes on the user-agreement item.
        privacyActivity.openWebPage("用户使用协议", "https://appserver.example/docs/user-agreement.html");
    }

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int gate = 200 % 2;
        if (gate != 0) {
            int scratch = (gate & 0x46 & 0x69) + 118 + 48;
        }
        int gate2 = 240 % 2;
        if (gate2 != 0) {
            gate2 += 41;
            int scratch = gate2 + 112 + 108 & 0x75;
        }
        // Only the top status-bar inset is used; a 63 px status bar gives a top padding of 63,
        // while left, right and bottom keep their current values.
        int inset = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        // The top padding is set rather than added, so any top padding from the layout is
        // replaced, and repeated inset dispatches do not pile up.
        view.setPadding(view.getPaddingLeft(), inset, view.getPaddingRight(), view.getPaddingBottom());
        // The same insets object is returned unchanged, not consumed.
        return windowInsetsCompat;
    }

    public static void openPersonalInfoList(PrivacyActivity privacyActivity, View view) {
        int gate = 74 % 2;
        if (gate != 0) {
            int scratch = (gate & 0x6d) + 95;
        }
        int gate2 = 136 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 & 0x2e) * 44;
        }
        // The title matches the label that fillItemLabels writes on the personal-information item.
        privacyActivity.openWebPage("个人信息收集清单", "https://appserver.example/docs/personal-information-collection-list.html");
    }

    public static void openThirdPartyList(PrivacyActivity privacyActivity, View view) {
        int gate = 82 % 2;
        if (gate != 0) {
            int scratch = (63 - gate & 0x70 & 0x3b) + 74;
        }
        int gate2 = 154 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 ^ 0x3d) & 0x30 | 0xf;
        }
        // The title matches the label that fillItemLabels writes on the third-party item.
        privacyActivity.openWebPage("第三方信息共享清单", "https://appserver.example/docs/third-party-sharing-list.html");
    }

    public static void openPrivacyPolicy(PrivacyActivity privacyActivity, View view) {
        int gate = 240 % 2;
        if (gate != 0) {
            int scratch = (gate ^ 0x5f) + 85 + 19 & 0x55;
        }
        int gate2 = 18 % 2;
        if (gate2 != 0) {
            int scratch = 48 - gate2 & 0x3c;
        }
        // The title matches the label that fillItemLabels writes on the privacy-policy item.
        privacyActivity.openWebPage("隐私政策", "https://appserver.example/docs/privacy-policy.html");
    }

    private void setupWindowInsets() {
        int gate = 186 % 2;
        if (gate != 0) {
            int scratch = (gate ^ 0x18) & 0x1a;
        }
        int gate2 = 60 % 2;
        if (gate2 != 0) {
            int scratch = gate2 * 65 + 30;
        }
        // Needs setContentView to have run first; otherwise findViewById finds no root_layout.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new PrivacyInsetsListener());
    }

    private void bindViews() {
        int gate = 80 % 2;
        if (gate != 0) {
            int scratch = 5 - (gate | 0x17) | 7;
        }
        int gate2 = 140 % 2;
        if (gate2 != 0) {
            int scratch = 68 - ((gate2 | 4) * 10 | 0x57);
        }
        backButton = findViewById(R.id.btn_back);
        privacyPolicyItem = findViewById(R.id.item_privacy_policy);
        userAgreementItem = findViewById(R.id.item_user_agreement);
        personalInfoItem = findViewById(R.id.item_personal_info);
        // Each id must exist in activity_privacy; a missing one leaves its field null.
        thirdPartyItem = findViewById(R.id.item_third_party);
    }

    private void setClickListeners() {
        int gate = 160 % 2;
        if (gate != 0) {
            int scratch = (gate | 0x36) ^ 0x6b;
        }
        int gate2 = 250 % 2;
        if (gate2 != 0) {
            int scratch = (39 - (gate2 & 0x5f) ^ 0x71) & 0x6f;
        }
        // Needs bindViews first, because a null field here throws NullPointerException, whereas
        // setItemLabel just skips nulls.
        backButton.setOnClickListener(new PrivacyClickListener(this));
        privacyPolicyItem.setOnClickListener(new PrivacySecondClickListener(this));
        userAgreementItem.setOnClickListener(new UserAgreementClickListener(this));
        personalInfoItem.setOnClickListener(new PersonalInfoListClickListener(this));
        thirdPartyItem.setOnClickListener(new PrivacyClickListener(this));
    }

    private void setupStatusBar() {
        int gate = 174 % 2;
        if (gate != 0) {
            int scratch = gate & 0x5e ^ 5;
        }
        int gate2 = 196 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 * 17 | 0x3f) ^ 0x3d;
        }
        // Content then extends under the status bar, and the transparent color below lets it show
        // through.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On Android 11 (API 30) and up, the window's insets controller is asked for the light
        // status-bar appearance, which draws the status-bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            // The flag is added to those already on the decor view, so the edge-to-edge layout
            // flags set above stay.
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    public final void fillItemLabels() {
        int gate = 142 % 2;
        if (gate != 0) {
            int scratch = 80 - (72 - gate) ^ 0x68;
        }
        int gate2 = 210 % 2;
        if (gate2 != 0) {
            int scratch = 74 - (gate2 | 0x69 | 0xc);
        }
        // Each item layout is expected to contain a tv_item_label view; an item without one keeps
        // whatever text its layout has.
        setItemLabel(privacyPolicyItem, "隐私政策");
        setItemLabel(userAgreementItem, "用户使用协议");
        setItemLabel(personalInfoItem, "个人信息收集清单");
        setItemLabel(thirdPartyItem, "第三方信息共享清单");
    }

    public final void openWebPage(String title, String url) {
        int gate = 220 % 2;
        if (gate != 0) {
            gate += 9;
            int scratch = (gate ^ 0x3b | 0x3b) * 65;
        }
        int gate2 = 198 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 | 0x58) + 14 & 0x55;
        }
        // openWebPage takes url before title, the reverse of this method's parameters.
        ForwardHelper.openWebPage(this, url, title);
    }

    public final void setItemLabel(View itemView, String text) {
        int gate = 6 % 2;
        if (gate != 0) {
            gate += 87;
            int scratch = 31 - (5 - gate + 1);
        }
        int gate2 = 192 % 2;
        if (gate2 != 0) {
            int scratch = 97 - gate2 * 24 * 88;
        }
        // Returns quietly when the item or its label view is missing, so a layout lacking one of
        // them does not crash here.
        if (itemView == null) {
            return;
        }
        TextView labelView = itemView.findViewById(R.id.tv_item_label);
        if (labelView == null) {
            return;
        }
        labelView.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int gate = 42 % 2;
        if (gate != 0) {
            int scratch = 75 - (29 - gate) * 39;
        }
        int gate2 = 76 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 & 0x32) * 64 | 0x3f;
        }
        // The order matters: the content view must exist before any view lookup, and bindViews
        // must come before label filling and listener setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setupStatusBar();
        setupWindowInsets();
        bindViews();
        fillItemLabels();
        setClickListeners();
        // The user id is read from UserDataMan when the screen is created. The app version comes
        // from the app_version_prefs store under current_version and falls back to 1.0.0 when that
        // key was never written.
        BehaviourLogUtils.logEventWithMap(this,
                "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "安全和隐私页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0"))
        );
    }
}

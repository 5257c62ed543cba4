/*
 * Login screen for entering a phone number. The screen lays out edge to edge under a transparent
 * status bar and a white navigation bar. A text watcher enables the get-code button only while the
 * input is exactly 11 characters long. onNextClicked requires the agreement checkbox to be ticked
 * before submitPhone checks the length again and opens VerifyCodeActivity with the number. The two
 * link handlers open the user agreement and the privacy policy pages through ForwardHelper.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * 《PhoneLoginActivity》
 * <p>
 * 说明：手机号输入页，本地校验手机号后跳转到验证码页。
 */
public class PhoneLoginActivity extends AppCompatActivity {

    public static final int TRANSPARENT_COLOR = 0;
    public static final int WHITE_COLOR = 0xFFFFFFFF;
    public static final String PRIVACY_POLICY_URL = "http://service.example/appserver/privacy-policy.html";
    public static final String USER_AGREEMENT_URL = "http://service.example/appserver/english_user_agreement.html";

    public EditText phoneInput;
    public TextView getCodeButton;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public CheckBox agreeCheckBox;

    /**
     * 《onCreate》
     * 说明：初始化页面、控件点击状态与协议跳转。
     * @param savedInstanceState 页面重建数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置沉浸式状态栏
        setupStatusBar();

        setContentView(R.layout.activity_phone_login);
        setupInsets();

        phoneInput = findViewById(R.id.etPhone);
        getCodeButton = findViewById(R.id.btnGetCode);
        agreeCheckBox = findViewById(R.id.rbAgree);
        userAgreementText = findViewById(R.id.tvUserAgreement);
        privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);
        View backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new PhoneLoginClickListener(this));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the character count is checked, not whether the characters are digits. Ten
                // characters leave the button disabled and grey, while eleven enable it with white
                // text.
                boolean hasValidLength = s.length() == 11;
                getCodeButton.setEnabled(hasValidLength);
                getCodeButton.setBackgroundResource(hasValidLength ? R.drawable.bg_study_btn : R.drawable.bg_btn_disabled);
                getCodeButton.setTextColor(hasValidLength ? 0xFFFFFFFF : 0xFFCCCCCC);
            }
        });

        getCodeButton.setOnClickListener(new PhoneLoginFirstClickListener(this));
        userAgreementText.setOnClickListener(new PhoneLoginSecondClickListener(this));
        privacyPolicyText.setOnClickListener(new PhoneLoginClickListener2(this));

        // Records a page-view event. app_version falls back to "1.0.0" when no stored version
        // exists.
        BehaviourLogUtils.logEventWithMap(this, "page_view", BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "手机验证码登陆页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    /**
     * 《setupInsets》
     * 说明：根据系统栏 insets 设置根布局顶部内边距。
     */
    private void setupInsets() {
        final LinearLayout root = findViewById(R.id.phone_login_root);
        // The root found above is passed to the listener, which hands it to applyInsetsPadding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.phone_login_root),
                new PhoneLoginInsetsListener(root)
        );
    }

    public static WindowInsetsCompat applyInsetsPadding(
            LinearLayout root,
            View view,
            WindowInsetsCompat insets
    ) {
        // Uses the system-bars inset rather than only the status bar, but applies only its top
        // edge.
        Insets status = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (root != null) {
            // Left, right and bottom padding are set to 0, replacing any padding the layout
            // declared.
            root.setPadding(0, status.top, 0, 0);
        }
        // Returns CONSUMED, so views below the root receive no further insets.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * 《submitPhone》
     * 说明：校验手机号长度，成功则跳转验证码页。
     */
    public final void submitPhone() {
        String phone = phoneInput.getText().toString();
        // Repeats the length rule from the text watcher because this method can also run when the
        // button state is out of date. A 10-character entry shows a toast and stays on this page.
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }

        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Finishing removes this page from the back stack, so leaving the verification page does
        // not return here.
        finish();
    }

    /**
     * 《checkAgreement》
     * 说明：校验协议勾选，未勾选时提示。
     */
    private boolean checkAgreement() {
        // Returns true only when the box is ticked. Otherwise it shows a toast and returns false.
        if (agreeCheckBox.isChecked()) {
            return true;
        }
        ToastUtils.show("请先勾选同意用户协议与隐私政策后再登陆");
        return false;
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setupStatusBar() {
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(TRANSPARENT_COLOR);
        window.setNavigationBarColor(WHITE_COLOR);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                window,
                window.getDecorView()
        );
        // Light appearance means dark icons on both the transparent status bar and the white
        // navigation bar.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    public static void onBackClicked(PhoneLoginActivity activity, View view) {
        activity.finish();
    }

    public static void onNextClicked(PhoneLoginActivity activity, View view) {
        // The agreement check comes first, so an unticked box shows this toast and submitPhone
        // never runs, even for a valid number.
        if (!activity.agreeCheckBox.isChecked()) {
            Toast.makeText(activity, "请先同意用户协议与隐私政策", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitPhone();
    }

    public static void openUserAgreement(PhoneLoginActivity activity, View view) {
        ForwardHelper.openWebPage(activity, USER_AGREEMENT_URL, "用户协议");
    }

    public static void openPrivacyPolicy(PhoneLoginActivity activity, View view) {
        ForwardHelper.openWebPage(activity, PRIVACY_POLICY_URL, "隐私政策");
    }
}

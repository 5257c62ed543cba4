/*
 * Shows a feedback form with a content field, an optional contact field, a live character counter
 * and a submit button, and logs a page-view event when created. onCreate sets up an edge-to-edge
 * window, pads the root by the system bar insets, and wires the text watcher and click handlers.
 * Submitting validates the trimmed content, then sets the submitting flag and button state before
 * handing content and contact to FeedbackDataMan. The network callback resets that state and
 * either closes the page on code 200 or shows the server's message.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.UserDataMan;

import org.json.JSONObject;

/**
 * 用户意见反馈页。
 */
public class FeedbackActivity extends AppCompatActivity {

    /** 正文上限 1000 字。 */
    public static final int MAX_CONTENT_LENGTH = 1000;
    public static final int EMPTY_COUNT = 0;
    public static final int DEFAULT_CODE = -1;

    public EditText contentInput;
    public EditText contactInput;
    public TextView contentCounter;
    public TextView submitButton;

    /**
     * Blocks a second submission while a request is pending; it changes only through
     * setSubmitting, so the button's look stays in step with it.
     */
    public boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(R.layout.activity_feedback);
        // Must run after setContentView because it looks up root_layout in the inflated layout.
        applyRootPadding();

        contentInput = findViewById(R.id.etContent);
        contactInput = findViewById(R.id.etContact);
        contentCounter = findViewById(R.id.tvContentCount);
        submitButton = findViewById(R.id.btnSubmit);

        findViewById(R.id.btnBack).setOnClickListener(new FeedbackClickListener(this));
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the untrimmed length, so typing 1000 characters shows 1000/1000
                // in the highlight colour; anything shorter uses the muted colour.
                int len = s == null ? 0 : s.length();
                contentCounter.setText(len + "/" + MAX_CONTENT_LENGTH);
                contentCounter.setTextColor(len >= MAX_CONTENT_LENGTH ? 0xFFD4537E : 0xFFB0B0AA);
            }
        });
        submitButton.setOnClickListener(new FeedbackClickListener2(this));

        // The version comes from the app_version_prefs store and falls back to "1.0.0" when
        // nothing has been stored.
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "用户意见反馈页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    private void configureWindow() {
        Window window = getWindow();
        // With content drawn behind the system bars, the status bar is transparent over the page,
        // and the light-appearance flags choose dark bar icons so they stay visible on light
        // backgrounds.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.WHITE);

        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    public final void applyRootPadding() {
        View root = findViewById(R.id.root_layout);
        // Without a root view, insets are simply not handled, and the screen doesn't crash.
        if (root == null) return;
        // The layout's own paddings are read before any insets are applied and given to the
        // listener, so each inset pass adds to the base values rather than to padding already
        // enlarged.
        int left = root.getPaddingLeft();
        int top = root.getPaddingTop();
        int right = root.getPaddingRight();
        int bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, new FeedbackInsetsListener(left, top, right, bottom));
        // Asks for an inset dispatch so the padding is applied even if insets were delivered
        // before the listener was attached.
        ViewCompat.requestApplyInsets(root);
    }

    public static WindowInsetsCompat applyWindowInsets(int left, int top, int right, int bottom, View v, WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // Only the status bar top and navigation bar bottom are added, e.g. base top 16 plus a
        // status bar of 24 gives 40. The insets are returned unconsumed so child views still
        // receive them.
        v.setPadding(left, top + statusBars.top, right, bottom + navBars.bottom);
        return insets;
    }

    public static void onBackClicked(FeedbackActivity activity, View v) {
        activity.finish();
    }

    public static void onSubmitClicked(FeedbackActivity activity, View v) {
        activity.submitFeedback();
    }

    public final void submitFeedback() {
        // Taps that arrive while a request is pending do nothing.
        if (submitting) return;

        // Trimming makes whitespace-only content count as empty and be rejected below.
        String content = contentInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            contentInput.requestFocus();
            return;
        }
        // The length check uses the trimmed text: "ab c" (4 characters) is rejected and five
        // characters pass.
        if (content.length() < 5) {
            Toast.makeText(this, "请尽量详细描述您的问题或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            Toast.makeText(this, "反馈内容过长,请精简到 " + MAX_CONTENT_LENGTH + " 字以内",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set before the request starts, so a tap during the request is ignored.
        setSubmitting(true);
        FeedbackDataMan.getInstance().submitFeedback(content, contact, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object src, String event) {
                // When the page is already finishing, the callback skips every UI update,
                // including resetting the button.
                if (isFinishing()) return;
                // Any event, whatever its value, is treated as a network failure and re-enables
                // submission.
                setSubmitting(false);
                Toast.makeText(FeedbackActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object src, Object data) {
                if (isFinishing()) return;
                setSubmitting(false);
                // These defaults stay when the data isn't a String or the JSON fails to parse, so
                // such a response shows the generic failure message.
                int code = -1;
                String msg = "提交失败";
                try {
                    if (data instanceof String) {
                        JSONObject obj = new JSONObject((String) data);
                        code = obj.optInt("code", -1);
                        msg = obj.optString("msg", "提交失败");
                    }
                } catch (Exception ignored) {
                }
                // Only code 200 counts as success and closes the page; any other code shows the
                // server's msg, or the default text if msg is missing.
                if (code == 200) {
                    Toast.makeText(FeedbackActivity.this, "感谢您的反馈！我们会尽快处理", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The one place where the flag and the button's enabled state, opacity and label change
     * together, so they can't drift apart.
     */
    public final void setSubmitting(boolean value) {
        submitting = value;
        submitButton.setEnabled(!value);
        submitButton.setAlpha(value ? 0.6f : 1.0f);
        submitButton.setText(value ? "提交中…" : "提交反馈");
    }
}

/*
 * Shows an account-cancellation risk page and, after a confirmation dialog, sends a signed
 * cancellation request for the logged-in user. onCreate sets up the status bar, insets, views, the
 * risk text and click listeners, then logs a page-view event. The confirm path runs
 * showCancelDialog, then the dialog's confirm callback, then onDialogConfirmed, then
 * cancelAccount. cancelAccount stops early when there is no network or no user. On a server code
 * of 200 it logs out, opens the login flow and finishes. Any other reply only shows a toast.
 */
package com.zenmeria.erguo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.Map;

/**
 * 注销账号页
 * 展示风险提示，二次确认后提交注销申请
 * 框架：androidx（AppCompatActivity + ViewCompat）
 */
public class CancelAccountActivity extends AppCompatActivity {

    public View btnBack;
    public TextView tvConfirmBtn;
    public TextView tvRisk1Desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);

        // findViews must run before bindRiskDescription and setupClickListeners, because both
        // dereference the view fields it assigns and would throw on null otherwise.
        setupStatusBar();
        setupWindowInsets();
        findViews();
        bindRiskDescription();
        setupClickListeners();

        // The app version comes from private preferences and falls back to "1.0.0" when the key
        // was never stored.
        BehaviourLogUtils.logEventWithMap(this, "page_view",
            BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                .putIfNotNull("page_name", "注销提示页")
                .putIfNotNull("platform", "Android")
                .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    /**
     * 设置状态栏：透明底 + 深色图标
     */
    private void setupStatusBar() {
        // Content is drawn behind the system bars, so the top padding applied in
        // applyStatusBarInsets is what keeps the layout below the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0x00000000);
        // API 30 and above set dark status-bar icons through the window's insets controller; older
        // versions go through StatusBarHelper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
        }
    }

    /**
     * 设置WindowInsets监听器，处理状态栏高度适配
     */
    private void setupWindowInsets() {
        final View root = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(root, new CancelAccountInsetsListener());
    }

    /**
     * Only the top padding is replaced by the status-bar height, and the other sides are kept. A
     * 72 px status bar gives a top padding of 72 on every call rather than adding up. The insets
     * are returned unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyStatusBarInsets(View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(
            v.getPaddingLeft(),
            statusBarHeight,
            v.getPaddingRight(),
            v.getPaddingBottom()
        );
        return insets;
    }

    /**
     * 绑定视图引用
     */
    private void findViews() {
        btnBack = findViewById(R.id.btn_back);
        tvConfirmBtn = findViewById(R.id.tv_confirm_btn);
        tvRisk1Desc = findViewById(R.id.tv_risk1_desc);
    }

    /**
     * 绑定风险描述文案
     */
    private void bindRiskDescription() {
        String appName = getString(R.string.app_name);
        // The app name is read from resources, so the warning follows whatever name the build
        // defines.
        tvRisk1Desc.setText("账号一旦注销就无法再次登录" + appName + "，同时会解除第三方账号（如QQ、微信）的绑定关系");
    }

    /**
     * 绑定点击监听器
     */
    private void setupClickListeners() {
        btnBack.setOnClickListener(new CancelAccountClickListener(this));
        tvConfirmBtn.setOnClickListener(new CancelAccountSecondClickListener(this));
    }

    public static void onBackClick(CancelAccountActivity activity, View v) {
        activity.finish();
    }

    public static void onConfirmClick(CancelAccountActivity activity, View v) {
        activity.showCancelDialog();
    }

    /**
     * 弹出二次确认弹框
     */
    public final void showCancelDialog() {
        // The dialog repeats the risk with the app name and shows a cancel button, so the user can
        // back out before any request is sent.
        SwDialog dialog = new SwDialog(this, "确认注销", "将无法再次用本账号登录" + getString(R.string.app_name) + "，请考虑清楚后再做决定");
        dialog.setDialogListener(new SwDialog.DialogListener() {
            @Override
            public void onConfirm() {
                onDialogConfirmed(CancelAccountActivity.this);
            }
        });
        dialog.setShowCancelButton(true);
        dialog.show();
        dialog.setConfirmText("确认注销");
    }

    public static void onDialogConfirmed(CancelAccountActivity activity) {
        activity.cancelAccount();
    }

    /**
     * 执行注销操作
     */
    public final void cancelAccount() {
        // The network check comes first so that no request is built or sent while offline, and the
        // user only sees a toast.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getContext())) {
            ToastUtils.show("网络异常，请稍后重试");
            return;
        }

        // 获取当前用户信息
        User user = UserDataMan.getUserDataMan().getUser();
        // A null user means nobody is logged in, and there is no openId or login type to sign.
        if (user == null) {
            ToastUtils.show("未登录");
            return;
        }

        // 生成签名
        String signStr = user.getOpenId() + UserConfig.SIGN_KEY + user.getLoginType();
        // Any line breaks in the Base64 output are removed, with "\r\n" handled before lone "\r"
        // and "\n". For example "ab\r\ncd" becomes "abcd", so the signature goes out as one
        // unbroken token.
        String sign = EncryptUtil.encryptDesToBase64(signStr).replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");

        UserDataMan.getUserDataMan().cancelAccount(user.getOpenId(), user.getLoginType(), sign,
            new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object e, String msg) {
                    // Callbacks can arrive after the page has started closing, and returning here
                    // avoids showing toasts for a page that is going away.
                    if (isFinishing()) return;
                    ToastUtils.show("注销失败");
                }

                @Override
                public void onResult(Object caller, Object data) {
                    if (isFinishing()) return;
                    if (data instanceof Map) {
                        Map dMap = (Map) data;
                        Object code = dMap.get("code");
                        // Only an Integer code is trusted. A missing key or another type becomes
                        // -1 and takes the failure branch.
                        int codeInt = code instanceof Integer ? (Integer) code : -1;
                        if (codeInt == 200) {
                            // Local login state is cleared before the login flow opens, then this
                            // page finishes so back navigation cannot return to it.
                            UserDataMan.getUserDataMan().logout();
                            ToastUtils.show("注销成功");
                            ForwardHelper.logoutAndOpenLogin(CancelAccountActivity.this);
                            CancelAccountActivity.this.finish();
                        } else {
                            Object msg = dMap.get("msg");
                            // The server's msg is shown when present, and the generic failure text
                            // is used otherwise.
                            ToastUtils.show(msg == null ? "注销失败" : String.valueOf(msg));
                        }
                    } else {
                        ToastUtils.show("注销失败");
                    }
                }
            });
    }

}

/*
 * Shows the about page: after inflating the layout, onCreate makes the status bar transparent,
 * pads the root view below it and looks up the views. It then fills in the version, contact and
 * registration text, attaches click listeners and logs a page_view event. initViews must run
 * before showAppInfo and bindListeners, because both use the fields it sets. The static
 * on...Clicked methods take the activity as a parameter and either finish the page, copy the
 * contact ID or open account cancellation.
 */
package com.zenmeria.erguo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.util.BehaviourLogUtils;
import com.zenmeria.erguo.user.UserDataMan;

/**
 * 关于我们页面Activity
 * 展示应用版本、联系方式、备案信息等
 */
public class AboutUsActivity extends AppCompatActivity {

    public View btnBack;
    public TextView tvVersion;
    public TextView tvWechatContact;
    public TextView tvIcp;
    // 退出登录文本按钮
    public TextView tvLogout;

    /**
     * ICP备案号常量
     */
    public static final String ICP_NUMBER = "鄂ICP备2026009601号-3A";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the steps below, or those calls
        // return null.
        setContentView(R.layout.activity_about_us);

        // 沉浸式状态栏
        setupStatusBar();
        // 设置Insets处理
        setupInsets();
        // 初始化控件
        initViews();
        // 显示应用信息
        showAppInfo();
        // 绑定点击事件
        bindListeners();
        // The logged app_version comes from shared preferences, with default 1.0.0, not from the
        // package info shown on screen.
        BehaviourLogUtils
                .logEventWithMap(this, "page_view",
                        BehaviourLogUtils.createEmptyParams()
                                .putIfNotNull("keyName", "页面曝光")
                                .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                                .putIfNotNull("page_name", "关于我们页")
                                .putIfNotNull("platform", "Android")
                                .putIfNotNull("app_version",
                                        getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE)
                                                .getString("current_version", "1.0.0")));
    }

    /**
     * 设置沉浸式状态栏
     */
    public final void setupStatusBar() {

        // Lets content draw under the status bar, which is why setupInsets registers an insets
        // listener on the root layout.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0x00000000);

        // Requests the light-status-bar appearance: API 30 and above use the insets controller,
        // older versions the system UI visibility flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        } else {
            // Android 10 及以下版本
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

}

    /**
     * 设置Insets处理（状态栏适配）
     */
    public final void setupInsets() {
        View rootLayout = this.findViewById(R.id.root_layout);

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new AboutUsInsetsListener());
    }

    public static WindowInsetsCompat applyTopInset(final View view, WindowInsetsCompat insets){
        final WindowInsetsCompat allInset=insets;
        // Only the status bar's top inset is used; left, right and bottom padding are kept as they
        // were.
        final int statusBarHeight=allInset.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int originalLeft=view.getPaddingLeft();
        final int originalRight=view.getPaddingRight();
        final int originalBottom=view.getPaddingBottom();
        // The top padding is replaced, not added to, so repeated inset dispatches do not make it
        // grow.
        view.setPadding(originalLeft,statusBarHeight,originalRight,originalBottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
    /**
     * 初始化视图控件
     */
    public final void initViews() {
        btnBack = findViewById(R.id.btn_back);
        tvVersion = findViewById(R.id.tv_version);
        tvWechatContact = findViewById(R.id.tv_wechat_contact);
        tvIcp = findViewById(R.id.tv_icp);
        // 初始化退出登录按钮
        tvLogout = findViewById(R.id.tv_logout);
    }

    /**
     * 显示应用信息
     */
    public final void showAppInfo() {
        // 版本号
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tvVersion.setText("Version " + versionName);
        } catch (Exception e) {
            // If the package info lookup fails, the version line is hidden instead of showing a
            // partial label.
            tvVersion.setVisibility(View.GONE);
        }

        // 微信联系信息
        tvWechatContact.setText(getString(R.string.about_us_wechat_contact, getString(R.string.customer_service_wechat_id)));

        // ICP备案号
        tvIcp.setText("ICP备案号：" + ICP_NUMBER);
    }

    /**
     * 绑定点击事件
     */
    public final void bindListeners() {
        // 返回按钮
        btnBack.setOnClickListener(
                new AboutUsClickListener(this)
        );
        // 微信联系文本点击（直接复制）
        tvWechatContact.setOnClickListener(
                new WechatContactClickListener(this)
        );
        // 微信卡片点击（复制微信号到剪贴板）
        View cardContact = findViewById(R.id.card_contact);
        // The contact card is looked up here rather than in initViews, since no field keeps it.
        cardContact.setOnClickListener(
                new AboutUsSecondClickListener(this)
        );
        // 退出登录按钮点击
        tvLogout.setOnClickListener(
                new AboutUsClickListener(this)
        );
    }

    /**
     * 复制文本到剪贴板
     */
    public final void copyToClipboard(String text) {
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("wechat_id", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "微信号已复制：" + text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onBackClicked(AboutUsActivity stained, View v) {
        stained.finish();
    }

    public static void onWechatContactClicked(AboutUsActivity stained, View v) {
        stained.copyToClipboard(stained.getString(R.string.customer_service_wechat_id));
    }

    /**
     * Both the contact text and the contact card copy the same ID string resource.
     */
    public static void onWechatCardClicked(AboutUsActivity stained, View v) {
        stained.copyToClipboard(stained.getString(R.string.customer_service_wechat_id));
    }

    public static void onLogoutClicked(AboutUsActivity stained, View v) {
        // Account cancellation is handed to ForwardHelper; this activity does not finish itself
        // here.
        ForwardHelper.openCancelAccount(stained);
    }

}

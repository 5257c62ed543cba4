/*
 * Launch screen that gates entry to the app behind the agreement prompt and the youth-age
 * question. onCreate posts a delayed SplashRunnable and then checks the stored isShowAgreement
 * flag. When the flag is set, the pending task is cancelled and the agreement dialog drives the
 * flow; otherwise proceedToNextScreen runs at once. The agreement, exit and youth dialogs call
 * back into proceedToNextScreen, enterMainScreen or saveYouthAgeAndEnter. mainHandler's queue is
 * cleared whenever a dialog takes over, so the delayed task cannot race it, and the entered flag
 * lets the routing in enterMainScreen run at most once per instance.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.StatusBarKtxKt;
import com.tormevex.base.util.StatusBarTextColor;
import com.tormevex.base.view.AgreementTipDialog;
import com.zenmeria.erguo.dialog.YouthAgreementDialog;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 启动页：展示 splash 后进入主界面。
 * 协议弹窗：首次启动时显示用户协议/隐私政策，用户同意后再进入主界面；拒绝则弹出退出确认对话框。
 */
public class SplashActivity extends AppCompatActivity {

    public static final Log LOG = LogFactory.getLog(SplashActivity.class);

    /**
     * Delay before the posted SplashRunnable runs; the task is dropped whenever a dialog or
     * onDestroy clears the handler queue first.
     */
    public static final long SPLASH_DELAY_MS = 2000L;
    public static final String YOUTH_AGREEMENT_TAG = "youthAgreement";

    /**
     * Main-looper handler shared by the delayed splash task and every
     * removeCallbacksAndMessages(null) call here, so one clear cancels everything queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stage 0 has routing logic in enterMainScreen; any other value just finishes the
     * activity.
     */
    public int entryStage = 0;
    /**
     * One-shot guard: once true, later enterMainScreen calls return without routing or finishing.
     */
    public boolean entered = false;
    /**
     * Set when a youth dialog is created or found; it is not saved with instance state, so it only
     * prevents a second dialog within this instance.
     */
    public boolean youthDialogShown = false;
    public long lastStartTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_splash);

        mainHandler.postDelayed(new SplashRunnable(this), SPLASH_DELAY_MS);
        // Runs after the post. With the flag set, the just-posted task is removed again; with it
        // cleared, the task stays queued while proceedToNextScreen(false) only initialises SDKs or
        // shows the youth dialog.
        checkAgreementShown();
    }

    public final void checkAgreementShown() {
        // Defaults to true, so a fresh install shows the agreement; the agreement and exit dialogs
        // write this flag.
        boolean toShow = SuperDataMan.getPref("isShowAgreement", true);
        if (toShow) {
            mainHandler.removeCallbacksAndMessages(null);
            showAgreementDialog();
        } else {
            proceedToNextScreen(false);
        }
    }

    /**
     * 继续进入：要么进主界面，要么弹出青少年协议对话框。
     */
    public final void proceedToNextScreen(boolean toMain) {
        // When the youth question is unanswered, the youth dialog's listener takes over SDK init
        // and entry, so nothing else runs here.
        if (!SuperDataMan.isYouthAnswered()) {
            showYouthAgreementDialog();
            return;
        }

        // 已经同意过青少年协议，执行 SDK 初始化
        CiGuoApplication app = CiGuoApplication.getInstance();
        // getInstance may return null, in which case SDK init is skipped but entry still proceeds.
        if (app != null) {
            app.initThirdPartySdks();
        }

        // 根据 toMain 决定是否跳转主界面
        if (toMain) {
            enterMainScreen();
        }
    }

    public void enterMainScreen() {
        if (entered) {
            return;
        }
        entered = true;

        // 根据 entryStage 处理跳转逻辑
        if (entryStage == 0) {
            com.zenmeria.erguo.user.User user = UserDataMan.getUserDataMan().getUser();
            // With no user, or when handlePostLoginVip returns false, any stored user is logged
            // out and the login route is opened; a true result leaves forwarding to that helper.
            if (user == null || !ForwardHelper.handlePostLoginVip(this)) {
                if (user != null) {
                    UserDataMan.getUserDataMan().logout();
                }
                ForwardHelper.logoutAndOpenLogin(this);
            }
        }

        // Finishes for every stage, including a non-zero one that opened nothing.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void skipToMainScreen() {
        // If entry already happened, enterMainScreen returns early, so the finish and fade below
        // still close the activity.
        enterMainScreen();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending splash task so it cannot run against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setupStatusBar() {
        StatusBarKtxKt.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarKtxKt.setStatusBarTextColor(this, StatusBarTextColor.BLACK);
        StatusBarKtxKt.setEdgeToEdge(this, true, false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                insets.getInsets(WindowInsetsCompat.Type.statusBars());
                insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                return insets;
            }
        });
    }

    /**
     * 显示退出协议对话框
     */
    public final void showExitDialog() {
        AgreementTipDialog dialog = new AgreementTipDialog();
        dialog.setTitle(getString(R.string.app_user_tip_title));
        dialog.setContent(getString(R.string.app_tip_content2));
        dialog.setCancelText(getString(R.string.app_neg_text));
        dialog.setConfirmText(getString(R.string.app_pos_text));
        dialog.setCancelListener(v -> {
            // 用户选择取消 -> 退出应用
            SuperDataMan.saveBoolean("isShowAgreement", true);
            dialog.dismiss();
            finish();
        });

        dialog.setCommitListener(v -> {
            // 用户选择继续 -> 继续正常流程
            SuperDataMan.saveBoolean("isShowAgreement", false);
            dialog.dismiss();
            proceedToNextScreen(true);
        });

        dialog.show(getSupportFragmentManager(), "exitTipDialog");
    }

    /**
     * 显示协议对话框
     * 首次启动时显示
     */
    public final void showAgreementDialog() {
        AgreementTipDialog dialog = new AgreementTipDialog();
        dialog.setTitle(getString(R.string.app_user_agreement_title));
        dialog.setContent(getString(R.string.app_tip_content));
        dialog.setConfirmText(getString(R.string.app_agreement_pos));
        // Declining leaves the flag untouched; only the exit dialog decides whether it is reset or
        // cleared.
        dialog.setCancelListener(v -> {
            // 用户拒绝协议 -> 弹出退出确认
            dialog.dismiss();
            showExitDialog();
        });

        dialog.setCommitListener(v -> {
            // 用户同意协议 -> 继续正常流程
            SuperDataMan.saveBoolean("isShowAgreement", false);
            dialog.dismiss();
            proceedToNextScreen(true);
        });

        dialog.show(getSupportFragmentManager(), "agreementTips");
    }

    /**
     * SDK init and entry run only after the youth answer is stored; otherwise a toast is shown and
     * false is returned, which keeps the dialog open.
     */
    public static boolean saveYouthAgeAndEnter(SplashActivity activity, boolean age) {
        if (!SuperDataMan.saveYouthAnswer(age)) {
            Toast.makeText(activity, R.string.youth_age_save_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        CiGuoApplication app = CiGuoApplication.getInstance();
        if (app != null) {
            app.initThirdPartySdks();
        }
        // Called after SDK init; the entered guard makes a repeat call a no-op.
        activity.enterMainScreen();
        return true;
    }

    public final void showYouthAgreementDialog() {
        // Cancels the delayed splash task so it cannot enter while the youth question is open.
        mainHandler.removeCallbacksAndMessages(null);
        YouthAgreementDialog dialog = null;
        // A dialog restored by the fragment manager under this tag is reused rather than
        // duplicated, and it is given a fresh listener below, bound to this activity.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(YOUTH_AGREEMENT_TAG);
        if (existing instanceof YouthAgreementDialog) {
            dialog = (YouthAgreementDialog) existing;
            youthDialogShown = true;
        } else if (existing == null && !youthDialogShown) {
            dialog = YouthAgreementDialog.newInstance();
            youthDialogShown = true;
        }
        // Reached when a dialog was already shown in this instance and is now gone, or when the
        // tag holds another fragment type; nothing is shown then.
        if (dialog == null) {
            return;
        }
        dialog.setListener(new SplashAgeListener(this));
        // A reused dialog that is already added is not shown a second time.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), YOUTH_AGREEMENT_TAG);
        }
    }
}

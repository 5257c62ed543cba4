/*
 * Runs the settings screen. onCreate lays the page out edge to edge, loads the stored version name
 * and the youth-mode password store, binds the views and fills them, then attaches click listeners
 * whose static handlers forward to instance methods. Every youth-mode change goes through one
 * reusable password dialog, with its submit logic supplied as a YouthPasswordSubmitter and a
 * lockout countdown after repeated wrong entries. Cache size is measured and cleared on worker
 * threads and handed back through cacheSizeText. Updates check the installed versionCode, may ask
 * for storage permission, then download through DownloadManager while handler polls progress every
 * 500 ms until a completion broadcast starts the install; onDestroy stops both.
 */
package com.zenmeria.erguo;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.CheckNotifyPermissionUtils;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.expose.AppUpdateInfo;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.File;

/**
 * 设置页
 */
public class SettingsActivity extends AppCompatActivity {

    // 存储权限请求码
    public static final int REQUEST_CODE_STORAGE = 1001;

    // 版本号存储相关常量
    public static final String VERSION_PREFS_NAME = "app_version_prefs";
    /**
     * This preference file and key hold the version name last seen by syncVersionName; logPageView
     * and loadSavedVersion read the same pair.
     */
    public static final String KEY_CURRENT_VERSION = "current_version";
    // 默认当前版本（如果未存储过版本号，则以该值作为初始值）
    public static final String DEFAULT_VERSION = "1.0.0";
    /**
     * In-memory copy of the stored version name, loaded in onCreate before refreshSettingsState
     * shows it and replaced by saveCurrentVersion.
     */
    public String currentVersion;

    public View backButton;
    public View itemNotification;
    public View itemPersonalize;
    public View itemAccount;
    public Switch trafficSwitch;
    public View itemTraffic;
    public View itemPermission;
    public Switch teenSwitch;
    public View itemTeen;
    public View itemTeenPassword;
    public View dividerTeenPassword;
    public View itemAbout;
    public View itemClearCache;
    public View itemUpdate;
    public View itemCancel;
    public TextView cacheSizeView;
    public TextView versionView;
    public View logoutView;

    public DownloadManager downloadManager;
    /**
     * -1 means nothing has been enqueued. updateDownloadProgress and cancelDownload check it
     * before touching downloadManager, and the completion receiver matches broadcasts against it.
     */
    public long downloadId = -1;
    /**
     * Non-null only while registered; unregisterDownloadReceiver clears it, so a call from
     * onDestroy after cancelDownload does not unregister twice.
     */
    public BroadcastReceiver downloadReceiver;
    public YouthPasswordStore youthPasswordStore;

    // 下载进度相关
    public AlertDialog progressDialog;
    public ProgressBar downloadProgressBar;
    public TextView downloadProgressText;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and the polling
     * runnable updates the progress views on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Keeps the self-rescheduling poll task so that stopPolling can remove exactly that callback.
     */
    public Runnable pollRunnable;
    /**
     * URL and version parked while the storage permission request is outstanding;
     * onRequestPermissionsResult consumes and clears them once permission is granted.
     */
    public String pendingUpdateUrl;
    public String pendingUpdateVersion;

    // 缓存大小
    public String cacheSizeText = "0B";

    // ========== 生命周期 ==========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupStatusBar();
        setupWindowInsets();

        // The version and the password store must exist before refreshSettingsState reads them,
        // and initViews must run before any view is touched.
        currentVersion = loadSavedVersion();
        youthPasswordStore = new YouthPasswordStore(getApplicationContext());
        initViews();
        // Switch states are restored before setupListeners attaches the checked listener, so
        // restoring them neither saves the setting again nor shows a toast.
        refreshSettingsState();

        setupListeners();
        // Runs after refreshSettingsState has shown the stored version, so a changed installed
        // version overwrites that label.
        syncVersionName();

        logPageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the 500 ms poll and drops the download receiver so that neither keeps calling into
        // a destroyed activity.
        stopPolling();
        unregisterDownloadReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request from startUpdateDownload uses this code. The tip shown next to
        // the system prompt is dismissed whatever the outcome.
        if (requestCode == REQUEST_CODE_STORAGE) {
            PermissionTipHelper.dismiss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant resumes the parked download once and then clears it, so a later grant
                // cannot start it a second time.
                if (pendingUpdateUrl != null) {
                    startDownload(pendingUpdateUrl, pendingUpdateVersion);
                    pendingUpdateUrl = null;
                    pendingUpdateVersion = null;
                }
            } else {
                showToast("需要存储权限才能下载更新");
            }
        }
    }

    // ========== 初始化 ==========

    private void logPageView() {
        // The version is read straight from the same preference pair as loadSavedVersion rather
        // than from currentVersion; when nothing is stored it reports DEFAULT_VERSION.
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "设置页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version",
                                getSharedPreferences(VERSION_PREFS_NAME, MODE_PRIVATE)
                                        .getString(KEY_CURRENT_VERSION, DEFAULT_VERSION)));
    }

    private void setupStatusBar() {
        // Lets content draw behind the system bars; setupWindowInsets then pads the root so the
        // layout starts below the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // From API 30 the insets controller sets dark status-bar icons for the light background;
        // older versions use the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getInsetsController().setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupWindowInsets() {
        View rootLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new SettingsInsetsListener());
    }

    /**
     * Only the top padding changes, set to the status-bar inset height, and the other three
     * paddings are kept. The insets are returned unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        view.setPadding(view.getPaddingLeft(), statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        itemNotification = findViewById(R.id.item_notification);
        itemPersonalize = findViewById(R.id.item_personalize);
        itemAccount = findViewById(R.id.item_account);
        trafficSwitch = findViewById(R.id.switch_traffic);
        itemTraffic = findViewById(R.id.item_traffic);
        itemPermission = findViewById(R.id.item_permission);
        teenSwitch = findViewById(R.id.switch_teen);
        itemTeen = findViewById(R.id.item_teen);
        itemTeenPassword = findViewById(R.id.item_teen_password);
        dividerTeenPassword = findViewById(R.id.divider_teen_password);
        itemAbout = findViewById(R.id.item_about);
        itemClearCache = findViewById(R.id.item_clear_cache);
        itemUpdate = findViewById(R.id.item_update);
        itemCancel = findViewById(R.id.item_cancel);
        cacheSizeView = findViewById(R.id.tv_cache_size);
        versionView = findViewById(R.id.tv_version);
        logoutView = findViewById(R.id.btn_logout);
    }

    private void refreshSettingsState() {
        // The size is computed on a worker thread, so the label first shows whatever cacheSizeText
        // holds at this point, "0B" on a fresh activity.
        loadCacheSizeInBackground();
        cacheSizeView.setText(cacheSizeText);
        versionView.setText(currentVersion);

        // The traffic reminder defaults to on when it was never saved, and youth mode comes from
        // SuperDataMan rather than from local preferences.
        boolean trafficReminder = readBooleanSetting("traffic_reminder", true);
        boolean youthMode = isYouthModeOn();
        trafficSwitch.setChecked(trafficReminder);
        teenSwitch.setChecked(youthMode);
        // Must follow setChecked because the row's visibility depends on the switch state.
        updatePasswordItemVisibility();
    }

    // ========== 事件绑定 ==========

    private void setupListeners() {
        // Listeners are attached only after refreshSettingsState has set the switches (see
        // onCreate). The final refreshLoginState shows the logout button only when UserDataMan has
        // a user.
        backButton.setOnClickListener(new SettingsClickListener3(this));
        itemNotification.setOnClickListener(new SettingsClickListener8(this));
        itemPersonalize.setOnClickListener(new SettingsClickListener6(this));
        itemAccount.setOnClickListener(new SettingsClickListener7(this));
        itemTraffic.setOnClickListener(new SettingsFirstClickListener(this));
        trafficSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this));
        itemPermission.setOnClickListener(new SettingsClickListener(this));
        itemTeen.setOnClickListener(new SettingsTapListener(this));
        itemTeenPassword.setOnClickListener(new SettingsClickListener9(this));
        itemAbout.setOnClickListener(new SettingsSecondClickListener(this));
        itemClearCache.setOnClickListener(new SettingsClickListener4(this));
        itemUpdate.setOnClickListener(new SettingsActivityClickListener(this));
        itemCancel.setOnClickListener(new SettingsActivityTapListener(this));
        logoutView.setOnClickListener(new SettingsClickListener5(this));
        refreshLoginState();
    }

    /**
     * Static entry points that take the activity explicitly; each forwards a click to one instance
     * method and ignores the view.
     */
    public static void onBackClick(SettingsActivity activity, View v) {
        activity.finish();
    }

    public static void onAppSettingsClick(SettingsActivity activity, View v) {
        activity.checkNotificationSettings();
    }

    public static void onPersonalizeClick(SettingsActivity activity, View v) {
        activity.openPersonalizeSettings();
    }

    public static void onAccountClick(SettingsActivity activity, View v) {
        activity.openAccountPage();
    }

    public static void onPermissionClick(SettingsActivity activity, View v) {
        activity.openAppDetailSettings();
    }

    public static void onTeenModeClick(SettingsActivity activity, View v) {
        activity.handleTeenModeToggle();
    }

    public static void onTeenPasswordClick(SettingsActivity activity, View v) {
        activity.showTeenPasswordChangeDialog();
    }

    public static void onAboutUsClick(SettingsActivity activity, View v) {
        activity.openAboutUsPage();
    }

    public static void onClearCacheClick(SettingsActivity activity, View v) {
        activity.showClearCacheDialog();
    }

    public static void onSettingClick(SettingsActivity activity, View v) {
        activity.checkForUpdateFromClick();
    }

    public static void onRevokePrivacyClick(SettingsActivity activity, View v) {
        activity.showRevokePrivacyDialog();
    }

    public static void handleClick(SettingsActivity activity, View v) {
        activity.showLogoutDialog();
    }

    /**
     * The switch still shows the current mode here, so unchecked means the user is turning youth
     * mode on. To enable, a password must exist: without one the set dialog opens and enables the
     * mode after saving; with one the mode is enabled at once. To disable, the password must be
     * verified; if none exists, only the set dialog opens and the mode stays on.
     */
    public final void handleTeenModeToggle() {
        if (!teenSwitch.isChecked()) {
            if (!youthPasswordStore.hasPassword()) {
                showTeenPasswordSetDialog(true);
                return;
            }
            setTeenMode(true);
        } else {
            if (!youthPasswordStore.hasPassword()) {
                showTeenPasswordSetDialog(false);
                return;
            }
            // verifyYouthPasswordThen runs such a runnable only after the entered password
            // matches.
            showTeenPasswordVerifyDialog(R.string.youth_password_disable_title, new SettingsRunnable2(this));
        }
    }

    /**
     * Turns youth mode off through setTeenMode, so the save, the switch update and the toast
     * happen as for any other change.
     */
    public static void disableTeenModeSilently(SettingsActivity activity) {
        activity.setTeenMode(false);
    }

    // ========== 青少年模式密码管理 ==========

    public final void setTeenMode(boolean enabled) {
        // When SuperDataMan fails to save, the switch is reset from the stored mode instead of
        // keeping the requested value, so the UI matches what was persisted.
        if (!saveTeenMode(enabled)) {
            teenSwitch.setChecked(isYouthModeOn());
            updatePasswordItemVisibility();
            showToast(getString(R.string.youth_mode_save_failed));
            return;
        }
        teenSwitch.setChecked(enabled);
        updatePasswordItemVisibility();
        showToast(getString(enabled ? R.string.youth_mode_enabled : R.string.youth_mode_disabled));
    }

    /**
     * The change-password row and its divider appear only while youth mode is on and a password
     * exists; on with no password hides both.
     */
    public final void updatePasswordItemVisibility() {
        boolean shouldShow = teenSwitch.isChecked() && youthPasswordStore.hasPassword();
        itemTeenPassword.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        dividerTeenPassword.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public final void showTeenPasswordChangeDialog() {
        // Ignores clicks while the row should be hidden; otherwise all three fields are shown.
        if (!teenSwitch.isChecked() || !youthPasswordStore.hasPassword()) {
            return;
        }
        showYouthPasswordDialog(R.string.youth_password_change_title, true, true, true,
                R.string.youth_password_action_save, new SettingsYouthPasswordSubmitter(this));
    }

    /**
     * Checks run in this order: empty current password, wrong current password, then the new pair.
     * Each wrong entry calls recordFailedAttempt, which returns the tries left; at 0 the locked
     * message with the remaining lock time replaces the count. validateNewPassword also stores the
     * new password, so reaching the success toast means the change is already saved. Any failure
     * returns false and leaves the reason in tvError.
     */
    public static boolean verifyAndChangeYouthPassword(SettingsActivity activity, String oldPw, String newPw,
            String confirmPw, TextView tvError) {
        if (TextUtils.isEmpty(oldPw)) {
            activity.showErrorRes(tvError, R.string.youth_password_error_empty);
            return false;
        }
        if (!activity.youthPasswordStore.verifyPassword(oldPw)) {
            int attemptsLeft = activity.youthPasswordStore.recordFailedAttempt();
            if (attemptsLeft > 0) {
                activity.showErrorText(tvError, activity.getString(R.string.youth_password_error_wrong_remaining, attemptsLeft));
            } else {
                activity.showLockedError(tvError);
            }
            return false;
        }
        if (!activity.validateNewPassword(newPw, confirmPw, tvError)) {
            return false;
        }
        activity.showToast(activity.getString(R.string.youth_password_change_success));
        return true;
    }

    /**
     * The button reads "set" when saving will also enable youth mode, and "save" otherwise; only
     * the new and confirm fields are shown.
     */
    public final void showTeenPasswordSetDialog(boolean enableTeenMode) {
        showYouthPasswordDialog(R.string.youth_password_set_title, false, true, true,
                enableTeenMode ? R.string.youth_password_action_set : R.string.youth_password_action_save,
                new SettingsYouthPasswordListener(this, enableTeenMode));
    }

    /**
     * oldPw is not used because the set dialog hides the current-password field. When enabling,
     * setTeenMode supplies the toast. Otherwise the row visibility is refreshed, since a password
     * now exists, and the set-success toast is shown.
     */
    public static boolean verifyAndSetYouthPassword(SettingsActivity activity, boolean enableTeenMode, String oldPw,
            String newPw, String confirmPw, TextView tvError) {
        if (!activity.validateNewPassword(newPw, confirmPw, tvError)) {
            return false;
        }
        if (enableTeenMode) {
            activity.setTeenMode(true);
            return true;
        }
        activity.updatePasswordItemVisibility();
        activity.showToast(activity.getString(R.string.youth_password_set_success));
        return true;
    }

    /**
     * Shows only the current-password field and passes onSuccess to the submitter.
     */
    public final void showTeenPasswordVerifyDialog(int titleRes, Runnable onSuccess) {
        showYouthPasswordDialog(titleRes, true, false, false, R.string.youth_password_action_verify,
                new SettingsPasswordSubmitter(this, onSuccess));
    }

    /**
     * Handles empty and wrong passwords the same way as verifyAndChangeYouthPassword, including
     * attempt counting and the lockout text. On a match it runs onSuccess before returning true,
     * instead of setting a new password.
     */
    public static boolean verifyYouthPasswordThen(SettingsActivity activity, Runnable onSuccess, String oldPw,
            String newPw, String confirmPw, TextView tvError) {
        if (TextUtils.isEmpty(oldPw)) {
            activity.showErrorRes(tvError, R.string.youth_password_error_empty);
            return false;
        }
        if (!activity.youthPasswordStore.verifyPassword(oldPw)) {
            int attemptsLeft = activity.youthPasswordStore.recordFailedAttempt();
            if (attemptsLeft > 0) {
                activity.showErrorText(tvError, activity.getString(R.string.youth_password_error_wrong_remaining, attemptsLeft));
            } else {
                activity.showLockedError(tvError);
            }
            return false;
        }
        onSuccess.run();
        return true;
    }

    public final void showYouthPasswordDialog(int titleRes, boolean showCurrent, boolean showNew,
            boolean showConfirm, int positiveRes, YouthPasswordSubmitter submitter) {
        // One layout serves the change, set and verify dialogs, and the three show flags pick
        // which field groups are visible.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_youth_password, null);
        TextView title = dialogView.findViewById(R.id.tv_youth_password_title);
        LinearLayout groupCurrent = dialogView.findViewById(R.id.group_youth_current_password);
        LinearLayout groupNew = dialogView.findViewById(R.id.group_youth_new_password);
        LinearLayout groupConfirm = dialogView.findViewById(R.id.group_youth_confirm_password);
        EditText etCurrent = dialogView.findViewById(R.id.et_youth_current_password);
        EditText etNew = dialogView.findViewById(R.id.et_youth_new_password);
        EditText etConfirm = dialogView.findViewById(R.id.et_youth_confirm_password);
        TextView tvError = dialogView.findViewById(R.id.tv_youth_password_error);

        title.setText(titleRes);
        groupCurrent.setVisibility(showCurrent ? View.VISIBLE : View.GONE);
        groupNew.setVisibility(showNew ? View.VISIBLE : View.GONE);
        groupConfirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);

        // The positive button gets no listener here because AlertDialog dismisses on any built-in
        // button click. The show listener installs its own click handling so a failed submit
        // leaves the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setNegativeButton(R.string.youth_password_action_cancel, null)
                .setPositiveButton(positiveRes, null)
                .create();

        // Dialog buttons exist only once the dialog is shown, so their setup waits for the show
        // listener.
        dialog.setOnShowListener(new SettingsPasswordShowListener(this, dialog, tvError, submitter,
                etCurrent, etNew, etConfirm, showCurrent));
        dialog.show();
    }

    /**
     * Styles the dialog and replaces the positive button's click handling with a
     * SettingsPasswordClickListener that carries the same fields. It then focuses the first
     * visible field and forces the keyboard open. If a lock from earlier failures is still
     * running, the countdown starts at once, so the button is already disabled when the dialog
     * opens.
     */
    public static void setupPasswordDialog(SettingsActivity activity, AlertDialog dialog, TextView tvError,
            YouthPasswordSubmitter submitter, EditText etCurrent, EditText etNew, EditText etConfirm,
            boolean showCurrent, DialogInterface d) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_youth_password_dialog);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(activity, R.color.color_teal_700));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SettingsPasswordClickListener(
                activity, tvError, submitter, etCurrent, etNew, etConfirm, dialog, showCurrent));
        // Focus goes to the current-password field when it is shown, otherwise to the new-password
        // field, which the set dialog always shows.
        View targetFocus = showCurrent ? etCurrent : etNew;
        targetFocus.requestFocus();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Only dialogs that ask for the current password are subject to the lockout.
        if (showCurrent) {
            activity.startLockCountdown(dialog, tvError);
        }
    }

    public static void onPasswordSubmitClick(SettingsActivity activity, TextView tvError,
            YouthPasswordSubmitter submitter, EditText etCurrent, EditText etNew, EditText etConfirm,
            AlertDialog dialog, boolean showCurrent, View v) {
        // Clears the previous error first so only the outcome of this attempt is shown.
        tvError.setVisibility(View.GONE);
        boolean result = submitter.submit(etCurrent.getText().toString(),
                        etNew.getText().toString(),
                        etConfirm.getText().toString(), tvError);
        // True closes the dialog and false keeps it open with the error. When the current password
        // was asked, a wrong entry may just have started a lock, so the countdown is checked.
        if (result) {
            dialog.dismiss();
        } else if (showCurrent) {
            activity.startLockCountdown(dialog, tvError);
        }
    }

    /**
     * Does nothing unless the store reports a lock still running. Otherwise it disables the submit
     * button and counts the error text down every second. When the timer ends, the lock state is
     * cleared and the button is enabled again.
     */
    public final void startLockCountdown(AlertDialog dialog, TextView tvError) {
        long lockRemaining = youthPasswordStore.remainingLockMillis();
        if (lockRemaining <= 0) return;
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(lockRemaining, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds and never shows 0: 4200 ms left gives (4200 + 999) /
                // 1000 = 5, and 1 ms gives 1.
                long seconds = Math.max(1L, (millisUntilFinished + 999L) / 1000L);
                showErrorText(tvError, getString(R.string.youth_password_error_locked, seconds));
            }

            @Override
            public void onFinish() {
                youthPasswordStore.clearLockState();
                positiveButton.setEnabled(true);
                tvError.setVisibility(View.GONE);
            }
        };
        // Cancelling the timer when the dialog closes stops it from updating views of a dismissed
        // dialog. This replaces any earlier dismiss listener on that dialog.
        dialog.setOnDismissListener(new CountDownDismissListener(timer));
        timer.start();
    }

    // ========== 密码校验与UI辅助 ==========

    public final boolean validateNewPassword(String pw, String confirm, TextView tvError) {
        // Rules in order: both fields non-empty, length 6 to 20 characters inclusive, both fields
        // equal, then the store must accept the password. For example "12345" fails on length, and
        // "123456" with "123457" fails on mismatch. Passing every check means the password has
        // already been saved.
        if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(confirm)) {
            showErrorRes(tvError, R.string.youth_password_error_empty);
            return false;
        }
        if (pw.length() < 6 || pw.length() > 20) {
            showErrorRes(tvError, R.string.youth_password_error_length);
            return false;
        }
        if (!pw.equals(confirm)) {
            showErrorRes(tvError, R.string.youth_password_error_mismatch);
            return false;
        }
        if (!youthPasswordStore.setPassword(pw)) {
            showErrorRes(tvError, R.string.youth_password_error_save);
            return false;
        }
        return true;
    }

    public final void showErrorRes(TextView tvError, int messageRes) {
        tvError.setText(messageRes);
        tvError.setVisibility(View.VISIBLE);
    }

    public final void showErrorText(TextView tvError, String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    public final void showLockedError(TextView tvError) {
        // Uses the same rounding as the countdown, so this message matches the timer's first tick;
        // 30000 ms gives 30 seconds.
        long lockSeconds = Math.max(1L, (youthPasswordStore.remainingLockMillis() + 999L) / 1000L);
        showErrorText(tvError, getString(R.string.youth_password_error_locked, lockSeconds));
    }

    // ========== 业务按钮事件 ==========

    public final void checkNotificationSettings() {
        // If notifications are already allowed, the system page opens directly. Otherwise a dialog
        // asks first, and its accept button leads to the same page.
        if (CheckNotifyPermissionUtils.areNotificationsEnabled(this)) {
            openNotificationSettings();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("消息推送")
                    .setMessage("是否开启消息推送？开启后将第一时间收到精彩内容、活动通知等消息。")
                    .setPositiveButton("接收推送", new SettingsDialogClickListener4(this))
                    .setNegativeButton("残忍拒绝", new SettingsDialogCancelListener())
                    .setCancelable(true)
                    .show();
        }
    }

    public static void onDialogConfirm(SettingsActivity activity, DialogInterface dialog, int which) {
        activity.openNotificationSettings();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void openNotificationSettings() {
        // The catch covers devices where no activity handles this settings action, so the user
        // sees a toast instead of a crash.
        try {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            showToast("无法打开通知设置");
        }
    }

    public final void openPersonalizeSettings() {
        ForwardHelper.openPersonalize(this);
    }

    public final void openAccountPage() {
        // Without a signed-in user, the user gets a toast and is sent into the login flow instead.
        if (UserDataMan.getUserDataMan().getUser() == null) {
            showToast("请先登录");
            ForwardHelper.logoutAndOpenLogin(this);
        } else {
            ForwardHelper.openAccountSetting(this);
        }
    }

    /**
     * Flipping the switch fires its checked listener, so the row click and the switch take the
     * same save-and-toast path.
     */
    public static void toggleTrafficReminder(SettingsActivity activity, View v) {
        activity.trafficSwitch.setChecked(!activity.trafficSwitch.isChecked());
    }

    public static void onTrafficReminderChanged(SettingsActivity activity, CompoundButton button, boolean isChecked) {
        // Stored in the app_settings preferences under traffic_reminder, the key that
        // refreshSettingsState reads with a default of true.
        activity.saveBooleanSetting("traffic_reminder", isChecked);
        activity.showToast(isChecked ? "流量播放提醒已开启" : "流量播放提醒已关闭");
    }

    public final void openAppDetailSettings() {
        try {
            android.content.Intent intent = new android.content.Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI selects this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            showToast("无法打开权限设置");
        }
    }

    public final void openAboutUsPage() {
        ForwardHelper.openAboutUs(this);
    }

    // ========== 缓存管理 ==========

    public final void loadCacheSizeInBackground() {
        // Runs the measurement off the UI thread because it walks the whole cache tree.
        new Thread(new SettingsRunnable(this)).start();
    }

    /**
     * Runs on the worker thread and writes only the text field. The view itself may only be
     * changed on the UI thread, which updateCacheSize arranges through runOnUiThread.
     */
    public static void computeCacheSizeInBackground(SettingsActivity activity) {
        long totalSize = activity.computeCacheSizeTotal();
        activity.cacheSizeText = activity.formatFileSize(totalSize);
    }

    public static void updateCacheSize(SettingsActivity activity) {
        activity.runOnUiThread(new SettingsActivityRunnable(activity));
    }

    /**
     * Must run on the UI thread because it changes a view.
     */
    public static void updateCacheSizeText(SettingsActivity activity) {
        activity.cacheSizeView.setText(activity.cacheSizeText);
    }

    /**
     * Measures everything under the cache directory. Each listed subdirectory is added only when
     * its absolute path lies outside the cache directory, so files already counted are not counted
     * twice.
     */
    public final long computeCacheSizeTotal() {
        long total = measureFileSize(getCacheDir());
        String[] subDirs = {
                getCacheDir() + "/tatatimes/translate",
                getCacheDir() + "/tatatimes/followread"
        };
        for (String path : subDirs) {
            File dir = new File(path);
            if (dir.exists() && !dir.getAbsolutePath().startsWith(getCacheDir().getAbsolutePath() + File.separator)) {
                total += measureFileSize(dir);
            }
        }
        return total;
    }

    /**
     * Deletes an existing file or directory through deleteFileAndGetSize and returns its total
     * size; null or a missing path gives 0.
     */
    public final long getFileSizeIfExists(File dir) {
        if (dir != null && dir.exists()) {
            return deleteFileAndGetSize(dir);
        }
        return 0L;
    }

    /**
     * Recurses depth-first so children are deleted before their directory, because File.delete
     * cannot remove a directory that is not empty. Each file's length is read before it is
     * deleted.
     */
    public final long deleteFileAndGetSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += deleteFileAndGetSize(child);
                }
            }
        } else {
            size = file.length();
        }
        file.delete();
        return size;
    }

    /**
     * The message quotes the last computed cacheSizeText.
     */
    public final void showClearCacheDialog() {
        new AlertDialog.Builder(this)
                .setTitle("清除缓存")
                .setMessage("确定要清除 " + cacheSizeText + " 的缓存吗？")
                .setPositiveButton("清除", new SettingsFirstDialogClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Deletion runs on a new thread, and the freed byte count is then handed back to the UI
     * thread.
     */
    public static void startClearCache(SettingsActivity activity, DialogInterface dialog, int which) {
        new Thread(() -> {
            long freedSize = activity.clearAppCache();
            activity.runOnUiThread(new SettingsActivityLongRunnable(activity, freedSize));
        }).start();
    }

    /**
     * The label is reset to "0B" rather than measured again.
     */
    public static void showCacheClearedMessage(SettingsActivity activity, long freedSize) {
        activity.cacheSizeView.setText("0B");
        activity.showToast("缓存已清除,释放 " + activity.formatFileSize(freedSize));
    }

    /**
     * 删除缓存并返回释放的大小
     */
    public final long clearAppCache() {
        // The cache directory is deleted recursively first. The listed subdirectories lie beneath
        // it, so the exists check skips them once they are gone and counts only what remains.
        long freed = getFileSizeIfExists(getCacheDir());
        String[] subDirs = {
                getCacheDir() + "/tatatimes/translate",
                getCacheDir() + "/tatatimes/followread"
        };
        for (String path : subDirs) {
            File dir = new File(path);
            if (dir.exists()) {
                freed += deleteFileAndGetSize(dir);
            }
        }
        return freed;
    }

    /**
     * Uses 1024-based units with two decimals: 500 gives "500 B", 1536 gives "1.50 KB", and
     * 5,242,880 gives "5.00 MB". String.format uses the default locale, so the decimal separator
     * may be a comma.
     */
    public final String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024)
            return String.format("%.2f KB", size / 1024.0);
        if (size < 1024L * 1024 * 1024)
            return String.format("%.2f MB", size / (1024.0 * 1024));
        return String.format("%.2f GB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Sums file lengths recursively. A null or missing file adds 0, and so does a directory whose
     * listFiles returns null.
     */
    public final long measureFileSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += measureFileSize(child);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    // ========== 设置存取 ==========

    public static void cancelCountDown(CountDownTimer timer, DialogInterface dialog) {
        timer.cancel();
    }

    public final boolean isYouthModeOn() {
        // Youth mode lives in SuperDataMan, so this screen reflects whatever state that store
        // holds.
        return SuperDataMan.isYouth();
    }

    public final boolean saveTeenMode(boolean enabled) {
        // setTeenMode uses this result to decide between applying the change and rolling the
        // switch back.
        return SuperDataMan.setYouth(enabled);
    }

    public final boolean readBooleanSetting(String key, boolean defaultValue) {
        // Both methods share the app_settings file. saveBooleanSetting uses apply, so the write
        // reaches disk asynchronously while later reads already see the new value.
        return getSharedPreferences("app_settings", MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public final void saveBooleanSetting(String key, boolean value) {
        getSharedPreferences("app_settings", MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    // ========== 账号管理 ==========

    public final void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("退出账号")
                .setMessage("确定要退出当前账号吗？")
                .setPositiveButton("退出", new SettingsDialogClickListener2(this))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void onLogoutConfirmed(SettingsActivity activity, DialogInterface dialog, int which) {
        // After logout, refreshLoginState hides the button and the screen stays open.
        UserDataMan.getUserDataMan().logout();
        activity.showToast("已退出账号");
        activity.refreshLoginState();
    }

    public void refreshLoginState() {
        // The logout button is visible only while UserDataMan returns a user.
        if (UserDataMan.getUserDataMan().getUser() == null) {
            logoutView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
        }
    }

    public final void showRevokePrivacyDialog() {
        new AlertDialog.Builder(this)
                .setTitle("撤回隐私协议同意")
                .setMessage("撤回隐私协议同意后，您将退出登录。确定撤回吗？")
                .setPositiveButton("仍要撤回", new SettingsDialogClickListener3(this))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void onRevokePrivacyConfirmed(SettingsActivity activity, DialogInterface dialog, int which) {
        // 修改登录状态为退出
        SuperDataMan.saveBoolean("isShowAgreement", true);
        UserDataMan.getUserDataMan().logout();

        activity.showToast("已撤回隐私协议同意");
        activity.refreshLoginState();
        ForwardHelper.openSplashClearTask(activity);
        activity.finish();
    }

    public final void checkForUpdateFromClick() {
        checkForUpdate();
    }

    // ========== 更新检查 ==========

    /**
     * 用户主动触发检查更新
     */
    public final void checkForUpdate() {
        showToast("正在检查更新...");
        int currentVersionCode;
        try {
            // checkAppUpdate receives the installed package's integer versionCode. If package info
            // cannot be read, a toast appears and no check is made.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
            Log.d("SettingsActivity", "当前 APK versionCode: " + currentVersionCode + ", versionName: " + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("获取版本信息失败");
            return;
        }
        final int versionCode = currentVersionCode;
        CiGuoDataMan.getInstance().checkAppUpdate(versionCode, new SettingsUpdateCheckListener(this, versionCode));
    }

    /**
     * 显示更新弹窗
     */
    public final void showUpdateDialog(AppUpdateInfo info) {
        String message = "发现新版本 " + info.getVer();
        // Release notes are appended below the version only when they are non-empty.
        if (info.getRemark() != null && !info.getRemark().isEmpty()) {
            message += "\n\n" + info.getRemark();
        }
        new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(message)
                .setPositiveButton("立即下载", new SettingsDialogClickListener5(this, info))
                .setNegativeButton("取消", null)
                .show();
    }

    public static void startUpdateDownloadClick(SettingsActivity activity, AppUpdateInfo info, DialogInterface dialog, int which) {
        String url = info.getUrl();
        // A null or empty URL stops here with a toast, before any permission request.
        if (url == null || url.isEmpty()) {
            activity.showToast("下载地址无效");
            return;
        }
        activity.startUpdateDownload(url, info.getVer());
    }

    /**
     * 开始下载更新（需要存储权限）
     */
    public final void startUpdateDownload(String url, String version) {
        // Android 10 以下需要申请 WRITE_EXTERNAL_STORAGE 权限
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            // Before API 29, writing to the public Downloads folder needs WRITE_EXTERNAL_STORAGE.
            // From API 29 on, the download starts without asking.
            int hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                PermissionTipHelper.showTip(this, "存储权限", "获取存储权限是为了下载并安装更新包");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
                // The answer arrives later through onRequestPermissionsResult, so storing the URL
                // after the request call is still in time.
                pendingUpdateUrl = url;
                pendingUpdateVersion = version;
                return;
            }
        }
        startDownload(url, version);
    }

    /**
     * 拉起浏览器下载链接，并弹窗提示用户下载完成后手动安装
     */
    public final void showDownloadNoticeDialog(String url, String version) {
        // Hands the URL to whatever app handles ACTION_VIEW, usually a browser, then shows a
        // notice; this screen does not track that download.
        showToast("开始下载...");

        // 拉起浏览器下载链接
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);

        new AlertDialog.Builder(this)
                .setTitle("下载提示")
                .setMessage("APK 正在浏览器中下载。\n\n下载完成后请手动安装，安装成功后版本号将自动更新为：" + version)
                .setPositiveButton("我知道了", new SettingsDialogClickListener())
                .show();
    }

    /**
     * downloadManager is obtained only here, so updateDownloadProgress, cancelDownload and
     * installDownloadedApk depend on this having run first.
     */
    public final void startDownload(String url, String version) {

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("尔果英语更新");
        request.setDescription("正在下载新版本...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to the public Downloads folder under a fixed file name. The notification stays
        // visible during and after the download, which may run over metered or roaming networks.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "erguo_update.apk");
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);

        // 显示下载进度弹窗
        showDownloadProgressDialog();

        // The progress dialog is created before enqueueing, so the progress views exist when the
        // first poll runs. The receiver and polling start only once downloadId is known.
        downloadId = downloadManager.enqueue(request);
        Log.d("SettingsActivity", "开始下载, downloadId: " + downloadId);

        registerDownloadReceiver();
        startDownloadPolling();
    }

    /**
     * 显示下载进度弹窗
     */
    public final void showDownloadProgressDialog() {
        // The bar and the text are kept in fields so that updateDownloadProgress can fill them.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_download_progress, null);
        downloadProgressBar = dialogView.findViewById(R.id.progressBar);
        downloadProgressText = dialogView.findViewById(R.id.tvDownloadProgress);

        // The dialog cannot be closed by back or an outside touch, so its cancel button is the
        // only way to abandon the download from here.
        progressDialog = new AlertDialog.Builder(this)
                .setTitle("下载中...")
                .setView(dialogView)
                .setCancelable(false)
                .setNegativeButton("取消", new SettingsSecondDialogClickListener(this))
                .create();
        progressDialog.show();
    }

    public static void cancelDownload(SettingsActivity activity, DialogInterface dialog, int which) {
        // Acts only if a download was enqueued. DownloadManager.remove cancels it and deletes any
        // partial file, and the completion receiver is dropped.
        if (activity.downloadId != -1) {
            activity.downloadManager.remove(activity.downloadId);
            activity.unregisterDownloadReceiver();
        }
    }

    public static void ignoreDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 开始轮询下载进度（500ms 间隔）
     */
    public final void startDownloadPolling() {
        // Reposts itself 500 ms after each update until stopPolling removes it, which happens on
        // failure, on completion and in onDestroy.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                updateDownloadProgress();
                handler.postDelayed(this, 500);
            }
        };
        handler.post(pollRunnable);
    }

    /**
     * 停止轮询
     */
    public final void stopPolling() {
        // Does nothing when polling never started.
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * 更新下载进度
     */
    public final void updateDownloadProgress() {
        // Returns without doing anything until startDownload has run.
        if (downloadManager == null || downloadId == -1) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor != null && cursor.moveToFirst()) {
            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

            int status = cursor.getInt(statusIndex);
            long downloadedBytes = cursor.getLong(bytesIndex);
            long totalBytes = cursor.getLong(totalIndex);

            // All three values are read before the cursor is closed, so the switch works on local
            // copies.
            cursor.close();

            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PENDING:
                    // Progress is an integer percentage: 2,500,000 of 10,000,000 bytes gives 25.
                    // While the total size is still unknown, the text says the download is
                    // preparing. Statuses not listed here are ignored, and success is handled by
                    // the completion broadcast.
                    if (totalBytes > 0) {
                        int progress = (int) ((downloadedBytes * 100) / totalBytes);
                        downloadProgressBar.setProgress(progress);
                        downloadProgressText.setText(progress + "% (" + formatFileSize(downloadedBytes) + " / " + formatFileSize(totalBytes) + ")");
                    } else {
                        downloadProgressText.setText("准备下载...");
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    // A failure ends polling, shows a toast and closes the progress dialog if it
                    // is still showing.
                    stopPolling();
                    showToast("下载失败");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 注册下载完成广播接收器
     */
    public final void registerDownloadReceiver() {
        // DOWNLOAD_COMPLETE carries the id of the finished download. Only an id equal to
        // downloadId ends polling, closes the dialog and starts installation.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, android.content.Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId) {
                    Log.d("SettingsActivity", "下载完成");
                    stopPolling();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    installDownloadedApk();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
    }

    public final void unregisterDownloadReceiver() {
        // Nulls the field after unregistering, so a repeated call does nothing.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    public final void installDownloadedApk() {
        // A null URI means DownloadManager has no file for this download, and the user is told so.
        Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (downloadUri != null) {
            android.content.Intent installIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            installIntent.setDataAndType(downloadUri, "application/vnd.android.package-archive");
            // The read grant lets the package installer open the content URI, and
            // FLAG_ACTIVITY_NEW_TASK starts it as its own task.
            installIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(installIntent);
                showToast("请完成安装，重启后版本号将自动更新");
            } catch (Exception e) {
                Log.e("SettingsActivity", "安装失败: " + e.getMessage());
                showToast("安装失败，请手动安装");
            }
        } else {
            showToast("下载文件不存在");
        }
    }

    // ========== 版本管理 ==========

    /**
     * 从 SharedPreferences 加载已保存的版本号
     */
    public final String loadSavedVersion() {
        // Falls back to DEFAULT_VERSION when nothing has been stored yet, as on the first launch.
        SharedPreferences prefs = getSharedPreferences(VERSION_PREFS_NAME, MODE_PRIVATE);
        return prefs.getString(KEY_CURRENT_VERSION, DEFAULT_VERSION);
    }

    /**
     * 将当前版本号保存到 SharedPreferences
     */
    public final void saveCurrentVersion(String version) {
        SharedPreferences prefs = getSharedPreferences(VERSION_PREFS_NAME, MODE_PRIVATE);
        // apply writes asynchronously, and the field is updated at once so the rest of this screen
        // sees the new value.
        prefs.edit().putString(KEY_CURRENT_VERSION, version).apply();
        currentVersion = version;
    }

    /**
     * 从安装包读取版本号并与已保存的版本号同步
     */
    public final void syncVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Compares the installed versionName with the stored one. With "1.0.0" stored and
            // "1.2.0" installed, it stores "1.2.0", updates the label and welcomes the user once;
            // the next launch finds them equal and stays quiet. Any exception while reading
            // package info is only logged.
            String versionName = packageInfo.versionName;

            // 比较是否更新
            if (!currentVersion.equals(versionName)) {
                Log.i("SettingsActivity", "检测到版本更新: " + currentVersion + " -> " + versionName);
                saveCurrentVersion(versionName);
                versionView.setText(versionName);
                showToast("欢迎使用新版本 " + versionName);
            }
        } catch (Exception e) {
            Log.e("SettingsActivity", "同步版本号失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将 "x.y.z" 形式的版本名转换为数字，解析失败时返回 100
     */
    public final int parseVersionCode(String versionName) {
        try {
            // Weights the first three parts by 100, 10 and 1: "1.2.3" gives 123, "1.2" gives 120,
            // and "2" gives 200. Parts after the third are ignored. A non-numeric part, as in
            // "1.2-beta", makes parseInt throw, and the result is then 100.
            String[] parts = versionName.split("\\.");
            if (parts.length >= 3) {
                return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]) * 10
                        + Integer.parseInt(parts[2]);
            }
            if (parts.length == 2) {
                return Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]) * 10;
            }
            return Integer.parseInt(parts[0]) * 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Submit logic plugged into showYouthPasswordDialog. It receives the three field texts (hidden
     * fields give empty strings), writes any error into tvError, and returns true to close the
     * dialog or false to keep it open.
     */
    public interface YouthPasswordSubmitter {
        boolean submit(String oldPassword, String newPassword, String confirmPassword, TextView tvError);
    }
}

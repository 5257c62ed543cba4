package com.zenmeria.erguo;

import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.expose.AppUpdateInfo;

/** Answer of the update check started from the settings page. */
class SettingsActivity$1 implements HttpModuleHandleListener {
    public final SettingsActivity this$0;
    public final int versionCode;

    public SettingsActivity$1(SettingsActivity this$0, int versionCode) {
        this.this$0 = this$0;
        this.versionCode = versionCode;
    }

    @Override
    public void onResult(Object sender, Object result) {
        if (result == null) {
            this$0.runOnUiThread(new SettingsActivityTaskRunnable(this));
            return;
        }
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;
        boolean hasUpdate = updateInfo.isNewerThan(versionCode);
        if (!hasUpdate) {
            ToastUtils.show("已经是最新版本");
            return;
        }
        this$0.runOnUiThread(new SettingsUpdateRunnable(this, updateInfo));
    }

    @Override
    public void onEvent(Object sender, String errorMessage) {
        Log.d("SettingsActivity", "检查更新失败: " + errorMessage);
        this$0.runOnUiThread(new SettingsActivityRunnable2(this, errorMessage));
    }

    public static void showAlreadyLatest(SettingsActivity$1 host) {
        host.this$0.showToast("当前已是最新版本 " + host.this$0.currentVersion);
    }

    public static void handleUpdateAvailable(SettingsActivity$1 host, AppUpdateInfo updateInfo) {
        host.this$0.showUpdateDialog(updateInfo);
    }

    public static void showVersionCheckError(SettingsActivity$1 host, String errorMessage) {
        host.this$0.showToast("检查更新失败：" + errorMessage);
    }
}

/*
 * Handles the reply to the settings page's update check. A null reply, a newer version and a
 * failed request each post a runnable onto the activity's UI thread. Those runnables reach the
 * activity through the three static helpers at the end. A reply that is not newer only shows a
 * toast.
 */
package com.zenmeria.erguo;

import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.expose.AppUpdateInfo;

/** Answer of the update check started from the settings page. */
class SettingsUpdateCheckListener implements HttpModuleHandleListener {
    public final SettingsActivity activity;
    /**
     * Installed version code that each reply is compared with.
     */
    public final int versionCode;

    public SettingsUpdateCheckListener(SettingsActivity activity, int versionCode) {
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public void onResult(Object sender, Object result) {
        // A reply with no body is handled on the UI thread and does not reach the version
        // comparison.
        if (result == null) {
            activity.runOnUiThread(new SettingsActivityTaskRunnable(this));
            return;
        }
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;
        // The comparison against the installed version code is done by AppUpdateInfo.isNewerThan.
        boolean hasUpdate = updateInfo.isNewerThan(versionCode);
        if (!hasUpdate) {
            // Shown straight from the callback through ToastUtils, not posted through
            // runOnUiThread.
            ToastUtils.show("已经是最新版本");
            return;
        }
        activity.runOnUiThread(new SettingsUpdateRunnable(this, updateInfo));
    }

    @Override
    public void onEvent(Object sender, String errorMessage) {
        Log.d("SettingsActivity", "检查更新失败: " + errorMessage);
        // The error text is kept in the runnable so it can appear in the toast.
        activity.runOnUiThread(new SettingsActivityRunnable2(this, errorMessage));
    }

    /**
     * Static entry points that let the runnables reach the activity through this listener. Each
     * one runs on the UI thread.
     */
    public static void showAlreadyLatest(SettingsUpdateCheckListener host) {
        host.activity.showToast("当前已是最新版本 " + host.activity.currentVersion);
    }

    public static void handleUpdateAvailable(SettingsUpdateCheckListener host, AppUpdateInfo updateInfo) {
        host.activity.showUpdateDialog(updateInfo);
    }

    public static void showVersionCheckError(SettingsUpdateCheckListener host, String errorMessage) {
        host.activity.showToast("检查更新失败：" + errorMessage);
    }
}

/*
 * Wraps the XXPermissions library to request image-storage (READ_MEDIA_IMAGES), camera and
 * audio-recording permissions from the activity held in ETApplication.currentActivity, and reports
 * each outcome through OnPermissionResultCallBack. The public request*Permission entry points
 * first check the live grant state and call onSuccess at once when everything is already granted.
 * Otherwise the *WithDialog methods read three persisted boolean flags. A set flag leads to a
 * go-to-settings TipDialog. A clear flag leads to an explanation CustomPermissionTipDialog and a
 * system request. Denials feed back into the flags through updatePermissionStates, so a permanent
 * denial sends the next request straight to the settings dialog.
 */
package com.tormevex.base.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tormevex.base.CustomPermissionTipDialog;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.TipDialog;
import com.tormevex.sdk.common.AppPaths;

import java.util.List;

/**
 * Stateless holder of static helpers; the only state it keeps across calls lives in the three
 * preference flags and in AppPaths.FILE_PATH.
 */
public class PermissionUtils {
    /**
     * Keys of the flags read by the is*Requested methods and written by the set*Requested methods.
     * updatePermissionStates stores the library's doNotAskAgain value under them, so true means
     * the most recent denial of that permission was permanent.
     */
    public static final String STORAGE_PERMISSION_KEY = "request_storage_permission";
    public static final String CAMERA_PERMISSION_KEY = "request_camera_permission";
    public static final String RECORD_PERMISSION_KEY = "request_record_permission";

    //存储权限使用说明
    public static final String IMAGE_PICK_TIP = "图片选择，一键上传";  // 图片选择
    /**
     * Short reason strings meant for the message parameter of the request methods, where they
     * become the body text of the explanation dialog.
     */
    public static final String FILE_DOWNLOAD_TIP = "文件下载，离线学习";  // 文件下载
    public static final String AUDIO_DOWNLOAD_TIP = "音频下载，离线畅听";  // 音频下载
    public static final String IMAGE_DOWNLOAD_TIP = "图片下载，方便扫码识别";  // 图片下载
    public static final String UPDATE_TIP = "版本更新，本地下载";  // 版本更新
    public static final String IMAGE_SAVE_TIP = "图片保存，QQ分享";  // 图片保存



    //相机权限
    public static final String CAMERA_TIP = "自由拍照，快捷上传";  //相机拍照上传

    //录音权限
    public static final String FOLLOW_READ_TIP = "跟读录音,智能评分";  //跟读语音训练录音权限

    //扫码权限
    public static final String SCAN_TIP = "便捷扫码，快速识别";  //扫码识别


    /**
     * 权限使用说明合集
     **/
    public static final String PERMISSION_DESCRIPTION = "存储权限:图片选择，一键上传\n拍照权限:自由拍照，快捷上传";

    //申请权限后回调
    public interface OnPermissionResultCallBack {
        /**
         * onSuccess fires only when every requested permission is granted, onFail on every denial
         * before any toast or settings dialog, and onCancel only from the cancel button of the
         * settings dialog.
         */
        void onSuccess();
        void onFail();
        void onCancel(); //用户点击取消按钮
    }

    //只申请存储权限
    public static void requestStoragePermission(String message, OnPermissionResultCallBack callBack) {
        // The stored flag, not the live grant, picks the branch here, so a permanently denied
        // storage permission never triggers a system request again. Callers wanting the
        // already-granted shortcut go through requestImagesPermission.
        if (isStorageRequested()) {
            showPermissionDeniedDialog(callBack, "存储权限不可用", android.Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            // The explanation dialog is shown before the system request starts and stays open
            // until requestWithTipDialog dismisses it on the result.
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("存储权限");
            dialog.setContent(message);
            // Both branches reach the same getSupportFragmentManager, because AppCompatActivity
            // extends FragmentActivity. Any other activity type makes the cast throw
            // ClassCastException.
            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }
            requestWithTipDialog(dialog, "存储权限", callBack, android.Manifest.permission.READ_MEDIA_IMAGES);
        }
    }

    // 统一的权限请求逻辑（带自定义弹窗版本）
    public static void requestWithTipDialog(CustomPermissionTipDialog dialog, String permissionName,
                                             OnPermissionResultCallBack callBack, String... permissions) {
        // The dialog must already be showing when this is called. The anonymous callback closes
        // it, updates the flags and notifies callBack, and onGranted does so only when the all
        // flag is true.
        XXPermissions.with(ETApplication.currentActivity).permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> deniedPermissions, boolean doNotAskAgain) {
                        // Order matters: the explanation dialog closes first, the flags are
                        // recorded next, onFail is reported, and only then does the settings
                        // dialog or the toast appear. Example: a camera-plus-audio request where
                        // camera is denied permanently gives deniedPermissions [CAMERA] and
                        // doNotAskAgain true, which sets the camera flag, leaves the record flag
                        // alone and opens settings for CAMERA only.
                        dialog.dismiss();
                        updatePermissionStates(deniedPermissions, doNotAskAgain);
                        if (callBack != null) callBack.onFail();
                        if (doNotAskAgain) {
                            // Only the denied permissions are passed on, so the settings page
                            // opened from the dialog targets just those.
                            showDeniedDialogForPermissions(callBack, permissionName,
                                    deniedPermissions.toArray(new String[0]));
                        } else {
                            // A non-permanent denial only shows a toast asking the user to enable
                            // permissionName in system settings; the flags were already cleared
                            // for the denied permissions.
                            ToastUtils.show("请到系统设置中开启" + permissionName);
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedPermissions, boolean all) {
                        if (all) {
                            // Runs on every full grant, whatever permission set was requested, and
                            // points AppPaths.FILE_PATH at the cache's update folder.
                            initUpdateFilePath();
                            dialog.dismiss();
                            if (callBack != null) callBack.onSuccess();
                        }
                    }
                });
    }
    // 不带提示弹窗的权限请求
    public static void requestPermissionsDirect(String permissionName, OnPermissionResultCallBack callBack, String... permissions) {
        // Same denial and grant handling as requestWithTipDialog but with no explanation dialog to
        // dismiss.
        XXPermissions.with(ETApplication.currentActivity).permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean focusDenied) {
                        // Here permissions is the callback's denied list, which shadows the
                        // method's varargs parameter of the same name.
                        updatePermissionStates(permissions, focusDenied);
                        if (callBack != null) callBack.onFail();
                        if (focusDenied) {
                            // 统一显示权限拒绝弹窗
                            showDeniedDialogForPermissions(callBack, permissionName,
                                    permissions.toArray(new String[0]));
                        } else {
                            ToastUtils.show("请到系统设置中开启" + permissionName);
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> grantedPermissions, boolean all) {
                        if (all) {
                            initUpdateFilePath();
                            if (callBack != null) callBack.onSuccess();
                        }
                    }
                });
    }

    // 统一权限被拒绝弹窗
    public static void showDeniedDialogForPermissions(OnPermissionResultCallBack callBack,
                                                       String title, String[] permissions) {
        // Forwards to the varargs method; a String[] is accepted there directly.
        showPermissionDeniedDialog(callBack, title, permissions);
    }


    // ====================  单一权限请求方法  ====================

    /**
     * 申请相机权限
     */
    public static void requestCameraPermission(String message, OnPermissionResultCallBack callBack) {
        // Live grant check first: if the permission is held, onSuccess runs synchronously with no
        // UI at all.
        if (!hasCameraPermission()) {
            requestCameraWithDialog(message, callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * 申请录音 + 相机权限
     */
    public static void requestAudioAndCameraPermission(String message, OnPermissionResultCallBack callBack) {
        // isGranted with two permissions returns true only if both are held; if either is missing,
        // both go through the dialog flow again.
        if (!XXPermissions.isGranted(ETApplication.getContext(),
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA)) {
            requestAudioAndCameraWithDialog(message, callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * 申请录音权限（跟读训练）
     */
    public static void requestRecordPermission(String message, OnPermissionResultCallBack callBack) {
        // Same shortcut as the camera case, but for RECORD_AUDIO, falling back to
        // requestRecordWithDialog.
        if (!hasRecordPermission()) {
            requestRecordWithDialog(message, callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * 申请存储 + 录音权限（合并申请）
     */
    public static void requestImagesAndRecordPermission(String message, OnPermissionResultCallBack callBack) {
        // Both READ_MEDIA_IMAGES and RECORD_AUDIO must be held for the shortcut; otherwise the
        // combined explanation dialog and request follow.
        if (!XXPermissions.isGranted(ETApplication.getContext(),
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.RECORD_AUDIO)) {
            requestImagesAndRecordWithDialog(message, callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * 申请存储 + 相机权限（合并申请）
     */
    public static void requestImagesAndCameraPermission(String message, OnPermissionResultCallBack callBack) {
        // Uses hasImagesAndCameraPermissions, so both must be held before onSuccess is called
        // directly.
        if (!hasImagesAndCameraPermissions()) {
            requestImagesAndCameraWithDialog(message, callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * 申请存储权限
     */
    public static void requestImagesPermission(String message, OnPermissionResultCallBack callBack) {
        // The fallback is requestStoragePermission, which applies the permanent-denial flag check
        // itself.
        if (!hasImagesPermission()) {
            requestStoragePermission(message,callBack);
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    // ====================  权限状态检查方法  ====================

    /**
     * 存储权限是否被永久拒绝过
     */
    public static boolean isStorageRequested() {
        // Defaults to false, so on a fresh install or after resetPermissionRecords the
        // explanation-and-request path is taken.
        return SuperDataMan.getPref(STORAGE_PERMISSION_KEY, false);
    }

    /**
     * 相机权限是否被永久拒绝过
     */
    public static boolean isCameraRequested() {
        // Same default as the storage flag; read by the camera and combined camera dialogs.
        return SuperDataMan.getPref(CAMERA_PERMISSION_KEY, false);
    }

    /**
     * 录音权限是否被永久拒绝过
     */
    public static boolean isRecordRequested() {
        // Same default; read by the record and combined record dialogs.
        return SuperDataMan.getPref(RECORD_PERMISSION_KEY, false);
    }

    /**
     * 存储权限是否已开启
     */
    public static boolean hasImagesPermission() {
        // "Storage" throughout this class means READ_MEDIA_IMAGES only.
        return XXPermissions.isGranted(ETApplication.getContext(), android.Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * 相机权限是否已开启
     */
    public static boolean hasCameraPermission() {
        return (XXPermissions.isGranted(ETApplication.getContext(), android.Manifest.permission.CAMERA));
    }

    /**
     * 录音权限是否已开启
     */
    public static boolean hasRecordPermission() {
        return (XXPermissions.isGranted(ETApplication.getContext(), android.Manifest.permission.RECORD_AUDIO));
    }

    /**
     * 存储 + 相机权限是否都已开启
     */
    public static boolean hasImagesAndCameraPermissions() {
        // True only when both permissions are held.
        return XXPermissions.isGranted(ETApplication.getContext(),
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA);
    }

    // ====================  权限拒绝弹窗  ====================

    /**
     * 权限被永久拒绝时的弹窗提示
     */
    public static void showPermissionDeniedDialog(OnPermissionResultCallBack callBack,
                                                   String title, String... permissions) {
        // The commit button opens the app's permission settings for the given permissions, and the
        // cancel button reports onCancel. Neither button changes the flags. A set flag is cleared
        // only by resetPermissionRecords or by a later request that reports a non-permanent
        // denial.
        TipDialog dialog = TipDialog.newInstance();
        dialog.setSwitchMode(true);
        dialog.setTitle(title);
        dialog.setContent("权限拒绝，请到设置页面开启权限");
        dialog.setCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismisses first so the dialog is not left on the back stack when the settings
                // page opens; no callback is made on this path.
                XXPermissions.startPermissionActivity(ETApplication.currentActivity, permissions);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callBack != null) callBack.onCancel();
            }
        });
        // As with the tip dialog, currentActivity must be a FragmentActivity, which includes AppCompatActivity.
        dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
    }

    /**
     * 带说明弹窗申请相机权限，已被永久拒绝时提示去设置页开启
     */
    public static void requestCameraWithDialog(String message, OnPermissionResultCallBack callBack) {
        // Permanent camera denial skips the system request and goes to the settings dialog.
        if (isCameraRequested()) {
            showPermissionDeniedDialog(callBack, "相机权限不可用", android.Manifest.permission.CAMERA);
        } else {
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("相机权限");
            dialog.setContent(message);
            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }

            // The short name "相机权限" is reused in the toast text on a non-permanent denial.
            requestWithTipDialog(dialog, "相机权限", callBack, android.Manifest.permission.CAMERA);
        }
    }

    /**
     * 带说明弹窗申请录音 + 相机权限，已被永久拒绝时提示去设置页开启
     */
    public static void requestAudioAndCameraWithDialog(String message, OnPermissionResultCallBack callBack) {
        // The settings dialog is used only when both flags are set. If just one is set, the
        // explanation dialog and the full two-permission request still go ahead.
        if (isRecordRequested() && isCameraRequested()) {
            showPermissionDeniedDialog(callBack, "录音和相机权限不可用", android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.CAMERA);
        } else {
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("录音权限");
            // A two-line message fills both sections: the first line goes under the first title
            // and the second under "相机权限". A message without a newline fills only the first
            // section with the whole text. The split uses the regex "\\n", which matches a newline
            // character.
            if(message.contains("\n")){
                String[] tips = message.split("\\n");
                dialog.setContent(tips[0]);
                dialog.setSecondTitle("相机权限");
                dialog.setSecondContent(tips[1]);
            }else {
                dialog.setContent(message);
            }

            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }

            // The slash-joined name appears in the toast if either permission is denied without
            // doNotAskAgain.
            requestWithTipDialog(dialog, "录音/相机权限", callBack,
                    android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.CAMERA);
        }
    }

    /**
     * 带说明弹窗申请录音权限，已被永久拒绝时提示去设置页开启
     */
    public static void requestRecordWithDialog(String message, OnPermissionResultCallBack callBack) {
        // Permanent record denial skips the system request and opens the settings dialog for
        // RECORD_AUDIO.
        if (isRecordRequested()) {
            showPermissionDeniedDialog(callBack, "录音权限不可用",android.Manifest.permission.RECORD_AUDIO);
        } else {
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("录音权限");
            dialog.setContent(message);

            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }

            requestWithTipDialog(dialog, "录音权限", callBack,
                    android.Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * 带说明弹窗申请存储 + 相机权限，已被永久拒绝时提示去设置页开启
     */
    public static void requestImagesAndCameraWithDialog(String message, OnPermissionResultCallBack callBack) {
        // Same both-flags rule as the audio-and-camera dialog, applied to storage and camera.
        if (isStorageRequested() && isCameraRequested()) {
            showPermissionDeniedDialog(callBack, "存储和相机权限不可用", android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.CAMERA);
        } else {
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("存储权限");
            // Example: PERMISSION_DESCRIPTION splits into "存储权限:图片选择，一键上传" for the first section
            // and "拍照权限:自由拍照，快捷上传" for the "相机权限" section.
            if(message.contains("\n")){
                String[] tips = message.split("\\n");
                dialog.setContent(tips[0]);
                dialog.setSecondTitle("相机权限");
                dialog.setSecondContent(tips[1]);
            }else {
                dialog.setContent(message);
            }

            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }

            requestWithTipDialog(dialog, "存储/相机权限", callBack,
                    android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.CAMERA);
        }
    }

    /**
     * 带说明弹窗申请存储 + 录音权限，已被永久拒绝时提示去设置页开启
     */
    public static void requestImagesAndRecordWithDialog(String message, OnPermissionResultCallBack callBack) {
        // Same both-flags rule, applied to storage and record.
        if (isStorageRequested() && isRecordRequested()) {
            showPermissionDeniedDialog(callBack, "存储和录音权限不可用", android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.RECORD_AUDIO);
        } else {
            CustomPermissionTipDialog dialog = CustomPermissionTipDialog.newInstance();
            dialog.setTitle("存储权限");
            // The first line is shown under "存储权限" and the second under "录音权限".
            if(message.contains("\n")){
                String[] tips = message.split("\\n");
                dialog.setContent(tips[0]);
                dialog.setSecondTitle("录音权限");
                dialog.setSecondContent(tips[1]);
            }else {
                dialog.setContent(message);
            }

            if (ETApplication.currentActivity instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            } else {
                dialog.show(((FragmentActivity) ETApplication.currentActivity).getSupportFragmentManager(), "permission");
            }

            requestWithTipDialog(dialog, "存储/录音权限", callBack,
                    android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.RECORD_AUDIO);
        }
    }

    // ====================  工具方法  ====================

    /**
     * 重置权限请求记录
     */
    public static void resetPermissionRecords() {
        // Clearing all three flags makes the next request of each kind go through the explanation
        // dialog and the system request again.
        setStorageRequested(false);
        setCameraRequested(false);
        setRecordRequested(false);
    }

    /**
     * 初始化文件更新路径
     */
    public static void initUpdateFilePath() {
        // Builds the path from the cache directory File's string form plus "/update/". It runs on
        // every successful grant, not only for storage.
        AppPaths.FILE_PATH = ETApplication.getContext().getCacheDir() + "/update/";
    }

    /**
     * 更新各个权限的申请状态
     */
    public static void updatePermissionStates(List<String> denied, boolean focus) {
        // Each flag is written only when its permission appears in the denied list, and it is
        // written with the focus value. Example: denied [READ_MEDIA_IMAGES] with focus false
        // clears the storage flag and leaves the camera and record flags unchanged.
        if (denied.contains(android.Manifest.permission.RECORD_AUDIO)) {
            setRecordRequested(focus);
        }
        if (denied.contains(android.Manifest.permission.READ_MEDIA_IMAGES)) {
            setStorageRequested(focus);
        }
        if (denied.contains(android.Manifest.permission.CAMERA)) {
            setCameraRequested(focus);
        }
    }

    // ====================  SharedPreferences 存储  ====================

    /**
     * 设置存储权限请求状态
     */
    public static void setStorageRequested(boolean requested) {
        // Persists through SuperDataMan.savePref under STORAGE_PERMISSION_KEY; isStorageRequested
        // reads it back with a false default.
        SuperDataMan.savePref(STORAGE_PERMISSION_KEY, requested);
    }

    /**
     * 设置相机权限请求状态
     */
    public static void setCameraRequested(boolean requested) {
        // Persists the camera flag under CAMERA_PERMISSION_KEY.
        SuperDataMan.savePref(CAMERA_PERMISSION_KEY, requested);
    }

    /**
     * 设置录音权限请求状态
     */
    public static void setRecordRequested(boolean requested) {
        // Persists the record flag under RECORD_PERMISSION_KEY.
        SuperDataMan.savePref(RECORD_PERMISSION_KEY, requested);
    }
}

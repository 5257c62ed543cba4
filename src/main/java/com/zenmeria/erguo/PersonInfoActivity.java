/*
 * Shows the stored user's avatar, nickname and id, and switches between a read-only view and an
 * edit mode through one action button. In edit mode, tapping the avatar or camera icon asks for
 * the image-read permission and opens the system picker. The chosen image is previewed, copied
 * into a cache file and uploaded on a worker thread, which stores the returned address in
 * headImgUrl. Saving checks the trimmed nickname, sends the nickname and avatar address to the
 * profile service and, on a success reply, writes both into the stored user and closes the page.
 * Click, permission and picker events go to objects constructed with this activity; the static
 * on... methods receive the activity explicitly and act on its fields.
 */
package com.zenmeria.erguo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonInfoActivity extends AppCompatActivity {

    // ── 视图引用 ──
    public ImageView avatarView;
    /**
     * Only visible while editing; exitEditMode hides it and enterEditMode shows it.
     */
    public View cameraIcon;
    public TextView nicknameText;
    public EditText nicknameEdit;
    public TextView userIdText;
    public TextView actionButton;
    public View clearButton;
    public View backButton;

    // ── 状态 ──
    public boolean editing = false;
    /**
     * Set only by onPickImageResult and cleared by saveNickname; the upload itself reads
     * localImagePath instead.
     */
    public Uri selectedImageUri = null;
    /**
     * Holds the trimmed text of the last nickname that passed the empty check in saveNickname.
     */
    public String nickname = "";
    /**
     * Shown in the id field before loadUserInfo looks up the user, so the id stays blank when no
     * user is stored.
     */
    public String userIdDefault = "";
    /**
     * Set to 0 when an upload starts or fails, and to 1 once the server answers with code "200".
     */
    public int uploadStatus;

    /**
     * Absolute path of the cache copy made by copyUriToCacheFile; uploadAvatar refuses to start
     * while it is null.
     */
    public String localImagePath = null;

    /**
     * Volatile because the upload thread writes it while saveNickname and the reload runnable read
     * it on the main thread. Null means the latest picked image has no uploaded address yet.
     */
    public volatile String headImgUrl = null;

    /**
     * Created while the activity is constructed on the main thread, so it takes that thread's
     * looper; the dialog helpers post through it from the upload thread.
     */
    public Handler handler = new Handler();

    /**
     * Also bound to the main looper; the upload thread posts the avatar reload through it, because
     * ImageView may only be touched there.
     */
    public Handler uploadHandler = new Handler();

    /**
     * Both dialog helpers skip their work while this is null.
     */
    public ProgressDialog progressDialog = null;

    // ── 系统相册选择器 ──
    public final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new PersonInfoResultCallback(this));

    // ── 权限请求 ──
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new PersonInfoResultCallback2(this));

    /**
     * A cancelled picker (result code not RESULT_OK) or a result without a URI is ignored, so the
     * avatar and upload state stay as they were.
     */
    public static void onPickImageResult(PersonInfoActivity activity, ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getData();
            if (uri != null) {
                activity.selectedImageUri = uri;
                activity.displayAvatar(uri);
            }
        }
    }

    /**
     * The rationale tip is removed first in both outcomes. isGranted is unboxed, so a null value
     * would throw. On denial the page stays in edit mode and the user can tap again.
     */
    public static void onPermissionResult(PersonInfoActivity activity, Boolean isGranted) {
        PermissionTipHelper.dismiss();
        if (isGranted) {
            activity.pickImage();
        } else {
            Toast.makeText(activity, "需要相册权限才能更换头像", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        setupStatusBar();
        setupInsets();
        // bindViews has to run before loadUserInfo and setupListeners, which use the view fields.
        // exitEditMode runs last so the page always opens read-only, whatever the layout's default
        // visibilities are.
        bindViews();
        loadUserInfo();
        setupListeners();
        exitEditMode();

        // 页面曝光埋点：进入个人信息页
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "个人资料页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", MODE_PRIVATE)
                                .getString("current_version", "1.0.0")));
    }

    @Override
    public void onDestroy() {
        // Removes the permission rationale tip so it is not left showing when the activity goes
        // away during the system permission dialog.
        PermissionTipHelper.dismiss();
        super.onDestroy();
    }

    private void setupStatusBar() {
        Window window = getWindow();
        // Content is drawn behind the status bar; setupInsets then pads the root so nothing sits
        // under it.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        // API 30 and up use WindowInsetsController, and older versions use the system UI flag.
        // Both ask for dark status-bar icons on the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.getInsetsController().setSystemBarsAppearance(
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setupInsets() {
        View rootLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PersonInfoInsetsListener());
    }

    /**
     * Replaces the view's top padding with the status-bar height and does not add to it. For a
     * 72px bar, the top padding becomes 72 while left, right and bottom are kept. Returning the
     * insets unchanged lets child views receive them too.
     */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), v.getPaddingBottom());
        return insets;
    }

    private void bindViews() {
        avatarView = findViewById(R.id.iv_avatar);
        cameraIcon = findViewById(R.id.iv_camera_icon);
        nicknameText = findViewById(R.id.tv_nickname);
        nicknameEdit = findViewById(R.id.et_nickname);
        userIdText = findViewById(R.id.tv_user_id);
        actionButton = findViewById(R.id.tv_action_btn);
        clearButton = findViewById(R.id.btn_clear_nickname);
        backButton = findViewById(R.id.btn_back);

        // 限制昵称最多20个字
        nicknameEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });
    }

    private void loadUserInfo() {
        userIdText.setText(userIdDefault);

        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            ImageManager.loadImage(avatarView, user.getHeadImgUrl());
            nicknameText.setText(user.getNickname());
            nicknameEdit.setText(user.getNickname());
            // Concatenating "" makes the id a String, so setText never treats a numeric id as a
            // resource id.
            userIdText.setText(user.getUserId()+"");
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(new PersonInfoClickListener(this));

        actionButton.setOnClickListener(new PersonInfoSecondClickListener(this));

        avatarView.setOnClickListener(new PersonInfoClickListener2(this));

        cameraIcon.setOnClickListener(new PersonInfoEditListener(this));

        clearButton.setOnClickListener(new PersonInfoClickListener3(this));

        // 监听输入变化，控制清空按钮的显示
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear button's own setText(""), which hides
                // the button again. The listener is added after loadUserInfo, so the initial fill
                // does not trigger it.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    public static void onBackClick(PersonInfoActivity activity, View v) {
        activity.finish();
    }

    /**
     * The single button toggles its role: while editing it saves, otherwise it enters edit mode.
     */
    public static void onActionClick(PersonInfoActivity activity, View v) {
        if (activity.editing) {
            activity.saveNickname();
        } else {
            activity.startEditing();
        }
    }

    /**
     * Outside edit mode the avatar is also set non-clickable, so this check covers taps that
     * arrive anyway.
     */
    public static void onAvatarClick(PersonInfoActivity activity, View v) {
        if (activity.editing) {
            activity.requestStoragePermissionAndPick();
        }
    }

    public static void onCameraClick(PersonInfoActivity activity, View v) {
        if (activity.editing) {
            activity.requestStoragePermissionAndPick();
        }
    }

    public static void onClearClick(PersonInfoActivity activity, View v) {
        activity.nicknameEdit.setText("");
    }

    /**
     * The flag is set before the UI switches so that later clicks route to saveNickname and to the
     * picker.
     */
    public final void startEditing() {
        editing = true;
        enterEditMode();
    }

    public final void enterEditMode() {
        actionButton.setText("保存");
        nicknameText.setVisibility(View.GONE);
        nicknameEdit.setVisibility(View.VISIBLE);
        nicknameEdit.requestFocus();
        // Puts the caret after the existing nickname so the user can append or delete from the
        // end.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        clearButton.setVisibility(nicknameEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
        cameraIcon.setVisibility(View.VISIBLE);
        avatarView.setClickable(true);
        showSoftKeyboard(nicknameEdit);
    }

    /**
     * Leaves the editing flag alone; saveNickname clears it itself, and onCreate relies on the
     * field starting as false.
     */
    public final void exitEditMode() {
        actionButton.setText("编辑");
        nicknameText.setVisibility(View.VISIBLE);
        nicknameEdit.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.GONE);
        avatarView.setClickable(false);
    }

    public final void saveNickname() {
        // Whitespace-only input trims to empty and is rejected before any state changes.
        final String content = nicknameEdit.getText().toString().trim();

        // 校验昵称
        if (content.isEmpty()) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The displayed name is updated before the server answers, so a failed request still shows
        // the new name.
        nickname = content;
        nicknameText.setText(nickname);

        if (selectedImageUri != null) {
            selectedImageUri = null;
        }

        // Edit mode ends before the network call, so a later failure leaves the page read-only.
        editing = false;
        exitEditMode();
        hideSoftKeyboard();

        // Three cases: an uploaded address exists and is sent; no address and an upload pending
        // restarts uploadAvatar and ends the save without a profile request; no address and
        // nothing pending falls back to the stored user's avatar address. For example, saving
        // while an upload is still running takes the second case.
        String targetHeadImgUrl = headImgUrl;
        if (targetHeadImgUrl == null) {
            if (hasPendingImage) {
                ToastUtils.show("正在上传图片，请稍等");
                uploadAvatar();
                return;
            }
            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                headImgUrl = user.getHeadImgUrl();
            }
        }
        // Cleared once the avatar address is settled, so a later save does not restart the upload.
        hasPendingImage = false;
        // 保存昵称到服务端
        UserDataMan.getUserDataMan().updateUserProfile(nickname, headImgUrl, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object o, Object revData) {
                // revData is cast to String. Null or "操作成功" (case-insensitive) counts as success;
                // any other text is shown and the stored user is left unchanged.
                String msg = (String) revData;
                if (msg != null && !"操作成功".equalsIgnoreCase(msg)){
                    ToastUtils.show( msg);
                    return;
                }
                ToastUtils.show( "修改成功");
                // 保存昵称到本地用户信息
                User user = UserDataMan.getUserDataMan().getUser();
                // content equals nickname at the time of saving. Unlike loadUserInfo, there is no
                // null check on the user here, so a null user would throw.
                user.setNickname(content);
                user.setHeadImgUrl(headImgUrl);
                UserDataMan.getUserDataMan().saveUser(user);
                // The page closes only after a success reply.
                finish();
            }

            @Override
            public void onEvent(Object o, String s) {
                // Any event from the profile call is treated as failure; the page stays open in
                // read mode.
                ToastUtils.show( "修改失败");
            }
        });
    }

    public final void requestStoragePermissionAndPick() {
        // Android 13 and up use READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        } else {
            // The tip appears next to the system dialog and is removed in onPermissionResult or
            // onDestroy.
            PermissionTipHelper.showTip(this,
                    "存储权限", "获取存储权限是为了修改头像");
            permissionLauncher.launch(permission);
        }
    }

    public final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        pickImageLauncher.launch(intent);
    }

    /**
     * 显示软键盘
     */
    public final void showSoftKeyboard(View target) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token from a focused view; with no focus, nothing happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Set true when a picked image is copied, and reset only by saveNickname once it proceeds to
     * the profile request; a finished upload does not clear it.
     */
    public boolean hasPendingImage = false;

    /**
     * 显示选中的图片并上传到服务器
     */
    public final void displayAvatar(Uri uri) {
        // The local URI is shown at once, circle-cropped, with the default avatar as placeholder
        // while it decodes.
        Glide.with(this)
             .load(uri)
             .transform(new CircleCrop())
             .placeholder(R.drawable.ic_default_avatar)
             .into(avatarView);

        // 上传图片
        String path = copyUriToCacheFile(uri);
        // The copy happens because the upload takes File objects while the picker returns a
        // content URI. If the copy fails, the preview stays but the path, address and pending flag
        // keep their previous values.
        if (path == null) {
            ToastUtils.show("读取图片失败，请重试");
            return;
        }
        localImagePath = path;
        // The old address is dropped so saveNickname cannot send it while the new image uploads.
        headImgUrl = null;
        hasPendingImage = true;
        uploadAvatar();
    }

    /**
     * Checks the path on the caller's thread, then does the network work on a new thread.
     */
    public void uploadAvatar() {
        try {
            if (localImagePath == null) {
                ToastUtils.show("图片不能为空");
                return;
            }

            uploadStatus = 0;

            File imageFile = new File(localImagePath);

            String filedPrex = "https://upload.example/filesystem/file.s";
            // Empty form fields, so only the image file is sent.
            Map<String, String> params = new HashMap<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Posts through the main-thread handler, so it can be called from this worker
                    // thread.
                    showUploadProgress("正在上传图片，请稍等");
                    try {
                        String result = FileUploadUtil.upload(SuperDataMan.resolveUrl(filedPrex), params, new File[]{imageFile});
                        // The reply is parsed as JSON and code is compared as text. optString
                        // returns "" for a missing key, so an absent file0 leaves headImgUrl empty
                        // rather than null.
                        JSONObject jObject = new JSONObject(result);
                        String code = jObject.optString("code");
                        if (!"200".equals(code)) {
                            setUploadStatus(0);
                            return;
                        }
                        setHeadImgUrl(jObject.optString("file0"));
                        setUploadStatus(1);
                        getUploadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ImageManager.loadImage(getAvatarView(), getHeadImgUrl());
                            }
                        });
                        finishUpload();
                    } catch (Exception e) {
                        e.printStackTrace();
                        setUploadStatus(0);
                        finishUpload();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Show and dismiss post to the same handler queue, so for one upload the dismiss always runs
     * after the show.
     */
    public final void showProgressDialog(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            }
        });
    }

    public final void dismissProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 将 content:// URI 复制到应用缓存目录，返回真实文件路径。
     */
    public final String copyUriToCacheFile(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File outFile = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (Exception ignored) {}
            try { if (out != null) out.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Written by the upload thread with 0 for failure and 1 for success.
     */
    private void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Upload completion only dismisses the progress dialog; the pending flag is handled by
     * saveNickname.
     */
    private void finishUpload() {
        dismissProgressDialog();
    }

    private void showUploadProgress(String text) {
        showProgressDialog(text);
    }


    /**
     * These accessors give the anonymous runnables in uploadAvatar access to the handler and the
     * avatar fields.
     */
    private Handler getUploadHandler() {
        return uploadHandler;
    }

    private String getHeadImgUrl() {
        return headImgUrl;
    }

    private void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    private ImageView getAvatarView() {
        return avatarView;
    }
}

/*
 * A dialog fragment that offers two ways to join a feedback group: a WeChat tab that shows a
 * remote QR image, which can be saved, plus an optional ID to copy, and a QQ tab that copies a
 * group number and tries to open QQ. showGroupDialog trims its inputs into fragment arguments. The
 * view code reads them back through the getters to decide which tabs exist and which one opens
 * first. The QR bitmap is fetched by Glide into qrTarget and cropped with a matrix once the image
 * view has a size. It is saved through MediaStore on a worker thread on API 29 and above, or
 * through a document picker below that. The qrLoading and qrSaving flags stop a request or save
 * from starting twice, and save outcomes are reported through showSaveResult.
 */
package com.zenmeria.erguo.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenmeria.erguo.FeedbackActivity;
import com.zenmeria.erguo.R;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedbackGroupDialog extends DialogFragment {

    /**
     * Serves both as the fragment tag passed to show and as the key showGroupDialog looks up to
     * avoid stacking a second copy.
     */
    public static final String TAG = "FeedbackGroupDialog";

    /**
     * Argument keys; showGroupDialog stores trimmed values, and the getters trim again and map a
     * missing key to "".
     */
    public static final String ARG_GROUP_NUMBER = "arg_group_number";

    public static final String ARG_WECHAT_QR_URL = "arg_wechat_qr_url";

    public static final String ARG_WECHAT_ID = "arg_wechat_id";

    /**
     * Package names used to target launch intents and to restrict the fallback VIEW intents to one
     * app.
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Left and size are fractions of the bitmap width and top is a fraction of its height; the
     * square side uses width only. For a 1000x1500 bitmap the square starts at (135, 505.5) with
     * side 730, which fits inside the bitmap.
     */
    public static final float QR_CROP_LEFT_RATIO = 0.135f;

    public static final float QR_CROP_TOP_RATIO = 0.337f;

    public static final float QR_CROP_SIZE_RATIO = 0.730f;

    /**
     * View references bound in onViewCreated; the QR-related ones are nulled in onDestroyView, so
     * code that runs after async work checks them for null.
     */
    public View wechatContent;

    public View qqContent;

    public View wechatButton;

    public View wechatQrBox;

    public View wechatQrLoading;

    public ImageView wechatQrImage;

    public TextView wechatQrError;

    public TextView wechatTab;

    public TextView qqTab;

    public View wechatIndicator;

    public View qqIndicator;

    /**
     * Last successfully loaded QR bitmap; it is null while loading, after a failure and after
     * Glide clears the target, and saveQr and applyQrCrop both test it.
     */
    public Bitmap qrBitmap;

    /**
     * Glide target of the current request, kept so it can be cleared before a new load and when
     * the view is destroyed.
     */
    public CustomTarget<Bitmap> qrTarget;

    /**
     * True from the start of a request until success or failure; loadWechatQr returns early while
     * it is set.
     */
    public boolean qrLoading;

    /**
     * Set when a save begins and cleared only in showSaveResult, so a second tap during a save
     * does nothing.
     */
    public boolean qrSaving;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created; CreateDocument asks the user for a new image/png file.
     */
    public final ActivityResultLauncher<String> saveQrLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument("image/png"),
            new FeedbackImagePickCallback(this)
    );

    /**
     * CreateDocument delivers a null Uri when the user cancels, which saveQrToUri treats as a
     * silent failure.
     */
    public static void onSaveUriPicked(FeedbackGroupDialog dialog, Uri uri) {
        dialog.saveQrToUri(uri);
    }

    /**
     * Returns whether a dialog is showing afterwards. With a blank number and a null or blank QR
     * URL it returns false, since a WeChat ID alone gives no tab to show. If one is already
     * registered under TAG it returns true without creating another. If the manager has saved
     * state it returns false, because showing then would commit a transaction after
     * onSaveInstanceState.
     */
    public static boolean showGroupDialog(
            @NonNull FragmentManager fragmentManager,
            @NonNull String groupNumber,
            @Nullable String wechatQrUrl,
            @Nullable String wechatId
    ) {
        String normalizedNumber = groupNumber.trim();
        String normalizedQrUrl = wechatQrUrl == null ? "" : wechatQrUrl.trim();
        String normalizedWechatId = wechatId == null ? "" : wechatId.trim();
        if (normalizedNumber.isEmpty() && normalizedQrUrl.isEmpty()) {
            return false;
        }
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return true;
        }
        if (fragmentManager.isStateSaved()) {
            return false;
        }

        FeedbackGroupDialog dialog = new FeedbackGroupDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_GROUP_NUMBER, normalizedNumber);
        arguments.putString(ARG_WECHAT_QR_URL, normalizedQrUrl);
        arguments.putString(ARG_WECHAT_ID, normalizedWechatId);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, TAG);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the back button dismiss the dialog.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be removed before the dialog gets its content, which
        // DialogFragment sets later from onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.dialog_home_feedback_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab availability comes from the arguments: the WeChat tab exists only with a QR URL and
        // the QQ tab only with a group number.
        String groupNumber = getGroupNumber();
        boolean hasGroupNumber = !groupNumber.isEmpty();
        boolean hasWechatQr = !getWechatQrUrl().isEmpty();
        String wechatId = getWechatId();
        ((TextView) view.findViewById(R.id.home_feedback_group_number)).setText(groupNumber);
        TextView wechatIdText = view.findViewById(R.id.home_feedback_group_wechat_id);
        View wechatIdBox = view.findViewById(R.id.home_feedback_group_wechat_id_box);
        wechatIdText.setText(wechatId);
        // With no WeChat ID the copy box is hidden, so its listener can't fire with an empty
        // value.
        wechatIdBox.setVisibility(wechatId.isEmpty() ? View.GONE : View.VISIBLE);
        wechatContent = view.findViewById(R.id.home_feedback_group_wechat_content);
        qqContent = view.findViewById(R.id.home_feedback_group_qq_content);
        wechatButton = view.findViewById(R.id.home_feedback_group_wechat_button);
        wechatQrBox = view.findViewById(R.id.home_feedback_group_wechat_qr_box);
        wechatQrLoading = view.findViewById(R.id.home_feedback_group_wechat_qr_loading);
        wechatQrImage = view.findViewById(R.id.home_feedback_group_wechat_qr);
        wechatQrError = view.findViewById(R.id.home_feedback_group_wechat_qr_error);
        wechatTab = view.findViewById(R.id.home_feedback_group_wechat_tab);
        qqTab = view.findViewById(R.id.home_feedback_group_qq_tab);
        wechatIndicator = view.findViewById(R.id.home_feedback_group_wechat_indicator);
        qqIndicator = view.findViewById(R.id.home_feedback_group_qq_indicator);

        view.findViewById(R.id.home_feedback_group_close).setOnClickListener(new FeedbackSecondClickListener(this));
        view.findViewById(R.id.home_feedback_group_skip).setOnClickListener(new FeedbackFirstClickListener(this));
        view.findViewById(R.id.home_feedback_group_feedback).setOnClickListener(new FeedbackThirdClickListener(this));

        View wechatTabContainer = view.findViewById(R.id.home_feedback_group_wechat_tab_container);
        View qqTabContainer = view.findViewById(R.id.home_feedback_group_qq_tab_container);
        wechatTabContainer.setVisibility(hasWechatQr ? View.VISIBLE : View.GONE);
        qqTabContainer.setVisibility(hasGroupNumber ? View.VISIBLE : View.GONE);
        wechatTabContainer.setOnClickListener(new FeedbackFourthClickListener(this));
        qqTabContainer.setOnClickListener(new FeedbackFifthClickListener(this));

        // One listener instance serves both the QR box and the button; setSaveButtonsEnabled
        // disables exactly these two views while a save runs.
        View.OnClickListener wechatListener = new FeedbackSixthClickListener(this);
        wechatQrBox.setOnClickListener(wechatListener);
        wechatButton.setOnClickListener(wechatListener);
        wechatIdBox.setOnClickListener(new FeedbackLinkClickListener(this, wechatId));
        View.OnClickListener qqListener = new FeedbackTextClickListener(this, groupNumber);
        view.findViewById(R.id.home_feedback_group_number_box).setOnClickListener(qqListener);
        view.findViewById(R.id.home_feedback_group_copy_button).setOnClickListener(qqListener);

        // The WeChat tab takes priority and starts the QR load; only without a QR URL does the QQ
        // tab open first.
        if (hasWechatQr) {
            showWechatTab();
            loadWechatQr();
        } else {
            showQqTab();
        }
    }

    /**
     * Static entry points that forward to instance methods; the View argument is not used.
     */
    public static void onCloseClick(FeedbackGroupDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onSkipClick(FeedbackGroupDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void openFeedbackActivity(FeedbackGroupDialog dialog, View v) {
        dialog.dismiss();
        dialog.startActivity(new Intent(dialog.requireContext(), FeedbackActivity.class));
    }

    public static void onWechatTabClick(FeedbackGroupDialog dialog, View v) {
        dialog.showWechatTab();
    }

    public static void onQqTabClick(FeedbackGroupDialog dialog, View v) {
        dialog.showQqTab();
    }

    public static void onSaveQrClick(FeedbackGroupDialog dialog, View v) {
        dialog.saveQr();
    }

    public static void onWechatIdClick(FeedbackGroupDialog dialog, String wechatId, View v) {
        dialog.copyWechatIdAndOpen(wechatId);
    }

    public static void onQqNumberClick(FeedbackGroupDialog dialog, String groupNumber, View v) {
        dialog.copyQqNumberAndOpenQq(groupNumber);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Reselects the tab from the arguments after restore with the same rule as onViewCreated;
        // it does not restart the QR load.
        super.onViewStateRestored(savedInstanceState);
        if (getWechatQrUrl().isEmpty()) {
            showQqTab();
        } else {
            showWechatTab();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // The window is absent when no dialog or window exists yet, and then nothing is styled.
        if (window == null) {
            return;
        }

        // Width is the smaller of 354dp and the screen width; at density 3 that is 1062px, so a
        // 1080px screen gets 1062 and a 720px screen gets 720. The transparent background and zero
        // dim leave all drawing to the layout.
        int maxDialogWidth = dpToPx(354);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setLayout(Math.min(maxDialogWidth, screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        // Clearing the target cancels a pending request so its callbacks stop touching this view,
        // and resetting qrLoading lets a recreated view load again.
        if (qrTarget != null) {
            Glide.with(this).clear(qrTarget);
            qrTarget = null;
        }
        qrBitmap = null;
        qrLoading = false;
        wechatQrBox = null;
        wechatQrLoading = null;
        wechatQrImage = null;
        wechatQrError = null;
        wechatButton = null;
        super.onDestroyView();
    }

    public final void showWechatTab() {
        showTab(true);
    }

    public final void showQqTab() {
        showTab(false);
    }

    public final void showTab(boolean wechatSelected) {
        // Returns early if called before onViewCreated has bound the panels.
        if (wechatContent == null || qqContent == null) {
            return;
        }
        wechatContent.setVisibility(wechatSelected ? View.VISIBLE : View.GONE);
        qqContent.setVisibility(wechatSelected ? View.GONE : View.VISIBLE);
        // Indicators use INVISIBLE so they keep their space and the tab row does not shift, while
        // content panels use GONE.
        wechatIndicator.setVisibility(wechatSelected ? View.VISIBLE : View.INVISIBLE);
        qqIndicator.setVisibility(wechatSelected ? View.INVISIBLE : View.VISIBLE);
        styleTab(wechatTab, wechatSelected);
        styleTab(qqTab, !wechatSelected);
    }

    /**
     * A selected tab is bold, 16sp and uses the selected colour, and an unselected one is normal
     * weight and 15sp, since setTextSize defaults to sp.
     */
    public final void styleTab(@NonNull TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(getResources().getColor(selected
                ? R.color.home_feedback_group_tab_selected
                : R.color.home_feedback_group_tab_normal, requireContext().getTheme()));
        tab.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        tab.setTextSize(selected ? 16f : 15f);
    }

    @NonNull
    public final String getGroupNumber() {
        Bundle arguments = getArguments();
        String number = arguments == null ? null : arguments.getString(ARG_GROUP_NUMBER);
        // Missing arguments, a missing key and whitespace all collapse to "", so callers only test
        // isEmpty.
        return number == null ? "" : number.trim();
    }

    @NonNull
    public final String getWechatQrUrl() {
        Bundle arguments = getArguments();
        String qrUrl = arguments == null ? null : arguments.getString(ARG_WECHAT_QR_URL);
        return qrUrl == null ? "" : qrUrl.trim();
    }

    @NonNull
    public final String getWechatId() {
        Bundle arguments = getArguments();
        String wechatId = arguments == null ? null : arguments.getString(ARG_WECHAT_ID);
        return wechatId == null ? "" : wechatId.trim();
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; 354dp at density 2.75 is 973.5, which becomes 974.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void loadWechatQr() {
        // A request already in flight is left alone; a finished or failed one is replaced by a
        // fresh request.
        if (qrLoading) {
            return;
        }
        if (qrTarget != null) {
            Glide.with(this).clear(qrTarget);
            qrTarget = null;
        }
        // Drop the old bitmap before the new request so saveQr cannot save an image that is being
        // replaced.
        qrBitmap = null;
        showQrLoading();
        String imageUrl = getWechatQrUrl();
        // An empty URL shows the error state instead of starting Glide.
        if (imageUrl.isEmpty()) {
            qrLoading = false;
            showQrError();
            return;
        }
        qrLoading = true;
        // SIZE_ORIGINAL and dontTransform keep the bitmap at its real pixel size, which the crop
        // ratios are applied to. Both caches are disabled, so each load fetches the image again.
        qrTarget = new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                qrLoading = false;
                // The bitmap is stored before the crop is scheduled, because applyQrCrop only
                // proceeds when its argument is still the stored qrBitmap.
                qrBitmap = resource;
                if (wechatQrImage != null) {
                    wechatQrImage.setImageBitmap(resource);
                    wechatQrImage.setVisibility(View.VISIBLE);
                    // Cropping needs the view's measured size, so it is posted to run after
                    // layout.
                    scheduleQrCrop(resource);
                }
                if (wechatQrLoading != null) {
                    wechatQrLoading.setVisibility(View.GONE);
                }
                if (wechatQrError != null) {
                    wechatQrError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                qrLoading = false;
                qrBitmap = null;
                showQrError();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Once Glide clears the target the resource must no longer be used, so the
                // reference is dropped.
                qrBitmap = null;
            }
        };
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontTransform()
                .into(qrTarget);
    }

    /**
     * Posting to the view queues the crop on the main thread after the pending layout pass.
     */
    public final void scheduleQrCrop(@NonNull Bitmap bitmap) {
        if (wechatQrImage == null) {
            return;
        }
        wechatQrImage.post(new FeedbackShowImageTask(this, bitmap));
    }

    // Zooms into the QR region of the image; falls back to center crop when that region lies outside the bitmap.
    public static void applyQrCrop(FeedbackGroupDialog dialog, @NonNull Bitmap bitmap) {
        dialog.applyQrCrop(bitmap);
    }

    private void applyQrCrop(@NonNull Bitmap bitmap) {
        // Skips when a newer load has replaced the bitmap or the view has no size yet. A
        // zero-sized view would give an empty target rectangle, and in that case the scale type is
        // left unchanged.
        if (wechatQrImage == null || qrBitmap != bitmap
                || wechatQrImage.getWidth() == 0 || wechatQrImage.getHeight() == 0) {
            return;
        }
        float cropSize = bitmap.getWidth() * QR_CROP_SIZE_RATIO;
        float cropLeft = bitmap.getWidth() * QR_CROP_LEFT_RATIO;
        float cropTop = bitmap.getHeight() * QR_CROP_TOP_RATIO;
        // For a square 1000x1000 bitmap the top is 337, and 337 + 730 = 1067 exceeds 1000. The
        // computed square does not fit, so the whole image is center-cropped instead.
        if (cropSize <= 0f || cropLeft < 0f || cropTop < 0f || cropLeft + cropSize > bitmap.getWidth()
                || cropTop + cropSize > bitmap.getHeight()) {
            wechatQrImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        RectF source = new RectF(cropLeft, cropTop, cropLeft + cropSize, cropTop + cropSize);
        RectF target = new RectF(0f, 0f, wechatQrImage.getWidth(), wechatQrImage.getHeight());
        Matrix matrix = new Matrix();
        // FILL maps the square source onto the full view rectangle, stretching it when the view is
        // not square.
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
        wechatQrImage.setScaleType(ImageView.ScaleType.MATRIX);
        wechatQrImage.setImageMatrix(matrix);
    }

    public final void showQrLoading() {
        if (wechatQrImage != null) {
            wechatQrImage.setImageDrawable(null);
            // INVISIBLE keeps the image's layout space so the box does not collapse while the
            // spinner shows.
            wechatQrImage.setVisibility(View.INVISIBLE);
        }
        if (wechatQrLoading != null) {
            wechatQrLoading.setVisibility(View.VISIBLE);
        }
        if (wechatQrError != null) {
            wechatQrError.setVisibility(View.GONE);
        }
    }

    public final void showQrError() {
        if (wechatQrImage != null) {
            wechatQrImage.setImageDrawable(null);
            wechatQrImage.setVisibility(View.INVISIBLE);
        }
        if (wechatQrLoading != null) {
            wechatQrLoading.setVisibility(View.GONE);
        }
        if (wechatQrError != null) {
            wechatQrError.setVisibility(View.VISIBLE);
        }
    }

    public final void openWechat() {
        Intent launchIntent = requireContext().getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launchIntent != null && tryStartActivity(launchIntent)) {
            dismissAllowingStateLoss();
            return;
        }
        Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        fallbackIntent.setPackage(WECHAT_PACKAGE);
        if (tryStartActivity(fallbackIntent)) {
            dismissAllowingStateLoss();
            return;
        }
        Toast.makeText(requireContext(), R.string.home_feedback_group_wechat_missing, Toast.LENGTH_SHORT).show();
    }

    public final void copyWechatIdAndOpen(@NonNull String wechatId) {
        // The ID is copied before WeChat is opened, so it is on the clipboard whether or not an
        // app starts.
        copyToClipboard("feedback_group_wechat_id", wechatId);
        Toast.makeText(requireContext(), R.string.home_feedback_group_copy_and_open_wechat, Toast.LENGTH_SHORT)
                .show();
        openWechat();
    }

    public final void saveQr() {
        // Without a bitmap there are three cases: a load in flight gives a wait message, no URL
        // gives an unavailable message, and a failed load is retried.
        if (qrSaving) {
            return;
        }
        if (qrBitmap == null) {
            if (qrLoading) {
                Toast.makeText(requireContext(), R.string.home_feedback_group_wechat_qr_loading_message, Toast.LENGTH_SHORT)
                        .show();
            } else if (getWechatQrUrl().isEmpty()) {
                Toast.makeText(requireContext(), R.string.home_feedback_group_wechat_qr_unavailable, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(requireContext(), R.string.home_feedback_group_wechat_qr_retrying, Toast.LENGTH_SHORT).show();
                loadWechatQr();
            }
            return;
        }
        // The flag and disabled buttons must be undone by showSaveResult; that happens when the
        // result reaches a handler that calls it.
        qrSaving = true;
        setSaveButtonsEnabled(false);
        // From API 29 the image goes straight into shared media through MediaStore. Below that the
        // user picks a location, and the string is the suggested file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrInBackground(qrBitmap);
        } else {
            saveQrLauncher.launch("erguo_feedback_group_qr.png");
        }
    }

    public final void setSaveButtonsEnabled(boolean enabled) {
        if (wechatButton != null) {
            wechatButton.setEnabled(enabled);
            wechatButton.setAlpha(enabled ? 1f : 0.65f);
        }
        if (wechatQrBox != null) {
            wechatQrBox.setEnabled(enabled);
        }
    }

    /**
     * Each save gets its own single-thread executor, which onQrSavedToGallery shuts down after
     * writing.
     */
    public final void saveQrInBackground(@NonNull Bitmap bitmap) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FeedbackSaveBitmapTask(this, bitmap, executor));
    }

    public static void onQrSavedToGallery(FeedbackGroupDialog dialog, Bitmap bitmap, ExecutorService executor) {
        // The result is posted back only while the fragment is added; if it was removed, the
        // result is dropped and qrSaving stays set on this instance.
        boolean saved = dialog.saveQrToGallery(bitmap);
        executor.shutdown();
        if (dialog.isAdded()) {
            dialog.requireActivity().runOnUiThread(new FeedbackFlagTask(dialog, saved));
        }
    }

    public static void onSaveResultReported(FeedbackGroupDialog dialog, boolean saved) {
        dialog.showSaveResult(saved, true);
    }

    /**
     * IS_PENDING keeps the new image hidden from other apps until the bytes are written, then it
     * is cleared to publish it. RELATIVE_PATH and IS_PENDING exist from API 29, which matches
     * saveQr's version check. The millisecond timestamp keeps repeated saves from sharing a name.
     */
    public final boolean saveQrToGallery(@NonNull Bitmap bitmap) {
        Uri targetUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "erguo_feedback_group_qr_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/尔果英语");
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            targetUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A row that was inserted but could not be written is deleted, so no empty pending
            // entry is left behind.
            if (targetUri == null || !writeQrPng(bitmap, targetUri)) {
                if (targetUri != null) {
                    requireContext().getContentResolver().delete(targetUri, null, null);
                }
                return false;
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            requireContext().getContentResolver().update(targetUri, values, null, null);
            return true;
        } catch (Exception ignored) {
            if (targetUri != null) {
                try {
                    requireContext().getContentResolver().delete(targetUri, null, null);
                } catch (Exception ignored2) {
                    // Nothing else to clean up.
                }
            }
            return false;
        }
    }

    public final boolean writeQrPng(@NonNull Bitmap bitmap, @NonNull Uri targetUri) {
        // Try-with-resources closes the stream on every path. The quality of 100 is ignored for
        // PNG, which is lossless, and a null stream or any exception returns false.
        try (OutputStream outputStream = requireContext().getContentResolver().openOutputStream(targetUri, "w")) {
            return outputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception ignored) {
            return false;
        }
    }

    public final void saveQrToUri(@Nullable Uri uri) {
        // A null Uri means the picker was cancelled, so buttons are restored without a failure
        // toast.
        if (uri == null) {
            showSaveResult(false, false);
            return;
        }
        // Reads qrBitmap at callback time, not at tap time, so a bitmap cleared while the picker
        // was open counts as a failure.
        saveQrToUriInBackground(qrBitmap, uri);
    }

    public final void saveQrToUriInBackground(@Nullable Bitmap bitmap, @NonNull Uri targetUri) {
        if (bitmap == null) {
            showSaveResult(false, true);
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Same per-save executor pattern as the gallery path; onQrWrittenToUri shuts it down after
        // writing.
        executor.execute(new FeedbackUploadTask(this, bitmap, targetUri, executor));
    }

    public static void onQrWrittenToUri(FeedbackGroupDialog dialog, Bitmap bitmap, Uri targetUri, ExecutorService executor) {
        boolean saved = dialog.writeQrPng(bitmap, targetUri);
        executor.shutdown();
        if (dialog.isAdded()) {
            dialog.requireActivity().runOnUiThread(new FeedbackFlagUpdateTask(dialog, saved));
        }
    }

    public static void onSaveResult(FeedbackGroupDialog dialog, boolean saved) {
        dialog.showSaveResult(saved, true);
    }

    public final void showSaveResult(boolean success, boolean showFailureToast) {
        // Resets the saving state first, so buttons come back on both success and failure.
        qrSaving = false;
        setSaveButtonsEnabled(true);
        if (success) {
            Toast.makeText(requireContext(), R.string.home_feedback_group_qr_saved, Toast.LENGTH_SHORT).show();
            // After a successful save, WeChat is opened, which dismisses the dialog if it starts.
            openWechat();
        } else if (showFailureToast && isAdded()) {
            Toast.makeText(requireContext(), R.string.home_feedback_group_qr_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public final void copyQqNumberAndOpenQq(@NonNull String groupNumber) {
        copyToClipboard("feedback_group_number", groupNumber);
        Toast.makeText(requireContext(), R.string.home_feedback_group_copy_and_open_qq, Toast.LENGTH_SHORT).show();
        // The number is URL-encoded into a group-card deep link, so "123 456" becomes
        // uin=123%20456. If QQ cannot handle the link, the plain launch intent is tried, and only
        // when both fail does a toast appear.
        Uri qqUri = Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
                + Uri.encode(groupNumber) + "&card_type=group&source=qrcode");
        Intent qqIntent = new Intent(Intent.ACTION_VIEW, qqUri);
        qqIntent.setPackage(QQ_PACKAGE);
        if (tryStartActivity(qqIntent)) {
            dismissAllowingStateLoss();
            return;
        }

        Intent launchIntent = requireContext().getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (launchIntent != null && tryStartActivity(launchIntent)) {
            dismissAllowingStateLoss();
            return;
        }
        Toast.makeText(requireContext(), R.string.home_feedback_group_qq_missing, Toast.LENGTH_SHORT).show();
    }

    /**
     * ActivityNotFoundException means no app handles the intent, and SecurityException means the
     * handler refused the caller; both make this return false instead of crashing.
     */
    public final boolean tryStartActivity(@NonNull Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException ignored) {
            return false;
        }
    }

    /**
     * The label is only the clip's description; a missing clipboard service skips the copy without
     * an error.
     */
    public final void copyToClipboard(@NonNull String label, @NonNull String value) {
        ClipboardManager clipboardManager =
                (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, value));
        }
    }
}

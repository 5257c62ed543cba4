/*
 * Shows the end-of-stage result screen. onCreate reads the count, labels, navigation target and
 * share statistics from the launching Intent into fields, fills the views and logs a page view.
 * The primary button opens the class named by the next-stage extra, starts card sharing, or closes
 * the screen; the secondary button can return to the player at a given episode index. Sharing
 * builds a ShareCardGenerator.Data on the main thread and starts a background thread for the card.
 * showCompletionCard loads the avatar, renders the card and posts a preview dialog or an error
 * back to the main thread, and the dialog's buttons hand the bitmap to WXShareUtil.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormevex.base.util.BehaviourLogUtils;
import com.tormevex.wxsdk.data.WXShareResult;
import com.tormevex.wxsdk.util.WXShareUtil;
import com.zenmeria.erguo.share.ShareCardGenerator;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.InputStream;
import java.net.URL;

public class StageCompleteActivity extends AppCompatActivity {

    /**
     * Set only from the "digest" extra; openPlayer requires it to be non-null before it returns to
     * the player.
     */
    public String digest;
    /**
     * Handed to PlayerActivity as start_index; -1, which is also the default when the extra is
     * missing, means there is no next episode.
     */
    public int nextEpisodeIndex = -1;

    // 分享卡片所需的学习数据
    public String shareDramaTitle;
    public String shareEpisodeText;
    public int shareWordCount;
    public int shareClozeCount;
    public int shareListenCount;
    /**
     * Copy of the count extra, kept as a field because shareCard runs after onCreate and puts it
     * into the card as questionNumber.
     */
    public int count; // 完成题数

    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_SUFFIX = "suffix";
    public static final String EXTRA_SUBTITLE = "subtitle";
    public static final String EXTRA_PRIMARY_BTN = "primary_btn";
    public static final String EXTRA_SECONDARY_BTN = "secondary_btn";
    public static final String EXTRA_NEXT_STAGE = "next_stage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_complete);

        // A missing extra gives 10; this local shadows the field until it is copied to this.count
        // below.
        int count = getIntent().getIntExtra(EXTRA_COUNT, 10);
        String suffix = getIntent().getStringExtra(EXTRA_SUFFIX);
        String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
        String primaryBtn = getIntent().getStringExtra(EXTRA_PRIMARY_BTN);
        String secondaryBtn = getIntent().getStringExtra(EXTRA_SECONDARY_BTN);
        String nextStage = getIntent().getStringExtra(EXTRA_NEXT_STAGE);

        // 从 Intent 获取额外参数（用于进入下一集）
        digest = getIntent().getStringExtra("digest");
        nextEpisodeIndex = getIntent().getIntExtra("next_episode_index", -1);

        // 获取分享卡片所需的学习数据
        shareDramaTitle = getIntent().getStringExtra("share_drama_title");
        shareEpisodeText = getIntent().getStringExtra("share_episode_text");
        shareWordCount = getIntent().getIntExtra("share_word_count", 0);
        shareClozeCount = getIntent().getIntExtra("share_cloze_count", 0);
        shareListenCount = getIntent().getIntExtra("share_listen_count", 0);
        this.count = count;

        // 数字+后缀+副标题
        TextView tvCount = findViewById(R.id.tvCompleteCount);
        tvCount.setText(String.valueOf(count));
        TextView tvSuffix = findViewById(R.id.tvCompleteSuffix);
        tvSuffix.setText(" " + suffix);
        TextView tvSubtitle = findViewById(R.id.tvCompleteSubtitle);
        tvSubtitle.setText(subtitle);

        // 按钮
        TextView btnPrimary = findViewById(R.id.btnPrimary);
        TextView btnSecondary = findViewById(R.id.btnSecondary);

        // A null label falls back to the default text, but onNextStage receives the raw extra, so
        // a null label never matches the share label and that path just finishes.
        btnPrimary.setText(primaryBtn != null ? primaryBtn : "继续学习");
        // The secondary button is made visible only when a label is supplied; otherwise it keeps
        // the visibility the layout gives it.
        if (secondaryBtn != null) {
            btnSecondary.setVisibility(View.VISIBLE);
            btnSecondary.setText(secondaryBtn);
        }

        // 关闭
        findViewById(R.id.btnClose).setOnClickListener(new StageCompleteCloseClickListener(this));

        // 主按钮
        btnPrimary.setOnClickListener(new StageCompleteClickListener(this, nextStage, primaryBtn));

        // 副按钮：有下一集时回到播放页继续
        btnSecondary.setOnClickListener(new StageCompleteBackClickListener(this));

        // app_version is read from the "current_version" entry of the app_version_prefs
        // preferences, with a fixed fallback when the entry is absent.
        BehaviourLogUtils.logEventWithMap(this, "page_view",
                BehaviourLogUtils.createEmptyParams()
                        .putIfNotNull("keyName", "页面曝光")
                        .putIfNotNull("user_id", UserDataMan.getUserDataMan().getUserId())
                        .putIfNotNull("page_name", "学习完成页")
                        .putIfNotNull("platform", "Android")
                        .putIfNotNull("app_version", getSharedPreferences("app_version_prefs", Context.MODE_PRIVATE).getString("current_version", "1.0.0")));
    }

    /**
     * Reached from onNextStage when the primary label matches the share label. The nickname is
     * read here, but the avatar URL is left to the background step because fetching it blocks on
     * the network.
     */
    public final void shareCard() {
        // 准备分享卡片数据
        ShareCardGenerator.Data cardData = new ShareCardGenerator.Data();
        cardData.title = shareDramaTitle;
        cardData.subtitle = shareEpisodeText;
        cardData.questionNumber = count;
        cardData.vocabCount = shareWordCount;
        cardData.clozeCount = shareClozeCount;
        cardData.listenCount = shareListenCount;

        // 获取用户昵称
        User user = UserDataMan.getUserDataMan().getUser();
        // With no logged-in user the card has no learner name, and the background step gets a null
        // user, which it treats as having no avatar.
        if (user != null) {
            cardData.learnerName = user.getNickname();
        }

        // 显示加载提示
        Toast.makeText(this, "正在生成分享图…", Toast.LENGTH_SHORT).show();

        // 在后台线程生成分享卡片
        new Thread(new StageCompleteRunnable2(this, user, cardData)).start();
    }

    public static void closeActivity(StageCompleteActivity activity, View v) {
        activity.finish();
    }

    /**
     * With nextStage set, the screen tries to start that class by its fully qualified name and
     * then finishes. With nextStage null and primaryBtn equal to the share label, it calls
     * shareCard and stays open so the preview can show. In every other case it finishes.
     */
    public static void onNextStage(StageCompleteActivity activity, String nextStage, String primaryBtn, View v) {
        if (nextStage != null) {
            try {
                Class<?> targetClass = Class.forName(nextStage);
                Intent intent = new Intent(activity, targetClass);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            } // 跳转到下一页
            // Runs after the catch, so an unknown class name only prints a stack trace and the
            // screen still closes.
            activity.finish();
        } else {
            if ("立即晒一下".equals(primaryBtn)) {
                activity.shareCard();
            } else {
                activity.finish();
            }
        }
    }

    /** 副按钮：有下一集时回到播放页继续 */
    public static void openPlayer(StageCompleteActivity activity, View v) {
        // Needs both a digest and a non-negative index. For example, index 3 sends start_index 3,
        // while index -1 skips the player and only finishes.
        if (activity.digest != null && activity.nextEpisodeIndex >= 0) {
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("start_index", activity.nextEpisodeIndex);
            // CLEAR_TOP makes a PlayerActivity already in the task receive this intent and removes
            // the activities above it, so a second player is not stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // Finishes in every case, so the button closes the screen whether or not the player was
        // opened.
        activity.finish();
    }

    /** Worker thread: loads the avatar and renders the card, then shows it on the UI thread. */
    public static void showCompletionCard(StageCompleteActivity activity, User user, ShareCardGenerator.Data cardData) {
        // 加载用户头像
        String headUrl = user != null ? user.getHeadImgUrl() : null;
        // Opening a URL stream blocks, so this step only works off the main thread, where Android
        // rejects network access. Any failure leaves avatar null, and the card is still rendered
        // without it.
        if (headUrl != null && !headUrl.isEmpty()) {
            try {
                InputStream is = new URL(headUrl).openStream();
                cardData.avatar = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                Log.w("SHARE_CARD", "load avatar failed: " + e.getMessage());
            }
        }

        // 生成分享卡片
        Bitmap shareBitmap = null;
        try {
            ShareCardGenerator generator = new ShareCardGenerator(activity);
            shareBitmap = generator.renderCard(cardData);
        } catch (Throwable e) {
            Log.e("SHARE_CARD", "generate failed", e);
            // Toasts and dialogs need the main thread, so both the error result and the success
            // result are posted back with runOnUiThread.
            activity.runOnUiThread(new StageCompleteRunnable(activity));
            return;
        }

        activity.runOnUiThread(new StageCompleteBitmapRunnable(activity, shareBitmap));
    }

    public static void showShareCardError(StageCompleteActivity activity) {
        // The user may have left while the card rendered; the isFinishing check avoids showing UI
        // on an activity that is going away.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "分享图生成失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSharePreview(StageCompleteActivity activity, Bitmap bitmap) {
        // Same guard; the instance overload builds and shows the dialog.
        if (!activity.isFinishing()) {
            activity.showSharePreview(bitmap);
        }
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then shares with isFriend true. shareBitmap inverts the flag, so
     * WXShareUtil receives false from here and true from shareToTimeline.
     */
    public static void shareToFriend(StageCompleteActivity activity, AlertDialog dialog, Bitmap bitmap, View v) {
        dialog.dismiss();
        activity.shareBitmap(bitmap, true);
    }

    public static void shareToTimeline(StageCompleteActivity activity, AlertDialog dialog, Bitmap bitmap, View v) {
        dialog.dismiss();
        activity.shareBitmap(bitmap, false);
    }

    /**
     * Sizes are in dp scaled by density: at density 3 the padding is 48 px and each button is 132
     * px high.
     */
    public final void showSharePreview(Bitmap bitmap) {
        float d = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * d);
        int buttonHeight = (int) (44 * d);

        // 弹窗布局：顶部标题 + 中间预览图 + 底部按钮
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setPadding(padding, padding, padding, padding);

        // 标题
        TextView title = new TextView(this);
        title.setText("分享预览");
        title.setTextColor(0xFF2C2C2A);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, padding / 2);
        container.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 预览图（限制高度，避免撑爆屏幕）
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(bitmap);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview height is fixed rather than a maximum: on a 2400 px screen it is 1440 px,
        // and FIT_CENTER scales the bitmap to fit inside that box while keeping its aspect ratio.
        int maxPreviewHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        LinearLayout.LayoutParams previewLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, maxPreviewHeight);
        previewLp.bottomMargin = padding;
        container.addView(preview, previewLp);

        // 底部按钮行：取消 / 微信好友 / 朋友圈
        LinearLayout btnRow = new LinearLayout(this);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);

        TextView btnCancel = new TextView(this);
        btnCancel.setText("取消");
        btnCancel.setTextColor(0xFF5F5E5A);
        btnCancel.setTextSize(14);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setBackground(createRoundedBackground(0xFFF1EFE8, d));

        TextView btnFriend = new TextView(this);
        btnFriend.setText("微信好友");
        btnFriend.setTextColor(0xFFFFFFFF);
        btnFriend.setTextSize(14);
        btnFriend.setGravity(Gravity.CENTER);
        btnFriend.setBackground(createRoundedBackground(0xFF1D9E75, d));

        TextView btnTimeline = new TextView(this);
        btnTimeline.setText("朋友圈");
        btnTimeline.setTextColor(0xFFFFFFFF);
        btnTimeline.setTextSize(14);
        btnTimeline.setGravity(Gravity.CENTER);
        btnTimeline.setBackground(createRoundedBackground(0xFF1D9E75, d));

        // Zero width with weights 1 : 1.5 : 1.5 splits the leftover row width 2 : 3 : 3. Cancel
        // gets a quarter and each share button three eighths of the width left after the
        // half-padding gaps.
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
        lpCancel.rightMargin = padding / 2;
        btnRow.addView(btnCancel, lpCancel);

        LinearLayout.LayoutParams lpFriend = new LinearLayout.LayoutParams(0, buttonHeight, 1.5f);
        lpFriend.rightMargin = padding / 2;
        btnRow.addView(btnFriend, lpFriend);

        LinearLayout.LayoutParams lpTime = new LinearLayout.LayoutParams(0, buttonHeight, 1.5f);
        btnRow.addView(btnTimeline, lpTime);

        container.addView(btnRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(container)
                .setCancelable(true)
                .create();
        // getWindow can return null. Replacing the window background with a rounded white shape
        // gives the dialog rounded corners that match the buttons.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(createRoundedBackground(Color.WHITE, d));
        }

        // Listeners are attached after create because they need the dialog instance in order to
        // dismiss it.
        btnCancel.setOnClickListener(new StageCompleteClickListener(dialog));
        btnFriend.setOnClickListener(new StageCompleteActionClickListener(this, dialog, bitmap));
        btnTimeline.setOnClickListener(new StageCompleteDialogClickListener(this, dialog, bitmap));

        dialog.show();
    }

    /**
     * Corner radius is 8 dp, e.g. 24 px at density 3; the same shape is used for the buttons and
     * the dialog window.
     */
    public final GradientDrawable createRoundedBackground(int color, float d) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(8 * d);
        return g;
    }

    public final void shareBitmap(Bitmap shareBitmap, boolean isFriend) {
        // A share tapped after the screen started finishing sends nothing. The result callback
        // only logs.
        if (isFinishing()) return;
        WXShareUtil.shareImage(this, shareBitmap, !isFriend, new WXShareUtil.OnWXShareResultListener() {
            @Override
            public void onShareResult(WXShareResult result) {
                Log.d("SHARE_CARD", "share result: " + result);
            }
        });
    }
}

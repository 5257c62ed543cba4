/*
 * Shows a loading screen while video menu data for a digest is fetched, then hands the result to
 * the player. The digest comes from an intent extra or, failing that, the intent's data URI, and
 * an optional cover image delays the enter transition until Glide finishes loading it.
 * fetchVideoData feeds its success or failure callbacks into showLoadComplete or showLoadError,
 * and the error path exposes a retry button that resets state and fetches again. Three flags link
 * back presses, network callbacks and onResume, so late results after a back press are ignored and
 * the screen closes when the user returns from the player.
 */
package com.zenmeria.erguo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.expose.EngVideoMenuWrapper;

public class LoadingActivity extends AppCompatActivity {

    public TextView loadingText;
    public TextView subtitleText;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public String digest;
    /**
     * Bound to the main looper; onDestroy clears every pending callback and message posted to it.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public final String[] loadingMessages = {
            "加载中...",
            "获取视频资源...",
            "解析字幕数据...",
            "准备播放环境...",
            "即将开始播放..."
    };
    public int messageIndex = 0;
    /**
     * Guards showLoadComplete so the success state is applied at most once per fetch; onRetryClick
     * clears it.
     */
    public boolean loadDone = false;
    /**
     * Set only after the player has been opened, so the next onResume closes or replaces this
     * screen instead of showing the finished loader again.
     */
    public boolean exitOnResume = false;
    /**
     * Set by a back press; both network callbacks check it and drop their result so nothing
     * updates or opens after the user has left.
     */
    public boolean dismissed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // otherwise the window throws.
        getWindow().requestFeature(android.view.Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // The transparent status bar plus these flags lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        // Extract digest from intent
        digest = getIntent().getStringExtra("digest");
        // A missing extra falls back to the data URI's query parameter; if both are absent the
        // digest stays null and is still passed to the loader.
        if (digest == null && getIntent().getData() != null) {
            digest = getIntent().getData().getQueryParameter("digest");
        }

        // Set transition_name and load cover image if passed
        String transitionName = getIntent().getStringExtra("transition_name");
        if (transitionName != null) {
            findViewById(R.id.ivCover).setTransitionName(transitionName);
        }
        String coverUrl = getIntent().getStringExtra("cover_url");

        ImageView ivCover = findViewById(R.id.ivCover);
        if (coverUrl != null && !coverUrl.isEmpty()) {
            // 等待 Glide 加载完成再开始过渡动画
            supportPostponeEnterTransition();
            Glide.with(this)
                    .load(coverUrl)
                    .placeholder(R.drawable.ic_placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            startPostponedEnterTransition();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            startPostponedEnterTransition();
                            return false;
                        }
                    }).into(ivCover);
        }

        // Init views
        contentLayout = findViewById(R.id.llContent);
        loadingText = findViewById(R.id.tvLoadingText);
        subtitleText = findViewById(R.id.tvSubtitle);
        progressBar = findViewById(R.id.progressBar);

        contentLayout.setVisibility(View.VISIBLE);

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.tvTitle)).setText(title);
        }

        // The listener is built with this activity and is the only handler attached to the back
        // button here.
        findViewById(R.id.btnBack).setOnClickListener(new LoadingClickListener(this));

        fetchVideoData();
    }

    public static void onBackClick(LoadingActivity activity, View v) {
        // Marked dismissed before finishing so a fetch still in flight is ignored when it
        // completes.
        activity.dismissed = true;
        // The content layout is hidden before the exit transition runs.
        activity.contentLayout.setVisibility(View.GONE);
        activity.finishAfterTransition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exitOnResume) {
            if (isTaskRoot()) {
                // No activity below this one: open the home screen in a fresh task
                Intent intent = new Intent(this, com.zenmeria.erguo.HomeIndexActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this task's existing activities and
                // starts the home screen as the new root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // With other activities below, this screen leaves through the exit transition like
                // a back press.
                contentLayout.setVisibility(View.GONE);
                finishAfterTransition();
            }
        }
    }

    public void fetchVideoData() {
        CiGuoDataMan.getInstance().loadVideoMenuById(digest, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object object, String msg) {
                // Callbacks can arrive after the user left or the activity was torn down; touching
                // views then is skipped.
                if (dismissed || isFinishing() || isDestroyed()) return;
                ToastUtils.show("打开失败");
                showLoadError();
            }

            @Override
            public void onResult(Object object, Object result) {
                if (dismissed || isFinishing() || isDestroyed()) return;
                // A null result is handled exactly like the failure callback.
                if (result == null) {
                    ToastUtils.show("打开失败");
                    showLoadError();
                    return;
                }
                showLoadComplete();
                // The result is cast directly, so any type other than EngVideoMenuWrapper throws
                // ClassCastException here.
                EngVideoMenuWrapper engVideoMenuWrapper = (EngVideoMenuWrapper) result;
                ForwardHelper.openPlayer(LoadingActivity.this, engVideoMenuWrapper.getData());
                // Close this screen once the user returns to it
                exitOnResume = true;
            }
        });
    }

    public final void showLoadComplete() {
        // Repeated success callbacks leave the views as they are after the first.
        if (loadDone) return;
        loadDone = true;
        progressBar.setVisibility(View.GONE);
        loadingText.setText("加载完成 ✓");
        // ARGB colour values: green for success here, red for failure in showLoadError.
        loadingText.setTextColor(0xFF4CAF50);
        subtitleText.setText("即将开始播放...");
    }

    public final void showLoadError() {
        progressBar.setVisibility(View.GONE);
        loadingText.setText("加载失败");
        loadingText.setTextColor(0xFFFF5252);
        subtitleText.setText("网络异常，请检查网络后重试");

        findViewById(R.id.btnRetry).setVisibility(View.VISIBLE);
        // The click listener is set again on every error, replacing the previous one on the same
        // button.
        findViewById(R.id.btnRetry).setOnClickListener(new LoadingActivityClick(this));
    }

    public static void onRetryClick(LoadingActivity activity, View v) {
        // Resetting loadDone lets showLoadComplete run again when the retried fetch succeeds.
        activity.messageIndex = 0;
        activity.loadDone = false;
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingText.setTextColor(0xFFCCFFFF);
        activity.findViewById(R.id.btnRetry).setVisibility(View.GONE);

        // The retry uses the same digest read in onCreate.
        activity.fetchVideoData();
    }
}

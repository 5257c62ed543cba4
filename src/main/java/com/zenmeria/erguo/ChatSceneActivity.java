/*
 * Shows the details of one conversation scene and starts a chat for it. On creation it loads the
 * scene through the ChatTalkNetMan singleton while a pulsing skeleton stands in, binds the title,
 * roles and goals into the card, and then requests a chat session in the background. The start
 * button goes through AiAgreementDialog.confirm to onStartClicked, which reloads the scene, opens
 * ChatTalkActivity with the resolved session, or sets preparing so that the session callback
 * finishes the start. The flags sceneLoading and sessionRequesting keep one request of each kind
 * in flight, and restart asks for a new session with forceNewSession set.
 */
package com.zenmeria.erguo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

/**
 * 对话场景详情页。
 */
public class ChatSceneActivity extends BaseActivity {

    public static final String EXTRA_SCENE_ID = "sceneId";
    public static final String EXTRA_TITLE = "title";

    public static final int STATUS_BAR_COLOR = 0xFF0F4A3A;

    public View headView;
    public TextView titleEnView;
    public TextView titleCnView;
    public TextView contentView;
    public TextView roleMeView;
    public TextView roleAiView;
    public TextView goalLabelView;
    public LinearLayout goalsLayout;
    public TextView startButton;
    public TextView restartButton;
    public View skeletonView;
    public View cardView;

    public ObjectAnimator pulseAnimator;
    /**
     * Scene details from loadScene; while null, onStartClicked reloads the scene instead of
     * starting a chat.
     */
    public ChatTalkNetMan.Session session;
    /**
     * Session from startSession; a positive sessionId here is what lets onStartClicked open the
     * chat, and restartSession clears it.
     */
    public ChatTalkNetMan.Session lastSession;

    public String sceneId = "";
    public boolean sceneLoading = false;
    public boolean sessionRequesting = false;
    // Set when the user tapped start or restart while no usable session was available yet.
    public boolean preparing = false;

    /**
     * Does nothing for a null context or an empty scene id; a null title is sent as an empty
     * string, so onCreate then keeps the layout's title.
     */
    public static void launch(Context context, String sceneId, String title) {
        if (context == null || TextUtils.isEmpty(sceneId)) {
            return;
        }
        Intent intent = new Intent(context, ChatSceneActivity.class);
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_scene);

        sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
        headView = findViewById(R.id.head);
        titleEnView = findViewById(R.id.tv_title_en);
        titleCnView = findViewById(R.id.tv_title_cn);
        contentView = findViewById(R.id.tv_content);
        roleMeView = findViewById(R.id.tv_role_me);
        roleAiView = findViewById(R.id.tv_role_ai);
        goalLabelView = findViewById(R.id.tv_goal_label);
        goalsLayout = findViewById(R.id.ll_goals);
        skeletonView = findViewById(R.id.skeleton);
        cardView = findViewById(R.id.card);
        startButton = findViewById(R.id.btn_start);
        restartButton = findViewById(R.id.btn_restart);

        StatusBarHelper.applyStatusBarColor(this, STATUS_BAR_COLOR);
        applyTopPadding(headView);

        findViewById(R.id.btn_fav).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        String intentTitle = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(intentTitle)) {
            titleEnView.setText(intentTitle);
        }

        // The button stays disabled until bindSession or enableRetry runs, so a tap cannot reach
        // onStartClicked before the first load ends.
        startPulse();
        startButton.setEnabled(false);
        startButton.setAlpha(0.5F);
        startButton.setText("加载中…");
        startButton.setOnClickListener(view -> AiAgreementDialog.confirm(this, this::onStartClicked));
        restartButton.setOnClickListener(view -> restartSession());

        // false reuses an existing session where startSession allows it; restartSession passes
        // true.
        fetchScene(false);
    }

    @Override
    public void onDestroy() {
        // The pulse repeats forever, so it is cancelled here rather than left on a destroyed view.
        cancelPulse();
        super.onDestroy();
    }

    /**
     * Each call creates a new animator and stores it in pulseAnimator. Alpha runs from 0.5 to 1 in
     * 800 ms and reverses, so one full pulse takes 1.6 s.
     */
    public final void startPulse() {
        View target = skeletonView;
        if (target == null) {
            return;
        }
        pulseAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1.0f);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.setDuration(800);
        pulseAnimator.start();
    }

    /**
     * Alpha is reset to 1 so a cancelled pulse does not leave the skeleton half transparent.
     */
    private void cancelPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (skeletonView != null) {
            skeletonView.setAlpha(1.0f);
        }
    }

    /**
     * Rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5 = 39 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void crossfadeToCard() {
        cancelPulse();
        // The card is faded in only while the skeleton is still visible; on a later load the card
        // keeps its current state.
        if (skeletonView == null || skeletonView.getVisibility() != View.VISIBLE) {
            return;
        }
        skeletonView.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (skeletonView != null) {
                            skeletonView.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
        if (cardView != null) {
            cardView.setAlpha(0f);
            cardView.setVisibility(View.VISIBLE);
            cardView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * The argument is only passed on to fetchSession once the scene has loaded. A call made while
     * a load is running is dropped, and the flag is cleared in both callbacks before the
     * isFinishing check, so a failed load can be retried.
     */
    public final void fetchScene(boolean forceNewSession) {
        if (sceneLoading) {
            return;
        }
        sceneLoading = true;
        ChatTalkNetMan.getInstance().loadScene(sceneId, new ChatTalkNetMan.SessionCallback() {
            @Override
            public void onSuccess(ChatTalkNetMan.Session loadedSession) {
                sceneLoading = false;
                if (isFinishing()) {
                    return;
                }
                session = loadedSession;
                crossfadeToCard();
                bindSession(loadedSession);
                // The session is requested only after a successful scene load, so lastSession is
                // not set before session.
                fetchSession(forceNewSession);
            }

            @Override
            public void onError(String message) {
                sceneLoading = false;
                if (isFinishing()) {
                    return;
                }
                cancelPulse();
                showToast(message);
                // The retry button routes back to onStartClicked, where session is still null,
                // which starts a new scene load.
                enableRetry();
            }
        });
    }

    /**
     * Stores the result in lastSession. If the user is waiting (preparing), success calls
     * onStartClicked again and failure turns the button into a retry. Without preparing, a failure
     * is silent and the button keeps its state.
     */
    public final void fetchSession(boolean forceNewSession) {
        if (sessionRequesting) {
            return;
        }
        sessionRequesting = true;
        ChatTalkNetMan.getInstance().startSession(this, sceneId, forceNewSession, new ChatTalkNetMan.SessionCallback() {
            @Override
            public void onSuccess(ChatTalkNetMan.Session resolvedSession) {
                sessionRequesting = false;
                if (isFinishing()) {
                    return;
                }
                lastSession = resolvedSession;
                if (preparing) {
                    preparing = false;
                    // On this second pass lastSession is set, so a positive sessionId opens the
                    // chat.
                    onStartClicked();
                }
            }

            @Override
            public void onError(String message) {
                sessionRequesting = false;
                if (isFinishing()) {
                    return;
                }
                if (preparing) {
                    preparing = false;
                    startButton.setEnabled(true);
                    startButton.setAlpha(1.0F);
                    startButton.setText("重试");
                    showToast(message);
                }
            }
        });
    }

    public final void bindSession(ChatTalkNetMan.Session resolvedSession) {
        // Example: titleEn "Ordering Coffee" with title "点咖啡" shows both lines. With an empty
        // titleEn, title fills the first view, and the second line is hidden because it is equal.
        String title = TextUtils.isEmpty(resolvedSession.titleEn) ? resolvedSession.title : resolvedSession.titleEn;
        titleEnView.setText(title);

        if (TextUtils.isEmpty(resolvedSession.title) || resolvedSession.title.equals(title)) {
            titleCnView.setVisibility(View.GONE);
        } else {
            titleCnView.setText(resolvedSession.title);
            titleCnView.setVisibility(View.VISIBLE);
        }

        // Empty content and roles fall back to fixed texts so the card never shows blank fields.
        contentView.setText(TextUtils.isEmpty(resolvedSession.content) ? "先热个身，直接开口聊起来。" : resolvedSession.content);
        roleMeView.setText(TextUtils.isEmpty(resolvedSession.meRole) ? "你自己" : resolvedSession.meRole);
        roleAiView.setText(TextUtils.isEmpty(resolvedSession.aiRole) ? "对话伙伴" : resolvedSession.aiRole);
        bindGoals(resolvedSession);

        startButton.setEnabled(true);
        startButton.setAlpha(1.0F);
        // A resumed session turns the button into "continue" and offers restart.
        startButton.setText(resolvedSession.resumed ? "继续上次对话" : "开始对话");
        restartButton.setVisibility(resolvedSession.resumed ? View.VISIBLE : View.GONE);
    }

    public final void bindGoals(ChatTalkNetMan.Session resolvedSession) {
        // Old rows are removed first so that binding again does not duplicate goals.
        goalsLayout.removeAllViews();
        if (resolvedSession.goals.isEmpty()) {
            goalLabelView.setVisibility(View.GONE);
            return;
        }
        goalLabelView.setVisibility(View.VISIBLE);
        goalsLayout.setVisibility(View.VISIBLE);
        // Goal numbers are 1-based in the completed list.
        for (int index = 0; index < resolvedSession.goals.size(); index++) {
            // Example: three goals with goalDone holding 2 mark only the second row as done.
            boolean done = resolvedSession.goalDone.contains(index + 1);
            goalsLayout.addView(createGoalRow(index + 1, resolvedSession.goals.get(index), done));
        }
    }

    public final View createGoalRow(int index, String text, boolean completed) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.TOP);
        root.setPadding(0, dpToPx(14), 0, dpToPx(2));

        TextView indexView = new TextView(this);
        // Numbers below 10 get a leading zero, so 3 becomes "03" and 12 stays "12".
        indexView.setText(index < 10 ? "0" + index : String.valueOf(index));
        indexView.setTextSize(13f);
        indexView.setTextColor(completed ? 0xFF1D9E75 : 0xFFB8C2BD);
        indexView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(28), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(this);
        textView.setText(completed ? text + "  ✓" : text);
        textView.setTextSize(15f);
        textView.setTextColor(completed ? 0xFF8A9691 : 0xFF2D3A34);
        textView.setLineSpacing(dpToPx(4), 1f);
        // Zero width with weight 1 lets the goal text take the rest of the row after the 28 dp
        // index column and wrap.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        root.addView(indexView);
        root.addView(textView);

        View divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#ECEFED"));

        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(root);
        // The divider is dpToPx(1) / 2 + 1 pixels high with integer division: 1 px at density 1,
        // and 2 px at densities 2 and 3.
        wrapper.addView(divider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(1) / 2 + 1));
        return wrapper;
    }

    /**
     * There are three branches in order: no scene yet reloads it, a resolved session with a
     * positive id opens the chat, and otherwise the start waits for fetchSession. preparing lets
     * the session callback finish the start.
     */
    public final void onStartClicked() {
        if (session == null) {
            startButton.setEnabled(false);
            startButton.setAlpha(0.5F);
            startButton.setText("加载中…");
            startPulse();
            fetchScene(false);
            return;
        }
        if (lastSession != null && lastSession.sessionId > 0L) {
            ChatTalkActivity.startChatWithScene(
                    this,
                    lastSession.sessionId,
                    lastSession.aiRole,
                    lastSession.goals.size(),
                    lastSession.title,
                    sceneId);
            // The button is reset to "continue", because returning from the chat resumes that same
            // sessionId.
            startButton.setEnabled(true);
            startButton.setAlpha(1.0F);
            startButton.setText("继续上次对话");
            restartButton.setVisibility(View.VISIBLE);
            return;
        }
        preparing = true;
        startButton.setEnabled(false);
        startButton.setAlpha(0.6F);
        startButton.setText("准备中…");
        // If a request is already running, its callback sees preparing and completes the start, so
        // no second request is made.
        if (!sessionRequesting) {
            fetchSession(false);
        }
    }

    public final void restartSession() {
        // Clearing lastSession keeps onStartClicked from reopening the old session while the new
        // one is requested.
        lastSession = null;
        preparing = true;
        restartButton.setVisibility(View.GONE);
        startButton.setEnabled(false);
        startButton.setAlpha(0.5F);
        startButton.setText("重新准备中…");
        fetchSession(true);
    }

    public final void enableRetry() {
        startButton.setEnabled(true);
        startButton.setAlpha(1.0F);
        startButton.setText("重试");
    }

    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runs a spoken-practice chat with an AI partner, which is started through the static launchers
 * that pack the session id, partner name, goal count, title and scene id into intent extras.
 * onCreate reads those extras, binds views, builds ChatMsgAdapter over the shared messages list,
 * creates the speech recognizer and TTS player, and then fetches the session history. User turns
 * come from typed text, tip chips, speech results and retries. All of them go through sendTurn,
 * which appends the user message and sets awaitingReply until the network callback appends the AI
 * reply and refreshes goal progress and tips. Lifecycle callbacks pause and resume a
 * learning-duration session keyed by trackingKey, stop recording and playback on pause, and
 * release the layout listener and players on destroy.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenmeria.erguo.expose.ChatMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语 AI 对话页：对话 + TTS + 输入 tips + 语音/键盘切换。
 * 通过 {@link #startChat} / {@link #startChatWithScene} 启动。
 */
public class ChatTalkActivity extends BaseActivity implements ChatMsgAdapter.Actions, ChatAsrHelper.Listener {

    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_ROLE_AI = "roleAi";
    public static final String EXTRA_GOAL_TOTAL = "goalTotal";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SCENE_ID = "sceneId";

    /**
     * Delegates with an empty scene id, so plain chats and scene chats share one launch path.
     */
    public static void startChat(Context context, long sessionId, String roleAi, int goalTotal, String title) {
        startChatWithScene(context, sessionId, roleAi, goalTotal, title, "");
    }

    public static void startChatWithScene(Context context, long sessionId, String roleAi,
                                          int goalTotal, String title, String sceneId) {
        // A null context or a non-positive session id returns without launching and gives no
        // feedback. Null strings are stored as empty strings.
        if (context == null || sessionId <= 0) return;
        Intent intent = new Intent(context, ChatTalkActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_ROLE_AI, roleAi == null ? "" : roleAi);
        intent.putExtra(EXTRA_GOAL_TOTAL, goalTotal);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        intent.putExtra(EXTRA_SCENE_ID, sceneId == null ? "" : sceneId);
        context.startActivity(intent);
    }

    public View root;
    public View topBar;
    public RecyclerView recyclerView;
    public TextView roleAiText;
    public TextView progressText;
    public TextView thinkingText;
    public TextView micTipText;

    public View micButton;
    public ImageView micIcon;
    public View bottomBar;
    public View inputBar;
    public View tipsBox;
    public FlexboxLayout tipsLayout;
    public EditText inputEditText;

    public ChatMsgAdapter adapter;
    public ChatAsrHelper asrHelper;
    public ChatTtsPlayer ttsPlayer;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public long sessionId = 0L;
    public String roleAi = "";
    public String title = "";
    public String sceneId = "";
    public int goalTotal = 0;
    public int goalDone = 0;
    public String trackingKey = "";

    /**
     * Mutated in place by this class; each change is followed by a notify call on the adapter
     * built over it in onCreate.
     */
    public final List<ChatMsg> messages = new ArrayList<>();
    /**
     * Set from the moment sendTurn dispatches a turn until that request's success or error
     * callback runs. While set, new sends, retries and mic taps are refused.
     */
    public boolean awaitingReply = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_talk);

        // roleAi and title may still be null if the activity was started without the launchers;
        // bindRoleAiName copes because TextUtils.isEmpty treats null as empty. Only sceneId is
        // normalised, since it is passed on to reporting and analytics.
        sessionId = getIntent().getLongExtra(EXTRA_SESSION_ID, 0L);
        roleAi = getIntent().getStringExtra(EXTRA_ROLE_AI);
        goalTotal = getIntent().getIntExtra(EXTRA_GOAL_TOTAL, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        sceneId = getIntent().getStringExtra(EXTRA_SCENE_ID);
        if (sceneId == null) sceneId = "";

        // Must run before anything below that touches views, including the padding, the adapter
        // hookup and the keyboard listener, which returns early when root is null.
        bindViews();
        StatusBarHelper.applyStatusBarColor(this, 0xFFFFFFFF);
        applyTopPadding(topBar);

        adapter = new ChatMsgAdapter(this, messages, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        asrHelper = new ChatAsrHelper(this, this);
        ttsPlayer = new ChatTtsPlayer();

        installKeyboardListener();

        bindRoleAiName();
        renderGoalProgress();

        // Runs last so the adapter and views exist before the history callback fills them.
        loadSession();
    }

    public final void bindViews() {
        root = findViewById(R.id.root);
        topBar = findViewById(R.id.top_bar);
        recyclerView = findViewById(R.id.rv);
        roleAiText = findViewById(R.id.tv_role_ai);
        progressText = findViewById(R.id.tv_progress);
        thinkingText = findViewById(R.id.tv_thinking);
        micTipText = findViewById(R.id.tv_mic_tip);

        micButton = findViewById(R.id.btn_mic);
        micIcon = findViewById(R.id.iv_mic);
        bottomBar = findViewById(R.id.bottom_bar);
        inputBar = findViewById(R.id.input_bar);
        tipsBox = findViewById(R.id.tips_box);
        tipsLayout = findViewById(R.id.fb_tips);
        inputEditText = findViewById(R.id.et_input);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        // Shows the raw goalDone count, unlike renderGoalProgress, which clamps it to goalTotal.
        findViewById(R.id.btn_more).setOnClickListener(v ->
                showToast("目标进度：" + goalDone + "/" + goalTotal));
        findViewById(R.id.btn_finish).setOnClickListener(v -> requestSummary());
        findViewById(R.id.btn_keyboard).setOnClickListener(v -> setInputMode(true));
        findViewById(R.id.btn_voice).setOnClickListener(v -> setInputMode(false));
        findViewById(R.id.btn_send).setOnClickListener(v -> sendTypedText());

        micButton.setOnClickListener(v -> toggleVoice());
        // Only the IME send action is consumed; other editor actions return false and keep their
        // default handling.
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTypedText();
                return true;
            }
            return false;
        });
    }

    /**
     * Fallback order is partner name, then title, then a fixed default label.
     */
    public final void bindRoleAiName() {
        if (!TextUtils.isEmpty(roleAi)) {
            roleAiText.setText(roleAi);
        } else if (!TextUtils.isEmpty(title)) {
            roleAiText.setText(title);
        } else {
            roleAiText.setText("对话伙伴");
        }
    }

    public final void renderGoalProgress() {
        // A goal count of zero or less means there are no goals, so a free-practice label replaces
        // the counter.
        if (goalTotal <= 0) {
            progressText.setText("自由练习");
            return;
        }
        // Clamps so the counter never exceeds the total. For example, goalDone 5 with goalTotal 3
        // shows "目标 3/3".
        int show = Math.min(goalDone, goalTotal);
        progressText.setText("目标 " + show + "/" + goalTotal);
    }

    // ---- 数据 ----

    public final void loadSession() {
        setThinkingVisible(true);
        ChatTalkNetMan.getInstance().loadHistory(sessionId, new ChatTalkNetMan.SessionCallback() {
            @Override
            public void onSuccess(ChatTalkNetMan.Session session) {
                // A late callback on a closing activity is dropped so it does not touch views that
                // are going away.
                if (isFinishing()) return;
                setThinkingVisible(false);
                // Server history replaces the local list outright rather than merging with it.
                messages.clear();
                messages.addAll(session.messages);
                adapter.notifyDataSetChanged();
                scrollToBottom();
                if (!TextUtils.isEmpty(session.aiRole)) roleAi = session.aiRole;
                if (!TextUtils.isEmpty(session.title)) title = session.title;
                bindRoleAiName();
                // goalTotal is replaced only when the server returns goals, so the intent value
                // survives an empty list. goalDone is always reset from the server.
                if (!session.goals.isEmpty()) goalTotal = session.goals.size();
                goalDone = session.goalDone.size();
                renderGoalProgress();
                // Restores the suggestion chips that belong to the newest AI message in the loaded
                // history.
                showTips(findLastTips());
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                setThinkingVisible(false);
                showToast(message);
            }
        });
    }

    public final List<String> findLastTips() {
        // Walks backwards to the newest message that is not the user's own and returns its tips.
        // It returns null for an empty list or a list of user messages only, which showTips treats
        // as hide.
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMsg m = messages.get(i);
            if (!m.isMe()) return m.tips;
        }
        return null;
    }

    // ---- 动作 ----

    @Override
    public void playAudio(ChatMsg msg, boolean slow) {
        if (msg == null) return;
        // The text is synthesised through TTS, with the slow flag selecting the slower reading.
        playTts(msg.content, slow);
    }

    @Override
    public void onReplay(ChatMsg msg) {
        if (msg == null || ttsPlayer == null) return;
        // Typed turns and tip taps store an empty audio path, so only recorded turns can be
        // replayed.
        if (TextUtils.isEmpty(msg.audioPath)) return;
        ttsPlayer.playLocalFile(this, msg.audioPath, new ChatTtsPlayer.Listener() {
            @Override public void onStart() {}
            @Override public void onComplete() {}
            @Override public void onError(String message) { showToast(message); }
        });
    }

    @Override
    public void onRequestTranslate() {
        showToast("这句还没有译文");
    }

    @Override
    public void onReadBetter(ChatMsg msg) {
        // Messages without a better version are ignored. Any throwable while opening the sheet
        // becomes a toast instead of a crash.
        if (msg == null || !msg.hasBetter()) return;
        try {
            PronunciationSheet.newInstance(msg.better, msg.betterCn)
                    .show(getSupportFragmentManager(), "shadow");
        } catch (Throwable ignored) {
            showToast("跟读打开失败");
        }
    }

    @Override
    public void onRetry(ChatMsg msg) {
        // Refused while a reply is pending, so the failed bubble is not removed while sendTurn
        // would refuse the resend.
        if (msg == null || awaitingReply) return;
        // The failed bubble is removed and sendTurn appends a fresh copy at the end. If the
        // message is no longer in the list, nothing is removed, but the content is still resent.
        int index = messages.indexOf(msg);
        if (index >= 0) {
            messages.remove(index);
            adapter.notifyItemRemoved(index);
        }
        sendTurn(msg.content, msg.audioPath);
    }

    // ---- 发送 ----

    public final void sendTypedText() {
        // Whitespace-only input is ignored. The field is cleared before sending, so the text is
        // not kept if the send is refused.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        inputEditText.setText("");
        sendTurn(text, "");
    }

    public final void sendTurn(String content, String audioPath) {
        if (awaitingReply) {
            showToast("等对方说完再接话");
            return;
        }
        // Empty content is dropped silently, for example an empty speech result.
        if (TextUtils.isEmpty(content)) return;

        ChatMsg userMsg = new ChatMsg();
        // Role 1 is the value this code sets on the user's own turn.
        userMsg.role = 1;
        userMsg.content = content;
        userMsg.audioPath = audioPath == null ? "" : audioPath;
        messages.add(userMsg);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        // The chips belong to the previous AI message, so they are hidden until the reply brings
        // new ones.
        showTips(null);

        // Set before the request starts so that a second tap during the round trip hits the guard
        // above.
        awaitingReply = true;
        setThinkingVisible(true);

        ChatTalkNetMan.getInstance().sendTurn(sessionId, content, -1, new ChatTalkNetMan.TurnCallback() {
            @Override
            public void onSuccess(ChatTalkNetMan.Turn turn) {
                if (isFinishing()) return;
                awaitingReply = false;
                setThinkingVisible(false);
                // A retry appends a new message object, so clearing the flag here concerns only
                // this turn. notifyDataSetChanged rebinds every row, including this one.
                userMsg.failed = false;
                messages.add(turn.message);
                adapter.notifyDataSetChanged();
                scrollToBottom();
                // A non-positive total from the server leaves the current total unchanged.
                // goalDone is recounted from the returned list.
                if (turn.goalTotal > 0) goalTotal = turn.goalTotal;
                goalDone = turn.goalDone.size();
                renderGoalProgress();
                showTips(turn.message.tips);
                // canFinish only triggers a hint; finishing stays a manual tap.
                if (turn.canFinish) {
                    showToast("目标都聊到了，可以点右下角结束看总结");
                }
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                awaitingReply = false;
                setThinkingVisible(false);
                // The user bubble stays in the list, marked failed, so onRetry can remove and
                // resend it.
                markFailed(userMsg);
                showToast(message);
            }
        });
    }

    public final void markFailed(ChatMsg msg) {
        if (msg == null) return;
        msg.failed = true;
        // indexOf compares with equals. If the message has already left the list, no row is
        // refreshed, but the flag is still set.
        int index = messages.indexOf(msg);
        if (index >= 0) adapter.notifyItemChanged(index);
    }

    // ---- 录音 ----

    public final void toggleVoice() {
        if (awaitingReply) {
            showToast("等对方说完再接话");
            return;
        }
        // A second tap stops recording. The text arrives later through onResult, so the tip shows
        // recognition in progress.
        if (asrHelper.isListening()) {
            asrHelper.stop();
            setMicActive(false);
            micTipText.setText("识别中…");
            return;
        }
        // Stops the partner's playback before the microphone opens.
        if (ttsPlayer != null) ttsPlayer.stopPlayback();
        asrHelper.start();
        // Listening is checked again after start because start may leave the helper idle. The mic
        // UI changes only when recording really began.
        if (asrHelper.isListening()) {
            setMicActive(true);
            micTipText.setText("说完点一下停止");
        }
    }

    @Override
    public void onVolume(int volume) {
        // Volume is capped at 30 and mapped to a scale between 1.0 and 1.25. For example, volume
        // 12 gives 12/120 + 1 = 1.1, and volume 50 is capped to give 1.25.
        float scale = Math.min(volume, 30) / 120.0f + 1.0f;
        micIcon.setScaleX(scale);
        micIcon.setScaleY(scale);
    }

    @Override
    public void onEndOfSpeech() {
        // Recording has ended on its own, so the UI moves to the recognising state, just as after
        // a manual stop.
        setMicActive(false);
        micTipText.setText("识别中…");
    }

    @Override
    public void onResult(String text, String audioPath) {
        // The UI is reset before sending, so the mic returns to idle even if sendTurn refuses the
        // turn or drops empty text.
        resetVoiceUi();
        sendTurn(text, audioPath);
    }

    @Override
    public void onError(String message) {
        resetVoiceUi();
        showToast(message);
    }

    public final void resetVoiceUi() {
        setMicActive(false);
        micIcon.setScaleX(1f);
        micIcon.setScaleY(1f);
        micTipText.setText("点一下开始说");
    }

    public final void setMicActive(boolean active) {
        micButton.setBackgroundResource(active ? R.drawable.bg_chat_mic_active : R.drawable.bg_chat_mic);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 2101 are handled. Granting re-runs toggleVoice to start
        // recording. Denial, or an empty result array, falls back to keyboard input.
        if (requestCode != 2101) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toggleVoice();
        } else {
            showToast("没有麦克风权限，可以先用键盘打字");
            setInputMode(true);
        }
    }

    // ---- 小助手 ----

    public final void setInputMode(boolean textMode) {
        // The voice bar and the text bar are mutually exclusive.
        bottomBar.setVisibility(textMode ? View.GONE : View.VISIBLE);
        inputBar.setVisibility(textMode ? View.VISIBLE : View.GONE);
        if (textMode) {
            inputEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is requested after focus moves to the field so that it attaches to that
            // field.
            if (imm != null) imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    public final void playTts(String text, boolean slow) {
        // Empty text and a released player are ignored. ttsPlayer is set to null in onDestroy.
        if (TextUtils.isEmpty(text) || ttsPlayer == null) return;
        ttsPlayer.speak(this, text, slow, new ChatTtsPlayer.Listener() {
            @Override public void onStart() {}
            @Override public void onComplete() {}
            @Override public void onError(String message) { showToast(message); }
        });
    }

    // 句型候选
    public final void showTips(List<String> tips) {
        // Old chips are cleared first so chips from earlier replies do not accumulate. Null or
        // empty lists hide the whole box.
        tipsLayout.removeAllViews();
        if (tips == null || tips.isEmpty()) {
            tipsBox.setVisibility(View.GONE);
            return;
        }
        tipsBox.setVisibility(View.VISIBLE);
        for (String tip : tips) {
            // Empty tip strings are skipped without a chip.
            if (TextUtils.isEmpty(tip)) continue;
            TextView chip = new TextView(this);
            chip.setText(tip);
            chip.setTextSize(11f);
            chip.setTextColor(0xFF3D4944);
            chip.setBackgroundResource(R.drawable.bg_chat_pill);
            chip.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, dpToPx(7), dpToPx(7));
            chip.setLayoutParams(lp);
            // Tapping a chip sends its text as a user turn with no audio, so it goes through the
            // same pending-reply guard.
            chip.setOnClickListener(v -> sendTurn(tip, ""));
            tipsLayout.addView(chip);
        }
    }

    // ---- 软键盘推底部 ----

    public final void installKeyboardListener() {
        // When root is null no listener is installed, and onDestroy then has nothing to remove.
        if (root == null) return;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (root == null) return;
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                // Keyboard height is the root view's height minus the bottom of the visible frame.
                // For example, 2400 - 1600 gives 800 px of bottom padding, and negative values are
                // clamped to 0.
                int keyboardHeight = root.getRootView().getHeight() - r.bottom;
                if (keyboardHeight < 0) keyboardHeight = 0;
                // Setting padding triggers another layout pass, so the equality check ends the
                // cycle once the padding matches.
                if (root.getPaddingBottom() == keyboardHeight) return;
                // The list scrolls only when the keyboard grows, keeping the newest message
                // visible above it.
                boolean opened = keyboardHeight > root.getPaddingBottom();
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop(),
                        root.getPaddingRight(), keyboardHeight);
                if (opened) scrollToBottom();
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public final void scrollToBottom() {
        // Posted so the scroll runs after the RecyclerView has processed the preceding notify
        // calls. An empty list is skipped, which avoids scrolling to position -1.
        recyclerView.post(() -> {
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    public final void setThinkingVisible(boolean visible) {
        thinkingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 7 dp at density
        // 2.75 gives 19.25 + 0.5, which truncates to 19.
        return (int) (dp * density + 0.5f);
    }

    private void showToast(String text) {
        // Empty or null messages show nothing, so a callback with no text fails silently.
        if (TextUtils.isEmpty(text)) return;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public final void requestSummary() {
        // The count includes AI messages, user messages and failed user bubbles, so three bubbles
        // of any kind are enough.
        if (messages.size() < 3) {
            showToast("再多聊几句吧");
            return;
        }
        setThinkingVisible(true);
        ChatTalkNetMan.getInstance().finishSession(sessionId, new ChatTalkNetMan.SummaryCallback() {
            @Override
            public void onSuccess(ChatTalkNetMan.Summary summary) {
                if (isFinishing()) return;
                setThinkingVisible(false);
                // A reporting failure is swallowed so the summary sheet still opens. A null
                // summary is reported with score -1.
                try {
                    StudyPlanReporter.markReportedWithCount(
                            "kouyu",
                            sceneId,
                            summary == null ? -1 : summary.score);
                } catch (Throwable ignored) {
                }
                ChatSummarySheet.showSheet(getSupportFragmentManager(), summary);
            }

            @Override
            public void onError(String message) {
                if (isFinishing()) return;
                setThinkingVisible(false);
                showToast(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts the tracking session and stores its key. Later resumes continue
        // the same session.
        if (trackingKey.length() == 0) {
            trackingKey = LearningDurationTracker.startSession("oral",
                    AnalyticsTracker.buildParams(
                            "screen", "oral_chat",
                            "source", "oral",
                            "content_type", "oral",
                            "content_id", sceneId));
        } else {
            LearningDurationTracker.resumeSession(trackingKey);
        }
    }

    @Override
    public void onPause() {
        // Tracking is paused first. Active recording is then cancelled with the mic UI reset, and
        // playback stops so nothing runs in the background.
        LearningDurationTracker.pauseSession(trackingKey);
        super.onPause();
        if (asrHelper != null && asrHelper.isListening()) {
            asrHelper.cancel();
            resetVoiceUi();
        }
        if (ttsPlayer != null) ttsPlayer.stopPlayback();
    }

    @Override
    public void onDestroy() {
        // The layout listener is detached, with any failure ignored, and then the recognizer and
        // player are released. ttsPlayer is cleared so that later playTts or onReplay calls become
        // no-ops.
        if (root != null && globalLayoutListener != null) {
            try {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } catch (Throwable ignored) {
            }
            globalLayoutListener = null;
        }
        if (asrHelper != null) asrHelper.destroy();
        if (ttsPlayer != null) {
            ttsPlayer.release();
            ttsPlayer = null;
        }
        // The session ends with the final goal counts. The key is cleared so the session cannot be
        // ended twice.
        if (trackingKey.length() > 0) {
            LearningDurationTracker.endSession(trackingKey, "exit",
                    AnalyticsTracker.buildParams("goal_total", goalTotal, "goal_done", goalDone));
            trackingKey = "";
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the text bar is showing, back first returns to voice mode and hides the keyboard.
        // A second back leaves the screen.
        if (inputBar.getVisibility() == View.VISIBLE) {
            setInputMode(false);
            return;
        }
        super.onBackPressed();
    }
}

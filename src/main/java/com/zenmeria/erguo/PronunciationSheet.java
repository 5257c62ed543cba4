/*
 * Runs a read-aloud exercise in a bottom sheet: it shows an English reference sentence, records
 * the user while a speech recognizer transcribes them, then scores the transcript against the
 * reference word by word. The factory methods put the inputs into the arguments Bundle, and
 * onViewCreated reads them, binds views, adds buttons built in code and opens either the record
 * tab or the result tab for a previous record. startRecording and stopRecording bracket a
 * recording, and scoreRecognized turns a transcript into coloured text and four scores, saves a
 * ReadingRecord on a background thread and reveals the submit and PK buttons. Playback of the
 * original audio and of the user's recording shares one audio-focus manager and the playToken
 * counter, which MediaPlayer callbacks check so only the newest playback reacts. Submitting
 * uploads the recording on a background thread and then posts the score back on the UI thread.
 */
package com.zenmeria.erguo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.FileUploadUtil;
import com.zenmeria.erguo.db.ReadingRecord;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 跟读发音评分底部弹层
 * <p>
 * 上方显示标准文本，主体两个Tab：
 * - 「录音」Tab：点击麦克风录音，语音转文本与标准文本逐词比对并着色
 * - 「结果」Tab：总分+3项分项得分，分数≥80绿色显示
 * <p>
 * 导航按钮：继续（关闭）
 */
public class PronunciationSheet extends BottomSheetDialogFragment {

    /**
     * Bundle keys written by createInstance and newInstanceWithAudio and read back in
     * onViewCreated; the last_* keys exist only when a previous ReadingRecord was passed, so
     * without one onViewCreated falls back to its defaults.
     */
    public static final String KEY_EN = "en";
    public static final String KEY_CN = "cn";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_VIDEO_TITLE = "videoTitle";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_ORIG_AUDIO = "origAudio";
    public static final String KEY_LAST_SCORE_TOTAL = "last_score_total";
    public static final String KEY_LAST_SCORE_ACC = "last_score_acc";
    public static final String KEY_LAST_SCORE_FLU = "last_score_flu";
    public static final String KEY_LAST_SCORE_COM = "last_score_com";
    public static final String KEY_LAST_RECOG = "last_recog";
    public static final String KEY_LAST_AUDIO = "last_audio";

    /**
     * Copies of the arguments, set in onViewCreated; the factories have already turned null inputs
     * into "", so later code calls isEmpty and trim on them without null checks.
     */
    public String englishText = "";
    public String chineseText = "";
    public String videoId = "";
    public String videoTitle = "";
    public long itemId = 0;
    public String origAudioUrl = "";
    public String trackingId = "";
    /**
     * -1 means there is no previous result; onViewCreated opens the result tab only when this is 0
     * or more.
     */
    public int lastScoreTotal = -1;
    public int lastScoreAcc = 0;
    public int lastScoreFlu = 0;
    public int lastScoreCom = 0;
    public String lastRecog = "";
    public String lastAudioPath = "";

    // 录音文件路径
    public String recordPath = "";
    // 当前分数（用于上传）
    public int lastScore = -1;
    // 是否正在提交
    public boolean submitting = false;

    // UI
    public TextView refText;
    public TextView closeBtn;
    public View tabRecordView;
    public View tabResultView;
    public LinearLayout panelRecord;
    public LinearLayout panelResult;
    public View micBtn;
    public TextView micTipText;
    public View micRing1;
    public View micRing2;
    public TextView recogText;
    public TextView scoreTotalText;
    public TextView scoreAccText;
    public TextView scoreFluText;
    public TextView scoreComText;
    public TextView retryBtn;
    public TextView continueBtn;
    public TextView playRecordBtn;
    public TextView playOriginBtn;
    public TextView submitPkBtn;
    public TextView pkBoardBtn;

    // 录音
    public MediaRecorder recorder;

    // 音频播放器
    public MediaPlayer recordPlayer;
    /**
     * One player for the user's recording and one for the original audio; stopAllPlayback stops,
     * releases and nulls both.
     */
    public MediaPlayer originalPlayer;
    /**
     * Playback generation counter: each start and each stopAllPlayback increments it, and
     * callbacks that carry an older value are ignored, so a late prepared, completion or error
     * event from a replaced player does nothing.
     */
    public long playToken = 0L;
    public AudioFocusManager audioFocus;

    // 语音识别
    public SpeechRecognizer recognizer;
    /**
     * Set just before the recorder and recognizer start and cleared by stopRecording or by a
     * failed start; onMicClick uses it to toggle, and stopRecording calls stopListening only while
     * it is set.
     */
    public boolean recording = false;
    /**
     * Emptied at each new recording and on reset, so text from an earlier attempt is not carried
     * into the next one.
     */
    public StringBuilder recognizedBuilder = new StringBuilder();

    // 波纹动画
    public ObjectAnimator micRingAnim1;
    /**
     * Kept so resetRingAnimations can cancel them; null while no recording is running.
     */
    public ObjectAnimator micRingAnim2;

    // 关闭回调
    public OnContinueListener continueListener;

    /**
     * Shortest factory: no video, item id 0, no original audio and no previous result, so the
     * sheet opens on the record tab.
     */
    public static PronunciationSheet newInstance(String englishText, String chineseText) {
        return newInstance(englishText, chineseText, "", "");
    }

    public static PronunciationSheet newInstance(String englishText, String chineseText,
                                               String videoId, String videoTitle) {
        return createInstance(englishText, chineseText, videoId, videoTitle, null);
    }

    /**
     * Passes an empty audio URL, so addPlayOriginalButton returns early and no play-original
     * button appears.
     */
    public static PronunciationSheet newInstance(String englishText, String chineseText,
                                                 String videoId, String videoTitle,
                                                 long itemId, ReadingRecord lastRecord) {
        return newInstanceWithAudio(englishText, chineseText, videoId, videoTitle, itemId, "", lastRecord);
    }

    /**
     * Builds the base arguments, then adds the item id and audio URL to the same Bundle; a null
     * URL is stored as "" so the sheet treats it as having no original audio.
     */
    public static PronunciationSheet newInstanceWithAudio(String englishText, String chineseText,
                                                          String videoId, String videoTitle,
                                                          long itemId, String origAudioUrl,
                                                          ReadingRecord lastRecord) {
        PronunciationSheet sheet = createInstance(englishText, chineseText, videoId, videoTitle, lastRecord);
        sheet.getArguments().putLong(KEY_ITEM_ID, itemId);
        sheet.getArguments().putString(KEY_ORIG_AUDIO, origAudioUrl != null ? origAudioUrl : "");
        return sheet;
    }

    /**
     * With a null lastRecord no last_* keys are written and onViewCreated reads lastScoreTotal as
     * -1. A record's scores are copied as they are, so a negative scoreTotal also leads to the
     * record tab, and its null transcript or audio path become "".
     */
    public static PronunciationSheet createInstance(String englishText, String chineseText,
                                                    String videoId, String videoTitle,
                                                    ReadingRecord lastRecord) {
        PronunciationSheet sheet = new PronunciationSheet();
        Bundle args = new Bundle();
        args.putString(KEY_EN, englishText != null ? englishText : "");
        args.putString(KEY_CN, chineseText != null ? chineseText : "");
        args.putString(KEY_VIDEO_ID, videoId != null ? videoId : "");
        args.putString(KEY_VIDEO_TITLE, videoTitle != null ? videoTitle : "");
        if (lastRecord != null) {
            args.putInt(KEY_LAST_SCORE_TOTAL, lastRecord.scoreTotal);
            args.putInt(KEY_LAST_SCORE_ACC, lastRecord.scoreAccuracy);
            args.putInt(KEY_LAST_SCORE_FLU, lastRecord.scoreFluency);
            args.putInt(KEY_LAST_SCORE_COM, lastRecord.scoreComplete);
            args.putString(KEY_LAST_RECOG, lastRecord.recognized != null ? lastRecord.recognized : "");
            args.putString(KEY_LAST_AUDIO, lastRecord.audioPath != null ? lastRecord.audioPath : "");
        }
        sheet.setArguments(args);
        return sheet;
    }

    // ========== 播放原音 ==========

    final void startPlayOriginal() {
        // Plays the reference audio from origAudioUrl; a null or blank URL only shows a toast.
        if (origAudioUrl == null || origAudioUrl.trim().isEmpty()) {
            showToast("暂无原音");
            return;
        }
        // Stopping first releases both players and bumps playToken, so any recording playback ends
        // and its pending callbacks go stale; it also leaves originalPlayer null, so a fresh
        // player is created on the next line.
        stopAllPlayback();
        try {
            if (originalPlayer == null) originalPlayer = new MediaPlayer();
            // Taken after stopAllPlayback's increment, so this is the newest value; the listeners
            // are built with it and the callbacks below compare it with playToken.
            long token = ++playToken;
            originalPlayer.reset();
            originalPlayer.setAudioAttributes(
                    new android.media.AudioAttributes.Builder()
                            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build());
            originalPlayer.setDataSource(origAudioUrl);
            originalPlayer.setOnPreparedListener(new PronunciationPreparedListener(this, token));
            originalPlayer.setOnCompletionListener(new PronunciationCompletionListener(this, token));
            originalPlayer.setOnErrorListener(new PronunciationSheetErrorListener(this, token));
            // Preparation is asynchronous because the source may be a network URL, and playback
            // only begins in onOriginalPrepared once audio focus is granted. Any exception while
            // setting up releases everything and shows a failure toast.
            originalPlayer.prepareAsync();
        } catch (Exception e) {
            stopAllPlayback();
            showToast("播放失败");
        }
    }

    /**
     * Starts only if this event belongs to the current token and player; otherwise it comes from a
     * playback that was replaced or stopped meanwhile. Without focus the player is released
     * instead of being left prepared.
     */
    public final void onOriginalPrepared(long token, MediaPlayer mp) {
        if (token != playToken || mp != originalPlayer) return;
        if (requestAudioFocus()) {
            mp.start();
        } else {
            stopAllPlayback();
            showToast("播放失败");
        }
    }

    /**
     * A natural end only gives up audio focus; the player itself stays until the next
     * stopAllPlayback releases it.
     */
    public final void onOriginalCompletion(long token, MediaPlayer mp) {
        if (token != playToken || mp != originalPlayer) return;
        abandonAudioFocus();
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call the
     * completion listener; stale events get true as well so they stay silent.
     */
    public final boolean onOriginalError(long token, MediaPlayer mp, int what, int extra) {
        if (token != playToken || mp != originalPlayer) return true;
        abandonAudioFocus();
        showToast("播放失败");
        return true;
    }

    /**
     * The focus manager is created on first use and shared by both players; success means the
     * request returned AUDIOFOCUS_REQUEST_GRANTED.
     */
    private boolean requestAudioFocus() {
        if (audioFocus == null) {
            audioFocus = new AudioFocusManager(requireContext());
            audioFocus.setFocusChangeListener(new PronunciationAudioFocusListener(this));
        }
        return audioFocus.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Any kind of focus loss, including transient and can-duck, stops and releases all playback;
     * regaining focus does not resume it.
     */
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            stopAllPlayback();
        }
    }

    private void abandonAudioFocus() {
        if (audioFocus != null) audioFocus.abandonFocus();
    }

    // ========== 样例音频播放器 ==========

    public MediaPlayer samplePlayer;

    /**
     * Must run after bindViews, since it dereferences the bound views; each listener is handed
     * this fragment.
     */
    private void bindClickListeners() {
        closeBtn.setOnClickListener(new PronunciationSheetSecondClickListener(this));

        tabRecordView.setOnClickListener(new PronunciationClickListener(this));
        tabResultView.setOnClickListener(new PronunciationSheetClick(this));

        micBtn.setOnClickListener(new PronunciationSheetAltClick(this));

        retryBtn.setOnClickListener(new PronunciationSheetClickListener(this));

        continueBtn.setOnClickListener(new PronunciationCancelClickListener(this));
    }

    /**
     * Stops any running recording before the sheet closes; unlike the continue button it does not
     * notify continueListener.
     */
    public final void onCloseClick() {
        stopRecording();
        dismiss();
    }

    /**
     * Without the microphone permission it shows an explanation popup and requests it with code
     * 200, which onRequestPermissionsResult matches; with the permission each tap toggles between
     * starting and stopping.
     */
    public final void onMicClick() {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionTipHelper.showTipPopup(
                    requireActivity(), getDialogWindowView(),
                    "麦克风权限", "获取麦克风权限是为了跟读录音和发音评测");
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 200);
            return;
        }
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * Returns to the record tab and forgets the transcript; the displayed scores and lastScore
     * stay until the next scoring.
     */
    public final void onResetClick() {
        stopAllPlayback();
        switchTab(0);
        recognizedBuilder.setLength(0);
    }

    /**
     * Dismisses first and then notifies the listener, if one was set.
     */
    public final void onContinueClick() {
        stopAllPlayback();
        dismiss();
        if (continueListener != null) continueListener.onContinue();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled; the tip popup is removed whatever the outcome, and
        // recording starts at once only when the first result is a grant. A denial leaves the
        // sheet idle.
        if (requestCode == 200) {
            PermissionTipHelper.dismiss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the sheet container transparent so the layout's own background shows, and opens it
        // fully expanded; the peek height is 65% of the screen height, so 2400 px gives 1560 px.
        if (getDialog() != null) {
            View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                int peekHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.65f);
                behavior.setPeekHeight(peekHeight);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pronunciation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before bindViews and refreshEnglishText because addPlayOriginalButton
        // needs origAudioUrl and refText needs the sentence; missing keys fall back to the same
        // values as the field defaults.
        if (getArguments() != null) {
            englishText = getArguments().getString(KEY_EN, "");
            chineseText = getArguments().getString(KEY_CN, "");
            videoId = getArguments().getString(KEY_VIDEO_ID, "");
            videoTitle = getArguments().getString(KEY_VIDEO_TITLE, "");
            itemId = getArguments().getLong(KEY_ITEM_ID, 0);
            origAudioUrl = getArguments().getString(KEY_ORIG_AUDIO, "");
            lastScoreTotal = getArguments().getInt(KEY_LAST_SCORE_TOTAL, -1);
            lastScoreAcc = getArguments().getInt(KEY_LAST_SCORE_ACC, 0);
            lastScoreFlu = getArguments().getInt(KEY_LAST_SCORE_FLU, 0);
            lastScoreCom = getArguments().getInt(KEY_LAST_SCORE_COM, 0);
            lastRecog = getArguments().getString(KEY_LAST_RECOG, "");
            lastAudioPath = getArguments().getString(KEY_LAST_AUDIO, "");
        }

        bindViews(view);
        refreshEnglishText();
        bindClickListeners();
        createRecognizer();
        // A total of 0 or more came from a passed record, so the result tab shows it; otherwise
        // the sheet starts on the record tab.
        if (lastScoreTotal >= 0) {
            showLastResult();
        } else {
            switchTab(0);
        }
    }

    private void bindViews(View view) {
        refText = view.findViewById(R.id.tvRefText);
        closeBtn = view.findViewById(R.id.tvClose);
        tabRecordView = view.findViewById(R.id.tabRecord);
        tabResultView = view.findViewById(R.id.tabResult);
        panelRecord = view.findViewById(R.id.panelRecord);
        panelResult = view.findViewById(R.id.panelResult);
        micBtn = view.findViewById(R.id.micBtn);
        micTipText = view.findViewById(R.id.tvMicTip);
        micRing1 = view.findViewById(R.id.micRing1);
        micRing2 = view.findViewById(R.id.micRing2);
        recogText = view.findViewById(R.id.tvRecogText);
        scoreTotalText = view.findViewById(R.id.tvScoreTotal);
        scoreAccText = view.findViewById(R.id.tvScoreAccuracy);
        scoreFluText = view.findViewById(R.id.tvScoreFluency);
        scoreComText = view.findViewById(R.id.tvScoreComplete);
        retryBtn = view.findViewById(R.id.btnRetry);
        continueBtn = view.findViewById(R.id.btnContinue);

        // 在重试按钮同级插入「听录音」按钮
        if (retryBtn != null) {
            // The listen-back, PK board and submit buttons are created here, start hidden, and are
            // shown by scoreRecognized or showLastResult; they are placed relative to the view
            // that holds retryBtn.
            ViewGroup resultPanel = (ViewGroup) retryBtn.getParent();
            if (resultPanel != null) {
                playRecordBtn = new TextView(requireContext());
                // Width 0 with weight 1 lets the button share the row equally with the other
                // weighted children.
                LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // Pixel sizes are dp times the display density, truncated, so 8 dp at density 3.0
                // gives 24 px.
                plp.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
                plp.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
                playRecordBtn.setLayoutParams(plp);
                playRecordBtn.setText("▶ 听录音");
                playRecordBtn.setTextColor(0xFF4CEBA8);
                playRecordBtn.setTextSize(13);
                playRecordBtn.setGravity(Gravity.CENTER);
                playRecordBtn.setBackgroundResource(R.drawable.bg_ph_btn);
                playRecordBtn.setPadding(0, (int) (12 * getResources().getDisplayMetrics().density), 0, (int) (12 * getResources().getDisplayMetrics().density));
                playRecordBtn.setClickable(true);
                playRecordBtn.setFocusable(true);
                playRecordBtn.setVisibility(View.GONE);
                playRecordBtn.setOnClickListener(v -> playRecording());
                // Index 1 puts the button after the row's first child, or at the end if the row
                // has fewer children; pkBoardBtn then goes to index 2, capped the same way.
                int idx = Math.min(1, resultPanel.getChildCount());
                resultPanel.addView(playRecordBtn, idx);

                // 「查看PK榜」按钮
                pkBoardBtn = new TextView(requireContext());
                LinearLayout.LayoutParams pbp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                pbp.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
                pbp.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
                pkBoardBtn.setLayoutParams(pbp);
                pkBoardBtn.setText("🏆 查看PK榜");
                pkBoardBtn.setTextColor(0xFF2BC48A);
                pkBoardBtn.setTextSize(13);
                pkBoardBtn.setGravity(Gravity.CENTER);
                pkBoardBtn.setBackgroundResource(R.drawable.bg_ph_btn);
                pkBoardBtn.setPadding(0, (int) (12 * getResources().getDisplayMetrics().density), 0, (int) (12 * getResources().getDisplayMetrics().density));
                pkBoardBtn.setClickable(true);
                pkBoardBtn.setFocusable(true);
                pkBoardBtn.setVisibility(View.GONE);
                pkBoardBtn.setOnClickListener(v -> openPkSheet());
                int idx2 = Math.min(2, resultPanel.getChildCount());
                resultPanel.addView(pkBoardBtn, idx2);

                // 在结果面板内重试按钮下方插入「提交到PK榜」按钮，独占一行
                ViewGroup parent = (ViewGroup) resultPanel.getParent();
                // The submit button goes one level up, directly after the button row, so it fills
                // a full-width line of its own.
                if (parent != null) {
                    float density = getResources().getDisplayMetrics().density;
                    submitPkBtn = new TextView(requireContext());
                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    slp.topMargin = (int) (12 * density);
                    slp.leftMargin = (int) (4 * density);
                    slp.rightMargin = (int) (4 * density);
                    submitPkBtn.setLayoutParams(slp);
                    submitPkBtn.setText("🏆 提交到 PK 榜");
                    submitPkBtn.setTextColor(0xFFFFFFFF);
                    submitPkBtn.setTextSize(15);
                    submitPkBtn.setGravity(Gravity.CENTER);
                    submitPkBtn.setBackgroundResource(R.drawable.bg_pk_submit_btn);
                    submitPkBtn.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
                    submitPkBtn.setClickable(true);
                    submitPkBtn.setFocusable(true);
                    submitPkBtn.setVisibility(View.GONE);
                    submitPkBtn.setOnClickListener(v -> submitScore());
                    // 插入在 resultPanel 之后
                    int panelIdx = parent.indexOfChild(resultPanel);
                    parent.addView(submitPkBtn, panelIdx + 1);
                }
            }
        }
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Relies on bindViews having run and origAudioUrl being set, which the order in onViewCreated
     * ensures.
     */
    private void refreshEnglishText() {
        refText.setText(englishText);
        addPlayOriginalButton();
    }

    /**
     * The recognizer is stopped only while a recording is running. MediaRecorder.stop throws when
     * almost nothing was captured, so failures are swallowed and the recorder is released and
     * dropped either way.
     */
    public final void stopRecording() {
        // The recognizer is asked to stop only while a recording is marked as running, so a start
        // that already failed does not stop it a second time.
        if (recognizer != null && recording) {
            recognizer.stopListening();
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
        // Only pauses the learning-time session; endTracking later ends it as completed after
        // scoring or as cancelled when the view is destroyed.
        LearningDurationTracker.pauseSession(trackingId);
        // 停止波纹动画
        resetRingAnimations();
        micTipText.setText("点击开始录音，再次点击停止");
    }

    /** 恢复录音按钮波纹动画到初始状态 */
    public final void resetRingAnimations() {
        // Both animators are cancelled and dropped so startRingAnimation builds fresh ones; scale
        // and alpha are then put back to 1 because a cancelled animator leaves its view at the
        // last animated values.
        if (micRingAnim1 != null) {
            micRingAnim1.cancel();
            micRingAnim1 = null;
        }
        if (micRingAnim2 != null) {
            micRingAnim2.cancel();
            micRingAnim2 = null;
        }
        if (micRing1 != null) {
            micRing1.setScaleX(1f);
            micRing1.setScaleY(1f);
            micRing1.setAlpha(1f);
            micRing1.setVisibility(View.INVISIBLE);
        }
        if (micRing2 != null) {
            micRing2.setScaleX(1f);
            micRing2.setScaleY(1f);
            micRing2.setAlpha(1f);
            micRing2.setVisibility(View.INVISIBLE);
        }
    }

    /** 提交评分到服务器 */
    public final void submitScore() {
        // The submitting flag blocks repeated taps until a server callback clears it; lastScore
        // stays -1 until a result is scored or shown, so submitting before that only shows a
        // toast.
        if (submitting) return;
        if (lastScore < 0) {
            showToast("请先完成跟读评分");
            return;
        }

        final File audioFile;
        // The audio is optional: with no path or a deleted file the score is still sent, with an
        // empty audio URL.
        if (!recordPath.isEmpty() && new File(recordPath).exists()) {
            audioFile = new File(recordPath);
        } else {
            audioFile = null;
        }

        submitting = true;
        if (submitPkBtn != null) submitPkBtn.setText("提交中...");

        String userId = "";
        String nickname = "";
        String avatar = "";
        // The profile fields stay empty strings when nobody is signed in or reading the user
        // throws.
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                userId = String.valueOf(user.getUserId());
                nickname = user.getNickname() != null ? user.getNickname() : "";
                avatar = user.getHeadImgUrl() != null ? user.getHeadImgUrl() : "";
            }
        } catch (Exception ignored) {
        }
        final String finalUserId = userId;
        final String finalNickname = nickname;
        final String finalAvatar = avatar;
        // The score is captured now, so rescoring later does not change what this submission
        // sends; the work then moves to a new background thread.
        final int score = lastScore;
        // 准备好所有参数后上传音频
        new Thread(new PronunciationSheetRunnable(this, audioFile, finalUserId, finalNickname, finalAvatar, score)).start();
    }

    /** 弹窗所在窗口的根 View，无弹窗窗口时取 Activity 的 */
    public final View getDialogWindowView() {
        // Falls back to the Activity's window when the fragment has no dialog or the dialog has no
        // window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            return getDialog().getWindow().getDecorView();
        }
        return requireActivity().getWindow().getDecorView();
    }

    /** 上传音频文件后提交评分 */
    final void uploadAudioAndSubmit(File audioFile, String userId, String nickname,
                                      String avatar, int score) {
        // The upload blocks, so it must not run on the main thread. audioUrl stays "" when there
        // is no file, the response is null, the code is not "200", or anything throws; optString
        // also turns a numeric 200 into "200". The uploaded file's URL is read from the "file0"
        // field.
        String audioUrl = "";
        if (audioFile != null) {
            try {
                String uploadUrl = "https://files.example/filesystem/file.s";
                HashMap<String, String> params = new HashMap<>();
                File[] files = new File[]{audioFile};
                String result = FileUploadUtil.upload(SuperDataMan.resolveUrl(uploadUrl), params, files);
                if (result != null) {
                    org.json.JSONObject obj = new org.json.JSONObject(result);
                    if ("200".equals(obj.optString("code"))) {
                        audioUrl = obj.optString("file0", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final String finalAudioUrl = audioUrl;

        // Posted back to the UI thread only while the fragment is still added, because
        // submitToServer touches views and shows toasts.
        runOnUiThreadIfAdded(new PronunciationSheetRunnable3(this, userId, nickname, avatar, score, finalAudioUrl));
    }

    /** 提交评分到后端 */
    final void submitToServer(String userId, String nickname, String avatar,
                                 int score, String audioUrl) {
        // onEvent is the failure path: it clears submitting and restores the label so the user can
        // retry. onResult clears submitting too but disables and dims the button, so the same
        // score is not sent twice.
        FollowDataMan.getInstance().saveFollowRead(
                userId, nickname, avatar,
                videoId, itemId, englishText,
                score, audioUrl,
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object module, String event) {
                        submitting = false;
                        if (submitPkBtn != null) {
                            submitPkBtn.setText("🏆 提交到PK榜");
                        }
                        showToast("提交失败，请重试");
                    }

                    @Override
                    public void onResult(Object module, Object obj) {
                        submitting = false;
                        if (submitPkBtn != null) {
                            submitPkBtn.setText("✓ 已提交");
                            submitPkBtn.setEnabled(false);
                            submitPkBtn.setAlpha(0.6f);
                        }
                        showToast("已提交到PK榜");
                    }
                });
    }

    /** 在主线程安全地执行 runnable（Activity 可能已销毁） */
    public final void runOnUiThreadIfAdded(Runnable runnable) {
        // The isAdded check drops a runnable queued after the sheet was removed instead of letting
        // it touch a detached fragment.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public final void releaseSamplePlayer() {
        // stop and release can throw in some player states; any exception is ignored and the
        // reference is cleared anyway.
        if (samplePlayer != null) {
            try {
                samplePlayer.stop();
                samplePlayer.release();
            } catch (Exception ignored) {}
            samplePlayer = null;
        }
    }

    public final void startRecording() {
        // The recognizer is recreated on demand if an earlier creation failed; if it is still
        // null, nothing is recorded.
        if (recognizer == null) {
            createRecognizer();
            if (recognizer == null) {
                showToast("语音识别不可用");
                return;
            }
        }
        // Checked here too, so every path into recording, including the permission callback,
        // requires a granted permission.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionTipHelper.showTipPopup(
                    requireActivity(), getDialogWindowView(),
                    "麦克风权限", "获取麦克风权限是为了跟读录音和发音评测");
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 200);
            return;
        }

        recognizedBuilder.setLength(0);
        // Set before the recorder starts; the failure branch below clears it again before calling
        // stopRecording.
        recording = true;

        // 启动 MediaRecorder 录音
        try {
            // Stored in the app's external files directory as reading_ plus the current time in
            // milliseconds plus .aac, so each attempt writes a new file.
            recordPath = requireContext().getExternalFilesDir(null) + "/reading_" + System.currentTimeMillis() + ".aac";
            // MediaRecorder needs this call order: source, then output format, then encoder and
            // its settings, then output file, prepare and start. Speech is captured at 16 kHz and
            // 64 kbit/s as an AAC ADTS stream.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // If the recorder fails, recordPath is cleared so the listen-back button and the saved
            // record find no audio, but recognition below still runs and scoring still works.
            recordPath = "";
            Log.e("PronunciationSheet", "MediaRecorder start failed", e);
        }

        micTipText.setText("录音中... 点击停止");

        startRingAnimation();

        // Configures the recognizer for English before each start; startListening returns 0 on
        // success, which the check below relies on.
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "en_us");
        recognizer.setParameter("vad_eos", "2000");
        recognizer.setParameter("asr_ptt", "0");
        int ret = recognizer.startListening(recognizerListener);
        Log.d("PronunciationSheet", "startListening ret=" + ret);
        // A non-zero return means listening never started, so the recorder is stopped and released
        // too. The tracking session is opened only on success.
        if (ret != 0) {
            // Clearing recording first makes stopRecording skip stopListening, since listening
            // never began, while it still releases the recorder, pauses tracking and resets the
            // rings.
            recording = false;
            stopRecording();
            micTipText.setText("启动失败，错误码: " + ret);
            showToast("启动失败，错误码: " + ret + "\n请确认讯飞 APPID 已在 Application 中初始化");
        } else {
            // The returned id is kept in trackingId for the pause in stopRecording and for
            // endTracking.
            trackingId = LearningDurationTracker.startSession("follow_read",
                    AnalyticsTracker.buildParams("screen", "pronunciation_sheet", "source", "video_player",
                            "content_type", "drama", "content_id", videoId));
        }
    }

    /** 开启麦克风按钮双层波纹扩散动画 */
    public final void startRingAnimation() {
        // Needs both ring views; if either is missing, nothing is animated and nothing is made
        // visible.
        if (micRing1 == null || micRing2 == null) return;
        micRing1.setVisibility(View.VISIBLE);
        micRing2.setVisibility(View.VISIBLE);

        // Ring 1 grows to 1.18 times its size while fading from 0.6 to 0.15 alpha over 900 ms,
        // then reverses, repeating until resetRingAnimations cancels it.
        micRingAnim1 = ObjectAnimator.ofPropertyValuesHolder(micRing1,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.18f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.18f),
                PropertyValuesHolder.ofFloat("alpha", 0.6f, 0.15f));
        micRingAnim1.setDuration(900);
        micRingAnim1.setRepeatCount(ObjectAnimator.INFINITE);
        micRingAnim1.setRepeatMode(ObjectAnimator.REVERSE);
        micRingAnim1.start();

        micRingAnim2 = ObjectAnimator.ofPropertyValuesHolder(micRing2,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f),
                PropertyValuesHolder.ofFloat("alpha", 0.4f, 0.05f));
        // Ring 2 grows further, to 1.3 times, fades lower and starts 220 ms later, so the two
        // rings pulse out of step.
        micRingAnim2.setStartDelay(220);
        micRingAnim2.setDuration(900);
        micRingAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        micRingAnim2.setRepeatMode(ObjectAnimator.REVERSE);
        micRingAnim2.start();
    }

    /** 结束埋点 session */
    public final void endTracking(String result, Map<String, String> params) {
        // Clearing trackingId makes each session end only once: after scoreRecognized ends it as
        // completed, the cancelled call in onDestroyView does nothing.
        if (trackingId != null && trackingId.length() != 0) {
            LearningDurationTracker.endSession(trackingId, result, params);
            trackingId = "";
        }
    }

    public final void createRecognizer() {
        // The init code given to the listener is only logged; creation is judged solely by whether
        // a non-null recognizer comes back.
        recognizer = SpeechRecognizer.createRecognizer(requireContext(), new InitListener() {
            @Override public void onInit(int code) {
                Log.d("Pronunciation", "onInit code=" + code);
            }
        });
        Log.d("Pronunciation", "createRecognizer result=" + (recognizer != null ? "OK" : "NULL"));
        if (recognizer == null) {
            showToast("语音识别初始化失败");
        }
    }

    public final void openPkSheet() {
        try {
            // Shown through the child fragment manager, so the PK sheet is nested under this
            // sheet; any exception while building or showing it turns into a toast.
            PronunciationPkSheet pkSheet = PronunciationPkSheet.newInstance(
                    englishText, chineseText, videoId, videoTitle, origAudioUrl, itemId);
            pkSheet.setOnGoReadListener(new PronunciationGoReadListener());
            pkSheet.show(getChildFragmentManager(), "pk_from_pron");
        } catch (Exception e) {
            showToast("打开失败");
        }
    }

    /**
     * Created once per fragment instance and passed to every startListening call.
     */
    public final RecognizerListener recognizerListener = new PronunciationRecognizerListener(this);

    /**
     * Joins the first candidate of each word in one recognizer JSON result: for
     * {"ws":[{"cw":[{"w":"good"}]},{"cw":[{"w":"morning"}]}]} it returns "good morning". Blank
     * words are skipped, a missing ws gives "", and a parse failure returns the words collected
     * before it.
     */
    public final String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            org.json.JSONObject root = new org.json.JSONObject(json);
            org.json.JSONArray ws = root.optJSONArray("ws");
            if (ws == null) return "";
            for (int i = 0; i < ws.length(); i++) {
                org.json.JSONObject word = ws.optJSONObject(i);
                if (word == null) continue;
                org.json.JSONArray cw = word.optJSONArray("cw");
                if (cw == null || cw.length() == 0) continue;
                org.json.JSONObject item = cw.getJSONObject(0);
                String w = item.optString("w", "");
                if (!w.trim().isEmpty()) {
                    sb.append(w).append(" ");
                }
            }
        } catch (Exception e) {
            Log.e("PronunciationSheet", "parseIatResult failed: " + e.getMessage());
        }
        return sb.toString().trim();
    }

    /** 评分核心：逐词比对语音输入与标准文本 */
    public final void scoreRecognized(String recognized) {
        // Both texts are lowercased and stripped of everything but letters and spaces, so "Don't
        // stop!" becomes "dont stop". An empty reference still splits into one empty word, so
        // refCount is never 0 here; the spoken side uses an explicit empty array instead.
        String refClean = englishText.toLowerCase().replaceAll("[^a-zA-Z ]", "").trim();
        String[] refWords = refClean.split("\\s+");

        String spoken = recognized.toLowerCase().replaceAll("[^a-zA-Z ]", "").trim();
        String[] spokenWords = spoken.isEmpty() ? new String[0] : spoken.split("\\s+");

        // 逐词比对：每个说话词选最佳未用标准词（相似度>0.74），顺序单调递进
        boolean[] used = new boolean[refWords.length];
        int matchCount = 0;
        int searchFrom = 0;
        // Greedy in-order matching: each spoken word takes the most similar unused reference word
        // at or after searchFrom and stops early on an exact match; searchFrom then moves past it,
        // so a later spoken word never matches an earlier reference word. With reference "i like
        // apples" and spoken "i like apple", "apple" scores 1 − 1/6 ≈ 0.83 against "apples", so
        // all three match.
        for (String w : spokenWords) {
            int bestJ = -1;
            // The bar is strict: a four-letter word one edit off scores 0.75 and matches, while a
            // three-letter word one edit off scores about 0.67 and does not.
            double bestSim = 0.74;
            for (int j = searchFrom; j < refWords.length; j++) {
                if (used[j]) continue;
                double sim = similarity(w, refWords[j]);
                if (sim > bestSim) {
                    bestSim = sim;
                    bestJ = j;
                    if (sim >= 1.0) break;
                }
            }
            if (bestJ >= 0) {
                used[bestJ] = true;
                matchCount++;
                searchFrom = bestJ + 1;
            }
        }

        // 构建着色结果行（单行）：标准词逐词涂色
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Reference words are rejoined with single spaces, and each word gets a span for matched
        // or unmatched; start and end cover only the word, not the space after it.
        for (int i = 0; i < refWords.length; i++) {
            int start = sb.length();
            sb.append(refWords[i]);
            if (i < refWords.length - 1) sb.append(" ");
            int end = start + refWords[i].length();
            if (used[i]) {
                sb.setSpan(new ForegroundColorSpan(0xFF4CEBA8), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(new ForegroundColorSpan(0x88FFFFFF), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 标记未对上已匹配标准词的多余说话词
        if (spokenWords.length > 0) {
            sb.append("\n");
            boolean[] extraUsed = new boolean[spokenWords.length];
            int pos = 0;
            for (int i = 0; i < spokenWords.length; i++) {
                for (int j = pos; j < refWords.length; j++) {
                    if (used[j] && similarity(spokenWords[i], refWords[j]) >= 0.75) {
                        pos = j + 1;
                        break;
                    }
                    if (j == refWords.length - 1) extraUsed[i] = true;
                }
            }
        }

        recogText.setText(sb);

        // 各指标计算
        int refCount = refWords.length;
        // Example with reference "i like apples" and spoken "i love apples": "love" scores 0.5
        // against "like" and stays unmatched, so 2 of 3 gives accuracy 66 and completeness 66
        // (truncated), fluency 2 × 100 / 3 × 0.8 = 53, and a total of 33 + 15.9 + 13.2 = 62.1,
        // stored as 62.
        int spokenCount = spokenWords.length;

        // 准确率：命中词数 / 语音词数
        int accuracy = spokenCount > 0 ? (int) (matchCount * 100.0 / spokenCount) : 0;
        accuracy = Math.min(100, accuracy);

        // 完整率：命中词数 / 参考词数
        int completeness = refCount > 0 ? (int) (matchCount * 100.0 / refCount) : 0;
        completeness = Math.min(100, completeness);

        // 流畅度：全部命中时按整句编辑距离计算（至少60）；否则按命中率打八折
        int fluency;
        // The whole-sentence edit distance is used only when every spoken word matched, with a
        // floor of 60: "i like apple" against "i like apples" is distance 1 over length 13, giving
        // 92. Otherwise the match rate is scaled by 0.8, so fluency stays below 80 whenever any
        // spoken word went unmatched.
        if (spokenCount == 0) {
            fluency = 0;
        } else if (matchCount == spokenCount) {
            // 有完整匹配：60~100 由编辑距离细化
            String spokenFull = spoken;
            String refFull = englishText.toLowerCase().replaceAll("[^a-zA-Z ]", "").trim();
            int editDist = levenshteinDistance(spokenFull, refFull);
            int maxLen = Math.max(spokenFull.length(), refFull.length());
            fluency = maxLen > 0 ? Math.max(0, (int)((1.0 - editDist * 1.0 / maxLen) * 100)) : 0;
            fluency = Math.max(fluency, matchCount > 0 ? 60 : 0);
        } else {
            fluency = spokenCount > 0 ? (int) (matchCount * 100.0 / spokenCount * 0.8) : 0;
        }
        fluency = Math.max(0, Math.min(100, fluency));

        // 总分：准确率50% + 流畅度30% + 完整率20%
        int total = (int) (accuracy * 0.5 + fluency * 0.3 + completeness * 0.2);
        // The weights are applied to the integer sub-scores and the sum is truncated; the fully
        // matched example above (100, 92, 100) gives 97.6, shown as 97.
        total = Math.max(0, Math.min(100, total));

        // 设置分数
        setScoreText(scoreTotalText, total, true);
        setScoreText(scoreAccText, accuracy, false);
        setScoreText(scoreFluText, fluency, false);
        setScoreText(scoreComText, completeness, false);

        // 更新「听录音」按钮可见性
        updateSaveButtonVisibility();
        // lastScore is what submitScore sends; the submit button is re-enabled and relabelled
        // because an earlier successful submission disabled and dimmed it.
        lastScore = total;
        // 显示提交按钮和查看PK榜按钮
        if (submitPkBtn != null) {
            submitPkBtn.setVisibility(View.VISIBLE);
            submitPkBtn.setText("🏆 提交到PK榜");
            submitPkBtn.setEnabled(true);
            submitPkBtn.setAlpha(1f);
        }
        if (pkBoardBtn != null) {
            pkBoardBtn.setVisibility(View.VISIBLE);
        }
        // 保存录音记录到本地 DB
        saveRecord(recognized, total, accuracy, fluency, completeness);

        endTracking(
                "completed",
                AnalyticsTracker.buildParams("score", total, "accuracy", accuracy,
                        "fluency", fluency, "complete", completeness));
    }

    /** 保存录音记录到本地数据库 */
    public final void saveRecord(String recognized, int total, int accuracy,
                            int fluency, int completeness) {
        // The user id stays "" when nobody is signed in or reading the user throws; the record is
        // saved anyway.
        String userId = "";
        try {
            User u = UserDataMan.getUserDataMan().getUser();
            if (u != null) userId = String.valueOf(u.getUserId());
        } catch (Exception ignored) {}

        final ReadingRecord record = new ReadingRecord(
                userId, videoId, videoTitle, englishText, chineseText, recognized,
                total, accuracy, fluency, completeness);
        // null, not "", marks a record without audio; createInstance turns a null audioPath back
        // into "" when the record is passed in later.
        record.audioPath = recordPath.isEmpty() ? null : recordPath;
        // The database insert runs on a new background thread so the UI thread is not blocked.
        new Thread(new PronunciationRecordRunnable(this, record)).start();
    }

    public final void persistReadingRecord(ReadingRecord record) {
        // requireContext throws if the fragment is no longer attached when this runs.
        ReadingRecordMgr.getInstance(requireContext()).insert(record);
    }

    /** 显示上次跟读结果（来自传入的参数） */
    public final void showLastResult() {
        if (refText != null) {
            refText.setText(englishText);
        }

        // 跳到结果面板
        switchTab(1);

        // The saved transcript is shown as plain text in one dimmed colour, without the per-word
        // spans scoreRecognized builds; an empty transcript leaves the view as it is.
        if (recogText != null && !lastRecog.isEmpty()) {
            recogText.setText(lastRecog);
            recogText.setTextColor(0xAAFFFFFF);
        }

        setScoreText(scoreTotalText, lastScoreTotal, true);
        setScoreText(scoreAccText, lastScoreAcc, false);
        setScoreText(scoreFluText, lastScoreFlu, false);
        setScoreText(scoreComText, lastScoreCom, false);

        // Copying the previous total into lastScore lets it go to the PK board without recording
        // again.
        lastScore = lastScoreTotal;
        if (submitPkBtn != null && lastScoreTotal >= 0) {
            submitPkBtn.setVisibility(View.VISIBLE);
            submitPkBtn.setText("🏆 提交到PK榜");
        }
        if (pkBoardBtn != null) {
            pkBoardBtn.setVisibility(View.VISIBLE);
        }
        updateSaveButtonVisibility();
    }

    /** 显示/隐藏「听录音」按钮（本地录音或缓存录音任一存在即可） */
    public final void updateSaveButtonVisibility() {
        // Checks this session's recording first and the path from the passed record second; either
        // one existing on disk shows the button.
        if (playRecordBtn == null) return;
        boolean hasAudio = false;
        if (!recordPath.isEmpty() && new File(recordPath).exists()) hasAudio = true;
        if (!lastAudioPath.isEmpty() && new File(lastAudioPath).exists()) hasAudio = true;
        playRecordBtn.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
    }

    /** 播放录音音频（优先本地录音，无本地则播放缓存音频） */
    public final void playRecording() {
        // A tap while a recording is playing acts as stop.
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            stopAllPlayback();
            return;
        }
        releaseSamplePlayer();
        stopAllPlayback();

        String path = "";
        // Prefers this session's recording over the file from the passed record; with neither on
        // disk the tap does nothing.
        if (!recordPath.isEmpty() && new File(recordPath).exists()) {
            path = recordPath;
        } else if (!lastAudioPath.isEmpty() && new File(lastAudioPath).exists()) {
            path = lastAudioPath;
        }
        if (path.isEmpty()) return;

        try {
            recordPlayer = new MediaPlayer();
            final long token = ++playToken;
            recordPlayer.setAudioAttributes(
                    new android.media.AudioAttributes.Builder()
                            .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build());
            recordPlayer.setDataSource(path);
            // A local file is prepared synchronously, so it can start straight away once focus is
            // granted.
            recordPlayer.prepare();
            recordPlayer.setOnCompletionListener(new PronunciationCompletionListener2(this, token));
            recordPlayer.setOnErrorListener(new PronunciationErrorListener(this, token));
            // Without focus the new player is released and the label restored instead of playing.
            if (!requestAudioFocus()) {
                stopAllPlayback();
                if (playRecordBtn != null) playRecordBtn.setText("▶ 听录音");
                return;
            }
            recordPlayer.start();
            if (playRecordBtn != null) playRecordBtn.setText("■ 停止");
        } catch (Exception e) {
            stopAllPlayback();
            Log.e("PronunciationSheet", "play audio failed", e);
            if (playRecordBtn != null) playRecordBtn.setText("▶ 听录音");
        }
    }

    /**
     * Ignores stale events; on a real end stopAllPlayback releases the player, restores the label
     * and gives up focus.
     */
    public final void onRecordPlayerCompletion(long token, MediaPlayer mp) {
        if (token != playToken || mp != recordPlayer) return;
        stopAllPlayback();
    }

    /**
     * The same stale-token rule as the original player; returning true keeps MediaPlayer from also
     * calling the completion listener.
     */
    public final boolean onRecordPlayerError(long token, MediaPlayer mp, int what, int extra) {
        if (token != playToken || mp != recordPlayer) return true;
        stopAllPlayback();
        return true;
    }

    /**
     * Three colour bands: 80 and above, 60 to 79, and below 60, so 79 lands in the middle band;
     * only the total is set bold.
     */
    public final void setScoreText(TextView tv, int score, boolean isTotal) {
        tv.setText(String.valueOf(score));
        int color;
        if (score >= 80) color = 0xFF4CEBA8;
        else if (score >= 60) color = 0xFFFFC850;
        else color = 0xFFFF7070;
        tv.setTextColor(color);
        if (isTotal) tv.setTypeface(null, Typeface.BOLD);
    }

    /** 编辑距离计算两个字符串相似度 */
    public final double similarity(String s1, String s2) {
        // Normalised similarity, 1 minus the edit distance over the longer length: "apple" against
        // "apples" is 1 − 1/6 ≈ 0.83, and two empty strings count as identical.
        int maxLen = Math.max(s1.length(), s2.length());
        if (maxLen == 0) return 1.0;
        return 1.0 - (double) levenshteinDistance(s1, s2) / maxLen;
    }

    /**
     * Dynamic-programming edit distance with unit cost for insert, delete and substitute, using
     * time and memory proportional to m × n; dp[i][j] is the distance between the first i
     * characters of s1 and the first j of s2, so "like" against "love" gives 2.
     */
    public final int levenshteinDistance(String s1, String s2) {
        int m = s1.length(), n = s2.length();
        int[][] dp = new int[m + 1][n + 1];
        for (int i = 0; i <= m; i++) dp[i][0] = i;
        for (int j = 0; j <= n; j++) dp[0][j] = j;
        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                if (s1.charAt(i - 1) == s2.charAt(j - 1)) dp[i][j] = dp[i - 1][j - 1];
                else dp[i][j] = 1 + Math.min(dp[i - 1][j - 1], Math.min(dp[i - 1][j], dp[i][j - 1]));
            }
        }
        return dp[m][n];
    }

    /** 切换Tab */
    public final void switchTab(int index) {
        // Index 0 shows the record panel and 1 the result panel, while any other value hides both;
        // the tab views are cast to TextView, so the layout must declare them as TextViews.
        panelRecord.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        panelResult.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        tabRecordView.setSelected(index == 0);
        tabResultView.setSelected(index == 1);
        setTabStyle((TextView)tabRecordView, index == 0);
        setTabStyle((TextView)tabResultView, index == 1);
    }

    public final void setTabStyle(TextView tv, boolean active) {
        tv.setTextColor(active ? 0xFF4CBA7E : 0x55FFFFFF);
        tv.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        // Resource id 0 removes the background, so only the active tab shows the indicator.
        tv.setBackgroundResource(active ? R.drawable.bg_tab_indicator_bottom : 0);
    }

    /** 在标准文本下方添加「播放原音」按钮，仅当 origAudioUrl 非空时显示 */
    public final void addPlayOriginalButton() {
        // Adds nothing when there is no original audio; the new button is inserted directly after
        // refText in its parent, and any failure while building it is swallowed, so the sheet
        // opens without it. Each call adds another button, so it is called once, from
        // refreshEnglishText.
        if (refText == null || origAudioUrl == null || origAudioUrl.trim().isEmpty()) return;
        try {
            ViewGroup parent = (ViewGroup) refText.getParent();
            if (parent == null) return;
            playOriginBtn = new TextView(requireContext());
            float density = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int)(10 * density);
            playOriginBtn.setLayoutParams(lp);
            playOriginBtn.setText("▷ 播放原音");
            playOriginBtn.setTextColor(0xFF2BC48A);
            playOriginBtn.setTextSize(13);
            playOriginBtn.setPadding((int)(14*density), (int)(6*density), (int)(14*density), (int)(6*density));
            try { playOriginBtn.setBackgroundResource(R.drawable.bg_pk_origin_pill); } catch (Exception ignored) {}
            playOriginBtn.setClickable(true);
            playOriginBtn.setFocusable(true);
            playOriginBtn.setOnClickListener(new PronunciationClickListener(this));
            // 插入在标准文本 TextView 后面
            int refIdx = parent.indexOfChild(refText);
            parent.addView(playOriginBtn, refIdx + 1);
        } catch (Exception ignored) {}
    }

    /** 从 PK 榜点「去跟读」回来时，本弹层仍在下方，无需再做准备。 */
    public static void warmUp() {
    }

    public void setOnContinueListener(OnContinueListener listener) {
        this.continueListener = listener;
    }

    /**
     * Called by onContinueClick after the sheet has been dismissed.
     */
    public interface OnContinueListener { void onContinue(); }

    public final void stopAllPlayback() {
        // Incrementing first invalidates callbacks already queued for the players being released,
        // so none of them acts.
        playToken++;
        if (recordPlayer != null) {
            try { recordPlayer.stop(); recordPlayer.release(); } catch (Exception ignored) {}
            recordPlayer = null;
        }
        if (originalPlayer != null) {
            try { originalPlayer.stop(); originalPlayer.release(); } catch (Exception ignored) {}
            originalPlayer = null;
        }
        if (playRecordBtn != null) playRecordBtn.setText("▶ 听录音");
        abandonAudioFocus();
    }

    @Override
    public void onDestroyView() {
        // A recording still running when the sheet goes (back or an outside tap) is stopped and
        // its recorder released, as the close button does. The session is then ended before
        // teardown, so a recording abandoned mid-way is reported as cancelled.
        stopRecording();
        endTracking("cancelled", null);
        super.onDestroyView();
        PermissionTipHelper.dismiss();
        stopAllPlayback();
        releaseSamplePlayer();
        // The recognizer is stopped and destroyed together with the view; createRecognizer makes a
        // new one if the view is created again.
        if (recognizer != null) {
            recognizer.stopListening();
            recognizer.destroy();
        }
    }

    private void showToast(String msg) {
        // requireContext throws once the fragment is detached, so toasts from late callbacks are
        // skipped.
        if (isAdded()) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs a bottom-sheet follow-read session in which the user records their own reading of a
 * sentence, plays it back, or asks the hosting activity to play the reference audio. The sentence
 * texts, a record id and a flag come in through fragment arguments and are read in onViewCreated.
 * Each action first calls the host's reset hook and stops any playback, so only one MediaRecorder
 * or MediaPlayer is alive at a time. The recorder, player, recorded file and audio-focus helper
 * are shared fields. They are torn down by stopRecording, stopPlayback and deleteRecordFile, and
 * by onDestroyView when the view goes away.
 */
package com.zenmeria.erguo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.AudioFocusManager;

import java.io.File;

/**
 * 听源音时的「跟读」底部面板：录音跟读、对比原音。
 */
public class ListenFollowReadSheet extends BottomSheetDialogFragment {

    /**
     * Request code for the microphone permission prompt. The prompt is raised on the activity, and
     * startRecording returns right after asking, so the user has to tap the mic again once
     * permission is granted.
     */
    public static final int REQUEST_RECORD_AUDIO = 1701;

    /**
     * Implemented by the hosting activity. getReadHost() returns null for any other activity, and
     * every host call is then skipped.
     */
    public interface Host {
        void playOriginal();

        /**
         * Called only after a recording passes the length and file checks in stopRecording. The
         * sheet may still delete this file later, on redo or when a new recording starts.
         */
        void submitRecording(File recordFile, String recordId);

        /**
         * Invoked before every new recording, playback, redo and close, and when the view is
         * destroyed.
         */
        void onFollowReadReset();
    }

    public static final String KEY_EN = "en";
    public static final String KEY_ZH = "zh";

    public static final String KEY_FR_ID = "frId";
    /**
     * Read into useOriginal, which picks between the two label string resources and the two
     * post-recording prompt string resources.
     */
    public static final String KEY_HAS_ORIGINAL = "hasOriginal";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Empty defaults stay in place when the sheet has no arguments.
     */
    private String englishText = "";
    private String chineseText = "";



    private String recordId = "";
    private boolean useOriginal = true;
    private TextView enText;
    private TextView zhText;
    private TextView stateText;
    private TextView playOriginText;
    private TextView playMineText;
    private TextView redoText;
    private ImageView recordButton;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private AudioFocusManager audioFocus;
    private File recordFile;
    /**
     * True only between a successful recorder.start() and the next stopRecording; the record
     * button toggles on this flag.
     */
    private boolean recording = false;
    private long recordStartTime = 0L;

    public static ListenFollowReadSheet newInstance(String en, String zh,
                                                     String recordId) {
        return newInstance(en, zh, recordId, true);
    }

    /**
     * Null texts and ids are stored as empty strings, so onViewCreated never receives null from
     * the bundle.
     */
    public static ListenFollowReadSheet newInstance(String en, String zh,
                                                     String recordId,
                                                     boolean hasOriginal) {
        ListenFollowReadSheet sheet = new ListenFollowReadSheet();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EN, en == null ? "" : en);
        bundle.putString(KEY_ZH, zh == null ? "" : zh);
        bundle.putString(KEY_FR_ID, recordId == null ? "" : recordId);
        bundle.putBoolean(KEY_HAS_ORIGINAL, hasOriginal);
        sheet.setArguments(bundle);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_listen_followread, container, false);
    }

    @Override
    public void onDestroyView() {
        // The host is notified before teardown so it can clear its own follow-read state.
        notifyHostReset();
        super.onDestroyView();
        mainHandler.removeCallbacksAndMessages(null);
        // A recording still in progress is stopped so the recorder finishes writing before
        // release; any failure from stop is swallowed because the sheet is going away.
        if (recording) {
            try {
                if (recorder != null) {
                    recorder.stop();
                }
            } catch (Exception ignored) {
            }
        }
        releaseRecorder();
        stopPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                sheet.setBackgroundResource(android.R.color.transparent);
                // Opens the sheet fully expanded instead of the default peek height; the container
                // background is made transparent.
                BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            englishText = args.getString(KEY_EN, "");
            chineseText = args.getString(KEY_ZH, "");
            recordId = args.getString(KEY_FR_ID, "");
            useOriginal = args.getBoolean(KEY_HAS_ORIGINAL, true);
        }

        enText = view.findViewById(R.id.fr_en);
        zhText = view.findViewById(R.id.fr_zh);
        stateText = view.findViewById(R.id.fr_state);
        playOriginText = view.findViewById(R.id.fr_play_origin);
        playMineText = view.findViewById(R.id.fr_play_mine);
        redoText = view.findViewById(R.id.fr_redo);
        recordButton = view.findViewById(R.id.fr_record);
        enText.setText(englishText);
        // The Chinese line is hidden entirely when no translation was supplied.
        if (TextUtils.isEmpty(chineseText)) {
            zhText.setVisibility(View.GONE);
        } else {
            zhText.setText(chineseText);
        }
        playOriginText.setText(
                useOriginal
                        ? R.string.follow_read_listen_original
                        : R.string.follow_read_listen_pronunciation);
        // Play-mine and redo stay disabled until a usable recording exists.
        setPlayButtonsEnabled(false);

        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        // A running recording is stopped first, which may submit it, before the host plays the
        // reference audio.
        playOriginText.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            }
            stopPlayback();
            Host host = getReadHost();
            if (host != null) {
                host.onFollowReadReset();
                host.playOriginal();
            } else {
                showToast(getString(R.string.follow_read_play_failed));
            }
        });
        playMineText.setOnClickListener(v -> {
            playRecording();
        });
        // Redo discards the current file and returns the controls to the idle state without
        // starting a new recording.
        redoText.setOnClickListener(v -> {
            notifyHostReset();
            stopPlayback();
            deleteRecordFile();
            setPlayButtonsEnabled(false);
            stateText.setText("点按话筒开始跟读");
        });

        view.findViewById(R.id.fr_close).setOnClickListener(v -> {
            notifyHostReset();
            dismiss();
        });
    }

    /**
     * Returns true so MediaPlayer treats the error as handled. The identity check ignores errors
     * from a player that has already been replaced.
     */
    private boolean handlePlaybackError(MediaPlayer mp, int what, int extra) {
        if (player == mp) {
            stopPlayback();
            showToast("播放失败");
        }
        return true;
    }

    private void startRecording() {
        if (getContext() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (getActivity() != null) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            showToast("需要麦克风权限才能跟读");
            return;
        }
        // Starting a session clears the previous recording and playback so that only one file
        // exists at a time.
        notifyHostReset();
        stopPlayback();
        deleteRecordFile();
        setPlayButtonsEnabled(false);
        try {
            // A timestamped name in the cache dir, for example followread_1700000000000.m4a, keeps
            // consecutive recordings from colliding.
            recordFile = new File(getContext().getCacheDir(),
                    "followread_" + System.currentTimeMillis() + ".m4a");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
            recordStartTime = System.currentTimeMillis();
            recordButton.setImageResource(R.drawable.ic_fr_stop);
            stateText.setText("正在录音，再次点按结束");
        } catch (Exception ex) {
            recording = false;
            releaseRecorder();
            showToast("录音启动失败");
        }
    }

    private void stopRecording() {
        // Both the flag and the icon are reset before stop is attempted, so the UI returns to idle
        // even if stop throws.
        recording = false;
        recordButton.setImageResource(R.drawable.ic_fr_mic);
        long duration = System.currentTimeMillis() - recordStartTime;
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception ex) {
            deleteRecordFile();
        } finally {
            releaseRecorder();
        }
        // Example: started at 1000 ms and stopped at 1500 ms gives a duration of 500, which is
        // below 800, so the take is discarded as too short.
        if (duration < 800 || recordFile == null || !recordFile.exists()
                || recordFile.length() == 0) {
            deleteRecordFile();
            setPlayButtonsEnabled(false);
            stateText.setText("录得太短了，再试一次");
            return;
        }
        setPlayButtonsEnabled(true);
        stateText.setText(useOriginal
                ? R.string.follow_read_recorded_compare_original
                : R.string.follow_read_recorded_compare_pronunciation);
        // Without a Host activity, the recording stays local and can still be played back.
        Host host = getReadHost();
        if (host != null) {
            host.submitRecording(recordFile, recordId);
        }
    }

    private void playRecording() {
        if (recordFile == null || !recordFile.exists()) {
            showToast("还没有录音");
            return;
        }
        notifyHostReset();
        stopPlayback();
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(recordFile.getAbsolutePath());
            // The identity check stops a completion from an old player from changing the text or
            // dropping focus held for a newer one.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player != mp) {
                        return;
                    }
                    stateText.setText("再来一遍试试");
                    abandonAudioFocus();
                }
            });
            // Errors go through the static handlePlaybackError forwarder via the listener object.
            player.setOnErrorListener(new ListenFollowErrorListener(this));
            player.prepare();
            // Focus is requested only after prepare succeeds; if it is refused, the prepared
            // player is released and nothing plays.
            if (!requestAudioFocus()) {
                stopPlayback();
                showToast("播放失败");
                return;
            }
            player.start();
            stateText.setText("正在播放你的录音");
        } catch (Exception ex) {
            stopPlayback();
            showToast("播放失败");
        }
    }

    /**
     * Public static entry point that forwards to the private error handler of the given sheet.
     */
    public static boolean handlePlaybackError(ListenFollowReadSheet sheet, MediaPlayer mp, int what, int extra) {
        return sheet.handlePlaybackError(mp, what, extra);
    }

    /**
     * Can be called repeatedly: with no player it only abandons focus. Exceptions from stop or
     * release are ignored so the field is always cleared.
     */
    private void stopPlayback() {
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (Exception ignored) {
        }
        player = null;
        abandonAudioFocus();
    }

    /**
     * Public static entry point that forwards focus changes to the given sheet.
     */
    public static void onAudioFocusChange(ListenFollowReadSheet sheet, int focusChange) {
        sheet.handleAudioFocusChange(focusChange);
    }

    // 失去音频焦点时停止播放
    private void handleAudioFocusChange(int focusChange) {
        // Every kind of focus loss, including the one that only allows ducking, fully stops
        // playback rather than lowering the volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            stopPlayback();
        }
    }

    private void releaseRecorder() {
        try {
            if (recorder != null) {
                recorder.release();
            }
        } catch (Exception ignored) {
        }
        recorder = null;
    }

    /**
     * The field is cleared even when deletion fails, so later checks treat the recording as gone.
     */
    private void deleteRecordFile() {
        try {
            if (recordFile != null && recordFile.exists()) {
                recordFile.delete();
            }
        } catch (Exception ignored) {
        }
        recordFile = null;
    }

    /**
     * The null guard covers calls made before the views are bound. Disabled controls are drawn at
     * 35% opacity.
     */
    private void setPlayButtonsEnabled(boolean enabled) {
        if (playMineText == null) {
            return;
        }
        playMineText.setAlpha(enabled ? 1f : 0.35f);
        playMineText.setEnabled(enabled);
        if (redoText != null) {
            redoText.setAlpha(enabled ? 1f : 0.35f);
            redoText.setEnabled(enabled);
        }
    }

    /**
     * The helper is created lazily once, with a ListenFollowFocusListener built from this sheet.
     * Focus counts as granted only when requestFocus returns 1.
     */
    private boolean requestAudioFocus() {
        if (audioFocus == null) {
            audioFocus = new AudioFocusManager(requireContext());
            audioFocus.setFocusChangeListener(new ListenFollowFocusListener(this));
        }
        return audioFocus.requestFocus(2, 1) == 1;
    }

    private void abandonAudioFocus() {
        if (audioFocus != null) {
            audioFocus.abandonFocus();
        }
    }

    /**
     * Empty messages and detached fragments produce no toast.
     */
    private void showToast(String message) {
        if (getContext() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void notifyHostReset() {
        Host host = getReadHost();
        if (host != null) {
            host.onFollowReadReset();
        }
    }

    /**
     * The host is the activity itself, and only when it implements Host.
     */
    private Host getReadHost() {
        if (getActivity() instanceof Host) {
            return (Host) getActivity();
        }
        return null;
    }
}

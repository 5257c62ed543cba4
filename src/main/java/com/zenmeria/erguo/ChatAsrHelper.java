/*
 * Drives one round of spoken English input for a chat screen. It checks the microphone permission,
 * records the session to a local AAC file while a speech recognizer transcribes the same speech,
 * and hands the final text and the file path to a Listener. start begins both the recorder and the
 * recognizer. stop, cancel, destroy and the recognizer's end-of-speech and error callbacks release
 * the recorder. Recognizer callbacks append parsed words into a shared builder, and every listener
 * call is posted to the activity's UI thread.
 */
package com.zenmeria.erguo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAsrHelper {
    public static final String TAG = "ChatAsr";

    /**
     * Request code passed to requestPermissions; the hosting activity can match it in its
     * permission result and call start again once access is granted.
     */
    public static final int REQUEST_RECORD_AUDIO = 2101;

    public interface Listener {
        void onVolume(int volume);

        void onEndOfSpeech();

        void onError(String msg);

        // audioPath：本地录音临时文件路径
        void onResult(String text, String audioPath);
    }

    public final Activity activity;
    public final Listener listener;

    public SpeechRecognizer recognizer;

    /**
     * Collects parsed words across onResult callbacks; it is cleared at each start and on cancel
     * so text from one session does not carry into the next.
     */
    public final StringBuilder resultBuilder = new StringBuilder();
    /**
     * Blocks a second start while a session runs and turns stop into a no-op when idle; stop,
     * cancel and the end-of-speech and error callbacks clear it.
     */
    public boolean listening = false;

    public android.media.MediaRecorder recorder;
    /**
     * Empty when recording could not start, so onResult can deliver recognized text with an empty
     * path.
     */
    public String audioPath = "";

    public ChatAsrHelper(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows a rationale
     * popup, swallowing any failure so the system request still runs, asks the system, and returns
     * false, so start gives up until it is called again.
     */
    public boolean checkRecordPermission() {
        if (activity == null) return false;
        int hasRecord = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (hasRecord == PackageManager.PERMISSION_GRANTED) return true;
        try {
            PermissionTipHelper.showTipPopup(
                    activity,
                    activity.findViewById(android.R.id.content),
                    "麦克风权限",
                    "获取麦克风权限是为了在口语对话里听清你说的话"
            );
        } catch (Throwable ignored) {}
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_RECORD_AUDIO
        );
        return false;
    }

    public boolean isListening() {
        return listening;
    }

    public void start() {
        if (listening) return;
        if (!checkRecordPermission()) return;

        // Created lazily once and reused across sessions until destroy clears it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(
                    activity,
                    new InitListener() {
                        @Override
                        public void onInit(int code) {
                            Log.d(TAG, "onInit=" + code);
                        }
                    }
            );
        }

        if (recognizer == null) {
            notifyError("语音识别不可用");
            return;
        }

        resultBuilder.setLength(0);

        // 开始录音
        startRecording();

        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "en_us");
        // Silence limits in milliseconds: 6 s of silence before any speech, or 2.5 s after speech,
        // ends the session. asr_ptt 0 asks for text without punctuation.
        recognizer.setParameter("vad_bos", "6000");
        recognizer.setParameter("vad_eos", "2500");
        recognizer.setParameter("asr_ptt", "0");

        // A nonzero code means no session began, so listening stays false and the caller is told
        // through onError.
        int ret = recognizer.startListening(recognizerListener);
        if (ret != 0) {
            releaseRecorder();
            notifyError("启动失败，错误码 " + ret);
            return;
        }
        listening = true;
    }

    public final void startRecording() {
        try {
            String fileName = "chat_" + System.currentTimeMillis() + ".aac";
            audioPath = activity.getExternalFilesDir(null) + "/" + fileName;
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any recorder failure, recognition still proceeds without a file, and the listener
            // later receives an empty path.
            audioPath = "";
            recorder = null;
            Log.w(TAG, "recorder start failed: " + e.getMessage());
        }
    }

    public void stop() {
        // stopListening lets the recognizer still deliver its final onResult, whereas cancel also
        // clears the collected text.
        if (!listening) return;
        listening = false;
        try {
            if (recognizer != null) recognizer.stopListening();
        } catch (Throwable ignored) {}
        releaseRecorder();
    }

    public void cancel() {
        listening = false;
        try {
            if (recognizer != null) recognizer.cancel();
        } catch (Throwable ignored) {}
        releaseRecorder();
        resultBuilder.setLength(0);
    }

    /**
     * After destroy, the next start creates a fresh recognizer.
     */
    public void destroy() {
        cancel();
        try {
            if (recognizer != null) recognizer.destroy();
        } catch (Throwable ignored) {}
        recognizer = null;
    }

    /**
     * Stop and release sit in separate try blocks so a failing stop, such as one with no audio
     * captured yet, still lets release run. Nulling the field makes the repeated calls from stop,
     * cancel and the callbacks harmless.
     */
    public final void releaseRecorder() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        try {
            recorder.release();
        } catch (Exception ignored) {
        }
        recorder = null;
    }

    public final RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onVolume(volume);
                }
            });
        }

        @Override
        public void onBeginOfSpeech() {}

        @Override
        public void onEndOfSpeech() {
            listening = false;
            // The file is closed as soon as speech ends, while recognition results may still
            // follow.
            releaseRecorder();
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onEndOfSpeech();
                }
            });
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (results != null) {
                resultBuilder.append(parseResult(results.getResultString()));
            }
            // Partial results only accumulate; delivery happens once, on the last one.
            if (!isLast) return;

            // Text and path are captured now because the builder and audioPath can change before
            // the posted runnable runs.
            final String text = resultBuilder.toString().trim();
            final String path = audioPath;
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    // A blank transcript is reported as not heard through onError instead of
                    // onResult.
                    if (text.length() == 0) {
                        listener.onError("没听清，再说一次");
                    } else {
                        listener.onResult(text, path);
                    }
                }
            });
        }

        @Override
        public void onError(SpeechError error) {
            listening = false;
            releaseRecorder();
            // Passing true asks the SDK to include the error code in the message.
            final String msg = error == null ? "识别出错" : error.getPlainDescription(true);
            postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(msg);
                }
            });
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {}
    };

    public final void notifyError(final String msg) {
        postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(msg);
            }
        });
    }

    public final void postToUiThread(Runnable r) {
        // Posts are dropped once the activity is finishing, so no listener callback fires during
        // teardown.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(r);
    }

    public static String parseResult(String json) {
        return parseJsonWords(json);
    }

    // 取每个词的第一个候选，以空格拼接
    public static String parseJsonWords(String json) {
        StringBuilder sb = new StringBuilder();
        // Example: {"ws":[{"cw":[{"w":"hello"}]},{"cw":[{"w":"world"}]}]} yields "hello world "
        // with a trailing space, which the trim in onResult removes. Blank words and entries
        // without candidates are skipped. On malformed JSON, the words collected so far are
        // returned.
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray ws = obj.optJSONArray("ws");
            if (ws == null) return "";
            for (int i = 0; i < ws.length(); i++) {
                JSONObject w = ws.optJSONObject(i);
                if (w == null) continue;
                JSONArray cw = w.optJSONArray("cw");
                if (cw == null || cw.length() == 0) continue;
                JSONObject first = cw.optJSONObject(0);
                String word = first == null ? "" : first.optString("w", "");
                if (word.trim().length() > 0) {
                    sb.append(word).append(" ");
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "parse failed: " + e.getMessage());
        }
        return sb.toString();
    }
}

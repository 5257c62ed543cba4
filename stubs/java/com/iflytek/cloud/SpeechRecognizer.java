package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's dictation recognizer, which no registry serves. It hands the work on
 * to the platform's android.speech.SpeechRecognizer and gives each result back in iFlytek's iat
 * JSON shape ({"ws":[{"cw":[{"w":"word"}]}]}) that the app parses. Only the members the app calls
 * are here. Must be used on the main thread, like the platform recognizer.
 */
public class SpeechRecognizer {

    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private android.speech.SpeechRecognizer platform;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (context == null) return null;
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) listener.onInit(0);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Returns 0 when listening was started; errors later arrive through onError. */
    public int startListening(final RecognizerListener listener) {
        if (platform == null) {
            platform = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        }
        platform.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle b) {}
            @Override public void onBeginningOfSpeech() { listener.onBeginOfSpeech(); }
            // rmsdB runs from about -2 to 10; iFlytek volumes run from 0 to 30.
            @Override public void onRmsChanged(float rmsdB) {
                // Null is passed where iFlytek passes the recorded audio along with each volume.
                listener.onVolumeChanged((int) Math.max(0, Math.min(30, (rmsdB + 2) * 2.5f)), null);
            }
            @Override public void onBufferReceived(byte[] buffer) {}
            @Override public void onEndOfSpeech() { listener.onEndOfSpeech(); }
            @Override public void onError(int error) { listener.onError(toError(error)); }
            // Only one final result arrives, with isLast true, and partial results are dropped,
            // unlike iFlytek, which makes several onResult calls before the last.
            @Override public void onResults(Bundle results) {
                ArrayList<String> list = results == null ? null
                        : results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                String text = list == null || list.isEmpty() ? "" : list.get(0);
                listener.onResult(new RecognizerResult(toIat(text)), true);
            }
            @Override public void onPartialResults(Bundle partialResults) {}
            @Override public void onEvent(int eventType, Bundle b) { listener.onEvent(eventType, 0, 0, b); }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Only language, vad_eos and vad_bos are read from the parameters, and any language but
        // en_us falls back to Mandarin.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_us".equals(params.get("language")) ? "en-US" : "zh-CN");
        putMillis(intent, RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, params.get("vad_eos"));
        // iFlytek's vad_bos is the silence allowed before speech begins, but here it sets the
        // platform's possibly-complete silence length, which applies after speech.
        putMillis(intent, RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, params.get("vad_bos"));
        platform.startListening(intent);
        return 0;
    }

    public void stopListening() {
        if (platform != null) platform.stopListening();
    }

    public void cancel() {
        if (platform != null) platform.cancel();
    }

    public boolean destroy() {
        if (platform != null) {
            platform.destroy();
            platform = null;
        }
        return true;
    }

    private static void putMillis(Intent intent, String key, String value) {
        try {
            if (value != null) intent.putExtra(key, Long.parseLong(value));
        } catch (NumberFormatException ignored) {
        }
    }

    /** One "ws" entry per word, each with its single candidate. */
    static String toIat(String text) {
        JSONArray ws = new JSONArray();
        try {
            for (String w : text.trim().split("\\s+")) {
                if (w.isEmpty()) continue;
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w))));
            }
            return new JSONObject().put("ws", ws).put("ls", true).toString();
        } catch (Exception e) {
            return "{\"ws\":[]}";
        }
    }

    static SpeechError toError(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
                return new SpeechError(10118, "没有听清，请再说一次");
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return new SpeechError(10118, "您好像没有说话哦");
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return new SpeechError(20006, "没有录音权限");
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return new SpeechError(20001, "网络连接失败");
            default:
                return new SpeechError(20000 + error, "识别出错");
        }
    }
}

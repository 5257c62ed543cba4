package com.ralrato;

import android.app.Activity;

import com.ralrato.listener.OnInitEngineListener;
import com.ralrato.listener.OnRecorderListener;
import com.ralrato.setting.EngineSetting;
import com.ralrato.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the speech-evaluation SDK's engine (not served by any registry, and its cloud
 * engine cannot be reached). It records through STRecorder and scores the recording against the
 * reference text by a rule of its own: how much of the recording is voiced compared with what the
 * text's word count needs (integrity), how near its length is to the expected speaking time
 * (fluency), and how loud the voiced part is (pron). The result is JSON:
 * {"refText":..,"result":{"overall":..,"pron":..,"fluency":..,"integrity":..,"duration":..,"words":[..]}}.
 */
public class SkEgnManager {
    private static SkEgnManager instance;

    private String currentEngineType;
    private EngineSetting setting;

    public static synchronized SkEgnManager getInstance(Activity activity) {
        if (instance == null) instance = new SkEgnManager();
        return instance;
    }

    public void initCloudEngine(String appKey, String secretKey, String userId, EngineSetting setting) {
        this.setting = setting;
        OnInitEngineListener l = setting == null ? null : setting.getOnInitEngineListener();
        if (l != null) l.onStartInitEngine();
        currentEngineType = "cloud";
        if (l != null) l.onInitEngineSuccess();
    }

    public String getCurrentEngineType() {
        return currentEngineType;
    }

    public void startRecord(final RecordSetting recordSetting, final OnRecorderListener listener) {
        boolean vad = setting != null && setting.isVADEnabled();
        STRecorder.getInstance().start(listener, vad, (path, durationMs, voicedMs, level, paused) -> {
            if (paused) {
                listener.onPause();
                return;
            }
            listener.onRecordEnd();
            listener.onScore(evaluate(recordSetting.getRefText(), durationMs, voicedMs, level));
        });
    }

    public void stopRecord() {
        STRecorder.getInstance().stop();
    }

    public void playback() {
        STRecorder.getInstance().playback(null);
    }

    public void stopPlay() {
        STRecorder.getInstance().stopPlayback();
    }

    public String getLastRecordPath() {
        return STRecorder.getInstance().getLastPath();
    }

    public void recycle() {
        STRecorder.getInstance().stop();
        STRecorder.getInstance().stopPlayback();
        currentEngineType = null;
    }

    static String evaluate(String refText, long durationMs, long voicedMs, double level) {
        String[] words = refText == null ? new String[0] : refText.trim().split("\\s+");
        int count = 0;
        for (String w : words) if (w.replaceAll("[^A-Za-z]", "").length() > 0) count++;
        int n = Math.max(1, count);
        int integrity = (int) Math.min(100, Math.round(voicedMs * 100.0 / (n * 250)));
        long expectedMs = 350L * n + 600;
        int fluency = voicedMs == 0 ? 0
                : (int) Math.round(100 * Math.exp(-Math.abs(Math.log((double) durationMs / expectedMs))));
        int pron = voicedMs == 0 ? 0 : (int) Math.min(100, Math.round(level * 1.25));
        int overall = (int) Math.round(0.4 * pron + 0.3 * fluency + 0.3 * integrity);
        try {
            JSONArray wordArr = new JSONArray();
            int covered = Math.round(count * integrity / 100f);
            int i = 0;
            for (String w : words) {
                String clean = w.replaceAll("[^A-Za-z']", "");
                if (clean.isEmpty()) continue;
                int score = i++ < covered ? overall : 0;
                wordArr.put(new JSONObject().put("word", clean).put("scores", new JSONObject().put("overall", score)));
            }
            JSONObject result = new JSONObject()
                    .put("overall", overall).put("pron", pron).put("fluency", fluency)
                    .put("integrity", integrity).put("duration", durationMs / 1000.0).put("words", wordArr);
            return new JSONObject().put("refText", refText).put("result", result).toString();
        } catch (Exception e) {
            return "{\"result\":{\"overall\":0}}";
        }
    }
}

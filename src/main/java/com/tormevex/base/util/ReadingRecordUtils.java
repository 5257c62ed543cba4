/*
 * Drives a shared speech engine and recorder for read-aloud scoring. initEngine turns on voice
 * activity detection and starts a cloud engine only when the manager reports no current engine
 * type. startScoring builds a record setting from the reference text and dialect. It then starts
 * recording with a listener that passes the sound intensity, the last record path and the score
 * string, stripped of its "words" entry, to the given ScoreCallback. The play, pause, stop and
 * recycle methods each fetch the singleton manager or recorder and forward one call to it.
 */
package com.tormevex.base.util;

import android.app.Activity;
import android.os.Handler;

import com.ralrato.STRecorder;
import com.ralrato.SkEgnManager;
import com.ralrato.listener.OnInitEngineListener;
import com.ralrato.listener.OnRecorderListener;
import com.ralrato.setting.EngineSetting;
import com.ralrato.setting.RecordSetting;

import org.json.JSONObject;

public class ReadingRecordUtils {
	public ScoreCallback callback;

	public void setCallback(ScoreCallback callback) {
		this.callback = callback;
	}

	public interface ScoreCallback {
		void onIntensity(int i);

		void onScore(String path, String r);
	}

	/**
	 * Example: {"result":{"overall":80,"words":[]}} becomes {"result":{"overall":80}}. Input
	 * without a "result" key comes back re-serialized but otherwise unchanged. Text that is not a
	 * JSON object, or a "result" that is not an object, throws.
	 */
	public static  String removeWords(String result) throws Exception {
		JSONObject resultJson = new JSONObject(result);
		if (resultJson.has("result")) {
			JSONObject child = resultJson.getJSONObject("result");
			if (child.has("words")) {
				child.remove("words");
			}
			resultJson.put("result", child);
		}
		return resultJson.toString();
	}	
	public static String getLastRecordPath(Activity context) {
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		String lastRecordPath = skEgnManager.getLastRecordPath();
		return lastRecordPath;
	}	
	public static void initEngine(Activity context,String word) {
		EngineSetting setting = EngineSetting.getInstance(context);
		setting.setVADEnabled(true);
		setting.setOnInitEngineListener(new OnInitEngineListener() {
			@Override
			public void onStartInitEngine() {
				// 初始化开始时的回调
			}

			@Override
			public void onInitEngineSuccess() {
				// 初始化成功的回调
			}

			@Override
			public void onInitEngineFailed(String e) {
				// 初始化失败的回调
			}
		});
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		String currentEngineType = skEgnManager.getCurrentEngineType();
		// Because the cloud engine is started only while no engine type is set, repeated calls
		// leave an existing engine alone, though the setter calls above still run each time.
		if (currentEngineType == null) {
			skEgnManager.initCloudEngine("YOUR_APP_KEY", "YOUR_SECRET_KEY", word, setting);
		}
	}		
	public static void pauseRecording() {
		STRecorder sr = STRecorder.getInstance();
		sr.pause();
	}	
	public static void startPlayback(Handler handler) {
		STRecorder sr = STRecorder.getInstance();
		sr.playback(handler);
	}
	public static void recycleEngine(Activity context) {
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		skEgnManager.recycle();
	}	
	public static void playRecording(Activity context) {
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		skEgnManager.playback();
	}
	public static void startScoring(final Activity context, String recordNewText,String dialect ,
			final ScoreCallback callback) {
		RecordSetting audioRecordSetting = new RecordSetting();
		audioRecordSetting.setNeedSoundIntensity(true);
		audioRecordSetting.setCoreType("sent.eval");
		audioRecordSetting.setRefText(recordNewText);
		audioRecordSetting.setDict_dialect(dialect);
		STRecorder.getInstance(context,"mp3");

		OnRecorderListener listener = new OnRecorderListener() {
			@Override
			public void onStart() {
				// 开始录音时的回调
			}

			@Override
			public void onTick(long duration, double sound_intensity) {
				// 录音数据回调方法，sound_intensity 是录音的音量大小
			}

			@Override
			public void onPause() {
				// 录音暂停的回调
			}

			@Override
			public void onRecordEnd() {
				// 录音结束的回调方法
			}

			@Override
			public void onStartRecordFail(String e) {
				// 开始录音失败时的回调
			}

			@Override
			public void onRecording(int mills, int sound_intensity) {
				// Uses the callback parameter passed to startScoring, not the instance field set
				// through setCallback.
				callback.onIntensity(sound_intensity);
			}

			@Override
			public void onScore(String r) {
				// A score string that is not a JSON object is rethrown unchecked, and onScore is
				// then never called.
				try {
					r = removeWords(r);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The path is looked up from the manager when the score arrives, rather than being
				// captured when recording starts.
				callback.onScore(getLastRecordPath(context), r);
			}
		};
		// 开始录音
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		skEgnManager.startRecord(audioRecordSetting, listener);
	}
	public static void stopPlaying(Activity context) {
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		skEgnManager.stopPlay();
	}	
	public static void stopRecording(Activity context) {
		SkEgnManager skEgnManager = SkEgnManager.getInstance(context);
		skEgnManager.stopRecord();	
	}

}

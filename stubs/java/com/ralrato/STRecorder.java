package com.ralrato;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ralrato.listener.OnRecorderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for the speech-evaluation SDK's recorder (not served by any registry). It records 16 kHz
 * mono 16-bit PCM from the microphone into a file through STRecorderExternal, measures the sound
 * intensity of every 20 ms frame, and plays the last recording back with an AudioTrack.
 */
public class STRecorder {
    public static final int SAMPLE_RATE = 16000;
    /** Frames louder than this intensity (0-100) count as voiced. */
    public static final int VOICED_LEVEL = 45;

    /** What one finished recording measured. */
    interface Done {
        void onDone(String path, long durationMs, long voicedMs, double meanVoicedLevel, boolean paused);
    }

    private static STRecorder instance;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final File dir;
    private final String format;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean playing;
    private String lastPath = "";

    private STRecorder(File dir, String format) {
        this.dir = dir;
        this.format = format;
    }

    public static synchronized STRecorder getInstance() {
        if (instance == null) instance = new STRecorder(null, "pcm");
        return instance;
    }

    public static synchronized STRecorder getInstance(Activity activity, String format) {
        File dir = activity.getExternalFilesDir(null);
        instance = new STRecorder(dir != null ? dir : activity.getCacheDir(), format);
        return instance;
    }

    String getLastPath() {
        return lastPath;
    }

    boolean isRecording() {
        return running;
    }

    /** Records on a worker thread until stop() or pause(), or 1.5 s of silence after speech with VAD on. */
    void start(final OnRecorderListener listener, final boolean vad, final Done done) {
        if (running) return;
        File base = dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
        final String path = new File(base, "record_" + System.currentTimeMillis() + ".pcm").getAbsolutePath();
        running = true;
        paused = false;
        new Thread(() -> record(path, listener, vad, done), "STRecorder").start();
    }

    private void record(String path, OnRecorderListener listener, boolean vad, Done done) {
        int minBuf = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int frame = SAMPLE_RATE / 50; // 20 ms
        AudioRecord rec = null;
        STRecorderExternal out = new STRecorderExternal();
        long frames = 0, voiced = 0, silentAfterVoice = 0;
        double levelSum = 0;
        try {
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, frame * 4));
            out.start(path);
            rec.startRecording();
            main.post(listener::onStart);
            short[] pcm = new short[frame];
            byte[] bytes = new byte[frame * 2];
            while (running) {
                int n = rec.read(pcm, 0, frame);
                if (n <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += (double) pcm[i] * pcm[i];
                    bytes[2 * i] = (byte) pcm[i];
                    bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
                }
                out.feed(bytes, n * 2);
                double rms = Math.sqrt(sum / n);
                final int level = rms < 1 ? 0 : (int) Math.max(0, Math.min(100, 20 * Math.log10(rms / 32768.0) + 90));
                frames++;
                if (level > VOICED_LEVEL) {
                    voiced++;
                    levelSum += level;
                    silentAfterVoice = 0;
                } else if (voiced > 0) {
                    silentAfterVoice++;
                }
                final long ms = frames * 20;
                main.post(() -> {
                    listener.onTick(ms, level);
                    listener.onRecording((int) ms, level);
                });
                if (vad && silentAfterVoice * 20 >= 1500) running = false;
            }
        } catch (Throwable e) {
            running = false;
            final String msg = String.valueOf(e.getMessage());
            main.post(() -> listener.onStartRecordFail(msg));
            return;
        } finally {
            try { out.stop(); } catch (Exception ignored) {}
            if (rec != null) {
                try { rec.stop(); } catch (Exception ignored) {}
                rec.release();
            }
        }
        lastPath = path;
        final long durationMs = frames * 20, voicedMs = voiced * 20;
        final double mean = voiced > 0 ? levelSum / voiced : 0;
        final boolean wasPaused = paused;
        main.post(() -> done.onDone(path, durationMs, voicedMs, mean, wasPaused));
    }

    void stop() {
        running = false;
    }

    /** Ends the recording without an evaluation. */
    public void pause() {
        paused = true;
        running = false;
    }

    /** Plays the last recording; the handler, when given, gets message 0 at the end. */
    public void playback(final Handler handler) {
        final String path = lastPath;
        if (path.isEmpty() || !new File(path).exists()) return;
        stopPlayback();
        playing = true;
        new Thread(() -> {
            AudioTrack track = null;
            try (InputStream in = new FileInputStream(path)) {
                int minBuf = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, 4096), AudioTrack.MODE_STREAM);
                track.play();
                byte[] buf = new byte[4096];
                int n;
                while (playing && (n = in.read(buf)) > 0) {
                    track.write(buf, 0, n);
                }
            } catch (Exception ignored) {
            } finally {
                if (track != null) {
                    try { track.stop(); } catch (Exception ignored) {}
                    track.release();
                }
                playing = false;
                if (handler != null) handler.sendEmptyMessage(0);
            }
        }, "STRecorder-play").start();
    }

    void stopPlayback() {
        playing = false;
    }
}

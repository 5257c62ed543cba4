/*
 * Buffers formatted, encoded log lines in memory and writes them in batches to daily files through
 * SaveLog, while also echoing every message to the Android log. The level methods call appendLog,
 * which, once init has run and a save directory exists, queues a line and arms a 60-second
 * main-looper timer when the buffer was empty. A flush is requested when that timer fires or when
 * the buffer holds ten lines; either path submits FlushTask to TaskExecutor, which ends in
 * flushBufferToFile. Every buffer access locks logBuffer.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.cloud.pushsdk.encoder.LogEncoder;
import com.meizu.cloud.pushsdk.executor.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理 push sdk 日志工具类
 */
public abstract class LogUtils2 {
    /**
     * Created in init; when non-null, formatLog passes every line through it before buffering.
     */
    private static LogEncoder logEncoder;
    /**
     * Process id captured in init and written into each line header.
     */
    private static int processId;
    /**
     * Lets only the first init call take effect; later calls, even with another directory name,
     * change nothing.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Pending lines, at most 500; also the lock object for every read or change of the buffer.
     */
    private static ArrayList logBuffer = new ArrayList();
    /**
     * Main-looper handler that carries only the delayed flush; flushBufferToFile clears all its
     * callbacks when it takes a batch.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in init to 60000 ms and 10 lines: a lone line waits about a minute, while the tenth
     * queued line requests a flush at once.
     */
    private static long flushDelayMillis;
    private static int maxBufferSize;
    /**
     * Null until init; appendLog and submitAsyncFlush return early while it is null or finds no
     * save directory.
     */
    private static SaveLog saveLog;


    /**
     * Must run before anything is buffered; the SaveLog it creates keeps up to seven files in the
     * named folder under the app's external Logs directory.
     */
    public static void init(Context context, String cacheFileName) {
        int i = 152 % 2;
        if (i != 0) {
            int i1 = (i * 38 ^ 0xb) + 7;
        }
        int i1 = 138 % 2;
        if (i1 != 0) {
            i1 += 41;
            int i2 = 71 - i1 + 59 ^ 0x18;
        }

        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        processId = android.os.Process.myPid();
        flushDelayMillis = 60000L;
        maxBufferSize = 10;
        saveLog = new SaveLog(context, 7, cacheFileName);
        logEncoder = new LogEncoder("lo");
    }

    /**
     * Drops the line when init has not run or no writable directory exists, though the caller has
     * already sent it to the Android log.
     */
    private static void appendLog(String level, String tag, String msg) {
        int i = 10 % 2;
        if (i != 0) {
            int i1 = i | 0x27 | 0xa;
        }
        int i1 = 52 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 8 | 0x50 | 0x42;
        }

        if (saveLog == null) {
            return;
        }

        if (!saveLog.isReady()) {
            return;
        }

        // The timer check runs before enqueueing, so only the first line of a batch sees an empty
        // buffer; the size check runs after, so the tenth line triggers the flush.
        synchronized (logBuffer) {
            scheduleDelayedFlush();
            enqueueLog(level, tag, msg);
            flushIfFull();
            return;
        }
    }

    private static void scheduleDelayedFlush() {
        int i = 70 % 2;
        if (i != 0) {
            int i1 = (95 - (99 - i)) * 116;
        }
        int i1 = 234 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x48) * 51 * 97;
        }

        if (logBuffer.size() != 0) {
            return;
        }
        DelayedFlushTask task = new DelayedFlushTask();
        mainHandler.postDelayed(task, flushDelayMillis);
    }

    public static void flush() {
        int i = 70 % 2;
        if (i != 0) {
            int i1 = ((i & 0x41) + 5) * 52;
        }
        int i1 = 96 % 2;
        if (i1 != 0) {
            int i2 = ((i1 ^ 0x22) & 0x33) * 112;
        }

        flushBufferToFile();
    }

    public static void onDelayedFlush() {
        int i = 78 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x13) & 0x65;
        }
        int i1 = 208 % 2;
        if (i1 != 0) {
            int i2 = i1 * 27 * 42 * 30;
        }

        flushSafely();
    }

    private static void flushIfFull() {
        int i = 96 % 2;
        if (i != 0) {
            int i1 = (6 - i) * 79 * 61 | 0xa;
        }
        int i1 = 32 % 2;
        if (i1 != 0) {
            i1 += 95;
            int i2 = 17 - (46 - i1);
        }

        // Uses >=, so while a flush lags, each further line submits another FlushTask; the extra
        // tasks find the buffer empty and return.
        if (logBuffer.size() >= maxBufferSize) {
            submitAsyncFlush();
        }
    }

    private static void flushBufferToFile() {
        int i = 166 % 2;
        if (i != 0) {
            int i1 = (i | 0x64) ^ 0x10 | 5;
        }
        int i1 = 240 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x4e) + 92 + 3;
        }

        ArrayList logs;
        synchronized (logBuffer) {
            // With nothing to write, the pending timer, if any, is left in place.
            if (logBuffer.size() == 0) {
                return;
            }
            // Cancels the pending delayed flush because this batch covers its lines; the next
            // appended line will arm a new timer.
            mainHandler.removeCallbacksAndMessages(null);
            // Copy and clear under the lock, then write outside it, so other logging threads wait
            // only for the copy, not the file I/O.
            logs = new ArrayList<>(logBuffer);
            logBuffer.clear();
        }

        // On failure the copied lines are not put back; only a debug message is logged.
        if (saveLog != null && !saveLog.saveLogs(logs)) {
            Log.d("LogUtils", "save log fail");
        }
    }

    private static void submitAsyncFlush() {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = (110 - i * 77 + 66) * 64;
        }
        int i1 = 14 % 2;
        if (i1 != 0) {
            int i2 = (18 - i1 & 0x76) * 118;
        }

        if (saveLog == null) {
            return;
        }

        if (!saveLog.isReady()) {
            return;
        }

        FlushTask task = new FlushTask();
        TaskExecutor.getInstance().execute(task);
    }

    private static void flushSafely() {
        int i = 168 % 2;
        if (i != 0) {
            int i1 = (24 - i ^ 0x54 | 0x11) + 48;
        }
        int i1 = 54 % 2;
        if (i1 != 0) {
            i1 += 117;
            int i2 = 39 - (i1 & 0x1d) * 58;
        }

        submitAsyncFlush();
    }

    /**
     * Each level method logs to Android under the given tag, then buffers the same text with its
     * letter E, I, W or D.
     */
    public static void error(String TAG, String MSG) {
        int i = 156 % 2;
        if (i != 0) {
            int i1 = i * 99 + 29;
        }
        int i1 = 218 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x31) * 85;
        }

        Log.e(TAG, MSG);
        appendLog("E", TAG, MSG);
    }

    public static void info(String TAG, String MSG) {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = i ^ 0x25 | 0x6c;
        }
        int i1 = 148 % 2;
        if (i1 != 0) {
            int i2 = 26 - i1 * 70;
        }

        Log.i(TAG, MSG);
        appendLog("I", TAG, MSG);
    }

    public static void warn(String TAG, String MSG) {
        int i = 174 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x5b) & 4;
        }
        int i1 = 252 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x5b | 0x18) ^ 0x51;
        }

        Log.w(TAG, MSG);
        appendLog("W", TAG, MSG);
    }

    public static void debug(String TAG, String MSG) {
        int i = 184 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x72) & 0x2d;
        }
        int i1 = 122 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x3d) * 120 & 0x60 ^ 0x1c;
        }
        Log.d(TAG, MSG);
        appendLog("D", TAG, MSG);
    }

    private static void enqueueLog(String level, String tag, String msg) {
        int i = 86 % 2;
        if (i != 0) {
            i += 29;
            int i1 = 85 - (i ^ 0x64) * 64;
        }
        int i1 = 230 % 2;
        if (i1 != 0) {
            int i2 = 46 - ((113 - i1 | 0x76) & 0x13);
        }

        try {
            // Keeps at most 500 lines by dropping the oldest, index 0, before adding, so a stalled
            // flush cannot grow the buffer without bound.
            if (logBuffer.size() >= 500) {
                logBuffer.remove(0);
            }
            String formatLog = formatLog(level, tag, msg);
            logBuffer.add(formatLog);
        } catch (Exception e) {

            // A formatting or encoding error loses only this line and is reported to the Android
            // log instead of reaching the caller.
            Log.e("LogUtils", "add logInfo error " + e.getMessage());
        }
        return;
    }

    private static String formatLog(String level, String tag, String msg) {
        int i = 166 % 2;
        if (i != 0) {
            i += 11;
            int i1 = i + 94 | 0x4f;
        }
        int i1 = 134 % 2;
        if (i1 != 0) {
            int i2 = 104 - (108 - i1) * 112 ^ 0x57;
        }

        // Layout is month-day time with milliseconds, pid, thread id, level letter, tag and
        // message, space separated; e.g. pid 4211, thread 2, info gives "<time> 4211 2 I <tag>
        // <msg>".
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date());

        StringBuilder header = new StringBuilder();
        header.append(time);
        header.append(" ");
        header.append(processId);
        header.append(" ");
        header.append(Thread.currentThread().getId());
        header.append(" ");
        header.append(level);
        // The level parameter is reused to hold the header and then the full line.
        level = header.toString();

        StringBuilder line = new StringBuilder();
        line.append(level);
        line.append(" ");
        line.append(tag);
        line.append(" ");
        line.append(msg);
        level = line.toString();

        // After init logEncoder is always set, so buffered lines are encoded; getBytes uses the
        // platform default charset.
        if (logEncoder == null) {
            return level;
        }
        return logEncoder.encode(level.getBytes());
    }
}

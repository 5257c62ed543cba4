package com.huawei.hms.base.log;

import android.os.Process;
import android.util.Log;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A single log entry together with the time, process, thread and caller location it was created at.
 */
public class e_2 {
    private final StringBuilder a = new StringBuilder();

    private String g;

    private int h;

    private int i;

    private int d;

    /**
     * Tag used when the constructor receives null.
     */
    private String c = "HMS";

    private long e = 0;

    private long f = 0;

    private int j;

    private String b;

    /**
     * Constructor<br>
     *
     * @param stackDepth index of the caller's frame in the current thread's stack trace
     * @param module String
     * @param level int
     * @param tag String, ignored when null
     */
    public e_2(int stackDepth, String module, int level, String tag) {
        this.j = stackDepth;
        this.b = module;
        this.d = level;
        if (tag != null) {
            this.c = tag;
        }
        b();
    }

    /**
     * Maps a log level to its one-letter name.<br>
     *
     * @param level int
     * @return the letter, or the number itself for other levels
     */
    public static String a(int level) {
        switch (level) {
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                // VERBOSE and any other level appear as the number itself, for example "2".
                return String.valueOf(level);
        }
    }

    private e_2 b() {
        // Time, thread and process are captured at construction, not when the header is formatted.
        e = System.currentTimeMillis();
        Thread t = Thread.currentThread();
        f = t.getId();
        h = Process.myPid();
        StackTraceElement[] ste = t.getStackTrace();
        // If the stack is too short, the file name stays null and the line stays 0.
        if (ste.length > j) {
            g = ste[j].getFileName();
            i = ste[j].getLineNumber();
        }
        return this;
    }

    /**
     * Builds the header of the entry.<br>
     *
     * @return String
     */
    public String c() {
        StringBuilder s = new StringBuilder();
        b(s);
        return s.toString();
    }

    /**
     * Builds header and message of the entry.<br>
     *
     * @return String
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        b(builder);
        a(builder);
        return builder.toString();
    }

    /**
     * Append message of any type to buffer<br>
     *
     * @param message T
     * @return this entry
     */
    public <T> e_2 a(T message) {
        // A null message appends "null".
        a.append(message);
        return this;
    }

    /**
     * Append call stack trace to buffer<br>
     *
     * @param throwable Throwable
     * @return this entry
     */
    public e_2 a(Throwable throwable) {
        // For a null throwable Log.getStackTraceString returns an empty string, so only the
        // newline is added.
        a(Character.valueOf('\n')).a(Log.getStackTraceString(throwable));
        return this;
    }

    /**
     * Builds the message of the entry.<br>
     *
     * @return message
     */
    public String a() {
        StringBuilder builder = new StringBuilder();
        a(builder);
        return builder.toString();
    }

    private StringBuilder b(StringBuilder builder) {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        Format dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        builder.append('[');
        builder.append(dateFormat.format(e));
        String levelName = a(d);
        // Gives, for example, "[<time> I/HMS/module 1234:5 Foo.java:42]".
        builder.append(' ').append(levelName).append('/').append(c).append('/').append(b).append(' ')
                .append(h).append(':').append(f).append(' ').append(g).append(':').append(i)
                .append(']');
        return builder;
    }

    private StringBuilder a(StringBuilder builder) {
        // The leading space separates the message from the header's closing bracket.
        builder.append(' ');
        builder.append(a.toString());
        return builder;
    }

}

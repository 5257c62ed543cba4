/*
 * Filters log calls by a minimum level and builds a record stamped with time, process, thread and
 * caller location. It passes the formatted line, along with the raw tag and message, to a
 * replaceable sink chain that is a logcat sink by default. Out-of-memory errors while logging are
 * reported, not rethrown.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

public class b_2 {
    /**
     * Minimum level, INFO by default: a(int) admits WARN and ERROR but rejects DEBUG and VERBOSE.
     */
    private int a = Log.INFO;

    private String b;

    private d_2 c = new c_2();

    public void a(Context context, int level, String suffix) {
        this.a = level;
        this.b=suffix;
        // The sink receives the fixed name HMSCore; the suffix only becomes the module field of
        // each record header.
        c.a(context, "HMSCore");
    }

    public d_2 a() {
        return c;
    }

    public void a(d_2 sink) {
        this.c = sink;
    }

    public boolean a(int logLevel) {
        return logLevel >= this.a;
    }

    public void a(int level, String tag, String str) {
        try {
            if (a(level)) {
                e_2 logRecord = a(level, tag, str, null);
                String header = logRecord.c();
                String message = header + logRecord.a();
                c.a(message, level, tag, str);
            }
        } catch (OutOfMemoryError e) {
            b();
        }
    }

    public void a(String tag, String str) {
        try {
            e_2 logRecord = a(Log.INFO, tag, str, null);
            String message = logRecord.c() + "\n" + logRecord.a();
            c.a(message, Log.INFO, tag, str);
        } catch (OutOfMemoryError e) {
            b();
        }
    }

    public void b(int level, String tag, String str, Throwable throwable) {
        try {
            if (a(level)) {
                e_2 logRecord = a(level, tag, str, throwable);
                String header = logRecord.c();
                String message = header + logRecord.a();
                // The sink's raw message gets the stack trace appended here, matching the trace
                // already added to the record by a(level, tag, str, throwable).
                c.a(message, level, tag, str+"\n"+ Log.getStackTraceString(throwable));
            }
        } catch (OutOfMemoryError e) {
            b();
        }
    }

    private e_2 a(int level, String tag, String str, Throwable throwable) {
        // Stack index 8 picks the frame whose file and line appear in the header.
        e_2 logRecord = new e_2(8, this.b, level, tag);
        logRecord.a(str).a(throwable);
        return logRecord;
    }


    private void b() {
        // Reports an OutOfMemoryError raised while logging; failures here are ignored
        try {
            Log.e("HMSSDK_LogAdaptor", "log happened OOM error.");
        } catch (Throwable th) {
        }
    }
}

package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

/**
 * Prints log lines to logcat and forwards them to the next sink.
 */

public class c_2 implements d_2 {

    private d_2 a;

    @Override
    public void a(Context context, String filePath) {
        if (a != null) {
            a.a(context, filePath);
        }
    }

    @Override
    public void a(d_2 sink) {
        this.a = sink;
    }

    @Override
    public void a(String header, int level, String tag, String msg) {
        // The level is used as the logcat priority, and the tag gets the prefix "HMSSDK_". The
        // header argument is not printed here, only forwarded.
        Log.println(level, "HMSSDK_" + tag, msg);
        if (a != null) {
            a.a(header, level, tag, msg);
        }
    }
}

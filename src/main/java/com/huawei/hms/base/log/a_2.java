/*
 * Picks the HMSExtLogger method for each log line by its Android log level, then forwards the same
 * call to an optional next sink set through a(d_2). File setup calls are forwarded only, and do
 * nothing when no next sink is set.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.log.HMSExtLogger;

public class a_2 implements d_2 {
    private final HMSExtLogger a;

    private  d_2 b;

    public a_2(HMSExtLogger logger) {
        this.a = logger;
    }

    @Override
    public void a(Context context, String filePath) {
        if (b != null) {
            b.a(context, filePath);
        }
    }

    @Override
    public void a(d_2 sink) {
        this.b = sink;
    }

    @Override
    public void a(String header, int level, String tag, String msg) {
        if (a != null) {
            switch (level) {
                case Log.DEBUG:
                    a.d(tag, msg);
                    break;
                case Log.INFO:
                    a.i(tag, msg);
                    break;
                case Log.WARN:
                    a.w(tag, msg);
                    break;
                // Error and any level other than debug, info or warn go to the error method.
                default:
                    a.e(tag, msg);
                    break;
            }
        }
        if (b != null) {
            b.a(header, level, tag, msg);
        }
    }
}

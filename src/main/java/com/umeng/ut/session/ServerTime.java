/*
 * Holds one process-wide instance that stores a context and the gap between a server-supplied
 * clock and the local clock. Until setServerTime is called, getServerTime returns the local time,
 * since the offset starts at zero.
 */
package com.umeng.ut.session;

import android.content.Context;

/**
 * 服务器时间获取
 */

public class ServerTime {

    private final static ServerTime instance = new ServerTime();

    private Context context = null;
    /**
     * 时差
     */
    private long timeOffset = 0l;

    private ServerTime() {}

    /**
     * 获取单实例对象
     *
     * @return ServerTime对象
     */
    public static ServerTime getInstance() {
        return instance;
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        synchronized (this) {
            // Only the first non-null context is kept, and later calls are ignored.
            if (this.context == null) {
                if (context == null) {
                    return;
                }

                if (context.getApplicationContext() != null) {
                    this.context = context.getApplicationContext();

                } else {
                    this.context = context;
                }
            }
        }
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 设置服务器时间
     */
    public void setServerTime(long serverTime) {
        // For a server 1000 ms ahead of local time, the offset is 1000, which getServerTime adds
        // back.
        this.timeOffset = serverTime - System.currentTimeMillis();
    }

    /**
     * 获取服务器时间
     *
     * @return 当前时间
     */
    public long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public String getServerTimeText() {
        return "" + getServerTime();
    }

}

package okhttp;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal._UtilJvmKt;

/**
 * A [ThreadFactory] that creates threads from a name and a daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public NamedThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    /**
     * Called for each new thread; the same name and daemon flag are passed every time.
     */
    @Override
    public final Thread newThread(Runnable runnable) {
        return _UtilJvmKt.threadFactory(threadName, daemon).newThread(runnable);
    }
}

package okhttp;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

/**
 * [EventListener.Factory] that builds its listener from the given [EventListener] and the call.
 */
public final class EventListenerFactory implements EventListener.Factory {
    public final EventListener eventListener;

    public EventListenerFactory(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * OkHttp calls this once per Call, so the same stored listener is paired with every call.
     */
    @Override
    public final EventListener create(Call call) {
        return _UtilJvmKt.asFactory(eventListener).create(call);
    }
}

package com.zenmeria.erguo;

import android.content.Context;
import android.view.View;

import com.tormevex.stat.graph.StatGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Global click tracking helper.
 */
public final class ClickTracker {

    public static final String EVENT_CLICK = "click";

    /**
     * Track click with view id only.
     *
     * @param context context
     * @param viewId  view id name
     */
    public static void trackClick(Context context, String viewId) {
        // Null params are replaced with an empty map in logEvent, so passing null here is fine.
        logEvent(context, EVENT_CLICK, viewId, null);
    }

    /**
     * Track click with view id and one custom parameter.
     */
    public static void trackClickWithParam(Context context, String viewId, String paramKey, Object paramValue) {
        Map<String, Object> params = new HashMap<>();
        // A null key leaves the map empty and the value is dropped. A null value with a non-null
        // key is still recorded.
        if (paramKey != null) {
            params.put(paramKey, paramValue);
        }
        logEvent(context, EVENT_CLICK, viewId, params);
    }

    /**
     * Track click with view id and custom params map.
     */
    public static void trackClickWithParams(Context context, String viewId, Map<String, Object> params) {
        logEvent(context, EVENT_CLICK, viewId, params);
    }

    /**
     * Track click directly from view, using the view's context.
     */
    public static void trackViewClick(View view, String viewId) {
        // A null view drops the event silently, like a null context in logEvent.
        if (view == null) {
            return;
        }
        logEvent(view.getContext(), EVENT_CLICK, viewId, null);
    }

    /**
     * Track click directly from view with one custom parameter.
     */
    public static void trackViewClickWithParam(View view, String viewId, String paramKey, Object paramValue) {
        if (view == null) {
            return;
        }
        // Routed through trackClickWithParam, so a null key behaves the same way here.
        trackClickWithParam(view.getContext(), viewId, paramKey, paramValue);
    }

    /**
     * Track click directly from view with custom params map.
     */
    public static void trackViewClickWithParams(View view, String viewId, Map<String, Object> params) {
        if (view == null) {
            return;
        }
        logEvent(view.getContext(), EVENT_CLICK, viewId, params);
    }

    /**
     * Track an event of the given type.
     */
    public static void trackEvent(Context context, String eventType, String viewId, Map<String, Object> params) {
        logEvent(context, eventType, viewId, params);
    }

    public static void logEvent(Context context, String eventType, String viewId, Map<String, Object> params) {
        // Without a context nothing is recorded and nothing is thrown.
        if (context == null) {
            return;
        }
        // Catching Throwable also covers Errors raised by the stats library, so tracking never
        // crashes a click handler.
        try {
            if (params == null) {
                params = new HashMap<>();
            }
            // StatGraph always receives a non-null map, and a null view id is sent as an empty
            // string.
            StatGraph.recordAction(context, eventType, viewId == null ? "" : viewId, params);
        } catch (Throwable ignore) {
            // Stats failures are ignored.
        }
    }
}

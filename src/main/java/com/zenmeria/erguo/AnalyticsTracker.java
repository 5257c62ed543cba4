/*
 * Builds analytics events that share a common set of fields and passes them to the behaviour log
 * utility. Callers make extras with buildParams. logEvent lays those extras over base fields: a
 * per-process session id, a fresh event id, the app version, the channel and the user id. Sends,
 * profile sign-ins and sign-offs all check isTrackingEnabled first, which reads a stored agreement
 * flag. Errors are caught, so these calls do not throw into callers.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.BehaviourLogUtils;
import com.umeng.analytics.MobclickAgent;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AnalyticsTracker {
    public static final String EVENT_SCREEN_VIEW = "screen_view";
    public static final String EVENT_TAB_SELECT = "tab_select";
    public static final String EVENT_CONTENT_IMPRESSION = "content_impression";
    public static final String EVENT_CONTENT_CLICK = "content_click";
    public static final String EVENT_CONTENT_OPEN_RESULT = "content_open_result";
    public static final String EVENT_CONTENT_PLAY_START = "content_play_start";
    public static final String EVENT_CONTENT_PLAY_END = "content_play_end";
    public static final String EVENT_WORD_SESSION_END = "word_session_end";
    public static final String EVENT_QUIZ_SESSION_END = "quiz_session_end";
    public static final String EVENT_FOLLOW_READ_RESULT = "follow_read_result";
    public static final String EVENT_VIP_ENTRY = "vip_entry";
    public static final String EVENT_ORDER_SUBMIT = "order_submit";
    public static final String EVENT_PAYMENT_RESULT = "payment_result";

    public static final String SCHEMA_VERSION = "1";
    /**
     * Generated once when the class loads, so every event from one process carries the same value.
     */
    public static final String SESSION_ID = generateEventId();
    /**
     * Counted in chars after trimming, and applied to every value that passes through
     * truncateValue.
     */
    public static final int MAX_VALUE_LENGTH = 256;

    public static String getAppVersion(Context context) {
        try {
            // A missing versionName becomes "" through truncateValue, and a failed package lookup
            // also yields "".
            return truncateValue(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static Map<String, String> buildParams(Object... values) {
        Map<String, String> params = new LinkedHashMap<>();
        if (values == null) {
            return params;
        }
        // Reads the values as key, value pairs. A trailing unpaired item is ignored, a null key
        // drops its pair and a null value becomes "". For example, ("tab", 2, "src", null, "x")
        // gives {tab=2, src=}. A repeated key keeps its first position but takes the later value.
        for (int i = 0; i + 1 < values.length; i += 2) {
            Object key = values[i];
            if (key != null) {
                Object value = values[i + 1];
                params.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        return params;
    }

    public static String getUserId() {
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            return user == null ? "" : truncateValue(String.valueOf(user.getUserId()));
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void profileSignIn(String userId) {
        try {
            if (!isTrackingEnabled() || TextUtils.isEmpty(userId)) {
                return;
            }
            MobclickAgent.onProfileSignIn(userId);
        } catch (Throwable ignored) {
        }
    }

    public static void profileSignOff() {
        try {
            if (!isTrackingEnabled()) {
                return;
            }
            MobclickAgent.onProfileSignOff();
        } catch (Throwable ignored) {
        }
    }

    public static boolean isTrackingEnabled() {
        // Tracking is on only after the "isShowAgreement" pref has been stored as false. With
        // nothing stored, the default true keeps it off.
        return !SuperDataMan.getPref("isShowAgreement", true);
    }

    public static String truncateValue(String value) {
        if (value == null) {
            return "";
        }
        // Trimming happens before the length check. A 258-char value with one space at each end is
        // therefore returned whole, at 256 chars.
        String trimmed = value.trim();
        if (trimmed.length() <= MAX_VALUE_LENGTH) {
            return trimmed;
        }
        return trimmed.substring(0, MAX_VALUE_LENGTH);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> extras) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            if (!isTrackingEnabled()) {
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            params.put("schema_version", SCHEMA_VERSION);
            params.put("event_id", generateEventId());
            params.put("session_id", SESSION_ID);
            // When given the application context, this reports the application class name rather
            // than a screen.
            params.put("screen", context.getClass().getSimpleName());
            // These empty placeholders make the keys present on every event. Extras with the same
            // key replace the value but keep the key's place in the order.
            params.put("source", "");
            params.put("content_type", "");
            params.put("content_id", "");
            params.put("position", "");
            params.put("result", "");
            params.put("duration_ms", "");
            params.put("app_version", getAppVersion(context));
            params.put("channel", truncateValue(UserConfig.channel));
            params.put("user_id", getUserId());
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    // Null or empty keys are skipped, and null values become "" through
                    // truncateValue.
                    if (TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    params.put(entry.getKey(), truncateValue(entry.getValue()));
                }
            }
            BehaviourLogUtils.logEventWithParams(context.getApplicationContext(), eventId, params);
        } catch (Throwable ignored) {
        }
    }

    public static String generateEventId() {
        // Gives 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}

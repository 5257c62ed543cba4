/*
 * Wraps the message endpoint of the app server. Each public method builds a parameter map with an
 * op name and the userId, hands it with the listener to the inherited request call, and supplies a
 * converter that turns the raw JSON reply into the value the listener receives. All of them except
 * the list fetch judge a reply through the shared success check, which accepts a code of 200. A
 * failed check or a parse error yields null. The class is used through a lazily created singleton.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.MessageWrapper;

import java.util.HashMap;
import java.util.Map;

public class MessageDataMan extends SuperDataMan {

    /**
     * Created on the first call to getInstance and reused after that.
     */
    public static MessageDataMan instance;

    private MessageDataMan() {
    }

    /**
     * Static bridge that lets the anonymous converters below reach the private success check on a
     * given instance.
     */
    public static boolean checkResponse(final MessageDataMan man, Map<String, Object> response) {
        return man.isSuccessCode(response);
    }

    public static MessageDataMan getInstance() {
        // Locking on the class makes the null test and the creation one step, so concurrent first
        // calls still share one instance.
        synchronized (MessageDataMan.class) {
            if (instance == null) {
                instance = new MessageDataMan();
            }
            return instance;
        }
    }

    // Gson parses numbers as doubles, so the code may arrive as "200.0"
    private boolean isSuccessCode(Map<String, Object> response) {
        if (response == null) {
            return false;
        } else {
            // The code must be present and read as exactly "200" or "200.0". For example, a string
            // "200" or a parsed double 200.0 passes, while 201 or a missing code fails.
            return response.get("code") != null && ("200".equals(String.valueOf(response.get("code"))) || "200.0".equals(String.valueOf(response.get("code"))));
        }
    }

    public void fetchUnreadCount(String userId, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("op", "unread");
        params.put("userId", userId);
        request("https://appserver.example/appserver/api.s?h=MessageHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                try {
                    Map response = (Map) new Gson().fromJson(responseString, HashMap.class);
                    if (!checkResponse(MessageDataMan.this, response)) {
                        return null;
                    }
                    // A successful reply without a count is treated as zero unread, not as a
                    // failure.
                    if (response.get("count") == null) {
                        return 0;
                    }
                    // The count goes through its string form and a double, then is truncated to an
                    // int: a parsed 3.0 becomes "3.0", then 3.0, then 3.
                    return Integer.valueOf((int) Double.parseDouble(String.valueOf(response.get("count"))));
                } catch (Exception ignored) {
                    // Any parse failure, including a non-numeric count, reaches the listener as
                    // null.
                    return null;
                }
            }
        });
    }

    public void fetchMessageList(String userId, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        request("https://appserver.example/appserver/api.s?h=MessageHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                try {
                    MessageWrapper wrapper = (MessageWrapper) new Gson().fromJson(responseString, MessageWrapper.class);
                    // Only a wrapper whose own code is 200 is passed on. Any other code, an empty
                    // body or a parse error gives null.
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    public void markAllRead(String userId, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("op", "readAll");
        params.put("userId", userId);
        request("https://appserver.example/appserver/api.s?h=MessageHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                try {
                    // Success is reported as true. Everything else, including an unparsable reply,
                    // is reported as null rather than false.
                    if (checkResponse(MessageDataMan.this, (Map) new Gson().fromJson(responseString, HashMap.class))) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }

    public void markRead(String userId, long messageId, HttpModuleHandleListener listener) {
        Map params = new HashMap<>();
        params.put("op", "read");
        params.put("userId", userId);
        // The message id is sent as its decimal string.
        params.put("messageId", String.valueOf(messageId));
        request("https://appserver.example/appserver/api.s?h=MessageHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String responseString) {
                try {
                    if (checkResponse(MessageDataMan.this, (Map) new Gson().fromJson(responseString, HashMap.class))) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
                return null;
            }
        });
    }
}

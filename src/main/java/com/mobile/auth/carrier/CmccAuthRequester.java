/*
 * Fetches an operator authentication token and phone number over the device's cellular data
 * connection and reports the outcome to a RequestCallback. Each of the three request entry points
 * fills a MonitorStruct with its own action name, then hands off to requestCellularNetwork. That
 * method asks ConnectivityManager for a cellular network and, once one is available, queries the
 * operator on a background executor over that specific Network. The app id and secret sit in
 * volatile fields, so the executor thread sees the values the caller wrote. Results go back either
 * through requestCallback.onSuccess or through the inherited a(...) overloads, reached via the
 * static forward helpers, and thrown errors are handed to ExceptionProcessor rather than
 * propagated.
 */
package com.mobile.auth.carrier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.a_2;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.utils.AESUtils;
import com.mobile.auth.gatewayauth.utils.d_2;
import com.nirvana.tools.core.ExecutorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CmccAuthRequester extends a_2 {
    /**
     * Set only through setSecret and read on the executor thread by getSecretOf when the success
     * result is built; volatile makes the caller's write visible there.
     */
    private volatile String secret;

    /**
     * Assigned in a(String, String) before the superclass call, read by a(), by d(...) for its
     * length check, and by the background query through getAppIdOf.
     */
    private volatile String appId;

    /**
     * Static accessor that lets the anonymous Runnable inside requestCellularNetwork read the
     * inherited d field, which is the Context used for the network checks and the operator query.
     */
    public static Context getContextOf(CmccAuthRequester cmccAuthRequester) {
        int i = 158 % 2;
        int i2 = 136 % 2;
        try {
            return cmccAuthRequester.d;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Static accessor used by the background query to pass the current app id to
     * RequestUtil.getCmOpeatorMsg; it returns whatever the field holds at that moment, including
     * null if no id was set.
     */
    public static String getAppIdOf(CmccAuthRequester cmccAuthRequester) {
        int i = 124 % 2;
        int i2 = 172 % 2;
        try {
            return cmccAuthRequester.appId;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Static accessor read only when a successful token response is turned into the result object,
     * so a secret set after the query starts but before the reply arrives is still picked up.
     */
    public static String getSecretOf(CmccAuthRequester cmccAuthRequester) {
        int i = 16 % 2;
        int i2 = 194 % 2;
        try {
            return cmccAuthRequester.secret;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Deliberately empty override; the flag is ignored.
     */
    @Override
    public void a(final boolean flag) {
        int i = 120 % 2;
    }

    /**
     * Records the app id locally and then lets the superclass handle both values.
     */
    @Override
    public void a(final String appId, final String value) {
        int i = 88 % 2;
        try {
            // Assigned before the superclass call, so the local copy is kept even if super.a
            // throws and the throwable is swallowed below.
            this.appId = appId;
            super.a(appId, value);
            int i2 = 186 % 2;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Passes the same vendor sub key string that every MonitorStruct here later reports through
     * setVendorSubKey, plus null for the fourth superclass argument.
     */
    public CmccAuthRequester(final Context context, final com.mobile.auth.gatewayauth.manager.d_2 manager) {
        super(context, manager, "cm_ntyd", null);
    }

    /**
     * Plain volatile store; there is no validation, and null is accepted and later passed into the
     * success result as is.
     */
    public void setSecret(final String secret) {
        int i = 14 % 2;
        int i2 = 38 % 2;
        try {
            this.secret = secret;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Entry point for the login-code action; same flow as f and e, with one extra monitor flag
     * taken from the app id. The whole method holds this object's lock, and requestCellularNetwork
     * re-enters that lock on the same thread.
     */
    @Override
    public void d(final RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> requestCallback, final b_2 requestInfo) {
        int i = 148 % 2;
        int i2 = 160 % 2;
        synchronized (this) {
            try {
                final MonitorStruct monitorStruct = new MonitorStruct();
                monitorStruct.putApiParam("timeout", String.valueOf(c));
                monitorStruct.setSessionId(requestInfo.c());
                monitorStruct.setRequestId(requestInfo.b());
                monitorStruct.setStartTime(System.currentTimeMillis());
                monitorStruct.setAction("cmcc.get.logincode");
                monitorStruct.setVendorKey("");
                // Flag is true only when the stored app id is exactly four characters, for example
                // "abcd" gives true and "abcde" false. If appId is null this throws, the throwable
                // is caught below, and no network request or callback is made.
                monitorStruct.setUseNtAppId(appId.length() == 4);
                monitorStruct.setVendorSubKey("cm_ntyd");
                monitorStruct.setNetworkType(d_2.a(d, true));
                // The empty string is passed through as the extra argument that every failure
                // report in requestCellularNetwork forwards.
                requestCellularNetwork(requestCallback, monitorStruct, "");
            } catch (final Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                } catch (final Throwable e1) {
                    ExceptionProcessor.processException(e1);
                }
            }
        }
    }

    /**
     * Entry point for the token action; it builds the same monitor fields as d except the
     * app-id-length flag and reuses the cellular request flow.
     */
    @Override
    public void f(final RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> requestCallback, final b_2 requestInfo) {
        int i = 26 % 2;
        int i2 = 106 % 2;
        synchronized (this) {
            try {
                final MonitorStruct monitorStruct = new MonitorStruct();
                monitorStruct.putApiParam("timeout", String.valueOf(c));
                monitorStruct.setSessionId(requestInfo.c());
                monitorStruct.setRequestId(requestInfo.b());
                monitorStruct.setStartTime(System.currentTimeMillis());
                monitorStruct.setAction("cmcc.getoken");
                monitorStruct.setVendorKey("");
                monitorStruct.setVendorSubKey("cm_ntyd");
                monitorStruct.setNetworkType(d_2.a(d, true));
                requestCellularNetwork(requestCallback, monitorStruct, "");
            } catch (final Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                } catch (final Throwable e1) {
                    ExceptionProcessor.processException(e1);
                }
            }
        }
    }

    /**
     * Entry point for the login-token action; it differs from f only in the action name recorded
     * in the monitor.
     */
    @Override
    public void e(final RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> requestCallback, final b_2 requestInfo) {
        int i = 70 % 2;
        int i2 = 166 % 2;
        synchronized (this) {
            try {
                final MonitorStruct monitorStruct = new MonitorStruct();
                monitorStruct.putApiParam("timeout", String.valueOf(c));
                monitorStruct.setSessionId(requestInfo.c());
                monitorStruct.setRequestId(requestInfo.b());
                monitorStruct.setStartTime(System.currentTimeMillis());
                monitorStruct.setAction("cmcc.get.logintoken");
                monitorStruct.setVendorKey("");
                monitorStruct.setVendorSubKey("cm_ntyd");
                monitorStruct.setNetworkType(d_2.a(d, true));
                requestCellularNetwork(requestCallback, monitorStruct, "");
            } catch (final Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                } catch (final Throwable e1) {
                    ExceptionProcessor.processException(e1);
                }
            }
        }
    }

    /**
     * Returns the app id last stored by a(String, String), or null if none has been set.
     */
    @Override
    public String a() {
        int i = 170 % 2;
        int i2 = 248 % 2;
        try {
            return appId;
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    // Requests a cellular data network and queries the operator over it once available.
    private void requestCellularNetwork(final RequestCallback<a_3, com.mobile.auth.gatewayauth.manager.base.b_2> requestCallback, final MonitorStruct monitorStruct, final String extra) {
        int i = 80 % 2;
        int i2 = 184 % 2;
        synchronized (this) {
            try {
                // When the check on the context fails, the request ends here: the monitor is
                // marked failed and the inherited a(...) overload receives code -10006, so the
                // system network request is never made.
                if (!d_2.e(d)) {
                    monitorStruct.setSuccess(false);
                    monitorStruct.setCarrierFailedResultData("\u79fb\u52a8\u7f51\u7edc\u672a\u6253\u5f00");
                    a(requestCallback, "-10006", "\u79fb\u52a8\u7f51\u7edc\u672a\u5f00\u542f", "", "", monitorStruct, extra);
                    return;
                }
                // Taken from the application context so the ConnectivityManager is not tied to a
                // shorter-lived context held in d.
                final ConnectivityManager connectivityManager = (ConnectivityManager) d.getApplicationContext().getSystemService("connectivity");
                final NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // 12 = NET_CAPABILITY_INTERNET, 0 = TRANSPORT_CELLULAR
                builder.addCapability(12);
                builder.addTransportType(0);
                // The request only overrides onAvailable. The callback stays registered until a
                // matching network arrives, and the finally block in the scheduled Runnable then
                // unregisters it.
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(final Network network) {
                        int i = 184 % 2;
                        int i2 = 58 % 2;
                        // The callback instance is captured here because inside the inner Runnable
                        // this would refer to the Runnable, and the callback is needed later for
                        // unregistration.
                        final ConnectivityManager.NetworkCallback networkCallback = this;
                        try {
                            // The operator query runs on the shared executor instead of the
                            // ConnectivityManager callback thread, so blocking network I/O does
                            // not stall connectivity callbacks.
                            ExecutorManager.getInstance().scheduleFuture(new Runnable() {
                                @Override
                                public void run() {
                                    int i = 10 % 2;
                                    int i2 = 150 % 2;
                                    try {
                                        // Passing the Network object routes the operator request
                                        // over the cellular link granted above rather than the
                                        // default route, such as Wi-Fi.
                                        final String cmOpeatorMsg = RequestUtil.getCmOpeatorMsg(CmccAuthRequester.getContextOf(CmccAuthRequester.this), CmccAuthRequester.getAppIdOf(CmccAuthRequester.this), network);
                                        try {
                                            final JSONObject jsonObject = new JSONObject(cmOpeatorMsg);
                                            final String code = jsonObject.optString("");
                                            final String message = jsonObject.optString("");
                                            // Three outcomes follow. A usable token plus "0000"
                                            // code gives success, a token and mobile with a
                                            // non-"0000" code or an empty field go to
                                            // forwardSuccess, and a reply missing either key goes
                                            // to forwardFailure.
                                            if (jsonObject.has("token") && jsonObject.has("mobile")) {
                                                final String token = jsonObject.optString("token");
                                                final String mobile = jsonObject.optString("mobile");
                                                // All three conditions must hold. For example, code
                                                // "0000" with a non-empty token but an empty mobile
                                                // falls through to forwardSuccess below.
                                                if ("0000".equals(code) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(mobile)) {
                                                    // The phone number reported to the callback and the
                                                    // monitor is the decrypted form of the mobile field,
                                                    // not the raw response value.
                                                    final String phoneNumber = AESUtils.decryptByOpeator("", mobile);
                                                    // The result expires 270000 ms after it is built, so
                                                    // a token produced at time T is treated as valid
                                                    // until T plus 4.5 minutes.
                                                    requestCallback.onSuccess(a_3.a().a(phoneNumber).c("\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e").d("https://wap.cmpassport.com/resources/html/contract.html").b(token).a(true).e(CmccAuthRequester.getSecretOf(CmccAuthRequester.this)).f("").a(System.currentTimeMillis() + 270000L).a());
                                                    monitorStruct.setAccessCode(token);
                                                    monitorStruct.setPhoneNumber(phoneNumber);
                                                    // The success branch reports to the callback first,
                                                    // then records the access code and phone number in
                                                    // the monitor, and only after the carrier result is
                                                    // forwarded marks the monitor successful.
                                                    CmccAuthRequester.forwardCarrierResult(CmccAuthRequester.this, code, "", "", true, "", monitorStruct);
                                                    monitorStruct.setSuccess(true);
                                                    return;
                                                }
                                                // Reached when token and mobile keys are present but
                                                // the code is not "0000" or either value is empty;
                                                // the full JSON text is forwarded as the detail
                                                // argument.
                                                CmccAuthRequester.forwardSuccess(CmccAuthRequester.this, requestCallback, code, message, jsonObject.toString(), "", monitorStruct, extra);
                                                return;
                                            }
                                            // The parsed code is passed as both the code and the
                                            // message arguments, and the raw JSON is the detail.
                                            CmccAuthRequester.forwardFailure(CmccAuthRequester.this, requestCallback,
                                                    code, code, jsonObject.toString(), "", monitorStruct, extra);
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON is reported with code
                                            // -10008 through forwardError.
                                            e.printStackTrace();
                                            monitorStruct.setSuccess(false);
                                            monitorStruct.setCarrierFailedResultData("");
                                            CmccAuthRequester.forwardError(CmccAuthRequester.this, requestCallback, "-10008", "", "", "", monitorStruct, extra);
                                        } catch (Exception e) {
                                            // Any other exception from parsing, decryption or the
                                            // success callback is also reported as -10008, through
                                            // forwardResult.
                                            monitorStruct.setSuccess(false);
                                            monitorStruct.setCarrierFailedResultData("");
                                            CmccAuthRequester.forwardResult(CmccAuthRequester.this, requestCallback, "-10008", "", "", "", monitorStruct, extra);
                                        }
                                    } catch (final Throwable e) {
                                        try {
                                            ExceptionProcessor.processException(e);
                                        } catch (final Throwable e1) {
                                            ExceptionProcessor.processException(e1);
                                        }
                                    } finally {
                                        // The cellular network was requested for this one query.
                                        connectivityManager.unregisterNetworkCallback(networkCallback);
                                    }
                                }
                            });
                        } catch (final Throwable e) {
                            try {
                                ExceptionProcessor.processException(e);
                            } catch (final Throwable e1) {
                                ExceptionProcessor.processException(e1);
                            }
                        }
                    }
                });
            } catch (final Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                } catch (final Throwable e1) {
                    ExceptionProcessor.processException(e1);
                }
            }
        }
    }

    /**
     * Deliberately empty override.
     */
    @Override
    public void c() {
        int i = 36 % 2;
        int i2 = 170 % 2;
    }

    /**
     * Thin static bridge so the anonymous inner classes can call the inherited seven-argument
     * a(...) with the arguments unchanged; any throwable is swallowed via ExceptionProcessor.
     */
    public static void forwardFailure(final CmccAuthRequester cmccAuthRequester, final RequestCallback requestCallback, final String code, final String message, final String detail, final String extraInfo, final MonitorStruct monitorStruct, final String extra) {
        int i = 66 % 2;
        int i2 = 64 % 2;
        try {
            cmccAuthRequester.a(requestCallback, code, message, detail, extraInfo, monitorStruct, extra);
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Same forwarding as forwardFailure, used for responses that carry a token and mobile but do
     * not meet the success conditions.
     */
    public static void forwardSuccess(final CmccAuthRequester cmccAuthRequester, final RequestCallback requestCallback, final String code, final String message, final String detail, final String extraInfo, final MonitorStruct monitorStruct, final String extra) {
        int i = 116 % 2;
        int i2 = 222 % 2;
        try {
            cmccAuthRequester.a(requestCallback, code, message, detail, extraInfo, monitorStruct, extra);
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Same forwarding as the other helpers, used for non-JSON exceptions in the background query.
     */
    public static void forwardResult(final CmccAuthRequester cmccAuthRequester, final RequestCallback requestCallback, final String code, final String message, final String detail, final String extraInfo, final MonitorStruct monitorStruct, final String extra) {
        int i = 92 % 2;
        int i2 = 172 % 2;
        try {
            cmccAuthRequester.a(requestCallback, code, message, detail, extraInfo, monitorStruct, extra);
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Same forwarding as the other helpers, used when the operator reply cannot be parsed as JSON.
     */
    public static void forwardError(final CmccAuthRequester cmccAuthRequester, final RequestCallback requestCallback, final String code, final String message, final String detail, final String extraInfo, final MonitorStruct monitorStruct, final String extra) {
        int i = 216 % 2;
        int i2 = 92 % 2;
        try {
            cmccAuthRequester.a(requestCallback, code, message, detail, extraInfo, monitorStruct, extra);
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    /**
     * Forwards to the six-argument a(...) overload that takes a success flag; called only from the
     * success branch with success set to true.
     */
    public static void forwardCarrierResult(final CmccAuthRequester cmccAuthRequester, final String code, final String message, final String detail, final boolean success, final String extraInfo, final MonitorStruct monitorStruct) {
        int i = 232 % 2;
        int i2 = 246 % 2;
        try {
            cmccAuthRequester.a(code, message, detail, success, extraInfo, monitorStruct);
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }

    // Maps operator result codes: "10002" -> "", "1003" -> "-10006", anything else -> defaultCode.
    @Override
    public String b(final String code, final String defaultCode) {
        int i = 246 % 2;
        int i2 = 106 % 2;
        try {
            // Null or empty codes are returned unchanged instead of the default, so b(null, "x")
            // returns null and b("", "x") returns "".
            if (TextUtils.isEmpty(code)) {
                return code;
            }
            // 65535 marks the no-match case; only the two known codes replace it with 0 or 1.
            char index = 65535;
            int hashCode = code.hashCode();
            // The hash acts as a quick filter and equals confirms the match. "1003" hashes to
            // 1507426 and "10002" to 46730163, so another string with a colliding hash still falls
            // through to defaultCode.
            if (hashCode != 1507426) {
                if (hashCode == 46730163 && code.equals("10002")) {
                    index = 0;
                }
            } else if (code.equals("1003")) {
                index = 1;
            }
            // Index 0 means "10002", index 1 means "1003", and anything else returns the caller's
            // defaultCode.
            if (index == 0) {
                return "";
            }
            if (index != 1) {
                return defaultCode;
            }
            return "-10006";
        } catch (final Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (final Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }
}

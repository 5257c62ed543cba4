/*
 * Reads the operator type from the info JSON of the config provider, and fetches an operator info
 * string after setting up the SDK context and config manager. Neither method throws: on failure
 * they return the caller's default type, -1, or null.
 */
package com.mobile.auth.info;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.utils.LogUtils2;
import com.mobile.auth.provider.ConfigProvider;
import com.mobile.auth.config.SdkConfigManager;

public class OperatorHelper {
    private static String PARSE_TYPE = "operatortype";

    public static int getOperatorType(Context context, int type) {
        try {
            try {
                // If the "operatortype" value is not an integer string, parseInt throws and the
                // caller's type is returned instead.
                return Integer.parseInt(ConfigProvider.getInstance(context).getInfoJson(context).optString(PARSE_TYPE));
            } catch (Exception e) {
                LogUtils2.logException(e);
                return type;
            }
        } catch (Throwable th) {
            // Reporting the failure may itself throw; report that one as well
            try {
                ExceptionProcessor.processException(th);
                // Only Errors and other non-Exception throwables reach here, because the inner
                // catch takes every Exception.
                return -1;
            } catch (Throwable th1) {
                ExceptionProcessor.processException(th1);
                return -1;
            }
        }
    }

    public static String getOperatorInfo(Context context) {
        try {
            try {
                // Both inits run on every call, before getInstance is used.
                SdkContext.init(context);
                SdkConfigManager.init(context);
                return SdkConfigManager.getInstance().getInfo();
            } catch (Exception e) {
                e.toString();
                return null;
            }
        } catch (Throwable th) {
            // Reporting the failure may itself throw; report that one as well
            try {
                ExceptionProcessor.processException(th);
                return null;
            } catch (Throwable th1) {
                ExceptionProcessor.processException(th1);
                return null;
            }
        }
    }
}

/*
 * Fetches the SDK configuration from the server as a timeout-aware task: call runs fetchSdkConfig,
 * and onTimeout returns a ConfigResponse built with true. fetchSdkConfig needs a valid token state
 * in RequestState and sends terminal and vendor info together with the stored key's secret. It
 * returns a ConfigResponse carrying the model only on an "OK" result; server error codes 22 and 7
 * instead store flags in shared preferences.
 */
package com.mobile.auth.request;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.VendorSdkInfoManager;
import com.mobile.auth.gatewayauth.model.psc_sdk_config.ConfigRB;
import com.mobile.auth.gatewayauth.network.RequestState;
import com.mobile.auth.gatewayauth.network.RequestUtil;
import com.mobile.auth.gatewayauth.network.UTSharedPreferencesHelper;
import com.mobile.auth.gatewayauth.utils.EncryptUtils;
import com.mobile.auth.gatewayauth.utils.LimitFlagUtils;
import com.mobile.auth.gatewayauth.utils.TerminalInfoUtils;
import com.mobile.auth.log.SdkLogger;
import com.mobile.auth.response.ConfigResponse;
import com.nirvana.tools.requestqueue.TimeoutCallable;

public class SdkConfigTask implements TimeoutCallable {

    private Context context;

    private SdkLogger logger;

    private VendorSdkInfoManager vendorInfoManager;

    public SdkConfigTask(Context context, VendorSdkInfoManager vendorInfoManager, SdkLogger logger) {
        this.context = context;
        this.logger = logger;
        this.vendorInfoManager = vendorInfoManager;
    }

    public ConfigResponse buildTimeoutResult() {
        try {
            return new ConfigResponse(true);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Returns ConfigResponse(false) with no model for an expired token, a failed or unparsable
     * request, a non-"OK" code or a missing model. Null comes only when a Throwable is raised
     * outside the inner try, or inside it without being an Exception.
     */
    public ConfigResponse fetchSdkConfig() throws Exception {
        try {
            if (!RequestState.getInstance().checkTokenValied(1)) {
                logger.error("request expiration date out");
                return new ConfigResponse(false);
            }
            try {
                // A new AES key is generated before each config request is built.
                EncryptUtils.generateAesKey();
                String getSdkConfigRes = RequestUtil.getSDKConfigByPop(RequestState.getInstance().getKeyRespone().getSk(),
                        EncryptUtils.noEncryptTinfo(context, vendorInfoManager.getVendorSdkInfo(), TerminalInfoUtils.getTerminalInfo(context)));
                logger.info("getSdkConfig Ret:", getSdkConfigRes);
                ConfigRB configRB = ConfigRB.fromJson(getSdkConfigRes);
                if (configRB != null) {
                    // The success path needs the whole response, result and model chain plus the
                    // "OK" code; a present result with any other code falls through to the empty
                    // response without touching the error flags.
                    if (configRB.getResponse() != null && configRB.getResponse().getResult() != null) {
                        if (configRB.getResponse().getResult().getModel() != null) {
                            if("OK".equals(configRB.getResponse().getResult().getCode())){
                                return new ConfigResponse(false, configRB.getResponse().getResult().getModel());
                            }
                        }
                    } else {
                        // This branch is reached only when response or result is missing. Code 22
                        // stores the close flag as true, code 7 stores the current limit flag from
                        // LimitFlagUtils, and any other code stores nothing.
                        if (configRB.getErrorResponse() != null) {
                            if (configRB.getErrorResponse().getCode() == 22) {
                                UTSharedPreferencesHelper.saveSDKConfigCloseFlag(context, true);
                            } else if (configRB.getErrorResponse().getCode() == 7){
                                UTSharedPreferencesHelper.saveSDKConfigLimitFlag(context, LimitFlagUtils.getLimitFlag());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions from the request or from parsing are printed and end in the empty
                // response below rather than in null.
                e.printStackTrace();
            }
            return new ConfigResponse(false);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    @Override
    public Object call() throws Exception {
        try {
            return fetchSdkConfig();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    @Override
    public Object onTimeout() {
        try {
            return buildTimeoutResult();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }
}

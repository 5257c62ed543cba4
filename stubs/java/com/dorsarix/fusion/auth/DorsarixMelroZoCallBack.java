package com.dorsarix.fusion.auth;

import com.dorsarix.fusion.auth.error.DorsarixFusionEvent;
import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): the scene callbacks the app
 * implements. The stand-in {@link DorsarixFusionBusiness} calls them on the main thread.
 */
public interface DorsarixMelroZoCallBack {
    void onSDKTokenAuthSuccess();

    DorsarixMelroZoToken onSDKTokenUpdate();

    void onSDKTokenAuthFailure(DorsarixMelroZoToken token, DorsarixFusionEvent event);

    void onVerifySuccess(String verifyToken, String nodeName, DorsarixFusionEvent event);

    void onAuthEvent(DorsarixFusionEvent event);

    void onHalfWayVerifySuccess(String nodeName, String maskToken, DorsarixFusionEvent event, HalfWayVerifyResult result);

    String onGetPhoneNumberForVerification(String nodeName, DorsarixFusionEvent event);

    void onVerifyInterrupt(DorsarixFusionEvent event);

    void onVerifyFailed(DorsarixFusionEvent event, String nodeName);

    void onTemplateFinish(DorsarixFusionEvent event);
}

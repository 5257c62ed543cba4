package com.dorsarix.fusion.auth;

import com.dorsarix.fusion.auth.numberauth.FusionNumberAuthModel;
import com.dorsarix.fusion.auth.smsauth.DorsarixFusionVerifyCodeView;
import com.dorsarix.fusion.auth.upsms.DorsarixFusionUpSMSView;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): lets the app style each node's
 * page before the SDK shows it.
 */
public interface DorsarixMelroZoUICallBack {
    void onPhoneNumberVerifyUICustomView(String templateId, String nodeId, FusionNumberAuthModel model);

    void onSMSCodeVerifyUICustomView(String templateId, String nodeId, boolean fromReshowSMSPage, DorsarixFusionVerifyCodeView view);

    void onSMSSendVerifyUICustomView(String templateId, String nodeId, DorsarixFusionUpSMSView view, String receiveNum, String verifyCode);
}

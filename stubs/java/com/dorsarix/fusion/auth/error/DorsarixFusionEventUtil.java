package com.dorsarix.fusion.auth.error;

import com.dorsarix.fusion.auth.DorsarixMelroZoCallBack;
import com.dorsarix.fusion.auth.config.DorsarixFusionSceneUtil;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: makes scene events and hands them to the app's scene callback.
 */
public class DorsarixFusionEventUtil {

    private static DorsarixMelroZoCallBack callBack() {
        return DorsarixFusionSceneUtil.getInstance().getMelroZoCallBack();
    }

    public static void createAuthEvent(String code, String msg, String templateId, String nodeId) {
        if (callBack() != null) {
            callBack().onAuthEvent(new DorsarixFusionEvent(code, msg));
        }
    }

    public static DorsarixFusionEvent createInterceptNetEvent(String code, String msg, String nodeId) {
        return new DorsarixFusionEvent(code, msg);
    }

    public static void createVerifyInterceptEvent(DorsarixFusionEvent event) {
        if (callBack() != null) {
            callBack().onVerifyInterrupt(event);
        }
    }

    public static void createTemplateFinishEvent(String code, String msg, String templateId, String nodeId) {
        if (callBack() != null) {
            callBack().onTemplateFinish(new DorsarixFusionEvent(code, msg));
        }
    }
}

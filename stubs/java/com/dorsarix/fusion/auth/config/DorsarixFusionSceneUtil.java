package com.dorsarix.fusion.auth.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.dorsarix.fusion.auth.DorsarixMelroZoCallBack;
import com.dorsarix.fusion.auth.error.DorsarixFusionEvent;
import com.dorsarix.fusion.auth.token.DorsarixMelroZoToken;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the running scene's state: its token and scene callback (set by
 * DorsarixFusionBusiness), the captcha ids, and the result of a component page.
 */
public class DorsarixFusionSceneUtil {
    private static final DorsarixFusionSceneUtil INSTANCE = new DorsarixFusionSceneUtil();

    /** A component page (such as the graph captcha) reports here whether it passed. */
    public interface ComponentCallBack {
        void onCompontResult(Activity activity, boolean passed, boolean goBack);
    }

    private DorsarixMelroZoToken authToken;
    private DorsarixMelroZoCallBack melroZoCallBack;
    private String capchatId = "";
    private String capchatKey = "";
    private ComponentCallBack callBack = (activity, passed, goBack) -> {
        if (!passed && melroZoCallBack != null) {
            melroZoCallBack.onVerifyFailed(new DorsarixFusionEvent("110008", "图形验证失败"), "graphAuth");
        }
    };

    public static DorsarixFusionSceneUtil getInstance() {
        return INSTANCE;
    }

    public int getActivityOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public String getCapchatId() {
        return capchatId;
    }

    public String getCapchatKey() {
        return capchatKey;
    }

    public DorsarixMelroZoToken getAuthToken() {
        return authToken == null ? new DorsarixMelroZoToken() : authToken;
    }

    public void setAuthToken(DorsarixMelroZoToken authToken) {
        this.authToken = authToken;
    }

    public DorsarixMelroZoCallBack getMelroZoCallBack() {
        return melroZoCallBack;
    }

    public void setMelroZoCallBack(DorsarixMelroZoCallBack melroZoCallBack) {
        this.melroZoCallBack = melroZoCallBack;
    }

    public ComponentCallBack getCallBack() {
        return callBack;
    }

    /** The captcha page calls this; nothing in the stand-in reads the flag, so it is not kept. */
    public void setIntercept(boolean intercept) {
    }
}

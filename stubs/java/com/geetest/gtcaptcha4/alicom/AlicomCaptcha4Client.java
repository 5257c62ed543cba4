package com.geetest.gtcaptcha4.alicom;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the GeeTest captcha SDK, which no registry serves: the captcha's web service cannot be reached here, so a verification ends at once with
 * the failure the SDK reports when its service does not answer.
 */
public class AlicomCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean passed, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String captchaId;
    private AlicomCaptcha4Config config;
    private OnSuccessListener onSuccess;
    private OnFailureListener onFailure;

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        // The config is stored but never read, so debug, language and timeout change nothing here.
        this.config = config;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.onSuccess = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.onFailure = listener;
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        mainHandler.post(() -> {
            if (onFailure != null) {
                onFailure.onFailure("{\"code\":\"-14101\",\"msg\":\"captcha service unreachable\",\"captcha_id\":\""
                        + captchaId + "\"}");
            }
        });
        return this;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        onSuccess = null;
        onFailure = null;
    }
}

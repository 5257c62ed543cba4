package com.dorsarix.fusion.auth.error;

/**
 * Stand-in for the fusion-auth SDK (not served by any registry): an event or error of a scene.
 */
public class DorsarixFusionEvent {
    private final String errorCode;
    private final String errorMsg;
    private final String carrierFailedResultData;

    public DorsarixFusionEvent(String errorCode, String errorMsg) {
        this(errorCode, errorMsg, "");
    }

    public DorsarixFusionEvent(String errorCode, String errorMsg, String carrierFailedResultData) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.carrierFailedResultData = carrierFailedResultData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }
}

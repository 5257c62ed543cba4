/*
 * Lists ad failures with a negative int code and a readable message. Request errors use the -1000
 * range and video errors the -1300 range.
 */
package com.tormevex.sdk.nativeads;

/**
 * Why an ad request or a video ad failed. The video codes travel as int extras of the video broadcasts.
 */
public enum NativeErrorCode {
    UNSPECIFIED(-1000, "Unspecified error."),
    INVALID_REQUEST_URL(-1001, "Invalid request url."),
    CONNECTION_ERROR(-1002, "Network is unavailable."),
    INVALID_JSON(-1003, "Unable to parse the server response."),
    EMPTY_AD_RESPONSE(-1004, "Server returned no ad."),
    IMAGE_DOWNLOAD_FAILURE(-1005, "Unable to download images of the ad."),
    ERROR_VIDEO_URL_NULL(-1300, "The video ad has no video url."),
    ERROR_ENDCARD_NULL(-1301, "The video ad has no end card."),
    ERROR_VIDEO_DOWNLOAD_FAIL(-1302, "Unable to download the video."),
    ERROR_VIDEO_PLAY_FAIL(-1303, "Unable to play the video.");

    private final int code;
    private final String message;

    NativeErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Gives the int form that travels in broadcast extras.
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}

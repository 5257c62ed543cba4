package com.tormevex.stat;

/** Why an HttpHelper request gave no result. */
public enum HttpErrorCode {
    /** The request could not be built or sent. */
    REQUEST_ERROR,
    /** The server gave no answer. */
    EMPTY_RESPONSE
}

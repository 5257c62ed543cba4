package com.nirvana.tools.requestqueue;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): a response that may stand for a timeout.
 */
public class TimeoutResponse {
    private final boolean timeout;

    public TimeoutResponse(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean isResultTimeout() {
        return timeout;
    }
}

package com.nirvana.tools.requestqueue;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves (its request queue): receives a request's response.
 */
public interface Callback<T> {
    void onResult(T response);
}

package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the outcome of a carrier request.
 */
public abstract class RequestCallback<S, E> {
    public abstract void onSuccess(S success);

    public abstract void onError(E error);
}

/*
 * Runs one carrier request as a blocking call for a timeout-aware queue. executeRequest picks a
 * RequestHandler from the RequestHandlerManager and passes it, with a callback, to the subclass's
 * startRequest. It then waits on a one-count latch until the callback fires or the wait runs out,
 * and returns the shared HandlerResponse that the callback fills in. call and onTimeout are the
 * queue's entry points and delegate to executeRequest and buildTimeoutResult; these four methods
 * pass any thrown error to ExceptionProcessor and return null instead of rethrowing.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.RequestHandler;
import com.mobile.auth.gatewayauth.manager.RequestHandlerManager;
import com.mobile.auth.gatewayauth.manager.base.ResultInfo;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.utils.TimeRecorder;
import com.mobile.auth.response.HandlerResponse;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.requestqueue.TimeoutCallable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BaseRequestTask implements TimeoutCallable {

    private RequestHandlerManager requestManager;

    /**
     * Selects the handler from requestManager; the value "cm_zyhl" can be redirected to another
     * handler in executeRequest.
     */
    private String carrierKey;

    /**
     * Requested wait for the callback; executeRequest raises any value at or below 5000 ms to 5000
     * ms.
     */
    private long timeoutMillis;

    /**
     * Key under which TimeRecorder stamps the "doRequest" start time in executeRequest.
     */
    private String traceTag;

    public BaseRequestTask(RequestHandlerManager requestManager, String carrierKey, long timeoutMillis, String traceTag) {
        this.requestManager = requestManager;
        this.carrierKey = carrierKey;
        this.timeoutMillis = timeoutMillis;
        this.traceTag = traceTag;
    }

    /**
     * Result for a request that ran out of time: code "600015" with its message, built with the
     * constructor flag set to true, unlike the false that executeRequest starts with.
     */
    public HandlerResponse buildTimeoutResult() {
        try {
            HandlerResponse response = new HandlerResponse(true);
            response.setInfo(ResultInfo.create("600015", "请求超时"));
            return response;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Subclasses start the work on the given handler and should call onSuccess or onError on the
     * callback, since nothing else releases the latch executeRequest waits on; otherwise that wait
     * runs its full timeout.
     */
    public abstract void startRequest(RequestCallback requestCallback, RequestHandler startRequest);

    public HandlerResponse executeRequest() {
        try {
            TimeRecorder.getInstance().record(traceTag, "doRequest", System.currentTimeMillis());
            RequestHandler startRequest = requestManager.getHandler(carrierKey);
            // "cm_zyhl" is served by the "cm_ntyd" handler when the manager allows it
            boolean dualReq = "cm_zyhl".equals(carrierKey) && requestManager.shouldUseAlternate();
            if (dualReq) {
                startRequest = requestManager.getHandler("cm_ntyd");
            }

            // The latch lets this thread block until a callback thread writes the response; the
            // response is final so the anonymous callback can fill it in place.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final HandlerResponse response = new HandlerResponse(false);
            startRequest(new RequestCallback() {
                // On success the handler result is copied into a LoginPhoneInfo and a ResultInfo,
                // and the response is marked valid before the latch opens, so the waiting thread
                // sees a complete response.
                public void handleSuccess(RequestHandler.HandlerResult result) {
                    try {
                        response.setValid(true);
                        response.setHandler(result);
                        LoginPhoneInfo info = LoginPhoneInfo.newLoginPhoneInfo().build();
                        info.setVendor(result.getVendor());
                        info.setChannelCode(result.getChannelCode());
                        info.setDispatchFlag(result.getDispatchFlag());
                        info.setProtocolName(result.getProtocolName());
                        info.setProtocolUrl(result.getProtocolUrl());
                        info.setPhoneNumber(result.getPhoneNumber());
                        response.setInfo(ResultInfo.builder().code(result.getCode()).phoneInfo(info).message(result.getMessage()).build());
                        countDownLatch.countDown();
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                // Errors leave the validity flag as constructed and only replace the ResultInfo.
                public void handleError(ResultInfo info) {
                    try {
                        response.setInfo(info);
                        countDownLatch.countDown();
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                // The generic entry points cast and forward; a payload of the wrong type throws
                // ClassCastException, which is caught and passed to ExceptionProcessor without
                // releasing the latch.
                @Override
                public void onError(Object o) {
                    try {
                        handleError((ResultInfo) o);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    try {
                        handleSuccess((RequestHandler.HandlerResult) o);
                    } catch (Throwable e) {
                        try {
                            ExceptionProcessor.processException(e);
                        } catch (Throwable e1) {
                            ExceptionProcessor.processException(e1);
                        }
                    }
                }
            }, startRequest);

            try {
                // Floor of 5000 ms: a timeoutMillis of 3000 waits 5000, one of 8000 waits 8000. If
                // the wait expires, await's false result is ignored and the response goes back
                // with whatever the callback has set, possibly still invalid and without info.
                long timeout = timeoutMillis <= 5000L ? 5000L : timeoutMillis;
                countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException interruptedException) {
                // Interruption records code "-10008" with text taken from the exception, and the
                // response is still returned below.
                response.setInfo(ResultInfo.create("-10008", ExecutorManager.getErrorInfoFromException(interruptedException)));
            }

            return response;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    @Override
    public Object call() throws Exception {
        try {
            return executeRequest();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    @Override
    public Object onTimeout() {
        try {
            return buildTimeoutResult();
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }
}

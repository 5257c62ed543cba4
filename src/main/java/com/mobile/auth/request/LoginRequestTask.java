/*
 * Runs one phone-info request as a TimeoutCallable and turns the vendor's asynchronous callback
 * into a blocking InfoResponse. call() runs executeRequest, which picks a VendorManager for the
 * operator and starts the request with an anonymous RequestCallback. It then waits on a one-count
 * latch until a success or failure callback fills the shared response, or until the wait runs out.
 * onTimeout builds a separate response with code 600015. Throwables at each level are passed to
 * ExceptionProcessor and turn into a null result.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.VendorManager;
import com.mobile.auth.gatewayauth.manager.VendorRegistry;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.utils.TimeRecorder;
import com.mobile.auth.response.InfoResponse;
import com.nirvana.tools.core.ExecutorManager;
import com.nirvana.tools.requestqueue.TimeoutCallable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LoginRequestTask implements TimeoutCallable {

    private VendorRegistry manager;
    private VendorManager.AuthInfo authInfo;
    /**
     * Milliseconds; executeRequest never waits for less than 5000 ms, whatever value is passed
     * here.
     */
    private long timeout;
    /**
     * Key passed to getVendorManager; the value cm_zyhl may be redirected to cm_ntyd.
     */
    private String operator;

    public LoginRequestTask(VendorRegistry manager, String operator, VendorManager.AuthInfo authInfo
    ,long timeout) {
        this.manager = manager;
        this.authInfo = authInfo;
        this.operator = operator;
        this.timeout = timeout;
    }

    @Override
    public Object onTimeout() {
        try {
            return createTimeoutResponse();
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

    public InfoResponse createTimeoutResponse() {
        try {
            // The code and message come from AuthResult.create, the same factory the interrupt
            // path uses for -10008.
            InfoResponse response = new InfoResponse(true);
            response.setInfo(AuthResult.create("600015","请求超时"));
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

    public InfoResponse executeRequest() {
        try {
               // Records the start time of the request under its request id, with the label
               // doRequest.
               TimeRecorder.getInstance().record(authInfo.getRequestId(),"doRequest",System.currentTimeMillis());
               VendorManager receiveManager = manager.getVendorManager(operator);
               // When the redirect is enabled, a cm_zyhl request is served by the cm_ntyd manager
               // instead. If the chosen manager is null, the next call throws and the outer catch
               // returns null.
               if("cm_zyhl".equals(operator) && manager.isNtydEnabled()){
                   receiveManager = manager.getVendorManager("cm_ntyd");
               }
               // With a count of one, the first callback releases the wait, and later countDown
               // calls have no effect.
               final CountDownLatch requestLatch = new CountDownLatch(1);
               // Starts with false. Only the success path calls setValid(true), and if no callback
               // comes in time, this object is returned without setInfo having been called.
               final InfoResponse response = new InfoResponse(false);
               receiveManager.requestPhoneInfo(new RequestCallback() {

                   public void onEdcRequestSucess(VendorManager.PhoneResult callbackVo) {
                       try {
                           response.setValid(true);
                           LoginPhoneInfo info = LoginPhoneInfo.newLoginPhoneInfo().build();
                           info.setVendor(callbackVo.getVendor());
                           info.setChannelCode(callbackVo.getChannelCode());
                           info.setDispatchFlag(callbackVo.getDispatchFlag());
                           info.setProtocolName(callbackVo.getProtocolName());
                           info.setProtocolUrl(callbackVo.getProtocolUrl());
                           info.setPhoneNumber(callbackVo.getPhoneNumber());
                           AuthResult vo = AuthResult
                                   .builder()
                                   .code(callbackVo.getCode())
                                   .phoneInfo(info)
                                   .message(callbackVo.getMessage())
                                   .build();
                           response.setInfo(vo);
                           // Counted down only after setInfo, so the waiting thread sees a filled
                           // response. If anything above throws, the latch stays up and the caller
                           // waits out the full period.
                           requestLatch.countDown();
                       } catch (Throwable e) {
                           try {
                               ExceptionProcessor.processException(e);
                           } catch (Throwable e1) {
                               ExceptionProcessor.processException(e1);
                           }
                       }
                   }

                   public void onEdcRequestFail(AuthResult callbackVo) {
                       try {
                           // 失败结果只保留运营商信息
                           LoginPhoneInfo info = LoginPhoneInfo.newLoginPhoneInfo().build();
                           if(null!=callbackVo.getPhoneInfo()){
                               info.setVendor(callbackVo.getPhoneInfo().getVendor());
                           }
                           // The vendor's phone info is replaced by a new one that carries only
                           // the vendor, so the failure result has no number or protocol fields.
                           callbackVo.setPhoneInfo(info);
                           response.setInfo(callbackVo);
                           requestLatch.countDown();
                       } catch (Throwable e) {
                           try {
                               ExceptionProcessor.processException(e);
                           } catch (Throwable e1) {
                               ExceptionProcessor.processException(e1);
                           }
                       }
                   }

                   @Override
                   public void onError(Object error) {
                       try {
                           // error must be an AuthResult; otherwise the cast throws, the exception
                           // is handled below, and the latch is never counted down.
                           onEdcRequestFail((AuthResult) error);
                       } catch (Throwable e) {
                           try {
                               ExceptionProcessor.processException(e);
                           } catch (Throwable e1) {
                               ExceptionProcessor.processException(e1);
                           }
                       }
                   }

                   @Override
                   public void onSuccess(Object success) {
                       try {
                           onEdcRequestSucess((VendorManager.PhoneResult) success);
                       } catch (Throwable e) {
                           try {
                               ExceptionProcessor.processException(e);
                           } catch (Throwable e1) {
                               ExceptionProcessor.processException(e1);
                           }
                       }
                   }
               }, authInfo);
               try {
                   // 至少等待 5 秒
                   long maxWeight = timeout>= 5000L?timeout:5000L;
                   // The boolean from await is ignored, so a wait that runs out and one released
                   // by a callback both go on to return the same response object.
                   requestLatch.await(maxWeight, TimeUnit.MILLISECONDS);
               } catch (InterruptedException e) {
                   // Only an interrupt of the waiting thread leads here; the response keeps its
                   // false flag and gets code -10008 with the exception text.
                   response.setInfo(AuthResult.create("-10008", ExecutorManager.getErrorInfoFromException(e)));
               }
               // The callbacks still hold this object, so one that arrives after the wait has
               // ended can still change the response already returned.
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
}

/*
 * Wraps another ResultCallback and, on each deliver, copies every entry of its own params map into
 * the result JSON before passing it on. Callers fill the map through getParams(), which returns
 * the live map rather than a copy, so entries added before deliver is called are the ones that get
 * merged.
 */
package com.mobile.auth.info;

import com.mobile.auth.core.ResultCallback;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraParamsCallback implements ResultCallback {

    /**
     * May be null; the merged result is then built and dropped.
     */
    private ResultCallback next;
    private Map<String,String> params = new HashMap<String,String>();

    public Map<String, String> getParams() {
        return params;
    }

    public ExtraParamsCallback(ResultCallback next) {
        this.next = next;
    }

    @Override
    public void deliver(int callbackId, JSONObject result) {
        try{
            // 将附加参数合并到结果中
            if(params!=null && !params.isEmpty()){
                // A null result is replaced by a new object only when there are params to add;
                // with an empty map, null reaches next unchanged.
                if(result==null){
                    result = new JSONObject();
                }
                for(Map.Entry<String,String> entry:params.entrySet()){
                    try {
                        // The passed-in object is changed in place, and an existing key with the
                        // same name is overwritten, so extra params win over fields already in the
                        // result.
                        result.put(entry.getKey(),entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(next!=null){
                next.deliver(callbackId, result);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
            }
        }
    }
}

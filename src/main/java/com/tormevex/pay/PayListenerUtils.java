/*
 * Keeps one shared list of PayResultListener callbacks and fans each payment outcome out to all of
 * them in registration order. The list is static, so every instance dispatches to the same
 * listeners.
 */
package com.tormevex.pay;

import android.content.Context;

import java.util.ArrayList;

public class PayListenerUtils {
    public static PayListenerUtils instance;
    public Context context;

    /**
     * Only the first caller's context is kept; the class lock makes sure just one instance is
     * created.
     */
    public static PayListenerUtils getInstance(Context context) {

        synchronized (PayListenerUtils.class) {
            if (instance == null) {
                instance = new PayListenerUtils(context);
            }
            return instance;
        }
    }

    public PayListenerUtils(Context context) {
        this.context = context;
    }

    public final static ArrayList<PayResultListener> listeners = new ArrayList<>();

    public void notifyCancel(){
        // Iterating a copy lets a listener remove itself during its callback without breaking the
        // loop.
        for(PayResultListener listener: new ArrayList<>(listeners)){
            listener.onPayCancel();
        }
    }


    public void notifyFailed(String msg){
        for(PayResultListener listener: new ArrayList<>(listeners)){
            listener.onPayFailed(msg);
        }
    }

    public void addListener(PayResultListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void notifySuccess(){
        for(PayResultListener listener: new ArrayList<>(listeners)){
            listener.onPaySuccess2();
        }
    }

    public void removeListener(PayResultListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
}

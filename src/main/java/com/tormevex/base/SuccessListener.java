/*
 * Callback that reports, with no arguments, whether an operation succeeded or failed.
 */
package com.tormevex.base;

public interface SuccessListener {

    public void onSuccess();
    
    public void onFailure();
}

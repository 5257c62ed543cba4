/*
 * The two outcomes of a push registration; UMPushInitializer always passes non-null strings.
 */
package com.tormevex.umeng.push

/** Result of registering this device with the push service. */
interface OnPushRegisterResultListener {
    fun onSuccess(deviceToken: String)

    fun onFailure(errorCode: String, errorMessage: String)
}

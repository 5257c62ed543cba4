/*
 * Wraps PushAgent setup in one static call. Optional handlers are installed first, then register
 * runs, and the SDK's nullable callback strings reach the listener as empty strings instead of
 * null. An exception thrown during setup is reported as a failure with code init rather than
 * propagated.
 */
package com.tormevex.umeng.push

import android.content.Context
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UHandler

/**
 * Registers the device with Umeng push: the message and notification-click handlers are set, then
 * the device token (or the failure) is handed to the listener.
 */
object UMPushInitializer {

    @JvmStatic
    fun initPush(
        context: Context,
        messageHandler: UHandler?,
        notificationClickHandler: UHandler?,
        listener: OnPushRegisterResultListener
    ) {
        try {
            val agent = PushAgent.getInstance(context)
            messageHandler?.let { agent.setMessageHandler(it) }
            notificationClickHandler?.let { agent.setNotificationClickHandler(it) }
            agent.register(object : IUmengRegisterCallback {
                override fun onSuccess(deviceToken: String?) {
                    listener.onSuccess(deviceToken.orEmpty())
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    listener.onFailure(errorCode.orEmpty(), errorMessage.orEmpty())
                }
            })
        } catch (e: Exception) {
            listener.onFailure("init", e.toString())
        }
    }
}

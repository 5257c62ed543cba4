/*
 * Sends a push device token to the server for the current user's open id and logs the outcome
 * under the UMPush tag. Each call cancels the sync still running from the previous call, so within
 * viewModelScope only the newest token's request can finish.
 */
package com.zenmeria.erguo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tormevex.base.util.LogUtils
import com.zenmeria.erguo.db.PushDeviceTokenRepository
import com.zenmeria.erguo.db.UserInfoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class TabHomeViewModel @Inject constructor(
    private val userInfoRepository: UserInfoRepository,
    private val pushDeviceTokenRepository: PushDeviceTokenRepository
) : ViewModel() {
    private var syncJob: Job? = null

    fun sendPushDeviceToken(deviceToken: String) {
        // Cancelling first stops an older token's request from completing after a newer one;
        // viewModelScope also cancels the job when the view model is cleared.
        syncJob?.cancel()
        syncJob = viewModelScope.launch {
            // Exceptions from getOpenId or the request go to onFailure, while a false result means
            // the remote call reported no success.
            runCatching {
                pushDeviceTokenRepository.syncDeviceToken(
                    openId = userInfoRepository.getOpenId(),
                    deviceToken = deviceToken
                )
            }.onSuccess { saved ->
                if (saved) {
                    LogUtils.info("UMPush", "device token sync succeeded")
                } else {
                    LogUtils.warn("UMPush", "device token sync failed")
                }
            }.onFailure {
                LogUtils.warn("UMPush", "device token sync failed: ${it.javaClass.simpleName}")
            }
        }
    }
}

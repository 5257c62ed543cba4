/*
 * Passes the open id and device token straight to the remote data source and returns its Boolean
 * unchanged.
 */
package com.zenmeria.erguo.db

import javax.inject.Inject

class PushDeviceTokenRepository @Inject constructor(
    private val remotePushDeviceTokenDataSource: RemotePushDeviceTokenDataSource
) {
    suspend fun syncDeviceToken(openId: String, deviceToken: String): Boolean {
        return remotePushDeviceTokenDataSource.postDeviceToken(
            openId = openId,
            deviceToken = deviceToken
        )
    }
}

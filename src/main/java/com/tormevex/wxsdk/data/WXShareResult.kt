/*
 * Sealed, parcelable outcome of a WeChat share: success, cancel, or failure carrying the code and
 * message, so it can be put in a Bundle or Intent.
 */
package com.tormevex.wxsdk.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Outcome of a share to WeChat. */
@Parcelize
sealed class WXShareResult : Parcelable {
    @Parcelize
    data object Success : WXShareResult()

    @Parcelize
    data object Cancel : WXShareResult()

    @Parcelize
    data class Failed(val code: Int, val msg: String) : WXShareResult()
}

package com.tormevex.wxsdk.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The WeChat profile of a signed-in user (sns/userinfo). */
@Parcelize
data class WXUserInfo(
    @SerializedName("openid") val openId: String? = null,
    @SerializedName("nickname") val nickName: String? = null,
    @SerializedName("sex") val sex: Int = 0,
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("headimgurl") val headImgUrl: String? = null,
    @SerializedName("unionid") val unionId: String? = null
) : Parcelable

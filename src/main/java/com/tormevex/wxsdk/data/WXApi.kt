/*
 * Calls WeChat's OAuth endpoints over HttpURLConnection on Dispatchers.IO and maps the JSON with
 * Gson. getAccessToken exchanges an authorization code for a WXAccessToken, whose accessToken and
 * openId then feed getUserInfo to fetch WXUserInfo. Every failure reaches the caller as an
 * IOException from the suspend call: a bad status, a WeChat error body or an empty answer. getApi
 * hands out one shared instance with the default base URL.
 */
package com.tormevex.wxsdk.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tormevex.base.http.SuperDataMan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Token of a WeChat sign-in (sns/oauth2/access_token). */
data class WXAccessToken(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("expires_in") val expiresIn: Long = 0,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("openid") val openId: String = "",
    @SerializedName("scope") val scope: String? = null,
    @SerializedName("unionid") val unionId: String? = null
)

/** WeChat's sign-in web API: the code of an authorization for a token, the token for the profile. */
class WXApi(private val baseUrl: String = "https://api.weixin.qq.com/") {

    private val gson = Gson()

    suspend fun getAccessToken(appId: String, secret: String, code: String): WXAccessToken =
        get("sns/oauth2/access_token", "appid" to appId, "secret" to secret, "code" to code,
            "grant_type" to "authorization_code", type = WXAccessToken::class.java)

    suspend fun getUserInfo(accessToken: String, openId: String): WXUserInfo =
        get("sns/userinfo", "access_token" to accessToken, "openid" to openId, type = WXUserInfo::class.java)

    private suspend fun <T> get(path: String, vararg query: Pair<String, String>, type: Class<T>): T =
        withContext(Dispatchers.IO) {
            // Only the values are URL-encoded, because the keys are fixed literals. For example,
            // the pair code and a+b becomes code=a%2Bb.
            val q = query.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
            val conn = URL(SuperDataMan.resolveUrl("$baseUrl$path?$q")).openConnection() as HttpURLConnection
            try {
                // Reading responseCode sends the request, so a non-200 status fails before the
                // body is read.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IOException("http ${conn.responseCode}")
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                // WeChat answers errors with 200 and an errcode field
                if (body.contains("\"errcode\"")) throw IOException(body)
                // Gson returns null for an empty body, and that case is turned into an IOException
                // so callers always get a non-null T.
                gson.fromJson(body, type) ?: throw IOException("empty answer")
            } finally {
                conn.disconnect()
            }
        }
}

private val apiLazy by lazy { WXApi() }

fun getApi(): WXApi = apiLazy

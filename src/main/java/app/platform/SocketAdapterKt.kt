/*
 * Fallback SocketAdapter checks that match no SSLSocketFactory and find no X509TrustManager; the
 * last two functions only forward to the first two.
 */
package app.platform

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

import okhttp3.internal.platform.android.SocketAdapter

/**
 * 默认不匹配任何 SSLSocketFactory
 */
fun SocketAdapter.supportsSocketFactoryOf(sslSocketFactory: SSLSocketFactory): Boolean {
    return false
}

/**
 * 默认拿不到 X509TrustManager
 */
fun SocketAdapter.trustManagerOf(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
    // Callers get null for every factory and must handle it.
    return null
}

/**
 * 委托给 supportsSocketFactoryOf
 */
fun SocketAdapter.supportsSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
    // Always false, through supportsSocketFactoryOf.
    return supportsSocketFactoryOf(sslSocketFactory)
}

/**
 * 委托给 trustManagerOf
 */
fun SocketAdapter.trustManagerFor(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
    return trustManagerOf(sslSocketFactory)
}

/*
 * Holds one shared OkHttpClient, built on the first read of client and reused afterwards. Every
 * call gets 10-second connect, write, read and whole-call limits and retries failed connections.
 * Full bodies are logged only when Logger reports debug. TLS uses a socket factory from a
 * default-initialized SSLContext together with TrustAllTrustManager.
 */
package com.dz.foundation.network.requester.okhttp

import com.dz.foundation.base.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

object OkHttpClientFactory {
    /**
     * by lazy initializes under a lock by default, so concurrent first reads still build a single
     * client.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .callTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(createLoggingInterceptor())
            .sslSocketFactory(createSslSocketFactory(), TrustAllTrustManager())
            .build()
    }


    private fun createSslSocketFactory(): SslSocketFactoryWrapper {
        var sslContext: SSLContext? = null
        try {
            sslContext = SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        try {
            // Passing null key managers, trust managers and random source asks the platform for
            // its defaults.
            sslContext!!.init(null, null, null)
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        return SslSocketFactoryWrapper(sslContext!!.socketFactory)
    }

    val client: OkHttpClient
        get() = okHttpClient

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()

        if (Logger.isDebug()) {
            logging.level = HttpLoggingInterceptor.Level.BODY
        } else {
            logging.level = HttpLoggingInterceptor.Level.NONE
        }

        return logging
    }
}

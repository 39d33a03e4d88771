/*
 * Adapts OkHttp TLS setup to Android's SSLSockets API, which this code uses only on Android
 * runtimes at API 29 or higher. configureSocket turns on session tickets and writes the ALPN names
 * built from OkHttp's protocol list into the socket parameters. getSelectedProtocol reads back the
 * name chosen in the handshake. buildIfSupported applies the same runtime check, so callers get
 * null on older or non-Android platforms.
 */
package tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

@SuppressLint("NewApi")
class AndroidSocketAdapter() : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val alpnResult = sslSocket.applicationProtocol
        // Both null and an empty string mean no protocol was chosen, so callers have only null to
        // check.
        return if (alpnResult == null || alpnResult == "") null else alpnResult
    }

    @SuppressLint("NewApi")
    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            val sslParameters = sslSocket.sslParameters
            val names =
                Platform.alpnProtocolNames(
                    protocols
                )
            sslParameters.applicationProtocols = names.toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // An IllegalArgumentException from these calls is rethrown as IOException, so callers
            // handle it like any other connection failure.
            throw IOException("Android internal error", iae)
        }
    }

    override fun isSupported(): Boolean = isAndroidRuntimeSupported()

    companion object {

        fun buildIfSupported(): SocketAdapter? =
            if (isAndroidRuntimeSupported()) {
                AndroidSocketAdapter()
            } else {
                null
            }

        fun isAndroidRuntimeSupported():Boolean{
            return Platform.isAndroid && Build.VERSION.SDK_INT >= 29
        }
    }
}

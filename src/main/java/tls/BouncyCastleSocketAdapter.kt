/*
 * Applies ALPN to Bouncy Castle JSSE sockets for OkHttp. configureSocket casts to BCSSLSocket,
 * writes the protocol names into its parameters and sets them back. getSelectedProtocol reads the
 * chosen name and returns null for an empty one. The companion factory matches a socket only when
 * the Bouncy Castle platform is available and the socket is a BCSSLSocket; it then creates a new
 * adapter.
 */
package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = sslSocket is BCSSLSocket

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // This cast is unchecked: a socket that is not a BCSSLSocket throws ClassCastException, so
        // callers must check matchesSocket first.
        val alpnResult = (sslSocket as BCSSLSocket).getApplicationProtocol()
        return if (alpnResult == null || alpnResult == "") null else alpnResult
    }

    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Non-matching sockets are left unchanged and do not reach the cast below.
        if (!matchesSocket(sslSocket)) return

        with(sslSocket as BCSSLSocket) {
            val parameters = getParameters()
            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
            parameters.setApplicationProtocols(names)
            setParameters(parameters)
        }
    }

    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

    companion object Companion {
        val factory: SocketAdapterFactory =
            object : SocketAdapterFactory {
                override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                    BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

                override fun create(sslSocket: SSLSocket): SocketAdapter =
                    BouncyCastleSocketAdapter()
            }
    }


}

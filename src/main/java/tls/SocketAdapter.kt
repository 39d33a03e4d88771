package tls

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Sets up ALPN on one kind of TLS socket and reads back the protocol it chose. */
interface SocketAdapter {
    fun isSupported(): Boolean
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}

/** Makes the adapter for a socket it recognises. */
interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun create(sslSocket: SSLSocket): SocketAdapter
}

/** Writes a java.util.logging record to the Android log, under the logger's name. */
object LogSink {
    fun log(loggerName: String?, level: Int, message: String?, t: Throwable?) {
        val tag = (loggerName ?: "OkHttp").takeLast(23)
        Log.println(level, tag, if (t == null) message.orEmpty() else message + "\n" + Log.getStackTraceString(t))
    }
}

object AndroidLogLevel {
    /** Above INFO is a warning, INFO is info, the rest is debug. */
    fun toLevel(r: LogRecord): Int = when {
        r.level.intValue() > Level.INFO.intValue() -> Log.WARN
        r.level.intValue() == Level.INFO.intValue() -> Log.INFO
        else -> Log.DEBUG
    }
}

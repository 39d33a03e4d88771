/*
 * Forwards java.util.logging records to LogSink with the logger name, a mapped level, the message
 * and the throwable; close and flush do nothing.
 */
package tls

import java.util.logging.Handler
import java.util.logging.LogRecord

object LogBridgeHandler : Handler() {

    override fun close() {}

    override fun flush() {}

    override fun publish(r: LogRecord) {
        LogSink.log(
            r.loggerName,
            AndroidLogLevel.toLevel(r),
            r.message,
            r.thrown
        )
    }
}

/*
 * Renders a throwable's full stack trace to a string by printing it into an in-memory stream; any
 * failure yields an empty string.
 */
package tts.xo.ext

import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * 获取异常堆栈信息
 */
fun Throwable.getExceptionInfo(): String {
    val os = ByteArrayOutputStream()
    var ps: PrintStream? = null
    var msg = ""
    try {
        ps = PrintStream(os)
        printStackTrace(ps)
        msg = String(os.toByteArray())

        os.close()
    } catch (e: Exception) {

    } finally {
       ps?.close()
    }
    return msg
}

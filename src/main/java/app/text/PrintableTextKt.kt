/*
 * Guesses whether an okio Buffer holds readable text by decoding at most 16 UTF-8 code points from
 * its first 64 bytes.
 */
package app.text

import okio.Buffer
import java.io.EOFException

fun Buffer.isPrintableText(): Boolean {
    return try {
    val peek = Buffer()
    // Reading from a separate copy leaves the receiver's bytes unconsumed. An empty buffer ends
    // the loop at once and returns true.
    this.copyTo(peek, 0, this.size.coerceAtMost(64L))
    for (i in 0 until 16) {
        if (peek.exhausted()) {
            break
        }
        val codePoint = peek.readUtf8CodePoint()
        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
            return false
        }
    }
    true
} catch (_: EOFException) {
    false
}
}

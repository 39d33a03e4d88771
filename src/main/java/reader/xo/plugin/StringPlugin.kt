package reader.xo.plugin

import reader.xo.base.ReaderCallback
import reader.xo.base.XoCode
import reader.xo.core.XoChar
import reader.xo.core.XoDoc
import reader.xo.core.XoSpan
import java.io.File

/**
 * Turns plain text into the doc's paragraphs and chars, one paragraph a line. With
 * XoFile.containsTitle, the first non-blank line is the chapter title (XoSpan startIndex 1, which
 * XoDoc.addParagraph gives the title style).
 */
class StringPlugin {

    fun parse(doc: XoDoc, callback: ReaderCallback?) {
        val file = doc.file
        val path = file.path
        val text = try {
            when {
                !path.isNullOrEmpty() && !file.isEncrypted -> File(path).readText()
                callback != null -> callback.decryptFile(file)
                else -> null
            }
        } catch (e: Exception) {
            null
        }
        if (text == null) {
            callback?.onError(XoCode.FILE_ERROR)
            return
        }
        parseText(doc, callback?.convertText(text) ?: text, file.containsTitle)
    }

    fun parseText(doc: XoDoc, text: String, containsTitle: Boolean = false) {
        var titleDone = !containsTitle
        for (line in text.split('\n')) {
            val content = line.trim { XoChar.isSpaceChar(it) }
            if (content.isEmpty()) continue
            val chars = ArrayList<XoChar>(content.length)
            var prev: Char? = null
            for (c in content) {
                chars.add(XoChar(charArrayOf(c), breakLine = canStartLine(prev, c)))
                prev = c
            }
            doc.addParagraph(XoSpan(if (titleDone) 0 else 1, false), chars)
            titleDone = true
        }
    }

    /**
     * Whether a line may start with c: not inside a run of letters or digits, and not on closing
     * punctuation, which stays with the char before it.
     */
    private fun canStartLine(prev: Char?, c: Char): Boolean {
        if (prev == null) return true
        if (c in NO_LINE_START) return false
        if (prev in NO_LINE_END) return false
        return !(isWordChar(prev) && isWordChar(c))
    }

    private fun isWordChar(c: Char): Boolean = c.code < 0x2E80 && c.isLetterOrDigit()

    companion object {
        private const val NO_LINE_START = "，。、；：？！）》」』】〕”’…—,.;:?!)]}%"
        private const val NO_LINE_END = "（《「『【〔“‘([{"
    }
}

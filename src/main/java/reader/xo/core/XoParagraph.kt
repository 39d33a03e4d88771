/*
 * Holds a paragraph's lines together with top and bottom spacing and an optional block. height
 * adds all of these, and the char index getters return the first and last chars across the lines.
 */
package reader.xo.core

class XoParagraph(fid: String, val pIndex: Int = 0) {

    var topSpace: Float = 0f
    var bottomSpace: Float = 0f
    var contentHeight: Float = 0f
    val lines = ArrayList<XoLine>()
    var block: reader.xo.block.Block? = null

    fun getCharIndexAt(y: Float): Int {
        // A y at or below 0 maps to the first char, and a y at or beyond bottomSpace maps to the
        // last.
        if (y <= 0) {
            return firstCharIndex
        } else if (y >= bottomSpace) {
            return lastCharIndex
        } else {
            // The loop walks line heights starting from contentHeight and returns the first line
            // with chars whose span passes y.
            var sumY = contentHeight
            for (line in lines) {
                if (sumY + line.height > y && line.hasChars()) {
                    return line.firstCharIndex
                }
                sumY += line.height
            }
            return firstCharIndex
        }
    }

    fun containsLine(lineIndex: Int): Boolean {
        for (line in lines) if (line.pIndex == lineIndex) return true
        return false
    }

    val firstCharIndex: Int get() {
        return if (lines.isEmpty()) 0 else lines.first().firstCharIndex
    }

    val lastCharIndex: Int get() {
        return if (lines.isEmpty()) 0 else lines.last().lastCharIndex
    }

    val height: Float get() {
        // A missing block adds 0 to the height.
        return topSpace + contentHeight + bottomSpace + (block?.height ?: 0f)
    }

    fun clearIndex(index: Int) {
    }

    val isChapterStart: Boolean get() {
        // True only for paragraph 0 when it has lines.
        return pIndex == 0 && lines.isNotEmpty()
    }

    companion object
}

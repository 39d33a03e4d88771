package reader.xo.core

internal class XoParagraph(fid: String, val pIndex: Int = 0) {

    var topSpace: Float = 0f
    var bottomSpace: Float = 0f
    var contentHeight: Float = 0f
    val lines = ArrayList<XoLine>()
    var block: reader.xo.block.Block? = null

    fun getCharIndexAt(y: Float): Int {
        if (y <= 0) {
            return getFirstCharIndex()
        } else if (y >= bottomSpace) {
            return getLastCharIndex()
        } else {
            // Lines without chars are skipped, so the index comes from a later line. If no line
            // matches, the first index is returned.
            var sumY = contentHeight
            for (line in lines) {
                if (sumY + line.getHeight() > y && line.hasChars()) {
                    return line.getFirstCharIndex()
                }
                sumY += line.getHeight()
            }
            return getFirstCharIndex()
        }
    }

    fun containsLine(lineIndex: Int): Boolean {
        for (line in lines) if (line.pIndex == lineIndex) return true
        return false
    }

    fun getFirstCharIndex(): Int {
        return if (lines.isEmpty()) 0 else lines.first().getFirstCharIndex()
    }

    fun getLastCharIndex(): Int {
        return if (lines.isEmpty()) 0 else lines.last().getLastCharIndex()
    }

    fun getHeight(): Float {
        // An attached block adds its height below the lines.
        return topSpace + contentHeight + bottomSpace + (block?.getHeight() ?: 0f)
    }

    fun clearIndex(index: Int) {
    }

    /**
     * Only paragraph 0 counts, and only once it has lines.
     */
    fun isChapterStart(): Boolean {
        return pIndex == 0 && lines.isNotEmpty()
    }

    companion object
}

/*
 * One unit of text, made of one or more chars, with its measured width, extra spacing and font
 * metrics. measure fills these from an XoStyle's paint, and height and advance are derived from
 * them. charType decides which units count as placeholder, inline or block.
 */
package reader.xo.core

data class XoChar(
    val charArray: CharArray,   //文本输入
    var breakLine: Boolean = false, //是否强制换行
    var index: Int = 0,         //字符索引
    var charType: Int = 0,      //内容类型
    var width: Float = 0f,      //实际的内容宽度
    var ascent: Float = 0f,     //用于对齐文本
    var decent: Float = 0f,
    var space: Float = 0f,      //字符间距占用的额外宽度
    var styleTag: String? = null //样式标记

) {

    //字符布局时的偏移量
    var layoutOffset: Float = 0f

    /**
     * 获取字符高度
     */
    val height: Float
        get() = decent - ascent

    /**
     * 获取字符在画布的占位宽度
     */
    val advance: Float
        get() = width + space


    /**
     * Only type 3 is a placeholder, while isBlock also covers types 1 and 2.
     */
    val isPlaceholder: Boolean
        get() = charType == 3

    val isInlineType: Boolean
        get() {
            return charType == 1 || charType == 2
        }

    val isBlock: Boolean
        get() = charType == 3 || charType == 1 || charType == 2

    /**
     * 测量字符宽度、间距和字体度量
     */
    fun measure(style: XoStyle) {
        // Types 2 and 3 get no width or spacing, but type 1 is still measured, so isBlock spans
        // both measured and zero-width units.
        width = if (charType == 2 || charType == 3) 0.0f else style.paint.measureText(
            charArray,
            0,
            charArray.size
        )
        space = if (charType == 2 || charType == 3) 0.0f else style.charSpacing
        val metrics = style.paint.fontMetrics
        // Android reports ascent as negative, so an ascent of -30 and a descent of 8 give a height
        // of 38.
        ascent = metrics.ascent
        decent = metrics.descent
    }

    companion object {

        /**
         * 判断是否是空白字符（包括特殊空格）
         */
        fun isSpaceChar(char: Char): Boolean {
            // The extra checks add characters such as the no-break space and U+FEFF, which
            // Character.isWhitespace does not count as whitespace.
            return Character.isWhitespace(char) ||
                    char == '\uFEFF' || // 零宽空格
                    char == '\u3000' || // 全角空格
                    char == ' ' ||
                    char == '\u00A0' ||
                    char == '\u2003' ||
                    char == '\u2002'
        }

        /**
         * 判断是否是换行
         */
        fun isNewline(char: Char): Boolean {
            // Only a line feed counts here; a carriage return is not a newline, though isSpaceChar
            // returns true for it.
            return char == '\n'
        }
    }
}

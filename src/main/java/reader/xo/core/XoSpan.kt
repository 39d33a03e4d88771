package reader.xo.core

class XoSpan(
    val startIndex: Int,
    val isClickable: Boolean,
    styleName: String? = null
) {

    var startOffset: Int = 0
    var endOffset: Int = 0
    var lineIndex: Int = 0
    // 行内样式名称
    var styleName: String = styleName ?: PARA_STYLE_NORMAL

    companion object {
        /**
         * A span starts with this style name when none is given.
         */
        const val PARA_STYLE_NORMAL = "p_style_text"
    }
}

/*
 * Represents one laid-out line of a paragraph and tracks its total char width and tallest char
 * height as chars are added or removed. The factory method create() builds a line and applies the
 * style's spacing: an indent and paragraph spacing on a paragraph's first line, and line spacing
 * below every line. Once the line is filled, justify() sets each char's layoutOffset.
 * popTrailingChars() moves the trailing chars that cannot be split to the next line.
 */
package reader.xo.core

import kotlin.math.max

class XoLine(
    val pIndex: Int,

    // 是否是段落第一行（绘制时第一行有缩进，左间距为firstLineIndent，其他行为0）
    private var isFirstLineInParagraph: Boolean = false,

    // 绘制内容宽度(不同于view或canvas宽度，等于chars各个元素advance之和)
    var contentWidth: Float = 0F,

    // 绘制内容高度(等于chars各个元素高度的最大值)
    var contentHeight: Float = 0F,
) {

    var topSpace = 0F
    var bottomSpace = 0F
        private set
    var leftSpace = 0F
        private set
    val rightSpace = 0F
    var isLastLineInParagraph = false

    // 行内字符，排版时需要不停向chars中增加字符
    var chars = ArrayList<XoChar>()

    /**
     * 删除指定下标元素
     */
    fun removeCharAt(index: Int) {
        // An index out of range is ignored. Only the width shrinks here, because the height is not
        // recomputed on removal.
        if (index < chars.size && index >= 0) {
            val char = chars.removeAt(index)
            contentWidth -= char.advance
        }
    }

    /**
     * 增加一组字符到chars
     */
    fun addChars(charList: ArrayList<XoChar>) {
        for (char in charList) addChar(char)
    }

    /**
     * 增加一个字符到chars
     */
    fun addChar(char: XoChar) {
        chars.add(char)
        contentWidth += char.advance
        // The line height follows the tallest char, so a larger char raises contentHeight.
        contentHeight = max(char.height, contentHeight)
    }

    /**
     * 根据样式设置行内间距
     */
    fun applyStyle(style: XoStyle) {
        // topSpace and leftSpace stay 0 on lines after the first, so only the first line gets the
        // indent and paragraph gap.
        if (isFirstLineInParagraph) {
            leftSpace = style.indentWidth // 换段第一行左间距留作缩进
            topSpace = style.paragraphSpacing // 换段第一行上间距为段落间距
        }
        bottomSpace = style.lineSpacing // 底间距为行距
    }

    /**
     * 将单行绘制字符均匀撑开至两边对齐
     */
    fun justify(pStyle: XoStyle, width: Int, startX: Int, force: Boolean) {
        // The sums are rebuilt from the current chars, since popping and adding may have left them
        // stale.
        contentWidth = 0F
        contentHeight = 0F
        for (char in chars) {
            // 计算有效字符宽度
            contentWidth += char.advance
            // 计算有效行高（同行中最高字符决定行高）
            contentHeight = max(char.height, contentHeight)
        }
        // 计算单个空格宽度
        val rest = width - leftSpace - rightSpace - contentWidth // 总剩余宽度
        // For example, width 1000, leftSpace 40 and contentWidth 900 leave rest 60. With force
        // false and charWidth 20, 60 > 40, so the line is not stretched.
        val space: Float =
            if (isLastLineInParagraph || chars.isEmpty() || !force && rest > 2 * pStyle.charWidth) {
                0F // 段落最后一行、空行，或非强制且剩余宽度过大时，不做两端对齐
            } else {
                // Spreads the rest over the gaps between chars: rest 60 over 11 chars gives 6 px
                // per gap.
                rest / (chars.size - 1)
            }
        // 计算每一个字符开始绘制的左坐标
        var left = startX + leftSpace
        // Each char's layoutOffset is its start x plus the accumulated advances and gaps.
        for (char in chars) {
            char.layoutOffset = left
            left += char.advance + space
        }
    }

    /**
     * 在排版下一行时，如果本行绘制的最后多个字符和下一行绘制第一个字符不能分割，需要弹出一并添加到下一行
     * @param popList 接收弹出的字符，弹出后按原顺序排列
     */
    fun popTrailingChars(popList: ArrayList<XoChar>) {
        if (chars.isNotEmpty()) {
            // Scans backward for the last char marked breakLine.
            var i = chars.size - 1
            while (i >= 0) {
                if (chars[i].breakLine) break
                i--
            }
            // i是待弹出字符集的起始下标
            if (i > 0) {
                for (n in chars.size - 1 downTo i) {
                    popList.add(chars[n])
                    removeCharAt(n)
                }
            }
        }
        // The whole popList is reversed, turning back-to-front pops into line order.
        popList.reverse()
    }

    val firstCharIndex: Int get() {
        return if (chars.isEmpty()) 0 else chars.first().index
    }

    val lastCharIndex: Int get() {
        return if (chars.isEmpty()) 0 else chars.last().index
    }

    val height: Float get() {
        return topSpace + bottomSpace + contentHeight
    }

    fun hasChars(): Boolean {
        return chars.isNotEmpty()
    }

    override fun toString(): String {
        return "XoLine(pIndex=$pIndex, isFirstLineInParagraph=$isFirstLineInParagraph, topSpace=$topSpace, bottomSpace=$bottomSpace, leftSpace=$leftSpace, rightSpace=$rightSpace, contentWidth=$contentWidth, contentHeight=$contentHeight, isLastLineInParagraph=$isLastLineInParagraph, y=$rightSpace)"
    }

    companion object {
        fun create(pIndex: Int, startIndex: Int, pFirstCharIndex: Int, style: XoStyle): XoLine {
            // A line is the paragraph's first when its start index equals the paragraph's first
            // char index. applyStyle must run after construction because it reads that flag.
            val line = XoLine(pIndex, startIndex == pFirstCharIndex)
            line.applyStyle(style)
            return line
        }
    }
}

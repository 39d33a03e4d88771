/*
 * Holds one file's parsed content: a flat char list and the paragraphs (XoSpan) that index into
 * it. It also holds the pages built from that content and the styles used to measure and draw
 * them. Parsers append content through addParagraph, and PageBuilder.paginate fills pages and
 * textPages. The remaining methods map char offsets, paragraph indexes and block ids to PageIndex
 * values. Setting colorStyle reconfigures every style; equals and hashCode look only at the
 * constructor values, not at content.
 */
package reader.xo.core

import android.text.TextUtils
import reader.xo.base.TextSection
import reader.xo.base.XoFile
import reader.xo.block.Block
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.config.ReaderConfigs

class XoDoc(
    val fid: String,
    val file: XoFile,
    val pageWidth: Int,
    val pageHeight: Int,
    val baseFontSize: Int = ReaderConfigs.getFontSize(),
    colorStyle: ColorStyle = ReaderConfigs.getColorStyle(),
    val layoutStyle: LayoutStyle = ReaderConfigs.getLayoutStyle(),
    val paddingLeft: Int = ReaderConfigs.getPaddingLeft(),
    val paddingRight: Int = ReaderConfigs.getPaddingRight()
) {

    /**
     * Every paragraph's chars in order; addParagraph sets each char's index to its position here.
     */
    val chars = ArrayList<XoChar>()
    /**
     * For each XoSpan, startOffset is its index in this list, endOffset is the index of its first
     * char in chars, and lineIndex is its char count.
     */
    val paragraphs = ArrayList<XoSpan>()
    /**
     * pages holds text pages and inserted block pages in reading order; textPages holds only the
     * text pages.
     */
    val pages = ArrayList<XoParagraph>()
    var textPages = ArrayList<XoParagraph>()
    val styleMap = HashMap<String, XoStyle>() //小样式

    /**
     * defaultStyle serves "p_style_text" and unknown tags, and titleStyle serves
     * "p_style_dz_title".
     */
    val defaultStyle = XoStyle(isTitle = false, isFirstLineIndented = true)
    val titleStyle = XoStyle(isTitle = true, isFirstLineIndented = false)
    var colorStyle: ColorStyle = colorStyle
        set(value) {
            field = value
            refreshStyles()
        }

    /**
     * Configures the styles once the constructor values are assigned, before any measuring.
     */
    init {
        refreshStyles()
    }

    /**
     * Passes each paragraph's startOffset, its own index, so every paragraph in range yields one
     * section.
     */
    fun sections(): List<TextSection> {
        val sections = ArrayList<TextSection>()
        for (paragraph in paragraphs) {
            sections.add(buildSection(paragraph.startOffset) ?: continue)
        }
        return sections
    }

    var section: TextSection? = null
    var currentBlock: Block? = null
    /**
     * For example, 1080 - 48 - 48 = 984 pixels for text.
     */
    val contentWidth: Int
        get() = pageWidth - paddingLeft - paddingRight

    fun isEmpty(): Boolean = pages.isEmpty()

    fun isNotEmpty(): Boolean = pages.isNotEmpty()

    /**
     * Searches from the last page backwards for a pIndex 0 page that has a block. It clears that
     * block and currentBlock, then returns the page; it returns null if none is found.
     */
    fun detachBlock(): PageIndex? {
        for (pageIndex in pages.size - 1 downTo 0) {
            val page = pages[pageIndex]
            if (page.pIndex == 0 && page.block != null) {
                currentBlock = null
                page.block = null
                return PageIndex(fid, pageIndex)
            }
        }
        return null
    }

    fun refreshStyles() {
        defaultStyle.configure(baseFontSize, colorStyle, layoutStyle)
        titleStyle.configure(baseFontSize, colorStyle, layoutStyle)
        for (smallStyle in styleMap.values) {
            smallStyle.configure(baseFontSize, colorStyle, layoutStyle)
        }
    }

    /**
     * On a chapter-start page, returns the char index at the stored offset. Otherwise it takes the
     * first char of the nearest later chapter-start page, then the last char of the nearest
     * earlier one, and 0 if neither exists.
     */
    fun getPageOffset(pageIndex: PageIndex): Int {
        val currentPage = pages[pageIndex.index]
        if (currentPage.isChapterStart) {
            return currentPage.getCharIndexAt(pageIndex.offset)
        }
        if (pages.size > 1) {
            for (index in pageIndex.index + 1 until pages.size) {
                val nextPage = pages[index]
                if (nextPage.isChapterStart) {
                    return nextPage.firstCharIndex
                }
            }
            for (index in pageIndex.index - 1 downTo 0) {
                val prevPage = pages[index]
                if (prevPage.isChapterStart) {
                    return prevPage.lastCharIndex
                }
            }
        }
        return 0
    }

    /**
     * A null offset maps to page 0, and an offset past chars.size maps to the last page. Otherwise
     * it picks the first chapter-start page whose lastCharIndex is at least the offset. lineTop is
     * that page's contentHeight plus the heights of the lines before the matching line, e.g. 30 +
     * 50 + 50 = 130 for the third line.
     */
    fun locate(offset: Int?): PageIndex {
        if (offset == null) {
            return PageIndex(fid, 0)
        }
        if (offset > chars.size && pages.size > 0) {
            return PageIndex(fid, pages.size - 1)
        }
        var result: XoParagraph? = null
        var pageIndex = 0
        for (paragraph in pages) {
            if (paragraph.isChapterStart && paragraph.lastCharIndex >= offset) {
                result = paragraph
                break
            }
            pageIndex++
        }
        if (result == null) {
            pageIndex = 0
        }
        var lineTop = 0f
        if (result != null) { //判断字符 在页面中的哪一行
            var top = result.contentHeight
            for (line in result.lines) {
                if (line.lastCharIndex >= offset) {
                    lineTop = top
                    break
                }
                top += line.height
            }
        }
        return PageIndex(fid, pageIndex, lineTop)
    }

    /**
     * Matches only pages whose pIndex is 3 and whose block id equals blockId.
     */
    fun findBlockPage(blockId: String): PageIndex? {
        for (pageIndex in pages.indices) {
            val block = getPage(pageIndex)
            if (block?.block != null && block.pIndex == 3
                && TextUtils.equals(block.block?.id, blockId)
            ) {
                return PageIndex(fid, pageIndex)
            }
        }
        return null
    }

    /**
     * Sets the block on the last page whose pIndex is 0 and remembers it in currentBlock; returns
     * null when no such page exists.
     */
    fun attachBlock(block: Block): PageIndex? {
        if (pages.size - 1 >= 0) {
            for (pageIndex in pages.size - 1 downTo 0) {
                val page = pages[pageIndex]
                if (page.pIndex == 0) {
                    currentBlock = block
                    page.block = block
                    return PageIndex(fid, pageIndex)
                }
            }
        }
        return null
    }

    fun getChar(i: Int): XoChar? {
        return if (i >= 0 && i < chars.size)
            chars[i]
        else null
    }

    /**
     * With 2 paragraphs and 120 chars stored, a 10-char paragraph gets startOffset 2, endOffset
     * 120 and lineIndex 10, and its chars take indexes 120 to 129. startIndex 1 selects the title
     * style name.
     */
    fun addParagraph(paragraph: XoSpan, list: ArrayList<XoChar>) {
        paragraph.startOffset = paragraphs.size
        paragraph.endOffset = chars.size
        paragraph.lineIndex = list.size
        if (paragraph.startIndex == 1) {
            paragraph.styleName = "p_style_dz_title"
        } else {
            paragraph.styleName = "p_style_text"
        }
        paragraphs.add(paragraph)
        for (index in list.indices) {
            val char = list[index]
            char.index = paragraph.endOffset + index
            chars.add(char)
        }
    }

    /**
     * Returns the first pIndex 0 page at or after pageIndex, or null for an index out of range.
     */
    fun findFreePage(pageIndex: Int): XoParagraph? {
        if (pages.isNotEmpty() && pageIndex >= 0 && pageIndex < pages.size) {
            for (i in pageIndex until pages.size) {
                val page = pages[i]
                if (page.pIndex == 0) return page
            }
        }
        return null
    }

    /**
     * The two fixed names skip styleMap, and unknown tags fall back to defaultStyle.
     */
    fun styleFor(tag: String): XoStyle {
        if (TextUtils.equals(tag, "p_style_dz_title")) {
            return titleStyle
        }
        if (TextUtils.equals(tag, "p_style_text")) {
            return defaultStyle
        }
        return styleMap[tag] ?: defaultStyle
    }

    fun getPage(pageIndex: Int): XoParagraph? {
        return if (pages.isEmpty() || pageIndex < 0 || pageIndex >= pages.size)
            null
        else
            pages[pageIndex]
    }

    fun locateParagraph(paragraphIndex: Int): PageIndex {
        return locate(getParagraphStart(paragraphIndex))
    }

    /**
     * Returns the pIndex of the first line on that page, which drawPage uses as a paragraph index,
     * or 0 when there is no such page.
     */
    fun lastLineIndex(pageIndex: Int): Int {
        val page = findFreePage(pageIndex)
        return page?.lines?.first()?.pIndex ?: 0
    }

    /**
     * Returns the index in chars of the paragraph's first char, or 0 when the index is out of
     * range.
     */
    fun getParagraphStart(paragraphIndex: Int): Int {
        return if (paragraphIndex >= 0 && paragraphIndex < paragraphs.size) {
            paragraphs[paragraphIndex].endOffset
        } else 0
    }

    /**
     * The section text joins the charArrays of the paragraph's chars and skips any index that
     * getChar rejects.
     */
    fun buildSection(paragraphIndex: Int): TextSection? {
        if (paragraphIndex >= 0 && paragraphIndex < paragraphs.size) {
            return TextSection(fid, paragraphIndex).apply {
                val sb = StringBuilder()
                val paragraph = paragraphs[paragraphIndex]
                for (i in paragraph.endOffset until paragraph.endOffset + paragraph.lineIndex) {
                    getChar(i)?.let { sb.append(it.charArray) }
                }
                text = sb.toString()
            }
        }
        return null
    }

    fun buildPageSection(pageIndex: Int): TextSection? {
        val start = lastLineIndex(pageIndex)
        return buildSection(start)
    }

    /**
     * Only configuration is compared, so two docs with different content but the same file, sizes,
     * styles and paddings are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XoDoc) return false
        if (fid != other.fid) return false
        if (file != other.file) return false
        if (pageWidth != other.pageWidth) return false
        if (pageHeight != other.pageHeight) return false
        if (baseFontSize != other.baseFontSize) return false
        if (colorStyle != other.colorStyle) return false
        if (layoutStyle != other.layoutStyle) return false
        if (paddingLeft != other.paddingLeft) return false
        return paddingRight == other.paddingRight
    }

    override fun hashCode(): Int {
        var result = fid.hashCode()
        result = result * 31 + file.hashCode()
        result = result * 31 + pageWidth
        result = result * 31 + pageHeight
        result = result * 31 + baseFontSize
        result = result * 31 + colorStyle.hashCode()
        result = result * 31 + layoutStyle.hashCode()
        result = result * 31 + paddingLeft
        result = result * 31 + paddingRight
        return result
    }

    override fun toString(): String {
        return "XoDoc(fid=" + fid + ", file=" + file + ", pageWidth=" + pageWidth + ", pageHeight=" + pageHeight +
                ", baseFontSize=" + baseFontSize + ", colorStyle=" + colorStyle + ", layoutStyle=" + layoutStyle +
                ", paddingLeft=" + paddingLeft + ", paddingRight=" + paddingRight + ")"
    }

    companion object {}
}

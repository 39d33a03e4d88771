/*
 * Lays out a parsed XoDoc into lines and pages and draws them on an Android Canvas. createDoc,
 * loadDoc and copyDoc each build an XoDoc for a size, fill its chars and paragraphs (from a string
 * parser, a file plugin, or another doc's lists), then call paginate. paginate runs buildLines,
 * then buildPages, and appends the text pages and any callback-supplied block pages to doc.pages.
 * drawPage renders one page of a PageBundle line by line and adds debug boxes when ReaderConfigs
 * flags ask for them. The three Paint objects are shared by every call, and their colors are reset
 * before each use.
 */
package reader.xo.core

import android.graphics.Canvas
import android.graphics.Paint
import reader.xo.base.ReaderCallback
import reader.xo.base.XoCode
import reader.xo.base.XoFile
import reader.xo.block.Block
import reader.xo.config.ReaderConfigs
import reader.xo.plugin.PluginFactory
import reader.xo.plugin.StringPlugin
import kotlin.math.max

object PageBuilder {

    /**
     * Shared debug paints; drawCharBox and drawPageBox set strokePaint's color, and drawLineBox
     * sets fillPaint's color, before every draw.
     */
    private val strokePaint = Paint().apply {
        color = 0x80FF6600.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    private val fillPaint = Paint().apply {
        color = 0x80009966.toInt()
        style = Paint.Style.FILL
    }

    /**
     * Its color is set from ReaderConfigs.highLightColor on each highlight in drawPage.
     */
    private val highlightPaint = Paint().apply {
        style = Paint.Style.FILL
    }


    /**
     * Gives each page a topSpace from the running y, then sets y to that page's height. After each
     * doc, y is raised to at least docTop + pageHeight. For example, a doc starting at 0 with
     * pageHeight 1000 whose last page height is 600 leaves y at 1000, which is the value returned.
     */
    fun layoutPages(docList: ArrayList<XoDoc>): Float {
        var y = 0f
        for (doc in docList) {
            // A doc takes at least a page, so scrolling brings each doc's top to the view's top.
            val docTop = y
            for (page in doc.pages) {
                page.topSpace = y
                y = page.height
            }
            y = max(y, docTop + doc.pageHeight)
        }
        return y
    }


    /**
     * Walks each non-clickable paragraph's chars from paragraph.endOffset for paragraph.lineIndex
     * chars; addParagraph sets these to the index of the first char and to the char count. Each
     * char is measured with its own styleTag style, or else the paragraph style, before its width
     * is read.
     */
    fun buildLines(doc: XoDoc): ArrayList<XoLine> {
        val lines = ArrayList<XoLine>()
        for ((i, paragraph) in doc.paragraphs.withIndex()) {
            if (paragraph.isClickable) {
                continue
            }
            val pStyle = doc.styleFor(paragraph.styleName)
            var line: XoLine? = null
            for (j in paragraph.endOffset until paragraph.endOffset + paragraph.lineIndex) {
                // getChar returns null outside chars, so indexes out of range are skipped and
                // never open a line.
                val char = doc.getChar(j) ?: continue
                val style = char.styleTag?.let { doc.styleFor(it) } ?: pStyle
                char.measure(style)

                // A line is created lazily at the first usable char, so a paragraph without chars
                // produces no line.
                if (line == null) {
                    line = XoLine.create(i, j, paragraph.endOffset, style)
                }

                // The width used so far includes the line's left and right space. With
                // contentWidth 1000, 980 used and a char of width 30, 1010 > 1000 closes the line.
                val left = line.contentWidth + line.leftSpace + line.rightSpace
                if (left + char.width > doc.contentWidth) {
                    val cacheList = ArrayList<XoChar>()
                    // For a char that is not a breakLine, popTrailingChars fills cacheList, and
                    // those chars begin the next line ahead of the current char.
                    if (!char.breakLine) {
                        line.popTrailingChars(cacheList)
                    }
                    // Justification uses the paragraph style, not the style of the char that
                    // overflowed.
                    line.justify(pStyle, doc.contentWidth, doc.paddingLeft, doc.file.enableJustify)
                    lines.add(line)

                    line = XoLine.create(i, j, paragraph.endOffset, style).also {
                        it.addChars(cacheList)
                    }
                }

                line.addChar(char)

                // A placeholder char or the paragraph's last char ends the line and marks it as
                // the paragraph's last. Resetting line to null makes the next char open a fresh
                // line.
                if (char.isPlaceholder || j == paragraph.endOffset + paragraph.lineIndex - 1) {
                    line.isLastLineInParagraph = true // 标记段落结尾
                    line.justify(pStyle, doc.contentWidth, doc.paddingLeft, doc.file.enableJustify)
                    lines.add(line)
                    line = null
                }
            }
        }
        return lines
    }

    /**
     * Stacks lines into pages while keeping contentHeight as the sum of line heights. A line's
     * bottomSpace is left out of the fit test, so trailing spacing may overhang the page. With
     * pageHeight 1000 and 950 used, a line of height 80 with bottomSpace 40 fits (990), but one
     * with bottomSpace 20 breaks (1010).
     */
    fun buildPages(doc: XoDoc, lines: ArrayList<XoLine>): ArrayList<XoParagraph> {
        val pages = ArrayList<XoParagraph>()
        var page = XoParagraph(doc.fid).apply {
            clearIndex(0)
        }
        var pageCount = 0
        var contentHeight = 0f

        for (line in lines) {
            if (contentHeight + line.height - line.bottomSpace > doc.pageHeight) {
                // The finished page stores its summed line height in bottomSpace; drawPageBox
                // reads it from there.
                page.bottomSpace = contentHeight
                pages.add(page)
                page = XoParagraph(doc.fid).apply {
                    // Inside apply, contentHeight and pageCount are the local variables, because
                    // locals win over receiver members. The running height resets and the count
                    // advances before clearIndex receives it.
                    contentHeight = 0f
                    pageCount++
                    clearIndex(pageCount)
                }
            }
            // The first line on a page moves its topSpace into page.contentHeight and zeroes its
            // own, so drawPage starts its first baseline at page.contentHeight.
            if (page.lines.isEmpty()) {
                page.contentHeight = line.topSpace
                line.topSpace = 0f
            }
            page.lines.add(line)
            contentHeight += line.height
        }

        // The last page being built is added only when its isChapterStart is true.
        if (page.isChapterStart) {
            page.bottomSpace = contentHeight
            pages.add(page)
        }

        return pages
    }


    /**
     * The height is not reduced by ReaderConfigs padding, unlike in loadDoc. No callback is given,
     * so no extra block pages are inserted.
     */
    fun createDoc(text: String, size: XoSize): XoDoc {
        val file = XoFile("")
        val doc = XoDoc(
            file.fid,
            file,
            size.width,
            size.height
        )
        StringPlugin().parseText(doc, text)
        paginate(doc, null)
        return doc
    }

    /**
     * The page height is the view height minus the top and bottom padding. runPlugin must come
     * first because paginate reads the chars and paragraphs that the parse step fills.
     */
    fun loadDoc(xoFile: XoFile, viewSize: XoSize, callback: ReaderCallback?): XoDoc {
        val doc = XoDoc(
            xoFile.fid,
            xoFile,
            viewSize.width,
            viewSize.height - ReaderConfigs.getPaddingTop() - ReaderConfigs.getPaddingBottom()
        )
        runPlugin(doc, callback)
        paginate(doc, callback)
        return doc
    }

    /**
     * The new doc shares the same XoChar and XoSpan objects, currentBlock and section with xoDoc,
     * and is only re-paginated for the new view size.
     */
    fun copyDoc(xoDoc: XoDoc, viewSize: XoSize, callback: ReaderCallback?): XoDoc {
        val doc = XoDoc(
            xoDoc.fid,
            xoDoc.file,
            viewSize.width,
            viewSize.height - ReaderConfigs.getPaddingTop() - ReaderConfigs.getPaddingBottom()
        )
        doc.chars.addAll(xoDoc.chars)
        doc.paragraphs.addAll(xoDoc.paragraphs)
        doc.currentBlock = xoDoc.currentBlock
        doc.section = xoDoc.section
        paginate(doc, callback)
        return doc
    }

    /**
     * baseLine starts at page.contentHeight + offsetTop and grows by each line's height. Drawing
     * stops at the first line whose baseLine is below viewHeight. Each glyph is drawn at the line
     * bottom minus char.decent, at the char's layoutOffset.
     */
    fun drawPage(
        canvas: Canvas,
        bundle: PageBundle,
        viewWidth: Int,
        viewHeight: Int,
        offsetTop: Float
    ) {
        val doc = bundle.doc
        val page = bundle.page

        var baseLine = page.contentHeight + offsetTop
        for (line in page.lines) {
            if (baseLine > viewHeight) break

            val top = baseLine + line.topSpace
            val bottom = top + line.contentHeight

            val pStyle = doc.styleFor(doc.paragraphs[line.pIndex].styleName)
            for (char in line.chars) {
                val style = char.styleTag?.let { doc.styleFor(it) } ?: pStyle
                if (char.isBlock) continue
                val y = bottom - char.decent
                val array = char.charArray
                canvas.drawText(array, 0, array.size, char.layoutOffset, y, style.paint)
                if (ReaderConfigs.debugChar) {
                    drawCharBox(canvas, char, bottom)
                }
            }

            // Highlights lines of the paragraph named by doc.section. The rectangle runs from the
            // first char's left edge to the last char's right edge, between the line's top and
            // bottom.
            if (doc.section != null && line.pIndex == doc.section!!.paragraphIndex) {
                if (line.chars.isNotEmpty()) {
                    highlightPaint.color = ReaderConfigs.highLightColor
                    val char1 = line.chars.first()
                    val char2 = line.chars.last()
                    canvas.drawRect(
                        char1.layoutOffset,
                        top,
                        char2.layoutOffset + char2.width,
                        bottom,
                        highlightPaint
                    )
                }
            }
            if (ReaderConfigs.debugLine) {
                drawLineBox(
                    canvas = canvas,
                    line = line,
                    top = top,
                    bottom = bottom,
                    viewWidth = viewWidth
                )
            }
            baseLine += line.height
        }
        if (ReaderConfigs.debugPage) {
            drawPageBox(
                canvas = canvas,
                page = page,
                viewWidth = viewWidth,
                offsetTop = offsetTop
            )
        }
    }

    /**
     * drawPage passes the line bottom as baseLine, so the box spans char.height above it.
     */
    fun drawCharBox(canvas: Canvas, char: XoChar, baseLine: Float) {
        strokePaint.color = 0x80FF9900.toInt()
        canvas.drawRect(
            char.layoutOffset,
            baseLine - char.height,
            char.layoutOffset + char.width,
            baseLine,
            strokePaint
        )
    }


    /**
     * Draws two bands across the padded width: the line's topSpace above top, and its bottomSpace
     * below bottom.
     */
    fun drawLineBox(
        canvas: Canvas,
        line: XoLine,
        top: Float,
        bottom: Float,
        viewWidth: Int
    ) {
        val x1 = ReaderConfigs.getPaddingLeft().toFloat()
        val x2 = viewWidth.toFloat() - ReaderConfigs.getPaddingRight()

        fillPaint.color = 0x80009966.toInt()
        canvas.drawRect(x1, top - line.topSpace, x2, top, fillPaint)
        fillPaint.color = 0x803366CC.toInt()
        canvas.drawRect(x1, bottom, x2, bottom + line.bottomSpace, fillPaint)
    }

    /**
     * The outline runs from offsetTop down to the first line's moved top space plus the page's
     * summed line height, which buildPages stored in bottomSpace.
     */
    fun drawPageBox(
        canvas: Canvas,
        page: XoParagraph,
        viewWidth: Int,
        offsetTop: Float
    ) {
        strokePaint.color = 0x80FF6600.toInt()
        val pageTop = page.contentHeight + offsetTop + page.bottomSpace
        canvas.drawRect(
            ReaderConfigs.getPaddingLeft().toFloat(),
            offsetTop,
            viewWidth.toFloat() - ReaderConfigs.getPaddingRight(),
            pageTop,
            strokePaint
        )
    }

    /**
     * emptyHeight is pageHeight minus the title style's paragraphSpacing, e.g. 1600 - 40 = 1560.
     * With no text pages, a single block page of that height is added. Otherwise currentBlock goes
     * on the last text page. Pages are appended, never cleared, and every caller here passes a new
     * doc.
     */
    fun paginate(doc: XoDoc, callback: ReaderCallback?) {
        val lines = buildLines(doc)
        val pages = buildPages(doc, lines)
        val titleStyle = doc.styleFor("p_style_dz_title")
        val emptyHeight = doc.pageHeight - titleStyle.paragraphSpacing
        if (pages.isEmpty()) {
            val paragraph = XoParagraph(doc.fid, 1)
            paragraph.block = Block(
                doc.fid,
                doc.file.blockType,
                emptyHeight,
                doc.file.tag
            )
            paragraph.contentHeight = titleStyle.paragraphSpacing
            doc.pages.add(paragraph)
        } else {
            val currentBlock = doc.currentBlock
            if (currentBlock != null) {
                pages.last().block = currentBlock
            }
            for (i in pages.indices) {
                val xoParagraph = pages[i]
                doc.textPages.add(xoParagraph)
                doc.pages.add(xoParagraph)
                // The callback gets the page index and the total text page count, and may return a
                // block for after that page. A taller block is capped to emptyHeight.
                val block = callback?.getExtBlock(doc.file, i, pages.size, emptyHeight)
                if (block != null) {
                    if (block.height > emptyHeight) {
                        block.height = emptyHeight
                    }
                    val paragraph = XoParagraph(doc.fid, 3)
                    paragraph.block = block
                    paragraph.contentHeight = titleStyle.paragraphSpacing
                    doc.pages.add(paragraph)
                }
            }
        }
    }


    /**
     * XoCode.NO_PLUGIN is reported only when no plugin matches the file and a callback exists.
     */
    fun runPlugin(doc: XoDoc, callback: ReaderCallback?) {
        val plugin = PluginFactory.createPlugin(doc.file)?.also {
            it.parse(doc, callback)
        }
        if (plugin == null && callback != null) {
            callback.onError(XoCode.NO_PLUGIN)
        }
    }
}

/*
 * Keeps a window of up to three loaded chapter docs (previous, current, next) for an XoReader and
 * maps page positions onto them. Loads run one at a time in loadJob: they load on the IO
 * dispatcher, then swap the docs on Main, re-run PageBuilder.layoutPages over docList to refresh
 * totalLength, and tell reader.panel. When the visible page crosses into a neighbour, onDocChange
 * rotates the three slots and preloads the next neighbour on that side. Page navigation, hit
 * testing, end blocks and text sections all work on the same docList. setViewSize must come before
 * any load, since every load exits at once while viewSize is null.
 */
package reader.xo.core

import android.text.TextUtils
import reader.xo.base.DocInfo
import reader.xo.base.TextSection
import reader.xo.base.XoFile
import reader.xo.base.XoLogger
import reader.xo.block.AppendBlockView
import reader.xo.block.Block
import reader.xo.block.EmptyBlockView
import reader.xo.block.ExtBlockView
import reader.xo.block.StatusBlockView
import reader.xo.config.ColorStyle
import reader.xo.widgets.XoReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * 阅读的doc管理器
 */
class DocManager(val reader: XoReader) {

    /**
     * Filled only by a preload or end-of-doc load, or by rotation when the reader steps back into
     * the previous doc; cleared whenever a fresh document is loaded or the window is reset.
     */
    var nextDoc: XoDoc? = null
    var preDoc: XoDoc? = null
    var currentDoc: XoDoc? = null
    /**
     * Holds whatever layoutPages returned for the current docList; it is refreshed after every
     * change to the slots or to a doc's pages.
     */
    var totalLength: Float = 0f

    /**
     * Every load reads this first and quietly does nothing while it is null.
     */
    private var viewSize: XoSize? = null

    /**
     * Built anew on each read, in the order pre, current, next, with null slots skipped. So with
     * no preDoc the list is [current, next], and neighbours are found by list position rather than
     * by slot.
     */
    private val docList: ArrayList<XoDoc>
        get() = arrayListOf<XoDoc>().apply {
            preDoc?.let { add(it) }
            currentDoc?.let { add(it) }
            nextDoc?.let { add(it) }
        }

    val topStatusView: StatusBlockView? get() = reader.blockViewProvider?.topStatusView
    val bottomStatusView: StatusBlockView? get() = reader.blockViewProvider?.bottomStatusView
    /**
     * Only one load runs at a time: each loader cancels the previous job before it launches its
     * own.
     */
    var loadJob: Job? = null

    /**
     * True only when a next doc is loaded and the page belongs to it.
     */
    fun isNextDoc(pageIndex: PageIndex): Boolean {
        return nextDoc?.fid == pageIndex.fid
    }

    fun getEmptyBlockView(topSpace: Int): EmptyBlockView? {
        return reader.blockViewProvider?.getEmptyView(topSpace)
    }

    fun getExtBlockView(bottomSpace: Int): ExtBlockView? {
        return reader.blockViewProvider?.getExtView(bottomSpace)
    }

    /**
     * 当前显示的doc切换时，轮换前后doc并预加载
     */
    fun onDocChange(pageIndex: PageIndex?) {
        XoLogger.i("DocManager onDocChange: $pageIndex")
        loadJob?.cancel()
        pageIndex ?: return
        // Example: with docs A, B, C and B current, a page in C gives pre=B, current=C, next=null,
        // and then the doc after C is preloaded with loadPre false, since B already fills the pre
        // slot; A drops out of the window.
        nextDoc?.let { next ->
            if (pageIndex.fid == next.fid) {
                notifyDocOpen(next, pageIndex, true)
                // After this rotation preDoc holds the old current doc, whose fid differs from
                // pageIndex, so the preDoc branch below does not also fire.
                preDoc = currentDoc
                currentDoc = nextDoc
                nextDoc = null
                XoLogger.i("DocManager onDocChange nextDoc, notifyIndex: $pageIndex")
                totalLength = PageBuilder.layoutPages(docList)
                reader.panel.notifyPreLoadNextComplete(pageIndex)
                preLoadNextDoc(next.file, false)
            }
        }

        // Mirror case: a page in A gives next=B, current=A, pre=null, and only the doc before A is
        // preloaded.
        preDoc?.let { pre ->
            if (pageIndex.fid == pre.fid) {
                notifyDocOpen(pre, pageIndex, false)
                nextDoc = currentDoc
                currentDoc = preDoc
                preDoc = null
                XoLogger.i("DocManager onDocChange preDoc,setCurrent index: $pageIndex")
                totalLength = PageBuilder.layoutPages(docList)
                reader.panel.notifyPreLoadPreComplete(pageIndex)
                preLoadPreDoc(pre.file)
            }
        }
    }

    /**
     * 通知加载阅读doc
     */
    fun loadDocument(xoFile: XoFile) {
        XoLogger.d("DocManager loadDocument file:${xoFile.fid}")
        loadJob?.cancel()
        // Order on Main: clear both neighbours, set the new current doc, report load end, locate
        // the file's start position in the laid-out doc, publish it through resetCurrent, report
        // the open, and only then preload neighbours.
        loadJob = reader.viewScope?.launch {
            val size = viewSize ?: return@launch
            notifyLoadStart(xoFile)
            val doc = withContext(Dispatchers.IO) {
                PageBuilder.loadDoc(xoFile, size, reader.callback)
            }
            withContext(Dispatchers.Main) {
                preDoc = null
                nextDoc = null
                currentDoc = doc
                notifyLoadEnd(xoFile)
                // 渲染完以后，可以根据初始位置拿到起始的pageIndex
                val pageIndex = doc?.locate(xoFile.pos)
                XoLogger.i("DocManager loadDocument file:${xoFile.fid}, pageIndex:$pageIndex")
                resetCurrent(pageIndex)
                notifyDocOpen(doc!!, pageIndex!!, null)
                // loadPre true makes the next-doc preload chain on to the previous-doc preload, so
                // both neighbours are filled one after another within the single-job rule.
                preLoadNextDoc(xoFile, true)
            }
        }
    }

    fun preLoadNextDoc(file: XoFile, loadPre: Boolean) {
        XoLogger.d("DocManager preLoadNextDoc file:${file.fid}, loadPre:$loadPre")
        loadJob?.cancel()
        loadJob = reader.viewScope?.launch {
            val size = viewSize ?: return@launch
            val doc = withContext(Dispatchers.IO) {
                val nextFile = reader.callback?.getNextFile(file, false) ?: return@withContext null
                PageBuilder.loadDoc(nextFile, size, reader.callback)
            }
            withContext(Dispatchers.Main) {
                // In TTS mode the loaded doc is thrown away and no slot changes. The chained
                // previous-doc preload still runs, and it applies the same check.
                if (doc != null && !reader.ttsModeEnable) {
                    val pageIndex = reader.panel.currentIndex
                    XoLogger.i("DocManager preLoadNextDoc file:${doc.fid}, pageIndex:$pageIndex")
                    nextDoc = doc
                    totalLength = PageBuilder.layoutPages(docList)
                    reader.panel.notifyPreLoadNextComplete(pageIndex)
                }
                if (loadPre) {
                    preLoadPreDoc(file)
                }
            }
        }
    }


    fun preLoadPreDoc(file: XoFile) {
        XoLogger.d("DocManager preLoadPreDoc file:${file.fid}")
        loadJob?.cancel()
        loadJob = reader.viewScope?.launch {
            val size = viewSize ?: return@launch
            val doc = withContext(Dispatchers.IO) {
                val preFile = reader.callback?.getPreFile(file, false) ?: return@withContext null
                PageBuilder.loadDoc(preFile, size, reader.callback)
            }
            withContext(Dispatchers.Main) {
                if (doc == null || reader.ttsModeEnable) return@withContext
                val pageIndex = reader.panel.currentIndex
                XoLogger.i("DocManager loadPreDoc file:${doc.fid}, " + " pageIndex:$pageIndex")
                preDoc = doc
                totalLength = PageBuilder.layoutPages(docList)
                reader.panel.notifyPreLoadPreComplete(pageIndex)
            }
        }
    }

    /**
     * 加载到了最后一页
     */
    fun loadDocForEnd(pageIndex: PageIndex, forward: Boolean) {
        loadJob?.cancel()
        loadJob = reader.viewScope?.launch {
            val size = viewSize ?: return@launch
            val srcDoc = getDoc(pageIndex.fid) ?: return@launch
            val doc = withContext(Dispatchers.IO) {
                val file = if (forward) {
                    reader.callback?.getNextFile(srcDoc.file, true) ?: return@withContext null
                } else {
                    reader.callback?.getPreFile(srcDoc.file, true) ?: return@withContext null
                }
                PageBuilder.loadDoc(file, size, reader.callback)
            }
            withContext(Dispatchers.Main) {
                if (doc == null || reader.ttsModeEnable) {
                    reader.callback?.onNoMorePage(srcDoc.file, forward)
                    return@withContext
                }
                val curIndex = reader.panel.currentIndex ?: return@withContext
                // The result is dropped if the reader has moved off the page that started the load
                // while it was running, so a late result cannot rearrange docs under a different
                // position.
                if (pageIndex.fid != curIndex.fid || pageIndex.index != curIndex.index) {
                    return@withContext
                }
                if (forward) {
                    nextDoc = doc
                } else {
                    preDoc = doc
                }
                totalLength = PageBuilder.layoutPages(docList)
                reader.panel.notifyEndLoadComplete(curIndex, forward)
            }
        }
    }

    /**
     * preLoad is null for a direct loadDocument, true when the reader moved into the next doc and
     * false when it moved into the previous one. Nothing is reported if the page cannot be found
     * in docList.
     */
    fun notifyDocOpen(doc: XoDoc, pageIndex: PageIndex, preLoad: Boolean?) {
        XoLogger.i("DocManager onDocOpen: $doc")
        val bundle = locatePage(pageIndex) ?: return
        // 回调打开某个阅读doc
        reader.callback?.onBookOpen(doc.file, pageIndex.index, doc.pages.size, bundle.page.block, preLoad)
    }

    fun notifyLoadStart(xoFile: XoFile) {
        XoLogger.i("DocManager onLoadStart: $xoFile")
        reader.callback?.onLoadStart(xoFile)
    }


    fun notifyLoadEnd(xoFile: XoFile) {
        XoLogger.i("DocManager onLoadEnd: $xoFile")
        reader.callback?.onLoadEnd(xoFile)
    }

    fun notifyPageChange(pageIndex: PageIndex?, fingerTurn: Boolean) {
        XoLogger.i("DocManager onPageChange: $pageIndex")
        pageIndex?.let {
            reader.callback?.onPageChange(pageIndex.index, fingerTurn)
        }
    }

    fun notifyMenuClick() {
        reader.callback?.onMenuAreaClick()
    }

    /**
     * TTS mode itself is read from reader.ttsModeEnable by the preloads, which then leave the
     * neighbouring docs alone; leaving it drops the highlighted paragraph.
     */
    fun enableTtsMode() {
        XoLogger.i("DocManager enableTtsMode")
    }

    fun disableTtsMode() {
        XoLogger.i("DocManager disableTtsMode")
        clearTextSection()
    }

    fun clearTextSection() {
        setTextSection("", null)
    }

    /**
     * Only the doc whose fid matches keeps the section and every other doc in the window is
     * cleared. With a null section, as clearTextSection passes, every doc ends with no section
     * whatever the fid.
     */
    fun setTextSection(fid: String, section: TextSection?) {
        docList.forEach { doc ->
            if (doc.fid == fid) {
                doc.section = section
            } else {
                doc.section = null
            }
        }
        reader.panel.syncTextSection(fid, section)
    }

    /**
     * The page holding the block is removed in place, and the panel's current PageIndex object is
     * shifted when it sits at or after that page. Example: current page 5 and removed page 3 give
     * current 4; removing the current page itself moves it to the page before.
     */
    fun removeExtBlock(fid: String, blockId: String) {
        val doc = getDoc(fid) ?: return
        val bundle = doc.findBlockPage(blockId) ?: return
        val curIndex = reader.panel.currentIndex
        doc.pages.removeAt(bundle.index)
        if (curIndex != null && curIndex.fid == doc.fid) {
            if (curIndex.index >= bundle.index) {
                curIndex.index = (curIndex.index - 1)
            }
        }
        totalLength = PageBuilder.layoutPages(docList)
        reader.panel.notifyExtBlockRemove(bundle, curIndex)
    }

    fun setViewSize(width: Int, height: Int) {
        XoLogger.i("DocManager setViewSize: w=$width, h=$height")
        viewSize = XoSize(width, height)
    }

    /**
     * 渲染数据，刷新整个页面数据
     */
    fun reLayoutAllDocs() {
        val docInfo = reader.panel.currentDocInfo
        XoLogger.i("reLayoutAllDoc docInfo:$docInfo")
        loadJob?.cancel()
        loadJob = reader.viewScope?.launch {
            val size = viewSize ?: return@launch
            var cur: XoDoc? = null
            var next: XoDoc? = null
            var pre: XoDoc? = null
            withContext(Dispatchers.IO) {
                cur = currentDoc?.let { PageBuilder.copyDoc(it, size, reader.callback) }
                next = nextDoc?.let { PageBuilder.copyDoc(it, size, reader.callback) }
                pre = preDoc?.let { PageBuilder.copyDoc(it, size, reader.callback) }
            }
            withContext(Dispatchers.Main) {
                currentDoc = cur
                nextDoc = next
                preDoc = pre
                // If the captured doc is no longer in the window, the new copies stay in place but
                // the position is not reset.
                val doc = getDoc(docInfo.fid) ?: return@withContext
                resetCurrent(doc.locate(docInfo.charIndex))
            }
        }
    }

    fun locatePage(index: PageIndex): PageBundle? {
        val doc = getDoc(index.fid) ?: return null
        val page = doc.getPage(index.index) ?: return null
        return PageBundle(doc, page)
    }

    /**
     * Drops both neighbours so only the current doc is laid out, keeping the panel's present
     * index.
     */
    fun resetToCurrent() {
        preDoc = null
        nextDoc = null
        resetCurrent(reader.panel.currentIndex)
    }


    fun turnPage(pageIndex: PageIndex, forward: Boolean) {
        XoLogger.i("DocManager onTurnEndPage: " + pageIndex + ", forward:  " + forward)
        loadJob?.cancel()
        // 要通知外界
        loadDocForEnd(pageIndex, forward)
    }

    /**
     * Layout runs before the index is assigned, so totalLength and the page positions already
     * match docList when the panel receives the new index.
     */
    fun resetCurrent(pageIndex: PageIndex?) {
        totalLength = PageBuilder.layoutPages(docList)
        XoLogger.i("DocManager resetCurrent totalLength:$totalLength, pageIndex:$pageIndex")
        reader.panel.currentIndex = pageIndex
    }

    /**
     * Example: with 10 pages, 37% gives 3.7, truncated to page 3; 100% gives 10, clamped to page
     * 9; a negative percent clamps to 0. An empty doc is left alone.
     */
    fun seekToPercent(percent: Int) {
        val doc = reader.panel.currentDocInfo
        if (doc.pageCount == 0) return
        val pageIndex = min(
            doc.pageCount - 1, max(0, (doc.pageCount * percent / 100f).toInt())
        )
        reader.panel.currentIndex = PageIndex(doc.fid, pageIndex, 0f)
    }


    /**
     * Steps back within the page's doc first; from page 0 it falls back to the last page of the
     * doc before it in docList. Returns null when the doc is unknown or no non-empty earlier doc
     * is loaded.
     */
    fun getPrevPageIndex(pageIndex: PageIndex): PageIndex? {
        val curDoc = getDoc(pageIndex.fid)
        var index: PageIndex? = null
        if (curDoc != null) {
            val nextIndex = pageIndex.index - 1
            if (curDoc.isNotEmpty() && nextIndex >= 0) {
                index = PageIndex(pageIndex.fid, nextIndex)
            }
        }
        if (index == null) {
            val preDoc = getDocBefore(pageIndex.fid)
            if (preDoc != null && preDoc.isNotEmpty()) {
                index = PageIndex(preDoc.fid, preDoc.pages.size - 1)
            }
        }
        return index
    }

    /**
     * Neighbours come from docList order, so getDocAfter(currentDoc.fid) is nextDoc when loaded,
     * and getDocAfter(preDoc.fid) is currentDoc.
     */
    fun getDocAfter(fid: String): XoDoc? {
        val index = docList.indexOfFirst { TextUtils.equals(it.fid, fid) }
        if (index < 0 || index >= docList.size) return null
        return if (index + 1 < docList.size) docList[index + 1] else null
    }

    fun getDocBefore(fid: String): XoDoc? {
        val index = docList.indexOfFirst { TextUtils.equals(it.fid, fid) }
        if (index < 0 || index >= docList.size) return null
        return if (index - 1 >= 0) docList[index - 1] else null
    }


    /**
     * Mirror of getPrevPageIndex: the next page in the same doc, otherwise page 0 of the following
     * non-empty doc, otherwise null.
     */
    fun getNextPageIndex(pageIndex: PageIndex): PageIndex? {
        val curDoc = getDoc(pageIndex.fid)
        var index: PageIndex? = null
        if (curDoc != null) {
            val nextIndex = pageIndex.index + 1
            if (curDoc.isNotEmpty() && nextIndex < curDoc.pages.size) {
                index = PageIndex(pageIndex.fid, nextIndex)
            }
        }
        if (index == null) {
            val nextDoc = getDocAfter(pageIndex.fid)
            if (nextDoc != null && nextDoc.isNotEmpty()) {
                index = PageIndex(nextDoc.fid, 0)
            }
        }
        return index
    }

    /**
     * Walks every page of every doc in window order. A page is taken when its topSpace lies in
     * [top, bottom), or when it starts above top and the second test holds.
     */
    fun getBlocksInRange(top: Float, bottom: Float): ArrayList<PageBundle> {
        val result = arrayListOf<PageBundle>()
        docList.forEach { doc ->
            doc.pages.forEach { page ->
                if (page.topSpace >= top && page.topSpace < bottom) {
                    result.add(PageBundle(doc, page))
                } else if (page.topSpace < top && page.height > top) {
                    result.add(PageBundle(doc, page))
                }
            }
        }
        return result
    }

    fun findPageAt(y: Float): PageIndex? {
        var found: PageIndex? = null
        docList.forEach { doc ->
            doc.pages.forEachIndexed { index, page ->
                if (page.topSpace <= y) {
                    // The offset is y measured from the top of the page. The pages lie in order,
                    // so y falls in the last one that starts at or above it, room that
                    // layoutPages leaves below a short doc included.
                    found = PageIndex(doc.fid, index, y - page.topSpace)
                }
            }
        }
        return found
    }

    fun getDoc(fid: String): XoDoc? {
        return docList.firstOrNull { TextUtils.equals(it.fid, fid) }
    }

    /**
     * Counts only text pages, so pages in doc.pages that are not in textPages are left out.
     */
    fun getPageCount(fid: String): Int {
        return getDoc(fid)?.textPages?.size ?: 0
    }

    /**
     * Example: pageHeight 1000, last page contentHeight 600 and bottomSpace 50 give 350. It is 0
     * when the doc is not loaded or has no text pages.
     */
    fun getScrollOffset(fid: String): Float {
        val doc = getDoc(fid) ?: return 0f
        val lastPage = doc.textPages.lastOrNull() ?: return 0f
        return doc.pageHeight - lastPage.contentHeight - lastPage.bottomSpace
    }

    fun getTextSections(fid: String): List<TextSection>? {
        return getDoc(fid)?.sections()
    }

    fun getTextSection(fid: String, pageIndex: Int): TextSection? {
        return getDoc(fid)?.buildPageSection(pageIndex)
    }

    fun removeEndBlock(fid: String) {
        val doc = getDoc(fid) ?: return
        // Nothing changes if the doc is not in the window or detachBlock returns null; otherwise
        // the docs are relaid out before the panel is told.
        val bundle = doc.detachBlock() ?: return
        val curIndex = reader.panel.currentIndex
        totalLength = PageBuilder.layoutPages(docList)
        reader.panel.notifyEndBlockRemove(bundle, curIndex)
    }

    fun addEndBlock(fid: String, block: Block) {
        XoLogger.i("DocManager addEndBlock fid:$fid, block:$block")
        val doc = getDoc(fid) ?: return
        val bundle = doc.attachBlock(block) ?: return
        val curIndex = reader.panel.currentIndex
        totalLength = PageBuilder.layoutPages(docList)
        reader.panel.notifyEndBlockAdd(bundle, curIndex)
    }


    /**
     * Returns an empty DocInfo when the index is null or its doc is not in the window. pageCount
     * counts all pages while contentPageCount counts text pages only.
     */
    fun buildDocInfo(pageIndex: PageIndex?): DocInfo {
        val docInfo = DocInfo()
        pageIndex ?: return docInfo
        val doc = getDoc(pageIndex.fid) ?: return docInfo
        docInfo.apply {
            fid = doc.fid
            bookName = doc.file.bookName
            chapterName = doc.file.chapterName
            contentPageCount = doc.textPages.size
            pageCount = doc.pages.size
            this.pageIndex = pageIndex.index
            charIndex = doc.getPageOffset(pageIndex)
            charCount = doc.chars.size
        }
        return docInfo
    }

    /**
     * Walks the page's lines, adding each line's height to a running offset. It returns the pIndex
     * of the first line whose top space plus content height, added to that offset, passes
     * pageIndex.offset, and 0 if none does or the page is missing.
     */
    fun getLineIndex(pageIndex: PageIndex?): Int {
        pageIndex ?: return 0
        val bundle = locatePage(pageIndex) ?: return 0
        var offset = bundle.page.contentHeight
        bundle.page.lines.forEach { line ->
            if (offset + line.topSpace + line.contentHeight > pageIndex.offset) {
                return line.pIndex
            }
            offset += line.height
        }
        return 0
    }

    /**
     * True only when the selection lies in this doc and the selected page contains the given line
     * index.
     */
    fun isCharSelected(selectedIndex: PageIndex?, fid: String, lineIndex: Int): Boolean {
        if (selectedIndex != null && selectedIndex.fid == fid) {
            val doc = getDoc(fid)
            val page = doc?.getPage(selectedIndex.index)
            if (page != null) {
                return page.containsLine(lineIndex)
            }
        }
        return false
    }

    /**
     * Gives the style to all three slots, then relays out and reassigns the unchanged current
     * index so the panel picks up the change.
     */
    fun applyStyle(colorStyle: ColorStyle) {
        currentDoc?.colorStyle = colorStyle
        nextDoc?.colorStyle = colorStyle
        preDoc?.colorStyle = colorStyle
        resetCurrent(reader.panel.currentIndex)
    }

    fun getAppendView(titleHeight: Int): AppendBlockView? {
        return reader.blockViewProvider?.getAppendView(titleHeight)
    }


}

/*
 * Hosts horizontal page turning: a PageLayout whose pages come from one PageProviderView, with
 * taps, animations and document events routed between the layout and docManager. A tap in the
 * outer thirds of the width turns the page and stops following the text section, while a tap in
 * the middle third goes to docManager as a menu click. When a new page shows, docManager is told
 * of a page change within the same fid, or of a document change when the fid differs. The notify
 * callbacks move the provider to a new index when loading changes pages it holds. syncTextSection
 * turns or jumps forward to the followed paragraph while following is enabled and no animation
 * runs.
 */
package reader.xo.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import reader.xo.base.DocInfo
import reader.xo.base.TextSection
import reader.xo.base.XoLogger
import reader.xo.config.AnimType
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.core.DocManager
import reader.xo.core.PageIndex
import reader.xo.widgets.page.PageLayout
import reader.xo.widgets.page.PageListener
import reader.xo.widgets.page.anim.AnimStyle

class ReaderPanelHorizontal @JvmOverloads constructor(
    val docManager: DocManager,
    context: Context, attrs: AttributeSet? = null
) : PageLayout(context, attrs), ReaderPanel {

    /**
     * Single source of pages for the layout; every index query and style change goes through it.
     */
    private val mPageProvider = PageProviderView(docManager, context)
    /**
     * Set in onSizeChanged and used to split taps into thirds.
     */
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Cleared by side taps and user scrolls; set again by enableTextSectionSync, or when
     * checkCurrentPageContainsTextSection finds the section on the current page.
     */
    private var textSectionSyncEnable = true //正文跟随功能开关，当用户点击翻页时设置为false
    /**
     * True between onPageAnimStart and onPageAnimEnd; syncTextSection does nothing while it is
     * set.
     */
    private var isAnimRunning = false

    init {
        setPageProvider(mPageProvider)
        pageListener = object : PageListener {
            override fun onSingleTap(x: Int, y: Int) {
                // With viewWidth 1080, x above 720 or below 360 is a side tap and x from 360 to
                // 720 is a menu tap; both side branches pass the tap to performClick unchanged.
                if (x > viewWidth * 2 / 3f) {
                    setTextSectionSyncEnable(false)
                    performClick(x, y)
                } else if (x < viewWidth / 3f) {
                    setTextSectionSyncEnable(false)
                    performClick(x, y)
                } else {
                    docManager.notifyMenuClick() //点击了屏幕中央
                }
            }

            override fun onLongTap(x: Int, y: Int) {
            }

            override fun onPageAnimStart() {
                isAnimRunning = true
            }

            override fun onPageAnimEnd() {
                isAnimRunning = false
            }

            /**
             * 长按移动事件时回调
             */
            override fun onLongPressMove(x: Int, y: Int, downX: Int, downY: Int) {
            }

            override fun onLongPressMoveEnd(x: Int, y: Int, downX: Int, downY: Int) {
            }

            // Passes the inverse of next to turnPage, the same way onNextPageShow does for
            // notifyPageChange.
            override fun onTurnEndPage(next: Boolean) {
                val pageIndex = mPageProvider.getCurrentPageIndex()
                if (pageIndex != null) {
                    docManager.turnPage(pageIndex, !next)
                }
            }

            override fun onNextPageShow(next: Boolean) {
                val fromIndex = mPageProvider.getCurrentPageIndex()
                val toIndex =
                    if (next) mPageProvider.getNextPageIndex() else mPageProvider.getPrePageIndex()
                if (toIndex != null && fromIndex != null) {
                    // A matching fid means a page change inside one document; a different fid
                    // means the turn crossed into another document, which is reported with the
                    // page being left.
                    if (TextUtils.equals(fromIndex.fid, toIndex.fid)) {
                        docManager.notifyPageChange(fromIndex, !next)
                    } else {
                        docManager.onDocChange(fromIndex)
                    }
                }
            }

            override fun onNextPageCancel(next: Boolean) {
                //翻页取消后, 重新检查当前页是否包含正文跟随的段落
                val pageIndex = getCurrentIndex()
                if (pageIndex != null) {
                    docManager.getDoc(pageIndex.fid)?.section?.let { section ->
                        docManager.reader.checkCurrentPageContainsTextSection(section)
                    }
                }
            }
        }
    }

    private fun setTextSectionSyncEnable(enable: Boolean) {
        textSectionSyncEnable = enable
        XoLogger.d("ReaderPanelHorizontal setTextSectionSyncEnable:$enable")
    }

    override fun checkCurrentPageContainsTextSection(section: TextSection?): Boolean {
        val pageIndex = getCurrentIndex()
        var find = false
        // Only a section in the current page's own fid can match; a null section or a null index
        // returns false.
        if (section != null && pageIndex != null && pageIndex.fid == section.fid) {
            val currentBundle = docManager.locatePage(pageIndex)
            // find is never reset, so the result is true once any line's pIndex equals the
            // section's paragraphIndex; return@forEach ends only that one lambda call.
            currentBundle?.page?.lines?.forEach { line ->
                if (line.pIndex == section.paragraphIndex) {
                    find = true
                    return@forEach
                }
            }
            // A match turns syncing on; a miss leaves the flag as it was.
            if (find) {
                setTextSectionSyncEnable(true)
            }
        }
        return find
    }

    override fun enableTextSectionSync(enable: Boolean) {
        setTextSectionSyncEnable(enable)
    }


    override fun getCurrentDocInfo(): DocInfo {
        return docManager.buildDocInfo(mPageProvider.getCurrentPageIndex())
    }

    override fun getCurrentIndex(): PageIndex? {
        return mPageProvider.getCurrentPageIndex()
    }

    override fun getFirstParagraphIndexInScreen(): Int {
        return docManager.getLineIndex(mPageProvider.getCurrentPageIndex())
    }

    override fun goToParagraph(paragraphIndex: Int) {
        val pageIndex = getCurrentIndex()
        if (pageIndex != null) {
            docManager.getDoc(pageIndex.fid)?.let {
                val targetIndex = it.locateParagraph(paragraphIndex)
                // The located index has its offset zeroed before it becomes current; if no doc
                // exists for the fid, nothing happens.
                targetIndex.offset = 0f
                setCurrentIndex(targetIndex)
            }
        }
    }

    override fun notifyEndBlockAdd(resIndex: PageIndex, newIndex: PageIndex?) {
        // Reacts only when the changed index is one the provider currently holds; otherwise the
        // shown page is left alone.
        if (mPageProvider.containIndex(resIndex)) {
            XoLogger.d("ReaderPanelHorizontal notifyEndBlockAdd setCurrentIndex:$newIndex")
            setCurrentIndex(newIndex)
        }
    }

    override fun notifyEndBlockRemove(resIndex: PageIndex, newIndex: PageIndex?) {
        if (mPageProvider.containIndex(resIndex)) {
            XoLogger.d("ReaderPanelHorizontal notifyEndBlockRemove setCurrentIndex:$newIndex")
            setCurrentIndex(newIndex)
        }
    }

    override fun notifyEndLoadComplete(newIndex: PageIndex?, toNext: Boolean) {
        // The index is set before the turn, and toNext chooses between turnNextPage and
        // turnPrePage.
        setCurrentIndex(newIndex)
        if (toNext) {
            turnNextPage(true)
        } else {
            turnPrePage(true)
        }
    }

    override fun notifyExtBlockRemove(resIndex: PageIndex, newIndex: PageIndex?) {
        if (mPageProvider.containIndex(resIndex)) {
            XoLogger.d("ReaderPanelHorizontal notifyExtBlockRemove setCurrentIndex:$newIndex")
            setCurrentIndex(newIndex)
        }
    }

    override fun notifyPreLoadNextComplete(newIndex: PageIndex?) {
        // The new index is applied only when hasNext(false) returns false;
        // notifyPreLoadPreComplete does the same with hasNext(true).
        if (!mPageProvider.hasNext(false)) {
            XoLogger.d("ReaderPanelHorizontal notifyPreLoadNextComplete setCurrentIndex:$newIndex")
            setCurrentIndex(newIndex)
        }
    }

    override fun notifyPreLoadPreComplete(newIndex: PageIndex?) {
        if (!mPageProvider.hasNext(true)) {
            XoLogger.d("ReaderPanelHorizontal notifyPreLoadPreComplete setCurrentIndex:$newIndex")
            setCurrentIndex(newIndex)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width and height are used only by the tap zones in onSingleTap.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w
            viewHeight = h
        }
    }

    override fun onUserTouchScroll() {
        setTextSectionSyncEnable(false)
    }

    override fun setAnimType(animType: AnimType) {
        when (animType) {
            // Any AnimType other than these three maps to AnimStyle.None.
            AnimType.CURL -> setAnimStyle(AnimStyle.Curl)
            AnimType.COVER -> setAnimStyle(AnimStyle.Cover)
            AnimType.SLIDE -> setAnimStyle(AnimStyle.Slide)
            else -> setAnimStyle(AnimStyle.None)
        }
    }

    override fun setColorStyle(colorStyle: ColorStyle) {
        mPageProvider.setColorStyle(colorStyle)
    }

    override fun setCurrentIndex(index: PageIndex?) {
        // A running animation is cancelled before the provider moves to the new index.
        cancelAnim()
        mPageProvider.setCurrentPage(index)
    }

    override fun setFontSize(fontSize: Int) {
        mPageProvider.setFontSize(fontSize)
    }

    override fun setLayoutStyle(layoutStyle: LayoutStyle) {
        mPageProvider.setLayoutStyle(layoutStyle)
    }

    override fun syncTextSection(fid: String, section: TextSection?) {
        XoLogger.d("ReaderPanelHorizontal syncTextSection fid:$fid")
        // The abort and the repaint of the current page happen before the guards, so they run even
        // when syncing is off or section is null.
        abortAnim()
        mPageProvider.invalidatePage()
        if (isAnimRunning || !textSectionSyncEnable || section == null) {
            return
        }
        val paragraphIndex = section.paragraphIndex
        val targetIndex = docManager.getDoc(section.fid)?.locateParagraph(paragraphIndex)
        val currentIndex = getCurrentIndex()
        if (targetIndex != null && currentIndex != null) {
            // The cases are checked in order: if the paragraph is on the current page, the view
            // stays; if it is on the next page, turnNextPage runs; otherwise the view jumps only
            // when the target index is after the current one. For example, with current index 5,
            // target 9 (not on the next page) calls goToParagraph, while target 3 does nothing.
            var shouldTurnNext =
                mPageProvider.isNextPageContainsParagraph(fid, paragraphIndex)
            if (mPageProvider.isCurrentPageContainsParagraph(fid, paragraphIndex)) {
                shouldTurnNext = false
            }
            XoLogger.d("ReaderPanelHorizontal syncTextSection fid:$fid, paragraphIndex:${section.paragraphIndex}, shouldTurnNext:$shouldTurnNext")
            if (shouldTurnNext) {
                turnNextPage(true)
            } else {
                if (targetIndex.index > currentIndex.index) {
                    goToParagraph(paragraphIndex)
                }
            }
        }
    }
}

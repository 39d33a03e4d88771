/*
 * Shows a document as a vertically scrolling view and hosts it in a layout with optional top and
 * bottom status bars. A single ReaderScrollView fills the area inside the configured top and
 * bottom padding. Two status views are placed in that padding, one above and one below it, and
 * they are added only on the first call that carries a non-null page index. Most panel calls are
 * passed on to the scroll view, and every load or block-change notification goes through
 * setCurrentIndex. The scroll view calls back through resetStatusBlock so that both status views
 * show the text and visibility for the page now on screen.
 */
package reader.xo.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import reader.xo.R
import reader.xo.base.DocInfo
import reader.xo.base.TextSection
import reader.xo.base.XoLogger
import reader.xo.block.StatusBlockView
import reader.xo.config.AnimType
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.config.ReaderConfigs
import reader.xo.core.DocManager
import reader.xo.core.PageIndex

internal class ReaderPanelVertical @JvmOverloads constructor(val docManager: DocManager, context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs),
    ReaderPanel {
    private lateinit var scrollDocView: ReaderScrollView
    private var topStatusView: StatusBlockView? = null
    private var bottomStatusView: StatusBlockView? = null

    /**
     * Guards initStatusView so that repeated setCurrentIndex calls don't add a second pair of
     * status views to the layout.
     */
    private var isStatusViewInit = false

    init {
        scrollDocView = ReaderScrollView(docManager, context)
        scrollDocView.id = R.id.readerScrollView
        // The scroll view calls this with its new page index, and resetStatus then updates the
        // status views from it.
        scrollDocView.resetStatusBlock = {
            resetStatus(it)
        }
        // The panel id must be set before getContentViewParams runs, because its constraints copy
        // the id value when the params are built.
        id = R.id.readerPanelVertical
        addView(scrollDocView, getContentViewParams())

        // Only clicks that reach the panel itself, not ones the scroll view handles, notify the
        // menu.
        setOnClickListener {
            docManager.notifyMenuClick()
        }
    }

    private fun getBottomViewParams(): LayoutParams {
        val params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, ReaderConfigs.bottomStatusHeight)
        params.apply {
            // The bottom bar sits below the scroll view in the bottom padding, pushed down by
            // bottomStatusSpacing.
            topToBottom = scrollDocView.id
            leftToLeft = id
            rightToRight = id
            topMargin = ReaderConfigs.bottomStatusSpacing
        }
        return params
    }

    private fun getContentViewParams(): LayoutParams {
        // With MATCH_CONSTRAINT in both directions and all four edges tied to the panel, the
        // scroll view fills the panel minus the top and bottom padding.
        val params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
        params.apply {
            topToTop = id
            leftToLeft = id
            rightToRight = id
            bottomToBottom = id
            topMargin = ReaderConfigs.getPaddingTop()
            bottomMargin = ReaderConfigs.getPaddingBottom()
        }
        return params
    }

    private fun getTopViewParams(): LayoutParams {
        val params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, ReaderConfigs.topStatusHeight)
        params.apply {
            bottomToTop = scrollDocView.id
            leftToLeft = id
            rightToRight = id
            bottomMargin = ReaderConfigs.topStatusSpacing
        }
        return params
    }

    private fun initStatusView(index: PageIndex?) {
        // A null index means no page is known yet, so the status views wait until a later call has
        // one.
        if (isStatusViewInit || index == null) {
            return
        }
        // A status view supplied by docManager is used first, and the built-in view only when it
        // is null.
        topStatusView = docManager.topStatusView ?: TopStatusView(context)
        addView(topStatusView, getTopViewParams())

        bottomStatusView = docManager.bottomStatusView ?: BottomStatusView(context)
        addView(bottomStatusView, getBottomViewParams())

        isStatusViewInit = true
    }

    override fun getCurrentIndex(): PageIndex? {
        return scrollDocView.currentPageIndex
    }

    override fun getCurrentDocInfo(): DocInfo? {
        return docManager.buildDocInfo(scrollDocView.currentPageIndex)
    }

    override fun setCurrentIndex(index: PageIndex?) {
        initStatusView(index)
        scrollDocView.setCurrent(index)
    }

    override fun setFontSize(fontSize: Int) {
        scrollDocView.setFontSize(fontSize)
    }

    override fun setLayoutStyle(layoutStyle: LayoutStyle) {
        scrollDocView.setLayoutStyle(layoutStyle)
    }

    override fun setColorStyle(colorStyle: ColorStyle) {
        // A background image takes precedence, and bgColor is used only when bgImage is null.
        colorStyle.bgImage?.let {
            setBackgroundResource(it)
        } ?: setBackgroundColor(colorStyle.bgColor)

        // Before initStatusView has run, both status views are null and these calls do nothing.
        topStatusView?.setColorStyle(colorStyle)
        bottomStatusView?.setColorStyle(colorStyle)
        scrollDocView.setColorStyle(colorStyle)
    }

    /**
     * Every notification below just moves to the given index, ignoring resIndex and the success
     * flag.
     */
    override fun notifyPreLoadPreComplete(index: PageIndex?) {
        setCurrentIndex(index)
    }

    override fun notifyPreLoadNextComplete(index: PageIndex?) {
        setCurrentIndex(index)
    }

    override fun notifyEndLoadComplete(start: PageIndex?, success: Boolean) {
        setCurrentIndex(start)
    }

    override fun notifyExtBlockRemove(resIndex: PageIndex, index: PageIndex?) {
        setCurrentIndex(index)
    }

    override fun notifyEndBlockRemove(resIndex: PageIndex, index: PageIndex?) {
        setCurrentIndex(index)
    }

    override fun notifyEndBlockAdd(resIndex: PageIndex, index: PageIndex?) {
        setCurrentIndex(index)
    }

    override fun setAnimType(type: AnimType) {
        // This panel has no page-turn animation types, so the type is only logged.
        XoLogger.d("ReaderPanelVertical setAnimType type:$type")
    }

    override fun turnPrePage(anim: Boolean) {
        scrollDocView.turnPrePage(anim)
    }

    override fun turnNextPage(anim: Boolean) {
        scrollDocView.turnNextPage(anim)
    }

    override fun getFirstParagraphIndexInScreen(): Int {
        return docManager.getLineIndex(scrollDocView.currentPageIndex)
    }

    override fun enableTextSectionSync(enable: Boolean) {
        scrollDocView.textSectionSyncEnable = enable
    }

    override fun goToParagraph(index: Int) {
        // Returns without scrolling when there is no current page or no document for its fid.
        val pageIndex = getCurrentIndex() ?: return
        val doc = docManager.getDoc(pageIndex.fid) ?: return
        val targetIndex = doc.locateParagraph(index)
        scrollDocView.animToPageIndex(targetIndex)
    }

    override fun checkCurrentPageContainsTextSection(ts: TextSection?): Boolean {
        return scrollDocView.checkCurrentPageContainsTextSection(ts)
    }

    override fun syncTextSection(fid: String, ts: TextSection?) {
        scrollDocView.syncTextSection(fid, ts)
    }

    fun resetSafeArea() {
        XoLogger.d("ReaderPanelVertical resetSafeArea")
        // Rebuilding the params picks up changed padding values from ReaderConfigs, since the old
        // params keep the margins they were built with.
        scrollDocView.layoutParams = getContentViewParams()
    }

    private fun resetStatus(index: PageIndex?) {
        // The info is built and pushed even for a null index, before visibility is decided.
        val info = docManager.buildDocInfo(index)
        topStatusView?.setStatusInfo(info, true)
        bottomStatusView?.setStatusInfo(info, true)

        // Status bars are hidden when there is no page or its bundle can't be located
        index?.let {
            // return@let null makes the let produce null, so the elvis branch below hides both
            // bars when the page can't be located.
            val bundle = docManager.locatePage(it) ?: return@let null
            val file = bundle.doc.file
            topStatusView?.visibility = if (file.showTopStatus) View.VISIBLE else View.INVISIBLE
            bottomStatusView?.visibility = if (file.showBottomStatus) View.VISIBLE else View.INVISIBLE
            bundle
        } ?: apply {
            topStatusView?.visibility = View.INVISIBLE
            bottomStatusView?.visibility = View.INVISIBLE
        }
    }
}

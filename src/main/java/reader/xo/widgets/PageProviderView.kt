package reader.xo.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.core.DocManager
import reader.xo.core.PageIndex
import reader.xo.widgets.page.PageProvider

/**
 * The pages of the horizontal panel: the current page on screen, and a second page view that is
 * drawn off screen into the bitmap the page-turn animation shows beside the current one. The
 * neighbouring pages come from the DocManager, across chapters.
 */
class PageProviderView(val docManager: DocManager, context: Context) : FrameLayout(context), PageProvider {

    private var currentView = ReaderPageView(docManager, context)
    private var otherView = ReaderPageView(docManager, context)
    private var currentBmp: Bitmap? = null
    private var nextBmp: Bitmap? = null
    private var currentIndex: PageIndex? = null

    init {
        otherView.visibility = View.INVISIBLE
        addView(otherView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(currentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getCurrentPageIndex(): PageIndex? = currentIndex

    fun getNextPageIndex(): PageIndex? = currentIndex?.let { docManager.getNextPageIndex(it) }

    fun getPrePageIndex(): PageIndex? = currentIndex?.let { docManager.getPrevPageIndex(it) }

    fun containIndex(index: PageIndex): Boolean {
        return listOf(currentIndex, getPrePageIndex(), getNextPageIndex()).any { it?.isSamePage(index) == true }
    }

    fun setCurrentPage(index: PageIndex?) {
        currentIndex = index
        currentView.index = index
        currentView.bindData(docManager)
    }

    fun invalidatePage() {
        currentView.invalidatePage()
    }

    fun isCurrentPageContainsParagraph(fid: String, paragraphIndex: Int): Boolean {
        return containsParagraph(currentIndex, fid, paragraphIndex)
    }

    fun isNextPageContainsParagraph(fid: String, paragraphIndex: Int): Boolean {
        return containsParagraph(getNextPageIndex(), fid, paragraphIndex)
    }

    private fun containsParagraph(index: PageIndex?, fid: String, paragraphIndex: Int): Boolean {
        if (index == null || !TextUtils.equals(index.fid, fid)) return false
        return docManager.locatePage(index)?.page?.containsLine(paragraphIndex) ?: false
    }

    fun setColorStyle(colorStyle: ColorStyle) {
        currentView.setColorStyle(colorStyle)
        otherView.setColorStyle(colorStyle)
        setCurrentPage(currentIndex)
    }

    fun setFontSize(fontSize: Int) {
        currentView.setFontSize(fontSize)
        otherView.setFontSize(fontSize)
    }

    fun setLayoutStyle(layoutStyle: LayoutStyle) {
        currentView.setLayoutStyle(layoutStyle)
        otherView.setLayoutStyle(layoutStyle)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        currentBmp?.recycle()
        nextBmp?.recycle()
        if (w > 0 && h > 0) {
            currentBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            nextBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }
    }

    override fun getCurrentBitmap(): Bitmap? = currentBmp

    override fun getNextBitmap(): Bitmap? = nextBmp

    override fun getContentView(): View = this

    override fun getBitmapWidth(): Int = width

    override fun getBitmapHeight(): Int = height

    override fun hasNext(isPrevious: Boolean): Boolean {
        return (if (isPrevious) getPrePageIndex() else getNextPageIndex()) != null
    }

    override fun prepareBitmap(isPrevious: Boolean) {
        snapshot(currentView, currentBmp)
        otherView.index = if (isPrevious) getPrePageIndex() else getNextPageIndex()
        otherView.bindData(docManager)
        snapshot(otherView, nextBmp)
    }

    override fun showNextPage(isPrevious: Boolean): Boolean {
        val target = (if (isPrevious) getPrePageIndex() else getNextPageIndex()) ?: return false
        // The view the turn drew holds the target's block views (an inserted page's ad loads there
        // once), so it becomes the current one instead of binding them again in the other view.
        if (otherView.index?.isSamePage(target) == true) {
            currentView = otherView.also { otherView = currentView }
            otherView.visibility = View.INVISIBLE
            currentView.visibility = View.VISIBLE
            bringChildToFront(currentView)
        }
        setCurrentPage(target)
        return true
    }

    /**
     * Draws a page view with its block views into the bitmap; the view is laid out first, because
     * block views bound just now have not been through a layout pass yet.
     */
    private fun snapshot(view: View, bitmap: Bitmap?) {
        bitmap ?: return
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        canvas.setBitmap(null)
    }
}

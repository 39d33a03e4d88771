package reader.xo.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.Scroller
import reader.xo.base.TextSection
import reader.xo.base.ViewMap
import reader.xo.base.XoLogger
import reader.xo.block.BaseBlockView
import reader.xo.block.Block
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.config.ReaderConfigs
import reader.xo.core.DocManager
import reader.xo.core.PageBuilder
import reader.xo.core.PageBundle
import reader.xo.core.PageIndex
import reader.xo.ext.dp2px

/**
 * Shows the DocManager's documents as one continuous vertical strip scrolled by viewYOffset. Page
 * text is painted in onDraw, while pages that carry a block get pooled child views positioned with
 * translationY. Flings and programmatic animations share one Scroller, and which one is running is
 * told apart by whether flingStartIndex or animStartIndex is set.
 */
class ReaderScrollView @JvmOverloads constructor(
    val docManager: DocManager, context: Context, attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    
    init {
        // A FrameLayout skips onDraw by default, so this flag must be cleared for the pages to be
        // painted.
        setWillNotDraw(false)
    }
    
    /**
     * Page at which an animToYOffset animation started, or null when none runs; computeScroll adds
     * scroller.currY to this page's position.
     */
    private var animStartIndex: PageIndex? = null
    /**
     * Same role for a fling; computeScroll checks it first, so a fling wins if both are set.
     */
    var flingStartIndex: PageIndex? = null
    
    /**
     * Page found at viewYOffset by the last setYOffset, kept so the next call can tell whether the
     * document or the page changed.
     */
    var mPageIndex: PageIndex? = null
    /**
     * Set when a drag starts and reset to STATE_INIT when it ends; animToYOffset does nothing in
     * any other state, so a programmatic scroll never runs under a finger.
     */
    private var mScrollState = STATE_INIT
    var resetStatusBlock: ((PageIndex?) -> Unit)? = null
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Pixels from the top of the whole strip to the top of the view, kept by setYOffset within 0
     * to totalLength - viewHeight (plus FLOAT_ERROR_RANGE).
     */
    var viewYOffset = 0f
    /**
     * Cleared by any drag so syncTextSection stops moving the view; only
     * checkCurrentPageContainsTextSection sets it back.
     */
    var textSectionSyncEnable = true
        set(value) {
            field = value
            XoLogger.d("ReaderPanelVertical setTextSectionSyncEnable:$value")
        }
    
    private val scroller: Scroller = Scroller(context)
    
    private val scrollHelper: ScrollTouchHelper = ScrollTouchHelper(this, object : ScrollTouchHelper.TouchListener {
        override fun onScrollStart(curX: Int, curY: Int, startX: Int, startY: Int) {
            // Example: startY 500, curY 620 gives dy -120; at offset 0 canScrollVertically(-120)
            // is false, so the state is DISABLE_UP and releasing turns to the previous document. A
            // dy of 0 counts as scrollable.
            val dy = startY - curY
            if (canScrollVertically(dy)) {
                mScrollState = SCROLL
            } else if (dy < 0) {
                mScrollState = DISABLE_UP
            } else {
                mScrollState = DISABLE_DOWN
            }
        }
        
        override fun onScroll(x: Float, y: Float) {
            // A manual drag stops automatic following of text sections.
            textSectionSyncEnable = false
            // The drag delta is simply added; setYOffset does all the clamping.
            setYOffset(viewYOffset + y)
        }
        
        override fun onFling(velocityX: Float, velocityY: Float) {
            startFling(velocityY)
        }
        
        override fun onDown(x: Int, y: Int) {
            // A touch down halts any running motion so the content stops under the finger.
            stopFling()
            stopAnim()
        }
        
        override fun onScrollEnd(curX: Int, curY: Int, x: Int, y: Int): Boolean {
            // 到顶, 跳上一篇
            val index = currentPageIndex
            // Only a drag that began blocked at an edge turns the document, and returning true
            // tells the helper the gesture was consumed.
            val handle = if (mScrollState == DISABLE_UP && index != null) {
                docManager.turnPage(index, false)
                true
            } else if (mScrollState == DISABLE_DOWN && index != null) {
                // 到底, 跳下一篇
                docManager.turnPage(index, true)
                true
            } else {
                false
            }
            // Reset so the next gesture is classified afresh and animToYOffset is allowed again.
            mScrollState = STATE_INIT
            return handle
        }
        
        override fun onLongTap(x: Int, y: Int) {
            // ignore.
        }
        
        override fun onSingleTap(x: Int, y: Int) {
            docManager.notifyMenuClick()
        }
        
        override fun onLongPressMove(curX: Int, curY: Int, x: Int, y: Int) {
        }
        
        override fun onLongPressMoveEnd(curX: Int, curY: Int, x: Int, y: Int) {
        }
    })
    
    /**
     * Runs the scroller from 0 to the pixel distance to the target; computeScroll turns currY back
     * into an absolute offset from the start page. Example: viewYOffset 1000 and target 1400 give
     * a distance of 400.
     */
    private fun animToYOffset(target: Float) {
        if (mScrollState == SCROLL || mScrollState == DISABLE_UP || mScrollState == DISABLE_DOWN) {
            return
        }
        val index = currentPageIndex
        if (index == null) {
            return
        }
        if (flingStartIndex != null) {
            stopFling()
        }
        stopAnim()
        animStartIndex = index
        // Scroller works in whole pixels, so the distance is truncated.
        val distance = (target - viewYOffset).toInt()
        scroller.startScroll(
            0,
            0,
            0,
            distance,
            ReaderConfigs.readerScrollAnimDuration
        )
        invalidate()
    }
    
    /**
     * Example: totalLength 5000, viewHeight 2000, v 3100 gives 3100 + 2000 - 5000 = 100, which is
     * beyond the tolerance, so the offset becomes 3000.001. Content shorter than the screen or a
     * negative v gives 0.
     */
    private fun setYOffset(v: Float) {
        viewYOffset = v
        val height = docManager.totalLength
        val screenHeight = viewHeight.toFloat()
        if (screenHeight >= height) {
            viewYOffset = 0f
        } else if (viewYOffset + screenHeight - height > FLOAT_ERROR_RANGE) {
            viewYOffset = height - screenHeight + FLOAT_ERROR_RANGE
        } else if (viewYOffset < 0) {
            viewYOffset = 0f
        }
        val oldPageIndex = mPageIndex
        val newPageIndex = docManager.findPageAt(viewYOffset)
        mPageIndex = newPageIndex
        // No notification is sent when either index is null, as right after setCurrent clears
        // mPageIndex.
        if (oldPageIndex != null && newPageIndex != null) {
            val isSame = TextUtils.equals(newPageIndex.fid, oldPageIndex.fid)
            if (!isSame) {
                XoLogger.d("ReaderScrollView setYOffset newPage:$newPageIndex, oldPage:$oldPageIndex, mPageIndex:$mPageIndex")
                val curDoc = docManager.locatePage(newPageIndex)
                if (curDoc != null) {
                    val isNext = docManager.isNextDoc(newPageIndex)
                    // Entering a following document whose file asks for it kills the fling and
                    // snaps to the top of the page just entered; moving backward into a previous
                    // document is not stopped.
                    if (curDoc.doc.file.stopFlingWhenEnter && isNext) {
                        flingStartIndex = null
                        scroller.forceFinished(true)
                        viewYOffset = curDoc.page.topSpace
                        mPageIndex = docManager.findPageAt(viewYOffset)
                    }
                }
                // Uses the index found again after a possible snap, not newPageIndex.
                docManager.onDocChange(mPageIndex)
            } else {
                if (newPageIndex.index != oldPageIndex.index) {
                    // The direction comes only from comparing page indexes within the same
                    // document.
                    val isNext = newPageIndex.index > oldPageIndex.index
                    docManager.notifyPageChange(newPageIndex, isNext)
                }
            }
        }
        // Rebinds block views for the new offset and redraws, which also keeps computeScroll
        // running each frame.
        requestInvalidate()
    }
    
    /**
     * 惯性滚动
     * @param velocity 瞬时速度
     */
    private fun startFling(velocity: Float): Boolean {
        // The scroller is shared, so any earlier motion is cleared before a new fling starts.
        stopAnim()
        stopFling()
        val index = currentPageIndex
        if (index == null) {
            return false
        } else {
            flingStartIndex = index
        }
        var maxDistance: Float = docManager.totalLength - viewHeight
        var offset: Float = viewYOffset
        // Velocity is negated because content moves opposite to the finger. The bounds keep start
        // offset plus currY between 0 and totalLength - viewHeight + 50; for example, totalLength
        // 5000, viewHeight 2000 and offset 1200 give minY -1200 and maxY 1850. setYOffset clamps
        // the extra 50 back.
        scroller.fling(
            0, 0, 0, -velocity.toInt(), 0, 0, (-offset).toInt(), (maxDistance - offset + 50f).toInt()
        )
        invalidate()
        return true
    }
    
    private fun stopAnim() {
        // Acts only when an animation is marked, so it leaves a running fling alone.
        if (animStartIndex != null) {
            animStartIndex = null
            scroller.forceFinished(true)
            requestInvalidate()
        }
    }
    
    private fun stopFling() {
        // Acts only when a fling is marked, so it leaves a running animation alone.
        if (flingStartIndex != null) {
            flingStartIndex = null
            scroller.forceFinished(true)
            requestInvalidate()
        }
    }
    
    override fun canScrollVertically(direction: Int): Boolean {
        // Downward is refused once the view bottom reaches totalLength, upward is allowed only
        // above offset 0, and direction 0 is always allowed.
        return if (direction > 0 && (viewYOffset + viewHeight) >= docManager.totalLength) false
        else direction >= 0 || (viewYOffset > 0f)
    }
    
    /**
     * Walks the lines of each visible page belonging to the section's document, accumulating line
     * heights from topSpace + contentHeight. Returns true at the first line of the section's
     * paragraph that overlaps the viewport, and turns sync back on.
     */
    fun checkCurrentPageContainsTextSection(section: TextSection?): Boolean {
        if (section == null) {
            return false
        }
        docManager.getBlocksInRange(viewYOffset, viewHeight + viewYOffset).forEach {
            val isSame = TextUtils.equals(it.doc.fid, section.fid)
            if (isSame) {
                var top: Float = it.page.topSpace + it.page.contentHeight
                it.page.lines.forEach { line ->
                    if (top < viewYOffset + viewHeight && top + line.topSpace + line.contentHeight > viewYOffset && line.pIndex == section.paragraphIndex) {
                        textSectionSyncEnable = true
                        return true;
                    }
                    top = top + line.height
                }
            }
        }
        return false
    }
    
    override fun computeScroll() {
        // While the scroller runs, the offset is rebuilt as the start page's topSpace plus the
        // index offset plus currY. When it stops, whichever start index is still set is cleared.
        if (scroller.computeScrollOffset()) {
            val index = flingStartIndex
            if (index != null) {
                val curDoc = docManager.locatePage(index)
                if (curDoc != null) {
                    setYOffset(curDoc.page.topSpace + index.offset + scroller.currY)
                }
            }
            if (index == null) {
                animStartIndex?.let {
                    val curDoc = docManager.locatePage(it)
                    if (curDoc != null) {
                        setYOffset(curDoc.page.topSpace + it.offset + scroller.currY)
                    }
                }
            }
        } else if ((flingStartIndex != null)) {
            stopFling()
        } else if (animStartIndex != null) {
            stopAnim()
        }
    }
    
    /**
     * Recomputed from viewYOffset on every read, unlike the cached mPageIndex.
     */
    val currentPageIndex: PageIndex?
        get() = docManager.findPageAt(viewYOffset)
    
    private val emptyViewMap: ViewMap = ViewMap() // 填充空页面
    private val extViewMap: ViewMap = ViewMap()  // 一般的ext view map
    private val appendViewMap: ViewMap = ViewMap()   // 追加块
    
    /**
     * animToPageIndex stops this far above the target position.
     */
    private val syncTopSpace: Int = dp2px(80)
    
    private fun bindBlockView(
        bundle: PageBundle,
        b: Block,
        view: BaseBlockView,
        param: LayoutParams,
        translationY: Float
    ) {
        // The pool chosen from pIndex (1, 3, otherwise) must match the one used by getBlockView.
        when (bundle.page.pIndex) {
            // empty view map
            1 -> emptyViewMap
            // ext view map
            3 -> extViewMap
            // append view map
            else -> appendViewMap
        }.markUsed(b.type, view)
        view.layoutParams = param
        view.translationY = translationY
        view.bindData(bundle.doc.fid, b)
    }
    
    private fun getBlockView(type: Int, pIndex: Int): BaseBlockView? {
        val page = when (pIndex) {
            1 -> emptyViewMap
            3 -> extViewMap
            else -> appendViewMap
        }
        // Reuses a pooled view of this type, or asks docManager for a new one of the matching
        // kind. A new view is added as a child and given the current ReaderConfigs styles, since
        // the set* methods only reach views already in the pools.
        val view = page.getFirst(type) ?: when (pIndex) { // 新增view
            1 -> docManager.getEmptyBlockView(type)
            3 -> docManager.getExtBlockView(type)
            else -> docManager.getAppendView(type)
        }?.apply {
            this@ReaderScrollView.addView(this)
            setColorStyle(ReaderConfigs.getColorStyle())
            setLayoutStyle(ReaderConfigs.getLayoutStyle())
            setFontSize(ReaderConfigs.getFontSize())
        }
        // Null when neither source gives a view; requestInvalidate then skips that page.
        return view
    }
    
    private fun requestInvalidate() {
        // 重新看一下所有page的状态
        resetStatusBlock?.invoke(mPageIndex)
        // The pools are recycled before visible pages claim views again.
        emptyViewMap.recycle()
        extViewMap.recycle()
        appendViewMap.recycle()
        docManager.getBlocksInRange(viewYOffset, viewHeight + viewYOffset)
            .forEach {
                val page = it.page
                val b = page.block ?: return@forEach
                val view = getBlockView(b.type, page.pIndex) ?: return@forEach
                val param = LayoutParams(viewWidth, b.height.toInt())
                // Example: topSpace 3000, contentHeight 200, bottomSpace 0 and viewYOffset 2800
                // place the view at 400.
                val translationY = page.run { topSpace + contentHeight + bottomSpace }
                bindBlockView(it, b, view, param, translationY - viewYOffset)
            }
        invalidate()
    }
    
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w
            viewHeight = h
        }
    }
    
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the visible window is painted; child block views are drawn after onDraw by normal
        // ViewGroup dispatch.
        canvas.clipRect(0, 0, viewWidth, viewHeight)
        docManager.getBlocksInRange(viewYOffset, viewHeight + viewYOffset).forEach {
            // Each page is drawn at its strip position shifted by the scroll offset.
            val relativeOffsetY = it.page.topSpace - viewYOffset
            PageBuilder.drawPage(canvas, it, viewWidth, viewHeight, relativeOffsetY)
        }
    }
    
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A drag that starts on a block view scrolls the docs too, as PageLayout turns pages.
        return scrollHelper.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // All touch handling goes through scrollHelper, whose listener above drives scrolling,
        // flings and taps.
        return scrollHelper.onTouchEvent(event)
    }
    
    fun setColorStyle(colorStyle: ColorStyle) {
        // Restyles only pooled views; new views read ReaderConfigs in getBlockView.
        emptyViewMap.resetColorStyle(colorStyle)
        extViewMap.resetColorStyle(colorStyle)
        appendViewMap.resetColorStyle(colorStyle)
    }
    
    fun setLayoutStyle(layoutStyle: LayoutStyle) {
        emptyViewMap.resetLayoutStyle(layoutStyle)
        extViewMap.resetLayoutStyle(layoutStyle)
        appendViewMap.resetLayoutStyle(layoutStyle)
    }
    
    fun setFontSize(fontSize: Int) {
        emptyViewMap.resetFontSize(fontSize)
        extViewMap.resetFontSize(fontSize)
        appendViewMap.resetFontSize(fontSize)
    }
    
    /**
     * 外部设置到对应的index
     */
    fun setCurrent(index: PageIndex?) {
        // Clearing mPageIndex makes setYOffset send no document or page change for this jump.
        stopAnim()
        mPageIndex = null
        if (index != null) {
            val bundle = docManager.locatePage(index)
            if (bundle != null) {
                val offset = bundle.page.topSpace + index.offset
                XoLogger.d("ReaderScrollView setCurrent: $index, offset:$offset")
                setYOffset(offset)
            }
        } else {
            // A null index returns to the top and rebinds the views.
            viewYOffset = 0f
            requestInvalidate()
        }
    }
    
    /**
     * 外部滚动到对应的位置
     */
    fun animToPageIndex(pageIndex: PageIndex) {
        val curDoc = docManager.locatePage(pageIndex)
        if (curDoc != null) {
            val height = curDoc.page.topSpace + pageIndex.offset
            val first = curDoc.doc.getPage(0)?.topSpace ?: height
            // Example: if the page position is 1050, syncTopSpace is 240 px and the document's
            // first page starts at 1000, the target is max(810, 1000) = 1000, so the animation
            // never goes above the document's first page.
            val maxHeight = Math.max(height - syncTopSpace, first)
            animToYOffset(maxHeight)
        }
    }
    
    fun turnNextPage(anim: Boolean) {
        XoLogger.d("ReaderScrollView turnNextPage anim:$anim")
    }
    
    fun turnPrePage(anim: Boolean) {
        XoLogger.d("ReaderScrollView turnPrePage anim:$anim")
    }
    
    fun syncTextSection(fid: String, section: TextSection?) {
        // Animates only while sync is on, but always rebinds the views.
        if (textSectionSyncEnable && section != null) {
            XoLogger.d("ReaderScrollView syncTextSection fid:${section.fid} paragraphIndex:${section.paragraphIndex}")
            val curDoc = docManager.getDoc(section.fid)
            if (curDoc != null) {
                // The paragraph's location is used as a PageIndex and animated to.
                val loc = curDoc.locateParagraph(section.paragraphIndex)
                animToPageIndex(loc)
            }
        }
        requestInvalidate()
    }
    
    
    companion object {
        /**
         * States set by onScrollStart and read by onScrollEnd and animToYOffset.
         */
        const val STATE_INIT = 0
        const val DISABLE_UP = 1
        const val DISABLE_DOWN = 2
        const val SCROLL = 3
        /**
         * Tolerance allowed past the bottom clamp in setYOffset.
         */
        const val FLOAT_ERROR_RANGE = 0.001f
    }
}

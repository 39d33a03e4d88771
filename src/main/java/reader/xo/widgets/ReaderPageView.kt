/*
 * Shows one reader page as a ConstraintLayout whose page content is painted from a cached
 * full-size bitmap, with two status bars and at most one block child view laid over it. bindData
 * drives a refresh: it creates the status bars once, fills them from docManager.buildDocInfo,
 * locates the PageBundle for index, picks or creates a block view for the page's block, and then
 * calls invalidatePage. invalidatePage paints the background and the page into mPageBmp, which
 * exists only after onSizeChanged. onDraw then copies that bitmap to the screen, or falls back to
 * the background alone. The style setters pass new colors, fonts and layouts on to the status bars
 * and the three ViewMaps.
 */
package reader.xo.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import reader.xo.base.ViewMap
import reader.xo.block.BaseBlockView
import reader.xo.block.Block
import reader.xo.block.StatusBlockView
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.config.ReaderConfigs
import reader.xo.core.DocManager
import reader.xo.core.PageBuilder
import reader.xo.core.PageBundle
import reader.xo.core.PageIndex

/**
 * 单页视图, 显示一个页面的全部元素
 */
class ReaderPageView(
    val docManager: DocManager,
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Page shown by this view; bindData reads it, and a null value hides both status bars and
     * clears mBundle.
     */
    var index: PageIndex? = null

    /**
     * Offscreen copy of the whole page, sized to the view in onSizeChanged and repainted by
     * invalidatePage.
     */
    private var mPageBmp: Bitmap? = null
    private var mBundle: PageBundle? = null
    private var bgDrawable: Drawable? = null
    /**
     * Guards initStatusView so the status bars are added only once for the life of the view.
     */
    private var isStatusViewInit = false
    /**
     * True only after invalidatePage has painted mPageBmp for the current bundle; onDraw uses it
     * to choose between the bitmap and the plain background.
     */
    private var pageReady = false
    private var topStatusView: StatusBlockView? = null
    private var bottomStatusView: StatusBlockView? = null

    // 按页面类型(1, 3, 其他)分别复用的block视图
    private val emptyViewMap = ViewMap()
    private val extViewMap = ViewMap()
    private val appendViewMap = ViewMap()

    init {
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the page
        // bitmap behind the children.
        setWillNotDraw(false)
        // The status bars and block views are constrained to this view's own id.
        id = generateViewId()
    }

    private fun bindBlockView(
        bundle: PageBundle,
        block: Block,
        blockView: BaseBlockView,
        params: ConstraintLayout.LayoutParams
    ) {
        // Uses the same pIndex-to-map choice as getBlockView, so a view is marked in the same map
        // it was looked up in.
        val viewMap = when (bundle.page.pIndex) {
            1 -> emptyViewMap
            3 -> extViewMap
            else -> appendViewMap
        }
        viewMap.markUsed(block.type, blockView)
        blockView.layoutParams = params
        blockView.bindData(bundle.doc.fid, block)
    }

    private fun getBlockView(type: Int, pIndex: Int): BaseBlockView? {
        val viewMap = when (pIndex) {
            1 -> emptyViewMap
            3 -> extViewMap
            else -> appendViewMap
        }

        // A view already held in the map for this type is reused; only when none is found is a new
        // one requested from docManager, added as a child and given the current color, layout and
        // font settings from ReaderConfigs.
        var blockView: BaseBlockView? = viewMap.getFirst(type)
        if (blockView == null) {
            blockView = when (pIndex) {
                1 -> docManager.getEmptyBlockView(type)
                3 -> docManager.getExtBlockView(type)
                else -> docManager.getAppendView(type)
            }
            // docManager may have no view for this type; then nothing is added, and null goes back
            // to bindData, which skips the block.
            if (blockView != null) {
                addView(blockView)
                blockView.setColorStyle(ReaderConfigs.getColorStyle())
                blockView.setLayoutStyle(ReaderConfigs.getLayoutStyle())
                blockView.setFontSize(ReaderConfigs.getFontSize())
            }
        }
        return blockView
    }

    private fun initStatusView() {
        // Runs once, and only after index has been set, so a bind with a null index leaves the
        // status bars uncreated.
        if (isStatusViewInit || index == null) {
            return
        }
        //初始化topStatusView
        var tsView = docManager.topStatusView
        // docManager's own status view is used when it has one; TopStatusView here and
        // BottomStatusView below are built only when it returns null.
        if (tsView == null) {
            tsView = TopStatusView(context)
        }
        topStatusView = tsView

        var params = LayoutParams(LayoutParams.MATCH_CONSTRAINT, ReaderConfigs.topStatusHeight)
        params.topToTop = id
        params.leftToLeft = id
        params.rightToRight = id
        // Puts the bar's bottom edge topStatusSpacing above the content top: with paddingTop 120,
        // height 40 and spacing 10 the margin is 70.
        params.topMargin =
            ReaderConfigs.getPaddingTop() - ReaderConfigs.topStatusHeight - ReaderConfigs.topStatusSpacing
        addView(tsView, params)

        //添加bottomStatusView
        var bsView = docManager.bottomStatusView
        if (bsView == null) {
            bsView = BottomStatusView(context)
        }
        bottomStatusView = bsView
        params =
            LayoutParams(LayoutParams.MATCH_CONSTRAINT, ReaderConfigs.bottomStatusHeight)
        params.bottomToBottom = id
        params.leftToLeft = id
        params.rightToRight = id
        // Mirrors the top bar: with paddingBottom 100, height 40 and spacing 12, the bar's bottom
        // edge sits 48 above the view's bottom.
        params.bottomMargin =
            ReaderConfigs.getPaddingBottom() - ReaderConfigs.bottomStatusHeight - ReaderConfigs.bottomStatusSpacing
        addView(bsView, params)
        isStatusViewInit = true
    }

    fun bindData(docManager: DocManager) {
        // The status bars must exist first; the setStatusInfo and visibility calls below are
        // null-safe and would otherwise do nothing.
        initStatusView()

        val docInfo = docManager.buildDocInfo(index)//获取状态栏内容

        topStatusView?.setStatusInfo(docInfo, false)
        bottomStatusView?.setStatusInfo(docInfo, false)
        //记录重置ViewMap
        emptyViewMap.recycle()
        extViewMap.recycle()
        appendViewMap.recycle()
        if (index != null) {
            val bundle = docManager.locatePage(index!!) //获取pageBundle,用于上下文和当前页面内容的获取
            mBundle = bundle
            //初始化页面正文
            if (bundle != null) {
                val xoFile = bundle.doc.file
                topStatusView?.visibility = if (xoFile.showTopStatus) VISIBLE else INVISIBLE
                bottomStatusView?.visibility =
                    if (xoFile.showBottomStatus) VISIBLE else INVISIBLE
                val curPage = bundle.page
                val block = curPage.block
                // The block is placed unless the page has pIndex 0 and the block overflows the
                // page: with pageHeight 1000, bottomSpace 850 and block height 200, 1050 > 1000,
                // so it is skipped; with height 100 it is shown.
                if (block != null && (curPage.pIndex != 0 ||
                            !(curPage.bottomSpace + block.height > bundle.doc.pageHeight))
                ) {
                    val view = getBlockView(block.type, curPage.pIndex)
                    if (view != null) {
                        val params =
                            LayoutParams(LayoutParams.MATCH_CONSTRAINT, block.height.toInt())
                        params.topToTop = id
                        params.leftToLeft = id
                        params.rightToRight = id
                        // The block starts below the page's text: paddingTop 120 plus bottomSpace
                        // 850 gives a top margin of 970, and the block's height is block.height
                        // truncated to Int.
                        params.topMargin =
                            (ReaderConfigs.getPaddingTop() + bundle.page.bottomSpace).toInt()
                        bindBlockView(bundle, block, view, params)
                    }
                }
            }
            // No bundle could be located for index, so no block is bound and both status bars are
            // hidden.
            if (bundle == null) {
                topStatusView?.visibility = INVISIBLE
                bottomStatusView?.visibility = INVISIBLE
            }
        }
        if (index == null) {
            topStatusView?.visibility = INVISIBLE
            bottomStatusView?.visibility = INVISIBLE
            mBundle = null
        }
        // Runs on every path; with no bundle, pageReady stays false and onDraw shows only the
        // background.
        invalidatePage()
    }

    /**
     * 刷新页面, 重新绘制页面位图
     */
    fun invalidatePage() {
        // Cleared first, so that when the bundle or bitmap is missing, onDraw shows the background
        // instead of an old page.
        pageReady = false
        val tempBundle = mBundle
        val tempBitmap = mPageBmp
        if (tempBundle != null && tempBitmap != null) {
            // Paints the background, then the page, into the cached bitmap at the view's current
            // size; the last argument is paddingTop minus the page's contentHeight.
            val canvas = Canvas(tempBitmap)
            bgDrawable?.let { drawable ->
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            }
            PageBuilder.drawPage(
                canvas, tempBundle, width, height,
                ReaderConfigs.getPaddingTop() - tempBundle.page.contentHeight
            )
            // Detaches the bitmap from the canvas before it is marked ready; prepareToDraw asks
            // the platform to get it ready for drawing.
            canvas.setBitmap(null)
            tempBitmap.prepareToDraw()
            pageReady = true
        }
        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Child views are drawn after onDraw, so the status bars and the block view always sit on
        // top of the bitmap.
        if (pageReady) {
            if (mPageBmp != null) {
                canvas.drawBitmap(mPageBmp!!, 0f, 0f, null)
            }
        } else {
            bgDrawable?.let { drawable ->
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            }
        }
    }

    /**
     * 尺寸变化时重建页面位图
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The old bitmap is freed before an ARGB_8888 one of the new size is made, at 4 bytes per
        // pixel, so 1080 by 2400 takes about 10 MB; the page is then repainted into it.
        mPageBmp?.recycle()
        mPageBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        invalidatePage()
    }

    fun setColorStyle(colorStyle: ColorStyle) {
        val bgImage = colorStyle.bgImage
        // A background image, when set, is used instead of bgColor.
        bgDrawable = if (bgImage == null) {
            ColorDrawable(colorStyle.bgColor)
        } else {
            AppCompatResources.getDrawable(context, bgImage)
        }
        topStatusView?.setColorStyle(colorStyle)
        bottomStatusView?.setColorStyle(colorStyle)
        emptyViewMap.resetColorStyle(colorStyle)
        extViewMap.resetColorStyle(colorStyle)
        appendViewMap.resetColorStyle(colorStyle)
        invalidate()
    }

    /**
     * Font size and layout style go only to the three ViewMaps; the status bars and the page
     * bitmap are not touched.
     */
    fun setFontSize(fontSize: Int) {
        emptyViewMap.resetFontSize(fontSize)
        extViewMap.resetFontSize(fontSize)
        appendViewMap.resetFontSize(fontSize)
    }

    fun setLayoutStyle(layoutStyle: LayoutStyle) {
        emptyViewMap.resetLayoutStyle(layoutStyle)
        extViewMap.resetLayoutStyle(layoutStyle)
        appendViewMap.resetLayoutStyle(layoutStyle)
    }
}

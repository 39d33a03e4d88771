/*
 * Presents a document reader as a FrameLayout that implements ReaderApi, forwarding document work
 * to a DocManager and page work to whichever of two stacked panels is visible. Loading is
 * deferred: loadDocument parks the file in toLoadFile, and ensureFileLoad hands it to DocManager
 * only once onSizeChanged has recorded a non-zero size and passed it to setViewSize. Later size
 * changes relayout the documents already shown instead. The reset methods read ReaderConfigs and
 * push the value to both panels, so the hidden one already matches when the animation type
 * switches panels. A window-insets listener copies display-cutout safe insets into ReaderConfigs.
 */
package reader.xo.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import reader.xo.base.DocInfo
import reader.xo.base.ReaderApi
import reader.xo.base.ReaderCallback
import reader.xo.base.TextSection
import reader.xo.base.XoFile
import reader.xo.base.XoLogger
import reader.xo.block.Block
import reader.xo.block.BlockViewProvider
import reader.xo.config.AnimType
import reader.xo.config.ReaderConfigs
import reader.xo.core.DocManager
import reader.xo.widgets.page.anim.AnimStyle

class XoReader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ReaderApi {
    var callback: ReaderCallback? = null
    /**
     * Pending file, kept until the view has a size; cleared before loading so the next
     * ensureFileLoad relayouts instead of loading it again.
     */
    var toLoadFile: XoFile? = null
    /**
     * Written by onSizeChanged; both must be above zero before anything is loaded.
     */
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Last cutout insets applied, compared against each new dispatch to skip repeated updates.
     */
    private var safeInsetTop: Int = 0
    private var safeInsetBottom: Int = 0
    private val docManager = DocManager(this)

    /**
     * Kotlin's lazy caches whatever the first access returns, so reading this before the view has
     * a lifecycle owner keeps null for good.
     */
    val viewScope: LifecycleCoroutineScope? by lazy {
        findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope
    }

    private val horizontalPanel = ReaderPanelHorizontal(docManager, context)
    private val verticalPanel = ReaderPanelVertical(docManager, context)
    var blockViewProvider: BlockViewProvider? = null
    /**
     * The vertical panel is checked first, so it wins while both are VISIBLE, which they are until
     * the first setAnimType call.
     */
    val panel: ReaderPanel
        get() {
            return if (verticalPanel.visibility == View.VISIBLE) {
                verticalPanel
            } else {
                horizontalPanel
            }
        }
    /**
     * Last applied type; null until init calls resetAnimType, which guarantees the first
     * setAnimType is never skipped.
     */
    var mAnimType: AnimType? = null
    var ttsModeEnable = false
        set(value) {
            field = value
            if (value) {
                docManager.enableTtsMode()
                panel.enableTextSectionSync(true)
            } else {
                docManager.disableTtsMode()
            }
        }

    /**
     * With a pending file it loads that file; otherwise it relayouts only if the panel already
     * shows a page. Example: a rotation from 1080x1920 to 1920x1080 with a book open takes the
     * relayout branch.
     */
    private fun ensureFileLoad() {
        if (!isViewLoaded()) return
        toLoadFile?.let {
            toLoadFile = null
            docManager.loadDocument(it)
        } ?: run {
            panel.currentIndex ?: return@run
            docManager.reLayoutAllDocs()
        }
    }

    private fun isViewLoaded(): Boolean {
        return viewWidth > 0 && viewHeight > 0
    }

    /**
     * Returns early when the type is unchanged. The index is read from the old panel before
     * visibility flips and restored on the new one, so switching between SCROLL and paged modes
     * keeps the reader's place; every type other than SCROLL uses the horizontal panel.
     */
    private fun setAnimType(animType: AnimType) {
        if (mAnimType == animType) return
        val tPos = panel.currentIndex
        if (animType == AnimType.SCROLL) {
            verticalPanel.visibility = View.VISIBLE
            horizontalPanel.visibility = View.INVISIBLE
        } else {
            verticalPanel.visibility = View.INVISIBLE
            horizontalPanel.visibility = View.VISIBLE
        }
        panel.setAnimType(animType)
        panel.setCurrentIndex(tPos)
        mAnimType = animType
    }

    init {
        // -1 is MATCH_PARENT, so both panels fill the reader and overlay each other.
        addView(horizontalPanel, LayoutParams(-1, -1))
        horizontalPanel.setAnimStyle(AnimStyle.Curl)
        addView(verticalPanel, LayoutParams(-1, -1))
        // Runs after both panels are added, because setAnimType reads and switches them.
        resetAnimType()
        resetColorStyle()

        // Track the display cutout's safe insets and pass them on to the configs
        setOnApplyWindowInsetsListener { _, insets ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val cutout = insets.displayCutout
                if (cutout == null) {
                    XoLogger.d("XoReader onApplyWindowInsets cutout==null, is not notch screen")
                } else {
                    val rectList = cutout.boundingRects
                    // A cutout object with no bounding rects is treated as having no notch, and
                    // the insets stay as they are.
                    if (rectList.size == 0) {
                        XoLogger.d("XoReader onApplyWindowInsets rectList.size()==0, is not notch screen");
                    } else {
                        XoLogger.d(
                            "XoReader onApplyWindowInsets safeInsetTop:${cutout.safeInsetTop}, safeInsetBottom:${cutout.safeInsetBottom}"
                        )
                        // Only a change in either inset reaches ReaderConfigs and resets the
                        // vertical panel's safe area.
                        if (safeInsetBottom != cutout.safeInsetBottom || safeInsetTop != cutout.safeInsetTop) {
                            safeInsetBottom = cutout.safeInsetBottom
                            safeInsetTop = cutout.safeInsetTop
                            with(ReaderConfigs) {
                                this.safeInsetBottom = cutout.safeInsetBottom
                                this.safeInsetTop = cutout.safeInsetTop
                            }
                            verticalPanel.resetSafeArea()
                        }
                    }
                }
            }
            // The insets are handed back unchanged rather than consumed.
            insets
        }
    }

    override fun addEndBlock(fid: String, block: Block) {
        docManager.addEndBlock(fid, block)
    }

    override fun checkCurrentPageContainsTextSection(textSection: TextSection?): Boolean {
        return panel.checkCurrentPageContainsTextSection(textSection)
    }

    override fun getContentPageCount(fid: String): Int {
        return docManager.getPageCount(fid)
    }

    override fun getCurrentDocInfo(): DocInfo {
        return panel.currentDocInfo
    }

    override fun getFirstParagraphIndexInScreen(): Int {
        return panel.firstParagraphIndexInScreen
    }

    /**
     * The value is DocManager's scroll offset for that fid.
     */
    override fun getLastContentPageRemaining(fid: String): Float {
        return docManager.getScrollOffset(fid)
    }

    override fun getTextSectionForPage(fid: String, index: Int): TextSection? {
        return docManager.getTextSection(fid, index)
    }

    override fun getTextSectionList(fid: String): List<TextSection>? {
        return docManager.getTextSections(fid)
    }

    override fun goToParagraph(paragraphIndex: Int) {
        panel.goToParagraph(paragraphIndex)
    }

    override fun goToPercent(percent: Int) {
        docManager.seekToPercent(percent)
    }

    /**
     * A later call before the size is known replaces the earlier pending file.
     */
    override fun loadDocument(file: XoFile) {
        toLoadFile = file
        ensureFileLoad()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        XoLogger.d("XoReader onSizeChanged: w=$w, h=$h")
        this.viewWidth = w
        this.viewHeight = h

        // A zero size is still stored, so isViewLoaded stays false and nothing loads.
        if (w == 0 || h == 0) return
        docManager.setViewSize(w, h)
        // Posted so the load runs after the current layout pass rather than inside onSizeChanged.
        post {
            ensureFileLoad()
        }
    }

    override fun removeEndBlock(fid: String) {
        docManager.removeEndBlock(fid)
    }

    override fun removeExtBlock(fid: String, blockId: String) {
        docManager.removeExtBlock(fid, blockId)
    }

    override fun resetAnimType() {
        val animType = ReaderConfigs.getAnimType()
        setAnimType(animType)
    }

    /**
     * Unlike font size and layout style, a colour change does not relayout the documents.
     */
    override fun resetColorStyle() {
        val colorStyle = ReaderConfigs.getColorStyle()
        verticalPanel.setColorStyle(colorStyle)
        horizontalPanel.setColorStyle(colorStyle)
        docManager.applyStyle(colorStyle)
    }

    override fun resetFontSize() {
        val fontSize = ReaderConfigs.getFontSize()
        verticalPanel.setFontSize(fontSize)
        horizontalPanel.setFontSize(fontSize)
        // Font size changes pagination, so every loaded document is laid out again.
        docManager.reLayoutAllDocs()
    }

    override fun resetLayoutStyle() {
        val style = ReaderConfigs.getLayoutStyle()
        verticalPanel.setLayoutStyle(style)
        horizontalPanel.setLayoutStyle(style)
        docManager.reLayoutAllDocs()
    }

    override fun syncTextSection(fid: String, textSection: TextSection?) {
        // Sections are ignored unless TTS mode is on.
        if (ttsModeEnable) {
            docManager.setTextSection(fid, textSection)
        }
    }

    override fun turnNextPage(animate: Boolean) {
        panel.turnNextPage(animate)
    }

    override fun turnPrePage(animate: Boolean) {
        panel.turnPrePage(animate)
    }
}

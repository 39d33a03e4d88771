/*
 * Shows one right-aligned text that fills the status block, recoloured from each colour style and
 * rewritten with each status update; both calls reach the base StatusBlockView first.
 */
package reader.xo.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import reader.xo.base.DocInfo
import reader.xo.block.StatusBlockView
import reader.xo.config.ColorStyle
import reader.xo.config.ReaderConfigs

/**
 * The engine's own bottom status line, used when the host gives none: the page number in the
 * chapter, e.g. "3/12".
 */
class BottomStatusView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : StatusBlockView(
    context,
    attr
) {
    private val textView: TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderConfigs.statusFontSize.toFloat())
        gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        setTextColor(Color.WHITE)
        // Uses the reader's left and right padding, so the right-aligned number stays clear of the
        // edges.
        setPadding(ReaderConfigs.getPaddingLeft(), 0, ReaderConfigs.getPaddingRight(), 0)
    }

    init {
        addView(textView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Applies the current style at once, so the white set above lasts only until here.
        setColorStyle(ReaderConfigs.getColorStyle())
    }

    override fun setColorStyle(colorStyle: ColorStyle) {
        super.setColorStyle(colorStyle)
        textView.setTextColor(colorStyle.statusColor)
    }

    override fun setStatusInfo(info: DocInfo, showFreeTimes: Boolean) {
        super.setStatusInfo(info, showFreeTimes)
        // pageIndex is zero-based: index 2 of 12 pages shows "3/12"; with no pages the text is
        // cleared.
        textView.text = if (info.pageCount > 0) "${info.pageIndex + 1}/${info.pageCount}" else ""
    }
}

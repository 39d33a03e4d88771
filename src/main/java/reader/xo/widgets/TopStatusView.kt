/*
 * Shows a status row with the chapter name on the left and the book name on the right, the two
 * halves splitting the width equally around a fixed gap and inset by the reader's left and right
 * padding. Colors follow setColorStyle and text follows setStatusInfo, each after the base
 * StatusBlockView handles the call.
 */
package reader.xo.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import reader.xo.base.DocInfo
import reader.xo.block.StatusBlockView
import reader.xo.config.ColorStyle
import reader.xo.config.ReaderConfigs
import reader.xo.ext.dp2px

class TopStatusView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : StatusBlockView(
    context,
    attr
) {
    private var textViewLeft: TextView
    private var textViewRight: TextView
    private val spaceView: View

    init {
        textViewLeft = TextView(context).apply {
            // The font size is read from ReaderConfigs once, when the view is built.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderConfigs.statusFontSize.toFloat())
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            // White is only the starting color; setColorStyle at the end of init replaces it.
            setTextColor(Color.WHITE)
        }
        textViewRight = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, ReaderConfigs.statusFontSize.toFloat())
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE)
        }
        spaceView = View(context)

        // Both text views take zero width with weight 1, so after the 20dp spacer the remaining
        // width is split equally: 300px of row width leaves each side half of what remains after
        // the spacer and padding.
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            this@TopStatusView.addView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            setPadding(ReaderConfigs.getPaddingLeft(), 0, ReaderConfigs.getPaddingRight(), 0)
            addView(textViewLeft, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            addView(spaceView, LinearLayout.LayoutParams(20.dp2px(), MATCH_PARENT))
            addView(textViewRight, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }

        // Applies the current style so both texts use the status color from the start.
        setColorStyle(ReaderConfigs.getColorStyle())
    }

    override fun setColorStyle(colorStyle: ColorStyle) {
        super.setColorStyle(colorStyle)
        textViewLeft.setTextColor(colorStyle.statusColor)
        textViewRight.setTextColor(colorStyle.statusColor)
    }

    override fun setStatusInfo(info: DocInfo, isGlobal: Boolean) {
        // The base class handles the info first, then the chapter and book names are shown.
        super.setStatusInfo(info, isGlobal)
        textViewLeft.text = info.chapterName
        textViewRight.text = info.bookName
    }
}

/*
 * Base FrameLayout for a block view that keeps its type and offers empty, overridable hooks for
 * binding a Block and applying color, layout and font size.
 */
package reader.xo.block

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle

open class BaseBlockView(context: Context, val type: Int, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    open fun bindData(fid: String, block: Block) {

    }

    open fun setColorStyle(colorStyle: ColorStyle) {

    }

    open fun setLayoutStyle(layoutStyle: LayoutStyle) {

    }

    open fun setFontSize(size: Int) {

    }
}

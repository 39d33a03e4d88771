/*
 * Status FrameLayout whose hooks for a DocInfo with a free-times flag and for a ColorStyle do
 * nothing until a subclass overrides them.
 */
package reader.xo.block

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import reader.xo.base.DocInfo
import reader.xo.config.ColorStyle

/**
 * Status - 状态
 */
open class StatusBlockView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    open fun setStatusInfo(info: DocInfo, showFreeTimes: Boolean) {

    }

    open fun setColorStyle(colorStyle: ColorStyle) {

    }
}

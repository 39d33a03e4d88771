package reader.xo.block

import android.content.Context
import android.util.AttributeSet

/**
 * Block - 扩展块
 *
 */
open class ExtBlockView(context: Context, type: Int, attrs: AttributeSet? = null) : BaseBlockView(context, type, attrs)

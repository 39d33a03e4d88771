package reader.xo.block

import android.content.Context
import android.util.AttributeSet

/**
 * Block - 添加块
 *
 */
open class AppendBlockView(context: Context, type: Int, attrs: AttributeSet? = null) : BaseBlockView(context, type, attrs)

package reader.xo.block

import android.content.Context
import android.util.AttributeSet

/**
 * Block - 空块
 *
 */
open class EmptyBlockView(context: Context, type: Int, attrs: AttributeSet? = null) : BaseBlockView(context, type, attrs)

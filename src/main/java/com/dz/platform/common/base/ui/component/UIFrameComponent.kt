/*
 * Hosts a UIComponent in a DzFrameLayout in the same way as the constraint-layout base:
 * initAttributes runs during construction, and attach and detach call onAttachInit and
 * onDetachInit before the frame layout's own handling.
 */
package com.dz.platform.common.base.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.dz.foundation.ui.widget.DzFrameLayout

/** 基于帧布局的UI组件，构造时完成初始化 */
abstract class UIFrameComponent<VB: ViewDataBinding, M>@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : DzFrameLayout(context, attrs, defStyleAttr), UIComponent<VB, M> {
    override lateinit var mViewBinding: VB
    override var mData: M? = null
    override val mLazyFiledMap: MutableMap<String, Any> = LinkedHashMap()
    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    override fun onAttachedToWindow() {
        // The lifecycle hook runs before super, so observers are bound ahead of the layout's own
        // attach work; detach likewise releases them before super.
        onAttachInit()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        onDetachInit()
        super.onDetachedFromWindow()
    }
}

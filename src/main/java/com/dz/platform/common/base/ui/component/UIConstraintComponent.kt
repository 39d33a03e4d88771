/*
 * Hosts a UIComponent in a DzConstraintLayout. It runs the whole initAttributes sequence from its
 * constructor and calls onAttachInit and onDetachInit before the layout's own attach and detach
 * handling.
 */
package com.dz.platform.common.base.ui.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.dz.foundation.ui.widget.DzConstraintLayout

/** 基于约束布局的UI组件，构造时完成初始化 */
abstract class UIConstraintComponent<VB: ViewDataBinding, M>@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0)
    : DzConstraintLayout(context, attrs, defStyleAttr), UIComponent<VB, M> {
    override lateinit var mViewBinding: VB
    override var mData: M? = null
    /**
     * These fields are declared above the init block, so they are initialized before
     * initAttributes runs; a subclass's own fields are not yet initialized when its overridden
     * initView or initData is called from here.
     */
    override val mLazyFiledMap: MutableMap<String, Any> = LinkedHashMap()
    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    override fun onAttachedToWindow() {
        onAttachInit()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        onDetachInit()
        super.onDetachedFromWindow()
    }
}

package com.dz.foundation.ui.view.tabbar.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import navigator.PagerTitleView

/**
 * A tab title in normalColor, or selectedColor at full size when its page is selected; an
 * unselected title shrinks to minScale.
 */
open class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), PagerTitleView {
    var normalColor: Int = 0
    var selectedColor: Int = 0
    var minScale: Float = 0.75f

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        scaleX = 1f
        scaleY = 1f
    }

    override fun onUnselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        scaleX = minScale
        scaleY = minScale
    }
}

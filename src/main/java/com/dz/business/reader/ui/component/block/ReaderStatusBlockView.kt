/*
 * Status bar view that hosts one ReaderTopStatusComp and passes color and document info to it.
 * Until bindTopStatusComp has run, both callbacks do nothing.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import reader.xo.base.DocInfo
import reader.xo.block.StatusBlockView
import reader.xo.config.ColorStyle

class ReaderStatusBlockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    StatusBlockView(context, attrs) {
    var topStatusComp: ReaderTopStatusComp? = null
    fun bindTopStatusComp(topStatusComp: ReaderTopStatusComp) {
        this.topStatusComp = topStatusComp
        // The component is detached from any earlier parent, because addView rejects a child that
        // already has one.
        topStatusComp.let { comp ->
            if (comp.parent != null) {
                (comp.parent as ViewGroup).removeView(comp)
            }
            addView(comp)
        }
    }

    override fun setColorStyle(colorStyle: ColorStyle) {
        // The given style is not passed on: the component picks its colors from the reader's
        // night-mode state.
        topStatusComp?.setColorStyle()
    }

    /**
     * isTop is not checked, so the same book and chapter names are set on every call.
     */
    override fun setStatusInfo(info: DocInfo, isTop: Boolean) {
        topStatusComp?.let { top ->
            top.setBookName(info.bookName)
            top.setChapterName(info.chapterName)
        }
    }
}

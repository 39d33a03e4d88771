/*
 * Hosts a ReaderBlockView component inside the engine's EmptyBlockView. Style and font calls go to
 * the base view first, then to the component. Binding is skipped unless the block's tag differs
 * from the last one bound. attachBlockComp must run before binding, or the component gets no
 * updates.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import reader.xo.block.Block
import reader.xo.block.EmptyBlockView
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle

class ReaderPageBlockView(context: Context, style: Int, attr: AttributeSet? = null) :
    EmptyBlockView(context, style, attr) {
    /**
     * Holds the class name plus hex hash of the last bound tag; null until a block with a non-null
     * tag is bound.
     */
    var lastTagKey: String? = null

    var blockComp: ReaderBlockView? = null

    override fun setColorStyle(colorStyle: ColorStyle) {
        super.setColorStyle(colorStyle)
        blockComp?.setColorStyle(colorStyle)
    }

    override fun setLayoutStyle(style: LayoutStyle) {
        super.setLayoutStyle(style)
        blockComp?.setLayoutStyle(style)
    }

    override fun setFontSize(fontSize: Int) {
        super.setFontSize(fontSize)
        blockComp?.setFontSize((fontSize))
    }

    fun attachBlockComp(blockComp: ReaderBlockView): ReaderPageBlockView {
        this.blockComp = blockComp
        // A component that is not a View still receives style and update calls but is not added to
        // the layout.
        if (blockComp is View) {
            // Android throws if a child that still has a parent is added, so the component is
            // detached first.
            blockComp.parent?.let {
                (it as ViewGroup).removeView(blockComp)
            }
            // -1 is MATCH_PARENT, so the component fills the block in both directions.
            addView(blockComp, ConstraintLayout.LayoutParams(-1, -1))
        }
        return this
    }

    override fun bindData(fid: String, block: Block) {
        // A block with a null tag binds nothing, neither the base view nor the component.
        block.tag?.let { tag ->
            // Rebind only when the block's tag object changed
            val key = tag.javaClass.name + "@" + Integer.toHexString(tag.hashCode())
            // Two binds of the same tag instance with an unchanged hashCode give equal keys, so
            // the second bind is skipped.
            if (TextUtils.equals(key, lastTagKey).not()) {
                lastTagKey = key
                super.bindData(fid, block)
                blockComp?.updateBlock(fid, block)
            }
        }
    }
}

package com.dz.business.reader.ui.component.block

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dz.business.reader.data.ChapterOpenBean
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.UiTagged
import reader.xo.block.AppendBlockView
import reader.xo.block.Block

class ReaderAppendBlockView(context: Context, style: Int, attr: AttributeSet? = null) :
    AppendBlockView(context, style, attr) {
    /**
     * Shared by every instance, so a chapter and style already bound in one view are skipped by
     * the next view. The exception is a view that has never bound anything.
     */
    companion object {
        var lastTag: String? = null
        var lastFid: String? = null
    }

    var blockComp: ReaderBlockView? = null
    var boundFid: String? = null

    override fun bindData(fid: String, block: Block) {
        val tag = block.tag
        // Blocks whose tag is not a ChapterOpenBean are ignored, and super.bindData never runs for
        // them.
        if (tag is ChapterOpenBean) {
            Logger.error(
                "chapterEnd", "${UiTagged.describeWithHash(this)} bindData= ${tag.dataId} " +
                        "chapterId${tag.currentChatperId}"
            )
            // For example, dataId "123" with style "NIGHT" gives "123_NIGHT". Changing the style
            // changes the key, which forces a rebind.
            val newtag = tag.dataId + "_" + ReaderStyles.getCurrentColorName()
            // Skip rebinding when the same chapter was already bound with the same reader style
            if (TextUtils.isEmpty(boundFid) || TextUtils.equals(newtag, lastTag).not()) {
                tag.setHasShownMarketingItem()
                lastTag = newtag
                lastFid = fid
                boundFid = fid
                super.bindData(fid, block)
                blockComp?.updateBlock(fid, block)
            } else {
                Logger.error("chapterEnd", "tag equal return =$newtag currentTag=$lastTag")
            }
        }
    }

    fun attachBlockComp(blockComp: ReaderBlockView): ReaderAppendBlockView {
        this.blockComp = blockComp
        // A View can have only one parent, so it is detached first. Otherwise addView throws
        // IllegalStateException. -1 is MATCH_PARENT.
        if (blockComp is View) {
            blockComp.parent?.let {
                (it as ViewGroup).removeView(blockComp)
            }
            addView(blockComp, ConstraintLayout.LayoutParams(-1, -1))
        }
        return this
    }
}

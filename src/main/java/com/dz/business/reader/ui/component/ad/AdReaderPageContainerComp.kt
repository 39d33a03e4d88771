/*
 * Hosts one AdReaderPageComp as a reader page block and reloads its ad only when a different block
 * is bound. addAdPageComp has to run before bindData, because bindData loads through pageComp and
 * skips the load while it is null.
 */
package com.dz.business.reader.ui.component.ad

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dz.business.reader.utils.ReaderAdState
import com.dz.foundation.base.utils.Logger
import reader.xo.block.Block
import reader.xo.block.ExtBlockView

class AdReaderPageContainerComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExtBlockView(context, defStyleAttr, attrs) {

    var pageComp: AdReaderPageComp? = null

    /**
     * A View can have only one parent, so the comp is detached from its old parent first;
     * otherwise addView would throw.
     */
    fun addAdPageComp(adPageComp: AdReaderPageComp) {
        if (adPageComp.parent != null) {
            (adPageComp.parent as ViewGroup).removeView(adPageComp)
        }
        pageComp = adPageComp
        var layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        Logger.debug("king-AdReaderPageContainerComp", "addAdPageComp" )
        addView(adPageComp, layoutParams)
    }

    override fun bindData(fid: String, block: Block) {
        super.bindData(fid, block)
        val lastId = ReaderAdState.instance.pageBlockTag
        Logger.debug("king-AdReaderPageContainerComp", "lastId = ${lastId}" +
                " id = ${block.id} tag = ${block.tag} fid $fid tag ${block.tag}")
        // pageBlockTag lives in the shared ReaderAdState, so binding the same block id again, from
        // this container or any other, does not request a new ad. The tag is updated before the
        // load.
        if (lastId != block.id) {
            ReaderAdState.instance.pageBlockTag = block.id
            Logger.debug("king-AdReaderPageContainerComp2", "------------id = ${block.id}  ${block.tag}")
            pageComp?.setData2(ReaderAdState.instance.adConfig)
        }
    }
}

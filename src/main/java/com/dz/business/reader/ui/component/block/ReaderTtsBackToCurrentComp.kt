/*
 * A "back to current" control shown during text-to-speech reading. Its background, text color and
 * arrow image come from TtsThemeResources. refreshStyle applies these three resources. It runs on
 * getServerCid and again on each signal from ReaderInsideEvents, once bindLifecycle has
 * subscribed. Styling is not reapplied on a signal until bindLifecycle has run. The component
 * takes no typed data and sets no listeners itself. Recycler hooks delegate to CellExposeUtils,
 * which looks up the cell, position and list that contain this view.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderTtsBackToCurrentBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class ReaderTtsBackToCurrentComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderTtsBackToCurrentBinding, Any>(context, attrs, defStyleAttr) {

    override fun initListeners() {
    }

    override fun getStatus() {
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getServerCid() {
        refreshStyle()
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // The base binding runs first, then the signal subscription is added under the same owner
        // and tag.
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // Every signal triggers a full restyle whatever it carries, since the value is not read.
        ReaderInsideEvents.instance().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            refreshStyle()
        }
    }

    fun refreshStyle() {
        // All three resources are read when this runs, so it must run again after the TTS theme
        // changes.
        mViewBinding.layoutBackToCurrent.setBackgroundResource(TtsThemeResources.getTtsBackToCurrentBackground())
        mViewBinding.tvContent.setTextColor(
            ContextCompat.getColor(
                context,
                TtsThemeResources.getBackToCurrentTextColor()
            )
        )
        mViewBinding.ivArrow.setImageResource(TtsThemeResources.getBackToCurrentArrow())
    }

}

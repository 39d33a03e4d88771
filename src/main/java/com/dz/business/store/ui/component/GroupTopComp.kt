/*
 * Fills the header above a store column: the title, an optional divider line, and an optional
 * action area. The action area appears only when actionText is non-empty. Its click handler is
 * registered inside bindData with the bean of that bind, and acts only when jumpType is "sj". In
 * that case it records a new SourceNode describing the column, opens the common list page for the
 * column's title and id, and attaches channel and column fields to the tapped view.
 */
package com.dz.business.store.ui.component

import com.dz.business.store.data.CellColumnInfo
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.core.view.isVisible
import com.dz.business.base.store.StoreMR
import com.dz.business.store.databinding.StoreGroupTopCompBinding
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker
import track.impl.applyTrackParams

class GroupTopComp  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreGroupTopCompBinding, CellColumnInfo>(
    context, attrs, defStyleAttr
) {
    override fun getServerCid() {

    }

    override fun initListeners() {
    }

    override fun bindData(bean: CellColumnInfo?) {
        super.bindData(bean)
        bean ?: return
        mViewBinding.tvTitle.text = bean.title
        // TextUtils.equals accepts null, so a missing lineFlag hides the divider instead of
        // failing.
        mViewBinding.vLine.isVisible = TextUtils.equals(bean.lineFlag,"1")

        mViewBinding.llAction.let {
            // Both null and "" hide the action area, and in that case no click handler is set in
            // this bind.
            if(bean.actionText.isNullOrEmpty()){
                it.isVisible = false
            } else{
                it.isVisible = true
                mViewBinding.tvAction.text = bean.actionText
                // The lambda captures this bind's bean, so a tap uses the column data that was
                // current when the header was bound.
                setClickListener(mViewBinding.llAction) {
                    // Any other jumpType makes the tap do nothing.
                    if (bean.jumpType == "sj") {
                        // Each tap builds a fresh SourceNode; a null columnId or title is stored
                        // as "", while the channel fields are copied as they are.
                        val sourceNode = SourceNode()
                        sourceNode.origin = "nsc"
                        sourceNode.channelId = bean.channelId
                        sourceNode.channelPos = bean.channelPos
                        sourceNode.channelName = bean.channelName
                        sourceNode.columnPos = bean.columnPos
                        sourceNode.columnId = bean.columnId ?: ""
                        sourceNode.columnName = bean.title ?: ""
                        sourceNode.contentType = "column"
                        // The source is tracked before the list page is started.
                        SourceTracker.track(sourceNode)
                        StoreMR.get().commonList().run {
                            this.title = bean.title?:""
                            // A null columnId becomes an empty string here.
                            this.columnId = bean.columnId ?: ""
                            start()
                        }
                        // Here the raw nullable columnId and title are passed, not the ""
                        // fallbacks used above.
                        it.applyTrackParams(
                            channelId = bean.channelId,
                            channelName = bean.channelName,
                            columnId = bean.columnId,
                            columnName = bean.title,
                        )
                    }
                }
            }
        }
    }

    override fun getStatus() {
    }
}

/*
 * Builds a horizontal row of icon-and-text entries from a classification cell's column items and
 * connects each entry to red-dot, tracking and routing behaviour. Binding clears the row, adds one
 * entry per item with a weighted spacer between neighbours, and may then post a hide-red-dot
 * event. A click clears that entry's dot and may post the same event. It then records the source
 * node, routes to the item's action, and finally attaches channel and column tracking parameters
 * to the clicked view.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.fragment.host.RedDotTracker
import com.dz.business.store.data.ClassifyCellData
import com.dz.business.base.store.intent.HideRedDotEvent
import com.dz.business.store.databinding.StoreTransfoCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import track.SourceTracker
import track.impl.applyTrackParams

class StoreTransformerComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreTransfoCompBinding, ClassifyCellData?>(
    context, attrs, defStyleAttr
) {
    override fun bindData(data: ClassifyCellData?) {
        super.bindData(data)
        // A null or empty item list skips everything, so views from an earlier bind stay in place.
        data?.columnItems?.takeIf { it.isNotEmpty() }?.let { data1 ->
            val size = data1.size
            mViewBinding.llContent.removeAllViews()
            data1.forEachIndexed { index, columnItem ->
                val iconTextComp = IconTextComp(context)
                iconTextComp.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                iconTextComp.setData2(columnItem)
                iconTextComp.apply {
                    setClickListener(this) { view ->
                        iconTextComp.clearRedDot()
                        columnItem.sourceNode?.let {
                            // Only a source node whose channel position is "0" can trigger the
                            // global event. The search below checks every item in this row, and
                            // the event is posted only when none of them has isHasRedDot equal to
                            // 1.
                            if (it.channelPos == "0") {
                                val redDotListItem = data1.firstOrNull { it.isHasRedDot == 1 }
                                //没有其他需要标记的，则直接把首页的小红点隐藏
                                if (redDotListItem == null) {
                                    RedDotTracker.get().hideRedDotEvent().post(HideRedDotEvent(true))
                                }
                            }
                            SourceTracker.track(it)
                        }
                        SchemeRouter.routeUrl(columnItem.action)
                        view.applyTrackParams(
                            channelId = columnItem.sourceNode?.channelId,
                            channelName = columnItem.sourceNode?.channelName,
                            columnId = columnItem.sourceNode?.columnId,
                            columnName = columnItem.sourceNode?.columnName
                        )
                    }
                }
                mViewBinding.llContent.addView(iconTextComp)

                // Spacers go only between entries. With 3 items the row gets 3 entries and 2
                // zero-width spacers of weight 1, which share the leftover width equally.
                if (index < size - 1) {
                    val view = View(context)
                    view.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    mViewBinding.llContent.addView(view)
                }
            }
            // last() cannot throw here because the list was checked as non-empty. The same red-dot
            // check as in the click handler runs once per bind, keyed on the last item's channel
            // position.
            if (data1.last().sourceNode?.channelPos == "0") {
                val redDotListItem = data1.firstOrNull { it.isHasRedDot == 1 }
                //没有其他需要标记的，则直接把首页的小红点隐藏
                if (redDotListItem == null) {
                    RedDotTracker.get().hideRedDotEvent().post(HideRedDotEvent(true))
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {}

    override fun initListener() {
    }

}

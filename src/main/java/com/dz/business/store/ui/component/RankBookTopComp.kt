/*
 * Draws the header of a ranking sub-channel: its desc text and, when the data asks for it, a
 * day/month switch. setData2 chooses the switch's visibility and starting state from showDateType.
 * getStatus installs the switch's status listener, which forwards each change to the host's
 * DayMonthActionListener, attaches tracking parameters and reports a click. Data values are read
 * when the switch changes, not when the listener is installed, so they follow the latest bound
 * item.
 */
package com.dz.business.store.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import com.dz.business.store.data.RankSubChannelVo
import com.dz.business.store.databinding.StoreRankBookTopCompBinding
import com.dz.business.store.view.DayOrMonthView
import com.dz.business.track.utis.ElementClickUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class RankBookTopComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<StoreRankBookTopCompBinding, RankSubChannelVo>(
        context, attrs, defStyleAttr
    ), ActionListenerHost<RankBookTopComp.DayMonthActionListener> {

    override var mActionListener: RankBookTopComp.DayMonthActionListener? = null

    override fun setData2(vo: RankSubChannelVo?) {
        super.setData2(vo)
        vo?.let {
            mViewBinding.tvTitle.text = it.desc
            // showDateType is one above the switch state. For example, 1 starts the switch at
            // state 0 and 2 starts it at state 1. Any other value hides the switch.
            when (it.showDateType) {
                1 -> {
                    mViewBinding.dayMonthView.visibility = VISIBLE
                    mViewBinding.dayMonthView.setInitStatus(0)
                }

                2 -> {
                    mViewBinding.dayMonthView.visibility = VISIBLE
                    mViewBinding.dayMonthView.setInitStatus(1)
                }

                else -> mViewBinding.dayMonthView.visibility = GONE
            }
        }
    }

    override fun initListeners() {

    }

    override fun getStatus() {
        mViewBinding.dayMonthView.statusListener = (object : DayOrMonthView.StatusListener {
            override fun onStatusChanged(status: Int) {
                // The host receives the switch's status, 0 or another value, not the showDateType
                // code that set it up.
                mActionListener?.onDateTypeChanged(status)
                mViewBinding.dayMonthView.applyTrackParams(
                    elementContent = if (status == 0) "日榜" else "月榜",
                    channelId = mData?.channelId,
                    channelName = mData?.channelName,
                    columnId = mData?.rankId,
                    columnName = mData?.title,
                    buttonFunction = "切换日月榜"
                )
                ElementClickUtils.trackClick(mViewBinding.dayMonthView)
            }

        })
    }

    override fun getServerCid() {

    }

    /**
     * Implemented by the host to react when the user flips between day and month ranking.
     */
    interface DayMonthActionListener : ActionListener {
        fun onDateTypeChanged(showDateType: Int)
    }

}

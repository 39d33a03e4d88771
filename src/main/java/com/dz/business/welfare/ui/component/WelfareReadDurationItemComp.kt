/*
 * Shows one reading-duration reward step from a DailySubItem: the award amount, the minute
 * threshold, and a progress segment whose color depends on the item's status.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.R
import com.dz.business.welfare.data.DailySubItem
import com.dz.business.welfare.databinding.WelfareReadDurationItemBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 阅读时长奖励进度
 */
class WelfareReadDurationItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<WelfareReadDurationItemBinding, DailySubItem>(
        context, attrs, defStyleAttr
    ) {
    override fun initListeners() {

    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun setData(data: DailySubItem?) {
        super.setData(data)
        mViewBinding.apply {
            // A safe call followed by toString() on a null result yields the text "null", so null
            // data shows "null" rather than an empty label.
            tvAward.text = data?.award.toString()
            tvTime.text = "${data?.minute}分钟"
            // Null data makes this comparison false, so it falls into the orange branch.
            if (data?.status == 0) {
                //未完成
                ivProgressCenter.setShapeBackground(
                    getColorCompat(R.color.common_FFEEEEEE),
                    DimenUtils.dpToPx(6f)
                )
            } else {
                // Any non-zero status is drawn orange as completed, with the same 6dp corner
                // radius as the grey case.
                ivProgressCenter.setShapeBackground(
                    getColorCompat(R.color.common_FFFE9107),
                    DimenUtils.dpToPx(6f)
                )
            }

        }


    }
}

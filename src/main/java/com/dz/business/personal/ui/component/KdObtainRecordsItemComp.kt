/*
 * Binds one RechargeRecordVo to a list item: a month header, title, time, amount and an optional
 * end-time line. Each bind switches both optional rows between VISIBLE and GONE from the data, so
 * a reused item never keeps a stale header or end time.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.personal.data.RechargeRecordVo
import com.dz.business.personal.databinding.PersonalRecordsItemCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class KdObtainRecordsItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalRecordsItemCompBinding, RechargeRecordVo>(
    context,
    attrs,
    defStyleAttr
) {
    override fun setData2(info: RechargeRecordVo?) {
        super.setData2(info)
        // Null data skips all updates and leaves the previous entry's texts in place.
        info?.let {
            if (it.showMonth == true) {
                mViewBinding.tvMonth.text = it.month
                mViewBinding.tvMonth.visibility = VISIBLE
            } else {
                mViewBinding.tvMonth.visibility = GONE
            }
            mViewBinding.tvTitle.text = it.title
            mViewBinding.tvRechargeDate.text = it.ctime
            mViewBinding.tvAssets.text = it.amount
            // A null or empty endTime hides the line; any other value is shown as it is.
            if (it.endTime?.isNotEmpty() == true) {
                mViewBinding.tvDesc.text = it.endTime
                mViewBinding.tvDesc.visibility = VISIBLE
            } else {
                mViewBinding.tvDesc.visibility = GONE
            }

        }
    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun initListeners() {

    }


}

/*
 * Binds one consumption record to a list item: an optional month header, then the title, time and
 * amount texts.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.personal.data.ConsumeRecordVo
import com.dz.business.personal.databinding.PersonalKdConsumeRecordsCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 *@title:消耗记录Item
 */
class KdConsumeRecordsComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalKdConsumeRecordsCompBinding, ConsumeRecordVo>(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * A null record skips every update, so a reused item keeps the texts it showed before.
     */
    override fun setData2(info: ConsumeRecordVo?) {
        super.setData2(info)
        info?.let {
            // Only an explicit true shows the header; false or null set it to GONE, so it takes no
            // space.
            if (it.showMonth == true) {
                mViewBinding.tvMonth.text = it.month
                mViewBinding.tvMonth.visibility = VISIBLE
            } else {
                mViewBinding.tvMonth.visibility = GONE
            }
            mViewBinding.tvTitle.text = it.title
            mViewBinding.tvRecordsDate.text = it.ctime
            mViewBinding.tvDesc.text = it.amount
        }
    }

    override fun getServerCid() {
        // Clears fake-bold on the amount text, so it draws in the typeface's normal weight.
        mViewBinding.tvDesc.paint.isFakeBoldText = false
    }

    override fun initListeners() {

    }

    override fun getStatus() {

    }
}

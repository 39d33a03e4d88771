/*
 * One day cell in the sign-in row, showing its award and day label, or a finished mark. Status 0
 * shows it at full opacity; any other status dims it to 0.4.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.data.SignItem
import com.dz.business.welfare.databinding.WelfareSignInItemBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/** 签到 */
class WelfareSignInItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<WelfareSignInItemBinding, SignItem>(context, attrs, defStyleAttr) {

    override fun initListeners() {

    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun setData(data: SignItem?) {
        super.setData(data)
        mViewBinding.apply {
            if (data?.status == 0) {
                imgGoldIcon.alpha = 1f
                tvAward.alpha = 1f
            } else {
                imgGoldIcon.alpha = 0.4f
                tvAward.alpha = 0.4f
            }
            // Null data renders "+null".
            tvAward.text = "+${data?.award}"
            tvDay.text = data?.text
            // For example, today=0 and status=1 hides the day text and shows the finish image,
            // while today=1 always shows the day text. Null data fails the first check and shows
            // the day text.
            if (data?.today == 0 && data.status != 0) {
                tvDay.visibility = GONE
                imgSigninFinish.visibility = VISIBLE
            } else {
                tvDay.visibility = VISIBLE
                imgSigninFinish.visibility = GONE
            }

        }

    }
}

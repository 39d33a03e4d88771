/*
 * Shows the message line placed after or instead of a coupon list, picking its text and padding
 * from the single Int passed to setData2.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.recharge.databinding.RechargeCouponTipCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class RechargeCouponTipComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeCouponTipCompBinding, Int>(
    context,
    attrs,
    defStyleAttr
) {

    override fun initListeners() {
    }

    /**
     * Cases: a positive count shows the no-more-coupons footer with 20dp padding on every side; -1
     * shows the no-usable-coupons message 64dp below the top; 0 and any other negative value show
     * the no-unusable-coupons message with the same top padding. Null leaves the view unchanged.
     */
    override fun setData2(count: Int?) {
        super.setData2(count)
        if(count == null){
            return
        }
        if (count > 0) {
            mViewBinding.tvCouponTip.text = "～没有更多优惠券啦～"
            val padding = DimenUtils.dpToPx(20F).toInt()
            mViewBinding.tvCouponTip.setPadding(padding, padding, padding, padding)
        } else if (count == -1) {
            mViewBinding.tvCouponTip.text = "～抱歉，您暂无可用优惠券～"
            val t = DimenUtils.dpToPx(64F).toInt()
            mViewBinding.tvCouponTip.setPadding(0, t, 0, 0)
        } else {
            mViewBinding.tvCouponTip.text = "～抱歉，您暂无不可用优惠券～"
            val t = DimenUtils.dpToPx(64F).toInt()
            mViewBinding.tvCouponTip.setPadding(0, t, 0, 0)
        }
    }

    override fun getServerCid() {
    }

    override fun initListener() {
    }
}

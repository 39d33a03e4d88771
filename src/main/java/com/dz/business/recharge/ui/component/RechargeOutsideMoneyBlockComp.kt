/*
 * Binds a RechargeMoneyBean to an amount tile and reports taps to a RechargeCallback. setData2
 * fills in the amount, unit and gift line, shows or hides the corner badge, and copies the bean's
 * selection onto the root view. The handler registered in getStatus passes the item's recycler
 * position and the currently bound bean to onMoneySelected. A tap does nothing until a bean has
 * been bound and a listener assigned.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.recharge.databinding.RechargeOutsideMoneyBlockCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recharge.callback.RechargeCallback
import app.action.ActionListenerHost

class RechargeOutsideMoneyBlockComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeOutsideMoneyBlockCompBinding, RechargeMoneyBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<RechargeCallback> {

    override var mActionListener: RechargeCallback? = null

    override fun setData2(bean: RechargeMoneyBean?) {
        super.setData2(bean)
        bean?.let {
            mViewBinding.tvMoney.text = it.moneyText
            mViewBinding.tvMoneyUnit.text = it.moneyUnit
            // If gearLx is 1, or middleDesc is null or empty, desc is shown; otherwise middleDesc
            // wins. For example, gearLx 2 with a non-empty middleDesc shows middleDesc.
            if (it.gearLx == 1 || TextUtils.isEmpty(it.middleDesc)) {
                mViewBinding.tvMoneyGift.text = it.desc
            } else {
                mViewBinding.tvMoneyGift.text = it.middleDesc
            }
            // GONE rather than INVISIBLE, so an absent mark takes up no space in the layout.
            if (!TextUtils.isEmpty(it.cornerMark)) {
                mViewBinding.tvCorner.visibility = VISIBLE
                mViewBinding.tvCorner.text = it.cornerMark
            } else {
                mViewBinding.tvCorner.visibility = GONE
            }
            // The tile never flips isSelected on click; only rebinding with a changed bean updates
            // this state.
            mViewBinding.clRoot.setSelected(it.isSelected)
            setViewColor(it.isSupportSelectedPay)
        }
    }

    override fun initListeners() = Unit

    override fun getStatus() {
        setClickListener(this) {
            // A null mData means no bean has been bound yet, so the tap is dropped.
            mData?.let {
                mActionListener?.onMoneySelected(recyclerViewItemPosition, it)
            }
        }
    }

    override fun getServerCid() = Unit

    private fun setViewColor(isSupportSelectedPay: Boolean) {
    }

}

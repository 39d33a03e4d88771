/*
 * Binds a RechargeMoneyBean to a fixed-size VIP amount card in a recycler and reports taps to a
 * RechargeCallback. setData2 fills the title, amount, unit and description, and shows the corner
 * badge and bottom description only when their text is non-empty. The bean's isSelected drives the
 * card's selected state, the bottom description's margins and its text colour. getStatus forwards
 * the recycler position and bound bean to onMoneySelected, and ignores taps before data is bound.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.recharge.R
import com.dz.business.recharge.databinding.RechargeVipMoneyBlockCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.RandomUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recharge.callback.RechargeCallback
import app.action.ActionListenerHost

class RechargeVipMoneyBlockComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeVipMoneyBlockCompBinding, RechargeMoneyBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<RechargeCallback> {

    override var mActionListener: RechargeCallback? = null

    override fun createLayoutParams(
        recyclerView: DzRecyclerView?,
        item: View?
    ): RecyclerView.LayoutParams {
        // Each card is 104 by 130 dp whatever the recycler's own size.
        return RecyclerView.LayoutParams(DimenUtils.dp(104), DimenUtils.dp(130))
    }

    override fun setData2(bean: RechargeMoneyBean?) {
        super.setData2(bean)
        bean?.let {
            mViewBinding.tvTitle.text = bean.topDesc
            mViewBinding.tvMoney.text = bean.moneyText
            mViewBinding.tvMoneyUnit.text = bean.moneyUnit
            mViewBinding.tvMoneyDes.text = it.desc
            if (!android.text.TextUtils.isEmpty(bean.cornerMark)) {
                mViewBinding.tvCorner.visibility = VISIBLE
                mViewBinding.tvCorner.text = bean.cornerMark
            } else {
                mViewBinding.tvCorner.visibility = GONE
            }
            if (!android.text.TextUtils.isEmpty(bean.bottomDesc)) {
                mViewBinding.tvBottomDesc.visibility = VISIBLE
                mViewBinding.tvBottomDesc.text = bean.bottomDesc
                // The cast requires tvBottomDesc to sit directly inside a ConstraintLayout; a
                // different parent would throw ClassCastException.
                val params = (mViewBinding.tvBottomDesc.layoutParams as ConstraintLayout.LayoutParams)
                // The margin is 0.7 dp when unselected and 1.7 dp when selected; toInt drops any
                // fractional pixel.
                var margin = DimenUtils.dp(0.7f).toInt()
                if (bean.isSelected) {
                    margin = DimenUtils.dp(1.7f).toInt()
                }
                // Left, right and bottom get the same margin, and the top stays 0.
                params.setMargins(margin, 0, margin, margin)
            } else {
                mViewBinding.tvBottomDesc.visibility = GONE
            }

            // The root and the bottom description both mirror the bean's selection, even when the
            // description is hidden.
            mViewBinding.tvBottomDesc.setSelected(bean.isSelected)
            mViewBinding.clRoot.setSelected(bean.isSelected)
            updateBottomDescColor(bean.isSupportSelectedPay, bean.isSelected)
        }

    }

    /**
     * Selected cards get white bottom text; unselected ones use the other colour resource.
     */
    fun updateBottomDescColor(isSupportSelectedPay: Boolean, isSelected: Boolean) {
        if (isSelected) {
            mViewBinding.tvBottomDesc.setTextColor(getColorCompat(R.color.common_FFFFFF_FFFFFF))
        } else {
            mViewBinding.tvBottomDesc.setTextColor(getColorCompat(R.color.common_90_FF7238))
        }
    }

    override fun initListeners() = Unit

    override fun getStatus() {
        setClickListener(this) {
            // A null mData means nothing is reported.
            mData?.let {
                mActionListener?.onMoneySelected(recyclerViewItemPosition, it)
            }
        }
    }

    override fun getServerCid() = Unit

}

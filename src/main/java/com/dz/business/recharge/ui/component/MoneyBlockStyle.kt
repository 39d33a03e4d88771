/*
 * Binds one recharge amount block from a RechargeMoneyBean and colours it by selection state.
 * bindMoneyBlock fills the amount, chooses the middle description, and shows or hides the corner
 * mark and bottom description. It then sets the selected flags and calls back into the style's
 * setViewColor. By default setViewColor routes to Binder.applyColor, so an implementing style can
 * override only the selected-state colouring and keep the shared binding logic.
 */
package com.dz.business.recharge.ui.component

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.recharge.R
import com.dz.business.recharge.databinding.RechargeMoneyBlockCompBinding
import com.dz.foundation.base.utils.DimenUtils

interface MoneyBlockStyle {

    /**
     * Default colouring delegates to Binder.applyColor; bindMoneyBlock always goes through this
     * method, so an override here replaces the colours for every bound block.
     */
    fun setViewColor(
        mViewBinding: RechargeMoneyBlockCompBinding,
        select: Boolean,
    ) = Binder.applyColor(this, mViewBinding, select)

    object Binder {
        @JvmStatic
        fun bindMoneyBlock(
            style: MoneyBlockStyle,
            mViewBinding: RechargeMoneyBlockCompBinding,
            bean: RechargeMoneyBean?,
        ) {
            // A null bean changes nothing, so the views keep whatever an earlier bind set.
            bean?.let {
                mViewBinding.tvMoney.text = it.moneyText
                // middleDesc wins only when gearLx is not 1 and it is non-empty; for example,
                // gearLx 1 with a non-empty middleDesc still shows desc.
                if (it.gearLx != 1 && !TextUtils.isEmpty(it.middleDesc)) {
                    mViewBinding.tvMoneyDesc.text = it.middleDesc
                } else {
                    mViewBinding.tvMoneyDesc.text = it.desc
                }
                if (TextUtils.isEmpty(it.cornerMark)) {
                    mViewBinding.tvCorner.visibility = View.GONE
                } else {
                    mViewBinding.tvCorner.visibility = View.VISIBLE
                    mViewBinding.tvCorner.text = it.cornerMark
                }
                // gearLx 1 hides the bottom description even when bottomDesc has text, the same
                // gear rule used for the middle description.
                if (TextUtils.isEmpty(it.bottomDesc)
                    || it.gearLx == 1
                ) {
                    mViewBinding.tvBottomDesc.visibility = View.GONE
                } else {
                    mViewBinding.tvBottomDesc.visibility = View.VISIBLE
                    mViewBinding.tvBottomDesc.text = it.bottomDesc
                    //处理 选中 没外发上下移位置
                    (mViewBinding.tvBottomDesc.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Selected blocks get 1.7dp side and bottom margins instead of 0.7dp, a
                        // 1dp difference; the top margin stays 0.
                        val space = DimenUtils.dp(if (it.isSelected) 1.7f else 0.7f).toInt()
                        setMargins(space, 0, space, space)
                    }
                }
                // The selected flags are set before setViewColor, so state-dependent resources on
                // these views match the bean when colours are applied.
                mViewBinding.tvBottomDesc.isSelected = it.isSelected
                mViewBinding.clRoot.isSelected = it.isSelected
                //选中颜色是否需要更改
                style.setViewColor(mViewBinding, it.isSelected)
            }
        }

        @JvmStatic
        fun applyColor(
            style: MoneyBlockStyle,
            mViewBinding: RechargeMoneyBlockCompBinding,
            selected: Boolean,
        ) {
            // Only the bottom description's text colour changes: white when selected, otherwise
            // the common_90_FF7238 resource.
            if (selected) {
                //选中
                mViewBinding.tvBottomDesc.setTextColor(
                    ContextCompat.getColor(
                        mViewBinding.tvBottomDesc.context,
                        R.color.common_FFFFFF_FFFFFF
                    )
                )
            } else {
                //未选中
                mViewBinding.tvBottomDesc.setTextColor(
                    ContextCompat.getColor(
                        mViewBinding.tvBottomDesc.context,
                        R.color.common_90_FF7238
                    )
                )
            }
        }
    }
}

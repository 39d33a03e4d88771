/*
 * Shows one recharge amount tile, using the same layout binding as RechargeMoneyBlockComp, and
 * reports taps on it. setData2 hands the bean to the shared MoneyBlockStyle.Binder.bindMoneyBlock,
 * onMeasure pins the tile height, and initListener sends the list position and bean to the
 * RechargeCallback in mActionListener.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.recharge.databinding.RechargeMoneyBlockCompBinding
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recharge.callback.RechargeCallback
import app.action.ActionListenerHost

class RechargeMoneyVipBlockComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeMoneyBlockCompBinding, RechargeMoneyBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<RechargeCallback>, MoneyBlockStyle {

    override var mActionListener: RechargeCallback? = null

    override fun setData2(bean: RechargeMoneyBean?) {
        super.setData2(bean)
        // Binding is delegated to the shared binder with this component and its binding; a null
        // bean is passed on as it is.
        MoneyBlockStyle.Binder.bindMoneyBlock(this, mViewBinding, bean)
    }

    override fun initListener() {
        setClickListener(this@RechargeMoneyVipBlockComp) {
            // Without bound data the tap returns at once; without a listener the selection goes
            // nowhere.
            val bean = mData ?: return@setClickListener
            mActionListener?.run {
                onMoneySelected(getRecyclerViewItemPosition(), bean)
            }
        }
    }

    /**
     * The parent's height spec is replaced by an exact 96dp height in pixels, so the tile keeps a
     * fixed height, for example 288px at 3x density; the width follows the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                ScreenUtils.dpToPx(context, 96),
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun initListeners() {

    }

    override fun getServerCid() {
    }

}

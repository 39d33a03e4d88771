/*
 * Draws one recharge amount tile and reports taps on it. Binding a RechargeMoneyBean to the views
 * is shared through MoneyBlockStyle.Binder.bindMoneyBlock, onMeasure fixes the tile height, and a
 * tap passes the tile's list position and bean to the RechargeCallback held in mActionListener.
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

class RechargeMoneyBlockComp @JvmOverloads constructor(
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
        // The shared binder receives this component, its binding and the bean, including a null
        // bean, which is not filtered out here.
        MoneyBlockStyle.Binder.bindMoneyBlock(this, mViewBinding, bean)
    }

    /**
     * Whatever the parent asks for, the height is forced to exactly 96dp in pixels while the width
     * spec passes through unchanged; on a 3x density screen the tile is 288px tall.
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

    override fun initListener() {
        setClickListener(this@RechargeMoneyBlockComp) {
            // Taps made before any bean is bound do nothing, and a bound tap with no listener set
            // is dropped.
            val bean = mData ?: return@setClickListener
            mActionListener?.run {
                onMoneySelected(getRecyclerViewItemPosition(), bean)
            }
        }
    }

}

/*
 * Binds a RechargePayWayBean to a payment-method row and reports taps through the nested
 * PayWayActionListener. setData2 sets the name, icon and selection tag, and dims the row when the
 * bean's flag is off. getStatus wires a click that forwards the recycler position and bound bean
 * to onPayWaySelected. A tap needs both a bound bean and an assigned listener.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.recharge.databinding.RechargePayWayBlockCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import ui.imageload.loadImage

class RechargePayWayBlockComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargePayWayBlockCompBinding, RechargePayWayBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<RechargePayWayBlockComp.PayWayActionListener> {

    override var mActionListener: PayWayActionListener? = null

    override fun setData2(bean: RechargePayWayBean?) {
        super.setData2(bean)
        bean?.let {
            mViewBinding.tvPayWayName.text = it.title
            mViewBinding.imgPaySelectTag.setSelected(it.isSelected)
            mViewBinding.imgIcon.loadImage(it.icon)
            // An unsupported row is only faded to 0.3 alpha; its click handler still fires, so the
            // listener must decide whether to accept the choice.
            if (it.isSupportSelectedMoney) {
                mViewBinding.rlRoot.alpha = 1.0f
            } else {
                mViewBinding.rlRoot.alpha = 0.3f
            }
        }
    }

    override fun initListeners() = Unit

    override fun getStatus() {
        setClickListener(this) {
            // Nothing is reported while mData is null.
            mData?.let {
                mActionListener?.onPayWaySelected(recyclerViewItemPosition, it)
            }
        }
    }

    override fun getServerCid() = Unit

    /**
     * The callback takes the row's recycler position and the bean that row currently shows.
     */
    interface PayWayActionListener : ActionListener {
        fun onPayWaySelected(position: Int, payWayBean: RechargePayWayBean)
    }
}

/*
 * Title bar for the welfare page. It pads its top by the status bar height so its content sits
 * below the status bar. It forwards back and rule taps to the TitleBarActionListener set by its
 * host.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.databinding.WelfareTitleBarBinding
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class WelfareTitleBarComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<WelfareTitleBarBinding, Any>(context, attrs, defStyleAttr),
    ActionListenerHost<WelfareTitleBarComp.TitleBarActionListener> {

    /**
     * Assigned by the host; while it is null, taps on back and rule do nothing.
     */
    override var mActionListener: TitleBarActionListener? = null

    override fun initListeners() {

    }

    override fun getServerCid() {
        setPadding(0, ScreenUtils.getStatusBarHeightReflect(context), 0, 0)
    }

    override fun getStatus() {
        setClickListener(mViewBinding.ivBack) {
            mActionListener?.onBack()
        }
        setClickListener(mViewBinding.tvRule) {
            mActionListener?.onRuleClick()
        }
    }

    /**
     * Callbacks the host implements to handle rule display and back navigation.
     */
    interface TitleBarActionListener : ActionListener {
        fun onRuleClick()

        fun onBack()
    }


}

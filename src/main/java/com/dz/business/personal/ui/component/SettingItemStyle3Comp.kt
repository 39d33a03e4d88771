/*
 * Renders a switch-style settings row whose on and off looks are two containers, clOpen and
 * clClose, with exactly one visible. A tap goes through the companion triggerAction to
 * requestConfirmation, which asks the host's ConfirmListener. The switch flips only when the
 * listener calls onSuccess, after which setData2 redraws from the same data object. onCancel
 * leaves everything unchanged.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalSettingItemStyle3CompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.SettingItemStyle3

class SettingItemStyle3Comp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<PersonalSettingItemStyle3CompBinding, SettingItemStyle3>(
    context, attrs, defStyleAttr
), ActionListenerHost<SettingItemStyle3Comp.ConfirmListener> {


    override fun getServerCid() {}

    override fun setData2(data: SettingItemStyle3?) {
        super.setData2(data)
        mViewBinding.run {
            tvTitle.text = data?.title
            // titleSize is applied as raw pixels and must be non-null, since the !! throws
            // otherwise.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, data?.titleSize!!)
            // switchOn is compared with true, so a null switchOn draws the same as off: clClose
            // visible, clOpen hidden.
            clClose.visibility = if (data.switchOn == true) View.GONE else View.VISIBLE
            clOpen.visibility = if (data.switchOn == true) View.VISIBLE else View.GONE
            viewLine.visibility = if (data.showLine == true) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun triggerAction(comp: SettingItemStyle3Comp) {
            comp.requestConfirmation()
        }
    }

    fun requestConfirmation() {
        // With no listener set, nothing happens and the switch stays as drawn.
        mActionListener?.confirm(mData, object : ConfirmCallback {
            override fun onSuccess() {
                // Flip the switch once the listener confirms, then redraw
                mData?.apply {
                    // Example: switchOn true becomes false, so the following redraw hides clOpen
                    // and shows clClose.
                    this.switchOn = !mData?.switchOn!!
                }
                setData2(mData)
            }

            override fun onCancel() {
            }
        })
    }

    override var mActionListener: ConfirmListener? = null

    //*********** 视图行为监听代码开始位置 ***********//
    override fun initListeners() {}

    override fun getStatus() {
        setClickListener(this) {
            triggerAction(this@SettingItemStyle3Comp)
        }
    }
    //*********** 视图行为监听代码开始结束 ***********//
    interface ConfirmCallback {
        fun onSuccess()
        fun onCancel()
    }

    interface ConfirmListener : ActionListener {
        fun confirm(data: SettingItemStyle3?, callback: ConfirmCallback)
    }
}

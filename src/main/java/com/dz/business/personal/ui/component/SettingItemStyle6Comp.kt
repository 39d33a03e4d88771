/*
 * Renders a switch-style settings row with a title, subtitle and divider, showing clOpen or
 * clClose depending on switchOn. Tapping calls the companion triggerAction, which calls
 * requestConfirmation to ask the host's ConfirmListener. The switch flips, and setData2 redraws,
 * only when the listener calls onSuccess. ConfirmCallback has no cancel method here, so declining
 * means simply never calling onSuccess.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalSettingItemStyle6CompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.SettingItemStyle6

class SettingItemStyle6Comp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<PersonalSettingItemStyle6CompBinding, SettingItemStyle6>(
    context, attrs, defStyleAttr
), ActionListenerHost<SettingItemStyle6Comp.ConfirmListener> {


    override fun getServerCid() {}

    override fun setData2(data: SettingItemStyle6?) {
        super.setData2(data)
        mViewBinding.run {
            tvTitle.text = data?.title
            // titleSize is read as pixels, and the !! requires it to be present. After this line,
            // data is smart-cast to non-null for the remaining lines.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, data?.titleSize!!)
            // A null switchOn counts as off because it is compared with true.
            clClose.visibility = if (data.switchOn == true) View.GONE else View.VISIBLE
            clOpen.visibility = if (data.switchOn == true) View.VISIBLE else View.GONE
            viewLine.visibility = if (data.showLine == true) View.VISIBLE else View.GONE
            tvSubtitle.text = data.subTitle
        }
    }

    companion object {
        @JvmStatic
        fun triggerAction(comp: SettingItemStyle6Comp) {
            comp.requestConfirmation()
        }
    }

    fun requestConfirmation() {
        mActionListener?.confirm(mData, object : ConfirmCallback {
            override fun onSuccess() {
                // Flip the switch once the listener confirms, then redraw
                mData?.apply {
                    // Example: switchOn false becomes true, so the redraw on the next line shows
                    // clOpen and hides clClose.
                    this.switchOn = !mData?.switchOn!!
                }
                setData2(mData)
            }

        })
    }

    override var mActionListener: ConfirmListener? = null

    //*********** 视图行为监听代码开始位置 ***********//
    override fun initListeners() {}

    override fun getStatus() {
        setClickListener(this) {
            triggerAction(this@SettingItemStyle6Comp)
        }
    }
    //*********** 视图行为监听代码开始结束 ***********//
    interface ConfirmCallback {
        fun onSuccess()
    }

    interface ConfirmListener : ActionListener {
        fun confirm(data: SettingItemStyle6?, callback: ConfirmCallback)
    }
}

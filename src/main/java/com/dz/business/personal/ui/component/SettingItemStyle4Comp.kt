/*
 * Shows a read-only settings row with a title, subtitle, details and an optional divider taken
 * from a SettingItemStyle4. setData2 fills the views. The click handler registered in getStatus
 * forwards the current data to the host's ClickListener without changing the row.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalSettingItemStyle4CompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.SettingItemStyle4

class SettingItemStyle4Comp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<PersonalSettingItemStyle4CompBinding, SettingItemStyle4>(
    context, attrs, defStyleAttr
), ActionListenerHost<SettingItemStyle4Comp.ClickListener> {


    override fun getServerCid() {}

    override fun setData2(data: SettingItemStyle4?) {
        super.setData2(data)
        // A null item skips all binding, leaving the previous texts and divider state on screen.
        data?.let {
            mViewBinding.run {
                tvTitle.text = it.title
                tvDetails.text = it.details
                tvSubtitle.text = it.subTitle
                viewLine.visibility = if(it.showLine) View.VISIBLE else View.GONE
            }
        }
    }

    override var mActionListener: ClickListener? = null

    //*********** 视图行为监听代码开始位置 ***********//
    override fun initListeners() {}

    override fun getStatus() {
        setClickListener(this) {
            // The current data item is sent rather than a view, and nothing happens when no
            // listener has been set.
            mActionListener?.onItemClick(mData)
        }
    }
    //*********** 视图行为监听代码开始结束 ***********//

    interface ClickListener : ActionListener {
        fun onItemClick(data: SettingItemStyle4?)
    }
}

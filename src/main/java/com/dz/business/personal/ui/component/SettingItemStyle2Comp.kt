/*
 * Displays one settings row from a SettingItemStyle2: a title, an optional divider, and a details
 * text. The details sit next to a right arrow or, when the arrow is off, in a separate text view.
 * setData2 pushes the data into the bound views. getStatus registers the row's click handler,
 * which hands the current data to whatever ClickListener the host has set.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalSettingItemStyle2CompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.SettingItemStyle2

class SettingItemStyle2Comp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<PersonalSettingItemStyle2CompBinding, SettingItemStyle2>(context, attrs, defStyleAttr),
    ActionListenerHost<SettingItemStyle2Comp.ClickListener> {


    override fun getServerCid() {}

    override fun setData2(data: SettingItemStyle2?) {
        super.setData2(data)
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (data == null)
            return
        mViewBinding.apply {
            tvTitle.text = data.title
            viewLine.visibility = if(data.showLine) View.VISIBLE else View.GONE

            // Without the arrow, the details move to the alternate text view
            if(!data.showArrow && data.showDetails) {
                ivRight.visibility = View.GONE
                tvDetails.visibility = View.GONE
                tvDetails1.visibility = View.VISIBLE
                tvDetails1.text = data.details
            }else {
                ivRight.visibility = View.VISIBLE
                tvDetails1.visibility = View.GONE
                tvDetails.text = data.details
                tvDetails.visibility = if(data.showDetails) View.VISIBLE else View.GONE
            }
        }
    }

    override var mActionListener: ClickListener? = null

    //*********** 视图行为监听代码开始位置 ***********//
    override fun initListeners() {}

    override fun getStatus() {
        setClickListener(this) {
            // The listener gets the data item, not the view, and nothing happens while no listener
            // is set.
            mActionListener?.onItemClick(mData)
        }
    }
    //*********** 视图行为监听代码开始结束 ***********//

    interface ClickListener : ActionListener {
        fun onItemClick(data: SettingItemStyle2?)
    }

}

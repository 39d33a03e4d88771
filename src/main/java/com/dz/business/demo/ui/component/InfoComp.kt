/*
 * Shows a user's name and age and reports clicks on its info view to an optional listener; data
 * arrives through setData2, and the click handler later reads the bound item from mData.
 */
package com.dz.business.demo.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import com.dz.business.demo.R
import com.dz.business.demo.databinding.DemoCompInfoBinding
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import demo.data.InfoBean

class InfoComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : UIConstraintComponent<DemoCompInfoBinding, InfoBean>(
    context,
    attrs,
    defStyleAttr
),
    ActionListenerHost<InfoComp.InfoActionListener> {

    // region 行为接口与事件
    interface InfoActionListener : ActionListener {
        /**
         * Receives only the user name, not the whole bean.
         */
        fun onInfoClicked(info: String)
    }

    override var mActionListener: InfoActionListener? = null
    // endregion

    // region 数据绑定
    override fun initData() {}

    override fun setData2(data: InfoBean?) {
        // A null item is ignored, leaving the previous item and text in place.
        if (data == null) return
        super.setData2(data)
        mViewBinding.tvTitle.setText("用户名：${data.userName} age:${data.age}")
    }
    // endregion

    override fun initView() {
        setBackgroundResource(R.color.common_FFDC6043)
    }

    override fun initListener() {
        setClickListener(mViewBinding.tvInfo){
            Logger.d(uiTag, "doInit isInFragment:${hasFragmentId()}")
            // Calls back only when both a listener and bound data exist; a click before any data
            // is bound is just logged.
            mActionListener?.let { listener -> mData?.let { listener.onInfoClicked(it.userName) } }
        }
    }
}

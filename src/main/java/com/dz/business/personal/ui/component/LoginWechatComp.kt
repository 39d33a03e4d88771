/*
 * Shows the login page's WeChat button and asks the host's listener before a tap logs in. Unless
 * the listener answers false, the component turns itself off and starts the login through
 * LoginManager. The LoginInfo for that call is built from the bound LoginModeBean, and the
 * listener also gets the SDK's results. The listener may keep the login action and run it later,
 * for instance once the privacy box is ticked.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.action.ActionListenerHost
import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.personal.databinding.PersonalMainLoginCompBinding
import com.dz.business.personal.util.LoginManager
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.login.base.data.LoginInfo
import listener.LoginSdkListener
import viewutils.ActivityUtils

/**
 * The login page's main WeChat button (login mode 1): signs in through the WeChat channel once the
 * listener lets it (the privacy box).
 */
class LoginWechatComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalMainLoginCompBinding, LoginModeBean>(context, attrs, defStyleAttr),
    ActionListenerHost<LoginWechatComp.WechatActionListener> {

    interface WechatActionListener : app.action.ActionListener, LoginSdkListener {
        /** false holds the login back; the listener may run nextActionBlock later. */
        fun interceptAction(nextActionBlock: () -> Unit): Boolean
    }

    override var mActionListener: WechatActionListener? = null

    override fun setData2(data: LoginModeBean?) {
        super.setData2(data)
        mViewBinding.btnLogin.text = "微信登录"
        mViewBinding.btnLogin.setBackgroundColor(0xFF07C160.toInt())
    }

    override fun getStatus() {
        setClickListener(mViewBinding.btnLogin) {
            val nextAction: () -> Unit = {
                isEnabled = false
                LoginManager.instance.startLogin(ActivityUtils.findActivity(this), LoginInfo().apply {
                    // Without bound data the login type is "1".
                    loginType = (mData?.loginMode ?: 1).toString()
                    appId = mData?.appId
                }, mActionListener)
            }
            // A null listener gives null, and null != false, so without a listener the login
            // starts at once; only an explicit false from interceptAction defers it.
            if (mActionListener?.interceptAction(nextAction) != false) {
                nextAction()
            }
        }
    }
}

/*
 * Shows one login button with a fixed label and a gradient background, and on tap starts login
 * through LoginManager using the bound LoginModeBean. The registered ActionListener is asked first
 * through handleAction. The same object then serves as the LoginSdkListener passed to startLogin.
 * The bean's loginMode and appId are read only when the button is tapped, not when data is set.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import listener.LoginSdkListener
import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalMainLoginCompBinding
import com.dz.business.personal.util.LoginManager
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.login.base.data.LoginInfo
import app.action.ActionListenerHost
import viewutils.ActivityUtils

class LoginHuaweiComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalMainLoginCompBinding, LoginModeBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<LoginHuaweiComp.ActionListener> {

    /**
     * handleAction gets the login as a lambda, so a listener that returns false can still invoke
     * it afterwards.
     */
    interface ActionListener : app.action.ActionListener, LoginSdkListener {
        fun handleAction(nextAction: () -> Unit): Boolean
    }

    /**
     * Backing field for mActionListener; null until a host assigns a listener.
     */
    private var _actionListener: ActionListener? = null

    override var mActionListener: ActionListener?
        get() = _actionListener
        set(value) {
            _actionListener = value
        }

    override fun setData2(bean: LoginModeBean?) {
        super.setData2(bean)
        bean?.let {
            // Each non-null bind overwrites the layout's label with this fixed text.
            mViewBinding.btnLogin.text = "华为帐号登录"
            mViewBinding.btnLogin.setShapeBackground(
                cornerRadius = DimenUtils.dpToPx(28f),
                gradientOrientation = 1,
                gradientStartColor = ContextCompat.getColor(context, R.color.common_FFFF818B_FFFF818B),
                gradientEndColor = ContextCompat.getColor(context, R.color.common_FFFF4150_FFFF4150)
            )
        }

    }

    override fun getStatus() {
        setClickListener(mViewBinding.btnLogin) {
            // isEnabled goes false before startLogin is called. If mData is null at that moment,
            // loginType becomes the string "null" and appId null.
            val nextAction: () -> Unit = {
                isEnabled = false
                LoginManager.instanceLazy.startLogin(ActivityUtils.findActivity(this),
                    LoginInfo().apply {
                        loginType = mData?.loginMode.toString()
                        appId = mData?.appId
                    }, mActionListener)
            }
            // the listener may hold the login back by returning false
            if (mActionListener?.handleAction(nextAction) != false) {
                nextAction()
            }
        }
    }

    override fun initListeners() {

    }

    override fun getServerCid() {

    }
}

/*
 * setData2 builds one login item for each supported mode in the list it is given, and each click
 * is routed by mode. Mode 5 opens the main login page with mainLoginMode 5 and tells the listener,
 * without asking interceptAction. Any other shown mode builds a sign-in step that the listener may
 * hold back through interceptAction before LoginManager.startLogin runs. The WeChat item is kept
 * so it can be disabled while its sign-in starts and turned back on with setWechatEnabled.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import app.action.ActionListenerHost
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalLoginPanelCompBinding
import com.dz.business.personal.ui.widget.DzLoginItem
import com.dz.business.personal.util.LoginManager
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.login.base.data.LoginInfo
import listener.LoginSdkListener
import viewutils.ActivityUtils

/**
 * The login page's other ways to log in: one item per login mode the server offers besides the
 * main one. The phone item opens the phone login page; WeChat (1), Honor (7) and Huawei (8) sign in
 * through their channel.
 */
class LoginPanelComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalLoginPanelCompBinding, List<LoginModeBean>>(context, attrs, defStyleAttr),
    ActionListenerHost<LoginPanelComp.ActionListener> {

    interface ActionListener : app.action.ActionListener, LoginSdkListener {
        /** false holds the login back; the listener may run nextActionBlock later. */
        fun interceptAction(nextActionBlock: () -> Unit): Boolean

        /** The phone login page was opened in place of this one. */
        fun onLoginMainOpened()

        /** A channel's sign-in starts. */
        fun onLoginStart()
    }

    override var mActionListener: ActionListener? = null

    /**
     * Reset to null on each setData2, so it never points at a view from an earlier list.
     */
    private var wechatItem: DzLoginItem? = null

    override fun setData2(data: List<LoginModeBean>?) {
        super.setData2(data)
        // Clearing first makes a repeated setData2 call replace the items rather than append to
        // them; a null list leaves the panel empty.
        mViewBinding.layoutItems.removeAllViews()
        wechatItem = null
        data?.forEach { mode ->
            val item = DzLoginItem(context)
            // Modes other than 5, 1, 7 and 8 skip the rest of this iteration, so they get no item
            // and no click.
            when (mode.loginMode) {
                5 -> item.apply { setLabelText("手机号"); setIconRes(R.drawable.personal_login_ic_phone) }
                1 -> item.apply { setLabelText("微信"); setIconRes(R.drawable.personal_login_ic_wechat) }.also { wechatItem = it }
                7 -> item.apply { setLabelText("荣耀帐号"); setIconRes(R.drawable.personal_login_ic_honor) }
                8 -> item.apply { setLabelText("华为帐号"); setIconRes(R.drawable.personal_login_ic_huawei) }
                else -> return@forEach
            }
            setClickListener(item) { onModeClick(mode) }
            // Width 0 with weight 1 splits the row evenly; for example, three modes each take a
            // third.
            mViewBinding.layoutItems.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun onModeClick(mode: LoginModeBean) {
        if (mode.loginMode == 5) {
            PersonalMR.get().loginMain().apply {
                mainLoginMode = 5
            }.start()
            mActionListener?.onLoginMainOpened()
            return
        }
        val nextAction: () -> Unit = {
            mActionListener?.onLoginStart()
            if (mode.loginMode == 1) setWechatEnabled(false)
            LoginManager.instance.startLogin(ActivityUtils.findActivity(this), LoginInfo().apply {
                // The mode number is sent as text; for example, mode 7 becomes loginType "7".
                loginType = mode.loginMode.toString()
                appId = mode.appId
            }, mActionListener)
        }
        // Runs now when there is no listener or the listener returns true; only an explicit false
        // leaves it to the listener.
        if (mActionListener?.interceptAction(nextAction) != false) {
            nextAction()
        }
    }

    fun setWechatEnabled(enabled: Boolean) {
        wechatItem?.isEnabled = enabled
    }
}

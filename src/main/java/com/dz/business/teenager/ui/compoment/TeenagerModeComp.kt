/*
 * A constraint-layout component for the teenager-mode screen that sets the confirm button text,
 * fills two content texts with the app name, and can show a tappable agreement text built by its
 * view model. Clicks on the confirm and back views are passed to the host's ActionListener; if
 * none is set, the clicks do nothing. initRootView gets the view model, and updateContent relies
 * on it to build the agreement text. The host can call hideBackButton to remove the back control.
 */
package com.dz.business.teenager.ui.compoment

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import app.component.obtainViewModel
import com.dz.business.base.utils.AppConfig
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerModeCompBinding
import com.dz.business.teenager.vm.TeenagerModeCompVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListenerHost
import app.action.ActionListener as BaseActionListener
import teenager.data.TeenagerModeCompData

/**
 * DESC：青少年模式组件
 */
class TeenagerModeComp @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 @AttrRes defStyleAttr: Int = 0) :
    UIConstraintComponent<TeenagerModeCompBinding, TeenagerModeCompData>(
        context, attrs, defStyleAttr), ActionListenerHost<TeenagerModeComp.ActionListener> {
    /**
     * The host implements these callbacks, and the component only passes clicks on to them, so the
     * host decides what confirm and back do.
     */
    interface ActionListener : BaseActionListener {
        fun onConfirmClick()
        fun onBackClick()
    }

    /**
     * This is set in initRootView. updateContent dereferences it with !! when the agreement is
     * shown, so it must be set before that call.
     */
    var mViewModel: TeenagerModeCompVM? = null
    override var mActionListener: ActionListener? = null

    override fun initRootView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        super.initRootView(context, attrs, defStyleAttr)
        mViewModel = obtainViewModel(TeenagerModeCompVM::class.java)
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
        // Each handler reads mActionListener when the click happens, so a listener set after this
        // wiring is still used; a null listener means the click is ignored.
        mViewBinding.tvDetermine.clickWithAnti {
            mActionListener?.onConfirmClick()
        }
        mViewBinding.ivBack.clickWithAnti {
            mActionListener?.onBackClick()
        }
    }

    /**
     * With null content, the safe calls clear the confirm text and hide the agreement, because
     * null never equals true; the two content texts are filled either way.
     */
    fun updateContent(content: TeenagerModeCompData?) {
        mViewBinding.tvDetermine.text = content?.determine
        //显示用户协议
        if(content?.isShowAgreement == true){
            mViewBinding.tvAgreement.visibility = View.VISIBLE
            mViewBinding.tvAgreement.text = mViewModel!!.getPolicyText(context)
            // Without LinkMovementMethod, clickable spans in the policy text would not respond to
            // taps.
            mViewBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            mViewBinding.tvAgreement.highlightColor = Color.parseColor("#00000000")
        }else{
            mViewBinding.tvAgreement.visibility = View.GONE
        }
        // Each string resource is used as a format pattern and the app name is its only argument,
        // so a pattern like "Welcome to %s" would show the app name in place of %s.
        mViewBinding.tvContent1.text =  String.format(context.resources.getString(R.string.teenager_mode_content1), AppConfig.getAppName())
        mViewBinding.tvContent3.text =  String.format(context.resources.getString(R.string.teenager_mode_content3), AppConfig.getAppName())
    }

    override fun initListeners() {
    }


    /**
     * 隐藏返回按钮
     */
    fun hideBackButton(){
        // GONE also removes the back view from the layout, not just its drawing.
        mViewBinding.ivBack.visibility = View.GONE
    }
}

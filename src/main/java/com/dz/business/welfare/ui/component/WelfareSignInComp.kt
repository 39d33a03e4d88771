/*
 * Sign-in card: setData turns the Sign items into list cells through WelfareSignInVM and sets up
 * the sign button from the signed flag. getStatus adds press-dimming feedback and a click that
 * calls signIn with the stored actionType and then logs a tracking event. The view model is
 * obtained in initListeners; until then, building the list and signing in are skipped by safe
 * calls.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.component.obtainViewModel
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.welfare.data.Sign
import com.dz.business.welfare.databinding.WelfareSignInBinding
import com.dz.business.welfare.vm.WelfareSignInVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/** 签到 */
class WelfareSignInComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<WelfareSignInBinding, Sign>(context, attrs, defStyleAttr) {

    /**
     * Stays null until initListeners runs, so earlier setData calls pass a null list to addCells.
     */
    private var viewModel: WelfareSignInVM? = null

    override fun initListeners() {
        viewModel = obtainViewModel(WelfareSignInVM::class.java)
    }

    override fun setData(data: Sign?) {
        super.setData(data)
        data?.let {
            // Kept so a later click sends the action type from the most recently bound data.
            actionType = it.actionType
            val list = viewModel?.buildSignItems(it.items)
            mViewBinding.rvSignIn.apply {
                updateLoadMore()
                addCells(list)
            }
            mViewBinding.tvSignIn.text = data.buttonText
            // signed == 0 means not yet signed; only then is the button selected and clickable, so
            // any other value disables it.
            mViewBinding.tvSignIn.isSelected = data.signed == 0
            mViewBinding.tvSignIn.isEnabled = data.signed == 0
        }
    }

    /**
     * Defaults to 1 until setData supplies a value.
     */
    private var actionType = 1

    /**
     * Tracks whether the button is currently dimmed, so repeated DOWN events do not dim it again
     * and UP or CANCEL restore it only once.
     */
    private var pressed = false

    override fun getStatus() {
        // Only changes alpha; it returns false so the click listener below still receives the tap.
        mViewBinding.tvSignIn.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 在按下事件中执行点击效果
                    if (!pressed) {
                        pressed = true
                        mViewBinding.tvSignIn.alpha = 0.5f
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // 松开事件时执行释放效果
                    if (pressed) {
                        pressed = false
                        mViewBinding.tvSignIn.alpha = 1f
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    // 在取消事件时执行释放效果
                    if (pressed) {
                        pressed = false
                        mViewBinding.tvSignIn.alpha = 1f
                    }
                }
            }
            // 返回 false，以便其他视图可以接收触摸事件
            false
        }
        setClickListener(mViewBinding.tvSignIn) {
            viewModel?.signIn(context, actionType)
            DzTrackEvents.instance.pageClick().setPType("welfare").setElementId("sign-click").track()
        }
    }

    override fun getServerCid() {
        // Lets the outer scrolling container handle scrolling instead of the embedded list.
        mViewBinding.rvSignIn.isNestedScrollingEnabled = false
    }
}

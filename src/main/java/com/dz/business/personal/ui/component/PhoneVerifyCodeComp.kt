/*
 * Provides a phone-number input with a button that requests an SMS verification code through
 * PhoneVerifyCodeVM. As the user types, text watchers keep the digits grouped as 3-4-4 with spaces
 * and toggle the view model's sending flag; observing sending then sets the text color and enables
 * the button. A button click runs the listener's interceptGetCode, then validates the digits and
 * calls sendVerCode. The verCodeResult observer sends success to onVerifyCodeSent and other
 * results to showError, while errorMessage becomes a toast.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalPhoneVerifyCodeBinding
import com.dz.business.personal.vm.PhoneVerifyCodeVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel
import app.action.ActionListenerHost
import app.toast.ToastUtils
import java.util.regex.Pattern

class PhoneVerifyCodeComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalPhoneVerifyCodeBinding, Int>(context, attrs, defStyleAttr),
    ActionListenerHost<PhoneVerifyCodeComp.ActionListener> {
    /**
     * Receives the outcome of code requests; the host implements it to start its countdown or show
     * errors.
     */
    interface ActionListener : app.action.ActionListener {
        fun onVerifyCodeSent(phone: String?, seconds: Int, verifyCodeRegex: String?)
        fun showError(code: Int, msg: String)

        /**
         * 拦截获取验证码
         * @param onGetCode 获取验证码回调
         * @return false 表示拦截，不执行默认逻辑， true 表示不拦截，执行默认逻辑
         */
        fun interceptGetCode(onGetCode: () -> Unit): Boolean
    }

    /**
     * Remains null until initRootView runs, so each use goes through a safe call and does nothing
     * before then.
     */
    private var viewModel: PhoneVerifyCodeVM? = null

    override var mActionListener: ActionListener? = null

    override fun initListeners() {
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewModel = obtainViewModel(PhoneVerifyCodeVM::class.java)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        // A non-empty field sets sending to true, which enables layoutGetCode; false disables it.
        // The color set last, in the call below, is the one that stays.
        viewModel?.sending?.observe(lifecycleOwner) {
            if (it) {
                //FF222222
                mViewBinding.etPhoneNum.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_FF222222
                    )
                )
                mViewBinding.layoutGetCode.isEnabled = true
            } else {
                //FFE55749
                mViewBinding.etPhoneNum.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_FFE55749
                    )
                )
                mViewBinding.layoutGetCode.isEnabled = false
            }
            mViewBinding.etPhoneNum.setTextColor(
                if (it) getColorCompat(R.color.common_FF333333)
                else getColorCompat(R.color.common_FFDF6144)
            )
        }

        // A result of 1 means the code was sent, and seconds falls back to 60 when the server
        // omits it. A result of 2 and any other result both go to showError with a fallback
        // message.
        viewModel?.verCodeResult?.observe(lifecycleOwner) {
            if (it.data?.result == 1) {
                it.data?.let { data ->
                    mActionListener?.onVerifyCodeSent(
                        data.phone,
                        data.seconds ?: 60,
                        data.verifyCodeRegex
                    )
                }
            } else if (it.data?.result == 2) {
                mActionListener?.showError(it.code, it.data?.msg ?: "该手机号已绑定其他账号")
            } else {
                mActionListener?.showError(it.code, it.data?.msg ?: "获取验证码失败")
            }
        }

        viewModel?.errorMessage?.observe(lifecycleOwner) {
            ToastUtils.showIfNotEmpty(it)
        }
    }

    /**
     * Lets a caller observe the view model's request events, tied to the given owner's lifecycle.
     */
    fun setEventVerCodeCallback(owner: LifecycleOwner, callback: RequestEventListener) {
        viewModel?.addRequestListener(owner, callback)
    }


    override fun getServerCid() {
        with(mViewBinding.etPhoneNum) {
            this.paint.setFakeBoldText(true) // 设置为粗体
            // The watcher reformats the text on every edit, so the field always holds spaced
            // groups rather than raw digits.
            addTextChangedListener(PhoneTextWatcher(this, this@PhoneVerifyCodeComp))

        }
    }

    override fun initListener() {
        with(mViewBinding.etPhoneNum) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Any non-empty text enables the button, even before the number is
                        // complete; requestVerifyCode checks the full number later.
                        viewModel?.sending?.value = it.isNotEmpty()
                    }
                }

            })
        }
        // The click does nothing if the view model was never obtained.
        setClickListener(mViewBinding.layoutGetCode) {
            viewModel?.let {
                mActionListener?.let {
                    // Passing requestVerifyCode lets a listener that intercepts (returns false)
                    // still send the code later, for example after its own confirmation step.
                    if (!it.interceptGetCode(::requestVerifyCode)) {
                        return@setClickListener
                    }
                }
                requestVerifyCode()
            }
        }
    }

    override fun setData2(data: Int?) {
        super.setData2(data)
        // A null value keeps the previous verCodeType.
        data?.let {
            viewModel?.verCodeType = it
        }
    }

    /**
     * 请求验证码
     */
    private fun requestVerifyCode() {
        //获取输入框手机号
        var phoneNum = mViewBinding.etPhoneNum.text.toString().replace(" ", "")
        // The text has its spaces removed here, so "138 1234 5678" is checked as "13812345678".
        with(phoneNum) {
            if (isEmpty()) {
                ToastUtils.showIfNotEmpty("请输入手机号")
                return
            }
            //判断手机号是否正确
            val pattern = "^1[0-9]{10}$".toRegex()
            // Accepts only 11 digits that begin with 1. A failed check also clears sending, which
            // disables the button until the next edit.
            if (!pattern.matches(this)) {
                ToastUtils.showIfNotEmpty("请输入正确的手机号码")
                viewModel?.sending?.value = false
                return
            }
            viewModel?.sendVerCode(this)
        }
    }

    fun showLoading() {
        mViewBinding.btnLoading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        mViewBinding.btnLoading.visibility = View.GONE
    }

    /**
     * Keeps at most the first 11 digits and drops everything else, then adds a space after the 3rd
     * and the 7th digit. For input "13812345678" it yields "138 1234 5678" (13 characters).
     */
    private fun formatPhoneInput(phoneEditText: EditText) {
        // 正则表达式匹配只允许输入数字的逻辑
        val temp = StringBuilder()
        for (i in 0 until phoneEditText.text.length) {
            val p = Pattern.compile("^[0-9]*$")
            val m = p.matcher(phoneEditText.text[i].toString())
            if (phoneEditText.text[i] != ' ' && m.matches()) {
                temp.append(phoneEditText.text[i])
                if (temp.length == 11) {
                    break
                }
            }
        }

        // The second insert index, 8, assumes this first space is already in place, so the order
        // of these two blocks matters.
        if (temp.length > 3) {
            temp.insert(3, ' ') // 在前三位数字后插入一个空格
        }

        if (temp.length > 8) {
            temp.insert(8, ' ') // 在中间四位数字后插入一个空格
        }

        // 将格式化后的手机号码设置回输入框
        if (temp.toString() != phoneEditText.text.toString()) {
            // The cursor is read before setText, because setText moves the selection.
            var selectionIndex = phoneEditText.selectionEnd
            phoneEditText.setText(temp.toString())
            val len = temp.length
            if (len > 13) {
                if (selectionIndex > len) {
                    selectionIndex = len
                }
            } else {
                // With both spaces present, a cursor at 4 or 9 would land just before a new space,
                // so it is moved one place right. The result is then clamped to the text length.
                if (len <= 13 && len > 9) {
                    if (selectionIndex == 4 || selectionIndex == 9) {
                        selectionIndex++
                    }
                    selectionIndex = if (selectionIndex < len) {
                        selectionIndex
                    } else {
                        len
                    }
                } else {
                    // Typing "1384" (cursor 4) becomes "138 4" with length 5, so the cursor moves
                    // to 5 and stays after the last digit.
                    if (len <= 9 && len > 4) {
                        if (selectionIndex == 4) {
                            selectionIndex++
                        }
                        selectionIndex = if (selectionIndex < len) {
                            selectionIndex
                        } else {
                            len
                        }
                    } else {
                        selectionIndex = if (selectionIndex < len) {
                            selectionIndex
                        } else {
                            len
                        }
                    }
                }
            }
            phoneEditText.setSelection(selectionIndex)
        }
    }

    /**
     * Nested so it can reach the component's private formatPhoneInput, viewModel and binding.
     */
    class PhoneTextWatcher(private val text: EditText, private val comp: PhoneVerifyCodeComp) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            s?.let {
                // Clearing the field skips this block entirely, so the color and the sending flag
                // are left to the other watcher.
                if (it.isNotEmpty()) {
                    // 先改变颜色为红色
                    text.setTextColor(
                        ContextCompat.getColor(
                            text.context,
                            R.color.common_FFE55749
                        )
                    )
                    //启动按钮
                    comp.viewModel?.sending?.value = true
                    // setText inside formatPhoneInput fires this watcher again. The second pass
                    // stops because the text already matches its formatted form.
                    comp.formatPhoneInput(comp.mViewBinding.etPhoneNum)
                }
            }
        }
    }
}

/*
 * A numeric, masked edit field capped at LENGTH digits that reports to one listener through a text
 * watcher. The watcher compares each new length with the last one it saw, so the listener hears of
 * a completed code and of every shrink.
 */
package com.dz.business.teenager.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The teen screens' password field: four digits, shown masked. It reports the code once all four
 * are typed, and each removal after that.
 */
class DzInputNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface PasswordInputListener {
        fun onInputDone(code: String?)
        fun onInputRemove(code: String?)
    }

    private var listener: PasswordInputListener? = null
    private var lastLength = 0

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The length filter keeps the text at no more than four characters, so the done check
        // below is an exact match.
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        gravity = Gravity.CENTER
        minWidth = (160 * resources.displayMetrics.density).toInt()
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // Typing up to 1234 calls onInputDone with 1234, and deleting back to 123 then
                // calls onInputRemove with 123. A deletion before all four digits are typed, such
                // as going from 123 to 12, is reported as a removal too.
                if (code.length == LENGTH) listener?.onInputDone(code)
                else if (code.length < lastLength) listener?.onInputRemove(code)
                lastLength = code.length
            }
        })
    }

    fun setOnInputListener(listener: PasswordInputListener?) {
        this.listener = listener
    }

    /**
     * Clearing also runs the watcher, so a field that held text reports onInputRemove with an
     * empty code.
     */
    fun clearInput() = setText("")

    fun showKeyboard() {
        requestFocus()
        imm()?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        imm()?.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun imm() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    companion object {
        const val LENGTH = 4
    }
}

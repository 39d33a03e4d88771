/*
 * Watches its own text and passes each change to the one registered OnInputTextListener. It adds a
 * completion call when the text's length equals the maxLength read from the layout attributes.
 */
package com.dz.business.personal.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The SMS code field: reports each change, and the whole code once its last digit (maxLength, 6 by
 * default) is typed.
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnInputTextListener {
        fun onInputChanged(editable: CharSequence?)

        fun onInputComplete(editable: CharSequence)
    }

    /**
     * Reads android:maxLength from the XML, and is 6 when there are no attributes or no such
     * attribute; this value only decides when completion fires, not how much can be typed.
     */
    private val codeLength: Int =
        attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6) ?: 6

    private var listener: OnInputTextListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                listener?.onInputChanged(s)
                // Runs after onInputChanged, and again each time the length comes back to
                // codeLength: deleting the 6th digit and typing it again reports the code twice.
                if (s != null && s.length == codeLength) listener?.onInputComplete(s.toString())
            }
        })
    }

    fun setOnInputTextListener(listener: OnInputTextListener?) {
        this.listener = listener
    }
}

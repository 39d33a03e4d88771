/*
 * Builds a vertical, centered login option in code: a 44dp square icon sits above a grey 12dp
 * label, with a 12dp gap between them. Callers fill it in through setLabelText and setIconRes.
 */
package com.dz.business.personal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dz.business.personal.R
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.widget.DzImageView
import com.dz.foundation.ui.widget.DzLinearLayout

class DzLoginItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DzLinearLayout(context, attrs, defStyleAttr) {

    val iconView: ImageView
    val textView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER


        var layoutParams =
            LinearLayout.LayoutParams(DimenUtils.dpToPx(44), DimenUtils.dpToPx(44))
        iconView = DzImageView(context).also {
            addView(it, layoutParams)
        }

        // layoutParams is replaced here rather than changed, so the label gets its own params and
        // does not take the icon's 44dp size.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DimenUtils.dpToPx(12)
        textView = TextView(context).also {
            it.setTextColor(ContextCompat.getColor(context, R.color.common_FF7A7B7F))
            // The size is set in dip, so it does not grow with the user's font-scale setting.
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            addView(it, layoutParams)
        }
    }

    fun setLabelText(text: String) {
        textView.text = text
        // The label wraps its content, so new text can change its size and needs a new layout
        // pass.
        requestLayout()
    }

    fun setIconRes(@DrawableRes iconId: Int) {
        iconView.setImageResource(iconId)
    }

}

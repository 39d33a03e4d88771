/*
 * Settings row view that reads its title text and icon from the same DzSettingItem attributes as
 * DzAccountItemView, but inflates the personal_setting_item layout into itself.
 */
package com.dz.business.personal.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.dz.business.personal.R
import com.dz.foundation.ui.widget.DzFrameLayout
import com.dz.foundation.ui.widget.DzImageView
import com.dz.foundation.ui.widget.DzTextView

class DzPersonalSettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    DzFrameLayout(context, attrs, defStyleAttr) {
    val titleView: DzTextView
    val iconView: DzImageView

    init {
        val typeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DzSettingItem,
            defStyleAttr,
            0
        )
        val text = typeArray.getString(R.styleable.DzSettingItem_text)
        val icon = typeArray.getDrawable(R.styleable.DzSettingItem_icon)

        // Both values are read before the TypedArray is recycled; a missing attribute gives null,
        // which leaves the title empty and the icon blank.
        typeArray.recycle()

        val contentView = inflate(context, R.layout.personal_setting_item, this)
        titleView = contentView.findViewById(R.id.tv_setting_item_title)
        titleView.text = text

        iconView = contentView.findViewById(R.id.iv_setting_icon)
        iconView.setImageDrawable(icon)
    }
}

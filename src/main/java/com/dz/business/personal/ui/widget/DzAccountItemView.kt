/*
 * Account row view that reads its title and icon from the DzSettingItem XML attributes and
 * inflates personal_account_item_view into itself, keeping the title and icon views public so
 * callers can change them later.
 */
package com.dz.business.personal.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.dz.business.personal.R
import com.dz.foundation.ui.widget.DzFrameLayout
import com.dz.foundation.ui.widget.DzImageView
import com.dz.foundation.ui.widget.DzTextView

/**
 * @Description 查看账户
 */
class DzAccountItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DzFrameLayout(context, attrs, defStyleAttr) {

    /** 标题 */
    val titleView: DzTextView

    /** 图片ICON */
    val iconView: DzImageView

    init {
        val typeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DzSettingItem,
            defStyleAttr,
            0
        )
        // If an attribute is missing, its value is null, which leaves the title empty and the icon
        // blank.
        val text = typeArray.getString(R.styleable.DzSettingItem_text)
        val icon = typeArray.getDrawable(R.styleable.DzSettingItem_icon)

        typeArray.recycle()

        // Inflating with this as the root attaches the layout, so both child views are looked up
        // inside this view.
        val contentView = inflate(context, R.layout.personal_account_item_view, this)
        titleView = contentView.findViewById(R.id.tv_setting_item_title)
        titleView.text = text

        iconView = contentView.findViewById(R.id.iv_setting_icon)
        iconView.setImageDrawable(icon)
    }
}

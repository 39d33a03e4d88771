/*
 * Draws a plain divider row whose only setting is its background color, and it registers no click
 * or other listeners.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.personal.databinding.PersonalSettingItemStyle5CompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import personal.settings.data.SettingItem5Data

class SettingItemStyle5Comp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : UIConstraintComponent<PersonalSettingItemStyle5CompBinding, SettingItem5Data>(context, attrs, defStyleAttr) {


    override fun getServerCid() {}

    override fun setData2(data: SettingItem5Data?) {
        super.setData2(data)
        // color is an ARGB color int passed to setBackgroundColor. It must be present because of
        // the !!, which throws when the item or its color is null.
        mViewBinding.viewLine.setBackgroundColor(mData?.color!!)
    }
    override fun initListeners() {}

    override fun getStatus() {

    }


}

/*
 * Renders one row of the listening-timer list. bindData shows the gear's name; a selected gear
 * gets an orange bold label and a visible check icon, and any other gear gets a plain label with
 * the check hidden. A click on the row marks its own gear selected and passes that gear to the
 * ActionListener.
 */
package com.dz.business.reader.ui.component.menu

import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.reader.data.TtsTimerGear
import com.dz.business.reader.databinding.ReaderMenuTtsTimbreItemCompBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 听书定时档位列表项
 */
class MenuTtsTimerItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    UIConstraintComponent<ReaderMenuTtsTimbreItemCompBinding, TtsTimerGear>(
        context, attrs, defStyle
    ), ActionListenerHost<MenuTtsTimerItemComp.ActionListener> {

    /**
     * Receives onGearSelected from the row's click handler; when null, a click still restyles the
     * row but nothing else is told.
     */
    override var mActionListener: ActionListener? = null

    override fun bindData(data: TtsTimerGear?) {
        super.bindData(data)
        // A null gear leaves whatever the view showed before.
        data ?: return
        mViewBinding.tvName.text = data.name
        if (data.selected) {
            mViewBinding.tvName.setTextColor(getColorCompat(TtsThemeResources.getOrangeColor()))
            mViewBinding.tvName.setTypeface(null, android.graphics.Typeface.BOLD)
            mViewBinding.ivCheck.setImageResource(TtsThemeResources.getCheckIcon())
            mViewBinding.ivCheck.visibility = View.VISIBLE
        } else {
            mViewBinding.tvName.setTextColor(getColorCompat(TtsThemeResources.getIconWhiteColor()))
            mViewBinding.tvName.setTypeface(null, android.graphics.Typeface.NORMAL)
            // The check image is set only in the selected branch, so a hidden check keeps its last
            // image.
            mViewBinding.ivCheck.visibility = View.GONE
        }
    }

    override fun initListeners() = Unit

    override fun getServerCid() = Unit

    /**
     * The click restyles the row at once, before the listener runs, and sets selected on the bound
     * gear itself, so the listener receives the same object this row holds.
     */
    override fun getStatus() {
        setClickListener(this) {
            mViewBinding.ivCheck.setImageResource(TtsThemeResources.getCheckIcon())
            mViewBinding.ivCheck.visibility = View.VISIBLE
            mViewBinding.tvName.setTextColor(getColorCompat(TtsThemeResources.getOrangeColor()))
            mData?.let {
                it.selected = true
                mActionListener?.onGearSelected(it)
            }
        }
    }

    /**
     * Implemented by MenuTtsTimerListComp in createGearCell.
     */
    interface ActionListener : app.action.ActionListener {
        fun onGearSelected(gear: TtsTimerGear)
    }
}

/*
 * Renders one selectable voice row and reports taps to a TimbreItemActionListener. bindData draws
 * either the selected look or the unselected look from the VoiceInfo's selected flag. The click
 * set up in getStatus paints the checked look at once, marks the bound VoiceInfo selected and
 * passes it to the listener. This row never clears its own selection, so unmarking a previous
 * choice falls to the owner of the list, which rebinds the affected row.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.databinding.ReaderMenuTtsTimbreItemCompBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class MenuTtsTimbreItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuTtsTimbreItemCompBinding, VoiceInfo>(context, attrs, defStyleAttr),
    ActionListenerHost<MenuTtsTimbreItemComp.TimbreItemActionListener> {

    override var mActionListener: TimbreItemActionListener? = null

    interface TimbreItemActionListener : ActionListener {
        fun onTimbreSelected(voice: VoiceInfo)
    }

    override fun initData() {
    }

    override fun getStatus() {
        // The whole row is the click target. The tap changes only the check icon and the text
        // color, while bold text appears only when bindData later runs with selected set to true.
        setClickListener(this) {
            mViewBinding.apply {
                ivCheck.setImageResource(TtsThemeResources.getCheckIcon())
                ivCheck.visibility = View.VISIBLE
                tvName.setTextColor(getColor(TtsThemeResources.getOrangeColor()))
            }
            // With no data bound, a tap still changes the look but sends no callback.
            mData?.apply {
                selected = true
                mActionListener?.onTimbreSelected(this)
            }
        }
    }

    override fun bindData(data: VoiceInfo?) {
        super.bindData(data)
        // A null item skips all repainting, so the views keep whatever state they last showed.
        if (data == null) return
        mViewBinding.apply {
            tvName.text = data.title
            if (data.selected) {
                tvName.setTextColor(getColor(TtsThemeResources.getOrangeColor()))
                tvName.paint.isFakeBoldText = true
                ivCheck.setImageResource(TtsThemeResources.getCheckIcon())
                ivCheck.visibility = View.VISIBLE
            } else {
                tvName.setTextColor(getColor(TtsThemeResources.getFaintWhiteColor()))
                tvName.paint.isFakeBoldText = false
                ivCheck.visibility = View.GONE
            }
        }
    }

    fun applyTheme() {
        // No-op, colors are applied in bindData
    }
}

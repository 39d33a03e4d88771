/*
 * Renders the reader menu row that shows the current TTS voice title next to a switch control, and
 * hands switch taps to a host through TimbreActionListener. getStatus wires the tvSwitch click to
 * the listener and gives the click handler an interceptor fed by the playback controller's loading
 * state. bindData repaints the row from TtsThemeResources, writes the voice title, and shows or
 * hides the switch group based on the controller's current voice list configuration.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.VoiceListConf
import com.dz.business.reader.databinding.ReaderMenuTimbreCompBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class MenuTtsTimbreComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuTimbreCompBinding, VoiceInfo>(context, attrs, defStyleAttr),
    ActionListenerHost<MenuTtsTimbreComp.TimbreActionListener> {

    interface TimbreActionListener : ActionListener {
        fun onSwitchClick()
    }

    override var mActionListener: TimbreActionListener? = null

    override fun initData() {
    }

    override fun getStatus() {
        mViewBinding.apply {
            // The interceptor receives TtsPlaybackController's isLoading result, which ties switch
            // taps to whether TTS is currently loading.
            clickEventHandler.setInterceptor { TtsPlaybackController.instance.isLoading() }
            setClickListener(tvSwitch) {
                mActionListener?.onSwitchClick()
            }
        }
    }

    override fun bindData(data: VoiceInfo?) {
        super.bindData(data)
        // The theme is reapplied on every bind, so the colors and icons follow whatever
        // TtsThemeResources returns at that moment.
        applyTheme()
        mViewBinding.tvTimbre.text = data?.title

        // If there is only one voice in list, hide the switch button
        val ttsConfig: VoiceListConf? = TtsPlaybackController.instance.ttsConfig.value
        // A null config or a null list gives a null size, which is not 1, so the switch stays
        // visible in those cases; lists of zero voices or of two or more voices also keep it
        // visible.
        if (ttsConfig?.voiceInfoList?.size == 1) {
            mViewBinding.groupSwitch.visibility = View.GONE
        } else {
            mViewBinding.groupSwitch.visibility = View.VISIBLE
        }
    }

    fun applyTheme() {
        mViewBinding.tvTimbreTitle.setTextColor(getColor(TtsThemeResources.getWhite60Color()))
        mViewBinding.ivTimbre.setImageResource(TtsThemeResources.getTimbreIcon())
        mViewBinding.tvTimbre.setTextColor(getColor(TtsThemeResources.getPrimaryWhiteColor()))
        mViewBinding.clTimbre.setBackgroundResource(TtsThemeResources.getTimbreBackground())
        mViewBinding.tvSwitch.setTextColor(getColor(TtsThemeResources.getWhite80Color()))
        mViewBinding.ivArrow.setImageResource(TtsThemeResources.getArrowRight3Icon())
    }
}

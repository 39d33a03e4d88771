/*
 * Lets the user change text-to-speech speed with accelerate and slow-down buttons and shows the
 * current rate as a formatted multiplier. The rate text is first taken from
 * TtsPlaybackController's timerPresenter in getServerCid and is then kept current by observing
 * ReaderSettingsStore.speechRate in bindLifecycle. Button clicks change the speed through the same
 * presenter. setData2 switches whether both buttons can be used, and applyThemeColors restyles the
 * title, rate label and buttons from TtsThemeResources.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.R
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.databinding.ReaderMenuSpeechRateCompBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import reader.settings.ReaderSettingsStore
import viewattrs.applyAttrs

/**
 * 描述:朗读语速调节
 */
class MenuSpeechRateComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuSpeechRateCompBinding, Boolean>(
    context,
    attrs,
    defStyleAttr
) {
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // Each new speechRate value rewrites the label and replaces the initial text set in
        // getServerCid.
        ReaderSettingsStore.getInstance().speechRate.observe(lifecycleOwner) {
            /*更新倍率显示*/
            mViewBinding.tvSpeechRate.text = String.format(
                context.getString(R.string.reader_magnification),
                it
            )
        }
    }

    override fun setData2(data: Boolean?) {
        super.setData2(data)
        // Null data counts as enabled, so both buttons stay usable unless false is passed.
        val isEnable = data ?: true
        mViewBinding.tvAccelerate.isEnabled = isEnable
        mViewBinding.tvSlowDown.isEnabled = isEnable
    }

    /**
     * 刷新状态
     */
    fun resetButtonState() {
        mViewBinding.tvAccelerate.applyAttrs(
            isChangeTextColor = true
        )
        mViewBinding.tvSlowDown.applyAttrs(
            isChangeTextColor = true
        )
    }

    fun applyThemeColors() {
        /*修改文字颜色*/
        mViewBinding.tvSpeechRateTitle.setTextColor(
            getColorCompat(TtsThemeResources.getTranslucentWhite60Color())
        )
        /*背景色*/
        mViewBinding.tvAccelerate.setBackgroundResource(TtsThemeResources.getSpeedButtonSelector())
        mViewBinding.tvSlowDown.setBackgroundResource(TtsThemeResources.getSpeedButtonSelector())

        mViewBinding.tvSpeechRate.setTextColor(getColorCompat(TtsThemeResources.getAccentColor()))
        /*按钮字体色*/
        mViewBinding.tvAccelerate.setTextColor(
            ContextCompat.getColorStateList(
                context,
                TtsThemeResources.getTranslucentWhite80Color()
            )
        )
        mViewBinding.tvSlowDown.setTextColor(
            ContextCompat.getColorStateList(
                context,
                TtsThemeResources.getTranslucentWhite80Color()
            )
        )
    }

    override fun getServerCid() {
        /*重置按钮状态*/
        resetButtonState()
        /*设置默认倍率*/
        mViewBinding.tvSpeechRate.text = String.format(
            context.getString(R.string.reader_magnification),
            TtsPlaybackController.instance.timerPresenter.currentSpeed()
        )
        // applyThemeColors runs after resetButtonState, so its backgrounds and text colors are
        // what remain on the buttons when this method ends.
        applyThemeColors()
    }

    override fun initListeners() {
        // Every click routed through clickEventHandler is first checked against the controller's
        // loading state.
        clickEventHandler.setInterceptor {
            TtsPlaybackController.instance.isLoading()
        }
        setClickListener(mViewBinding.tvAccelerate) {
            // Speed changes only while playback is not stopped; otherwise the tap does nothing.
            if (!TtsPlaybackController.instance.isNotStopped()) return@setClickListener
            TtsPlaybackController.instance.timerPresenter.speedUp()
            // currentSpeed is read after speedUp, so the button gets the new rate, not the
            // previous one.
            mViewBinding.tvAccelerate.applyAttrs(
                speed = TtsPlaybackController.instance.timerPresenter.currentSpeed()
            )
        }
        setClickListener(mViewBinding.tvSlowDown) {
            if (!TtsPlaybackController.instance.isNotStopped()) return@setClickListener
            TtsPlaybackController.instance.timerPresenter.slowDown()
            // As with the accelerate button, the rate passed here is read after slowDown has taken
            // effect.
            mViewBinding.tvSlowDown.applyAttrs(
                speed = TtsPlaybackController.instance.timerPresenter.currentSpeed()
            )
        }
    }

    override fun initData() {
    }
}

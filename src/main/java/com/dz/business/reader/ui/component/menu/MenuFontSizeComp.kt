/*
 * Drives the reader menu's font size stepper: it shows the size held in a FontSizeBean, and its
 * minus and plus buttons step that size by 2 within fixed bounds. Each accepted step changes the
 * bean in place, passes the new size to the FontSizeListener, refreshes the label and tags the
 * pressed button with tracking params. Touch listeners dim a button while it is held, and the
 * click listeners do the actual step. Colours follow ReaderStyles night mode and are applied again
 * whenever ReaderInsideEvents emits its signal.
 */
package com.dz.business.reader.ui.component.menu

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuFontSizeCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.toast.ToastUtils
import track.impl.applyTrackParams

class MenuFontSizeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuFontSizeCompBinding, MenuFontSizeComp.FontSizeBean>(
    context, attrs, defStyleAttr
), ActionListenerHost<MenuFontSizeComp.FontSizeListener> {


    /**
     * Gets every accepted size change; while it is null the label still updates but nothing else
     * hears about the change.
     */
    override var mActionListener: FontSizeListener? = null

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so repeated down events do not
     * dim the button again and release restores alpha only once.
     */
    private var reducePressed = false
    private var increasePressed = false

    override fun initListeners() {

    }

    private fun setViewData(fontSizeBean: FontSizeBean) {
        mViewBinding.tvFontSize.text = fontSizeBean.fontSize.toString()
    }

    /**
     * A null bean goes to super but leaves the label showing whatever it showed before.
     */
    override fun setData2(data: FontSizeBean?) {
        super.setData2(data)
        data?.let { setViewData(it) }
    }

    /**
     * The default size is read from ReaderStyles when the bean is built. The stepper methods then
     * change fontSize in place on the held instance.
     */
    class FontSizeBean(
        var fontSize: Int = ReaderStyles.getFontSize()
    ) {
        /**
         * Two beans are equal when their sizes match, and hashCode is the size itself, so a bean
         * changed after being hashed gets a new hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FontSizeBean) return false
            return fontSize == other.fontSize
        }

        override fun hashCode(): Int {
            return fontSize
        }

        override fun toString(): String {
            return "FontSizeBean(fontSize=$fontSize)"
        }
    }

    /**
     * Adds 4dp of top padding, then applies the current theme and the tracking flags to both
     * buttons.
     */
    override fun getServerCid() {
        setPadding(0, DimenUtils.dp2px(4), 0, 0)
        applyTheme()
        updateButtonVisuals()
    }

    /**
     * For as long as the owner's lifecycle lasts, each signal emission applies the theme again, so
     * a day/night switch takes effect without rebinding data.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get()
            .observeSignal().observe(lifecycleOwner,
                lifecycleTag
            ) { applyTheme() }
    }

    /**
     * On press, the button's text drops to 0.5 alpha and its container to 0.7, and release or
     * cancel sets both back to 1.
     */
    override fun getStatus() {
        setClickListener(mViewBinding.llReduce) { reduceFontSize() }
        mViewBinding.llReduce.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!reducePressed) {
                        reducePressed = true
                        mViewBinding.tvReduce.alpha = 0.5f
                        mViewBinding.llReduce.alpha = 0.7f
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (reducePressed) {
                        reducePressed = false
                        mViewBinding.tvReduce.alpha = 1f
                        mViewBinding.llReduce.alpha = 1f
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the click listener set above still
            // fires and calls reduceFontSize.
            false
        }
        setClickListener(mViewBinding.llIncrease) {
            increaseFontSize()
        }
        mViewBinding.llIncrease.setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!increasePressed) {
                        increasePressed = true
                        mViewBinding.tvIncrease.alpha = 0.5f
                        mViewBinding.llIncrease.alpha = 0.7f
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (increasePressed) {
                        increasePressed = false
                        mViewBinding.tvIncrease.alpha = 1f
                        mViewBinding.llIncrease.alpha = 1f
                    }
                }
            }
            false
        }
    }

    fun increaseFontSize() {
        // With no bean bound the press does nothing, not even the toast.
        val data = mData ?: return
        val newFontSize = data.fontSize + 2
        // The check uses the current size, not the new one: a press at 58 gives 60, and the next
        // press at 60 shows the toast and changes nothing.
        if (data.fontSize >= 60) {
            ToastUtils.showIfNotEmpty("已是最大字号")
            return
        }
        // The bean changes before the listener call, so mData already holds the new size when the
        // listener runs.
        data.fontSize = newFontSize
        setFontSize(newFontSize)
        setViewData(data)
        mViewBinding.llIncrease.applyTrackParams(elementParam = data.fontSize)
    }

    fun reduceFontSize() {
        val data = mData ?: return
        val newFontSize = data.fontSize - 2
        // Same rule downward: a press at 14 gives 12, and a press at 12 only shows the toast.
        if (data.fontSize <= 12) {
            ToastUtils.showIfNotEmpty("已是最小字号")
            return
        }
        data.fontSize = newFontSize
        setFontSize(newFontSize)
        setViewData(data)
        mViewBinding.llReduce.applyTrackParams(elementParam = data.fontSize)
    }

    private fun setFontSize(size: Int) {
        mActionListener?.setFontSize(size)
    }

    /**
     * Checks the mode on each call, so it can be called again at any time to resync colours.
     */
    fun applyTheme() {
        if (ReaderStyles.isNightMode()) {
            applyNightTheme()
        } else {
            applyDayTheme()
        }
    }

    /**
     * Day buttons are drawn with a 1dp outline and an 18dp corner radius.
     */
    fun applyDayTheme() = with(mViewBinding) {
        tvFontSizeTitle.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))
        llReduce.setShapeBackground(
            strokeColor = getColorCompat(R.color.reader_color_50_ffffff),
            strokeWidth = DimenUtils.dp2pxFloat(1f),
            radius = DimenUtils.dp2px(18).toFloat()
        )
        tvReduce.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
        tvFontSize.setTextColor(getColorCompat(R.color.reader_color_FFFF7238))
        llIncrease.setShapeBackground(
            strokeColor = getColorCompat(R.color.reader_color_50_ffffff),
            strokeWidth = DimenUtils.dp2pxFloat(1f),
            radius = DimenUtils.dp2px(18).toFloat()
        )
        tvIncrease.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
    }

    /**
     * Night buttons are given a solid colour and an 18dp radius, with no stroke.
     */
    fun applyNightTheme() = with(mViewBinding) {
        tvFontSizeTitle.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
        llReduce.setShapeBackground(
            getColorCompat(R.color.reader_color_2E2E2E),
            DimenUtils.dp2px(18).toFloat()
        )
        tvReduce.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
        tvFontSize.setTextColor(getColorCompat(R.color.reader_color_FFDB7D06))
        llIncrease.setShapeBackground(
            getColorCompat(R.color.reader_color_2E2E2E),
            DimenUtils.dp2px(18).toFloat()
        )
        tvIncrease.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
    }

    fun updateButtonVisuals() {
        // Sets ignoreAutoTrack to false on both buttons. The steppers add the current size as
        // elementParam to the same views.
        mViewBinding.llReduce.applyTrackParams(ignoreAutoTrack = false)
        mViewBinding.llIncrease.applyTrackParams(ignoreAutoTrack = false)
    }

    interface FontSizeListener : ActionListener {
        fun setFontSize(fontSize: Int)
    }
}

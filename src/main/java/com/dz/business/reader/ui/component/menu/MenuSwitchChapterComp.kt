/*
 * Shows a reader menu bar with three tap areas (previous chapter, next chapter, catalog) and
 * forwards each tap to a SwitchChapterListener. Each area's icon and label drop to half opacity
 * while a finger is down on that area. Theme colours are applied once in initView. They are
 * applied again on every signal from ReaderInsideEvents that arrives while the lifecycle passed to
 * bindLifecycle is observed. ReaderStyles.isNightMode decides between the dark and light theme
 * methods.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuSwitchChapterCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class MenuSwitchChapterComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuSwitchChapterCompBinding, Any?>(context, attrs, defStyleAttr),
    ActionListenerHost<MenuSwitchChapterComp.SwitchChapterListener> {

    /**
     * Each flag is true between a DOWN and the next UP or CANCEL on its area, so repeated DOWN or
     * UP events do not reset the opacity again.
     */
    private var preChapterPressed = false
    private var nextChapterPressed = false
    private var catalogPressed = false

    /**
     * The host that receives the navigation callbacks. While it is null, taps do nothing beyond
     * the pressed dimming.
     */
    override var mActionListener: SwitchChapterListener? = null

    override fun initListeners() {
        with(mViewBinding) {
            setClickListener(clPreChapter) {
                mActionListener?.goToPreChapter()
            }
            // This listener only handles visual press feedback. Navigation comes from the click
            // handler set just above.
            clPreChapter.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!preChapterPressed) {
                            preChapterPressed = true
                            ivPreIc.alpha = 0.5f
                            tvPre.alpha = 0.5f
                        }
                    }
                    // Only DOWN, UP and CANCEL change the flag and alpha; every other action leaves
                    // them as they are.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (preChapterPressed) {
                            preChapterPressed = false
                            ivPreIc.alpha = 1.0f
                            tvPre.alpha = 1.0f
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs, including click delivery. Returning true here would stop the chapter
                // callback from firing.
                false
            }

            setClickListener(clNextChapter) {
                mActionListener?.goToNextChapter()
            }
            // Same press pattern as the previous-chapter area, using nextChapterPressed and the
            // next-chapter icon and label.
            clNextChapter.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!nextChapterPressed) {
                            nextChapterPressed = true
                            tvNext.alpha = 0.5f
                            ivNextIc.alpha = 0.5f
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (nextChapterPressed) {
                            nextChapterPressed = false
                            tvNext.alpha = 1.0f
                            ivNextIc.alpha = 1.0f
                        }
                    }
                }
                false
            }

            setClickListener(clCatalog) {
                mActionListener?.openCatalog()
            }
            // Same press pattern for the catalog area, using catalogPressed.
            clCatalog.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!catalogPressed) {
                            catalogPressed = true
                            tvCatalog.alpha = 0.5f
                            ivCatalogIc.alpha = 0.5f
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (catalogPressed) {
                            catalogPressed = false
                            tvCatalog.alpha = 1.0f
                            ivCatalogIc.alpha = 1.0f
                        }
                    }
                }
                false
            }
        }
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Observation is scoped to lifecycleOwner under lifecycleTag. Every signal reaches
        // onChapterEvent regardless of its payload.
        ReaderInsideEvents.instance().observeSignal().observe(lifecycleOwner, lifecycleTag) { event ->
            onChapterEvent(event)
        }
    }

    /**
     * 收到事件后刷新主题
     */
    private fun onChapterEvent(event: Any?) {
        // The event value is not read. Any signal simply re-applies the theme for the current
        // night-mode state.
        applyTheme()
    }


    /**
     * 应用日间主题
     */
    fun applyLightTheme() {
        // Sets the left arrow, right arrow and catalog icons, and gives all three labels the
        // reader_color_60_ffffff colour.
        with(mViewBinding) {
            ivPreIc.setImageResource(R.drawable.reader_ic_arrow_left)
            tvPre.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))

            ivNextIc.setImageResource(R.drawable.reader_ic_arrow_right)
            tvNext.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))

            ivCatalogIc.setImageResource(R.drawable.reader_ic_catalog)
            tvCatalog.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))
        }
    }

    /**
     * 应用主题（根据夜间模式）
     */
    fun applyTheme() {
        // Night mode is read at call time, so each call reflects the mode at that moment rather
        // than at construction.
        if (ReaderStyles.isNightMode()) {
            applyDarkTheme()
        } else {
            applyLightTheme()
        }
    }

    /**
     * 应用夜间主题
     */
    fun applyDarkTheme() {
        with(mViewBinding) {
            ivPreIc.setImageResource(R.drawable.reader_ic_arrow_left)
            tvPre.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))

            ivNextIc.setImageResource(R.drawable.reader_ic_arrow_right)
            tvNext.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))

            ivCatalogIc.setImageResource(R.drawable.reader_ic_catalog)
            tvCatalog.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))
        }
    }

    override fun initView() {
        // Runs at view setup, so the bar has its icons and label colours before any reader signal
        // arrives.
        applyTheme()
    }

    override fun initData() {}

    /**
     * Implemented by the host that owns the menu. Each method matches one tap area of this bar.
     */
    interface SwitchChapterListener : ActionListener {
        fun goToPreChapter()
        fun goToNextChapter()
        fun openCatalog()
    }
}

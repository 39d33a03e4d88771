/*
 * Shows a bottom banner ad in the reader and refreshes it on a fixed interval. setData2 applies
 * the theme. For a valid ad list with a positive interval, it also starts a single Timer whose
 * task asks AdLoader for a feed ad in flAdContent. The ad callbacks and the reader's loading
 * events then use setAdVisibility to choose between the ad slot and the themed default image.
 * adRendered is shared by the ad callbacks and updateAdVisibility, and onDestroy is what stops the
 * Timer.
 */
package com.dz.business.reader.ui.component.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ad.AdLoader
import app.callback.AdListener
import app.recycler.cell.CellExposeUtils
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.BookAdConfigInfo
import com.dz.business.reader.databinding.ReaderBookAdBottomContainerCompBinding
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import java.util.Timer
import java.util.TimerTask

class AdReaderBottomContainerComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBookAdBottomContainerCompBinding, BookAdConfigInfo>(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Created once by setData2 and cleared only by onDestroy. While it is non-null, later setData2
     * calls don't reschedule, so the task keeps the config it was first built with.
     */
    private var timer: Timer? = null
    /**
     * True after the last ad rendered, and false after a close or render failure.
     * updateAdVisibility reads it to decide whether the default image must cover an empty slot.
     */
    private var adRendered = false

    /**
     * Default image for day mode. Style indexes 0 to 3 each pick their own drawable, and any other
     * index falls back to the first one.
     */
    private val imgRes: Int
        get() {
            return when (ReaderStyles.getColorStyleIndex()) {
                0 -> R.drawable.reader_ic_ad_bottom_default_1
                1 -> R.drawable.reader_ic_ad_bottom_default_2
                2 -> R.drawable.reader_ic_ad_bottom_default_3
                3 -> R.drawable.reader_ic_ad_bottom_default_4
                else -> R.drawable.reader_ic_ad_bottom_default_1
            }
        }

    override fun setData2(item: BookAdConfigInfo?) {
        super.setData2(item)
        applyTheme()
        item?.let { config ->
            if (config.isValidAdList()) {
                // The period is in milliseconds, so an interval of 30 gives 30000 ms. The delay of
                // 0 makes the first request run at once. A zero or negative interval means no
                // refresh timer is started.
                if ((config.bottomReqInterval!! > 0 && timer == null)) {
                    Logger.error("king_ad", "底通广告--开启定时器")
                    timer = Timer().apply {
                        schedule(createTimerTask(config), 0, 1000 * config.bottomReqInterval!!)
                    }
                }
            }
        }
    }

    fun createTimerTask(config: BookAdConfigInfo) = object : TimerTask() {
        // Runs on the Timer's own thread once per period. It requests only while the app is in the
        // foreground and flAdContent is visible, so hiding the slot through setAdVisibility pauses
        // refreshing without cancelling the timer.
        override fun run() {
            Logger.info("king_ad","底通广告--执行定时任务-->请求底部通栏广告数据 前台状态 ${ActivityStackManager.isInForeground}")

            if (ActivityStackManager.isInForeground && mViewBinding.flAdContent.isVisible) {
                Logger.info("king_ad","底通广告--执行定时任务-->请求底部通栏广告数据")

                // The load is posted through TaskManager.mainTask rather than run on the Timer
                // thread, since it is handed the flAdContent view.
                TaskManager.mainTask {
                    // Sizes are converted from dp to pixels here, and the current chapter id goes
                    // with the request. If adLoader is null, this tick makes no request.
                    AdLoader.holder.adLoader?.loadFeed(
                        mViewBinding.flAdContent,
                        config.getAdConfigLists(
                            DimenUtils.dp2px(68),
                            DimenUtils.dp2px(46),
                            ScreenUtils.getScreenWidth(),
                            DimenUtils.dp2px(56),
                            ReaderAdState.instance.currentChapterId,
                            "",
                            false
                        ),
                        object : AdListener {
                            // A closed ad leaves the slot visible but empty, so the default image
                            // is shown alongside it and the next tick loads a replacement.
                            override fun onClose() {
                                adRendered = false
                                setAdVisibility(true, true)
                            }

                            // As after a close, flAdContent stays visible so the next tick still
                            // requests a new ad. The default image shows meanwhile.
                            override fun onRenderFail() {
                                adRendered = false
                                setAdVisibility(true, true)

                            }

                            // adRendered is set even when the ad ends up hidden, so a later
                            // updateAdVisibility(false) reveals it without the default image.
                            override fun onRenderSuccess() {
                                adRendered = true
                                // When ads are enabled and noticeDisplayTag is 1, the rendered ad
                                // is hidden behind the default image. Because flAdContent becomes
                                // GONE, the timer also stops requesting until the slot is shown
                                // again.
                                if (ReaderAdState.instance.adEnabled && mData?.noticeDisplayTag == 1) {
                                    setAdVisibility(false, true)
                                } else {
                                    setAdVisibility(true, false)
                                }
                            }

                            override fun onClick() {
                            }

                            override fun onLoaded() {
                            }

                            override fun onShow() {
                            }

                        }
                    )
                }
            }
        }
    }

    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun initListeners() {
    }

    /**
     * These three overrides delegate to CellExposeUtils to find this view's cell, parent
     * RecyclerView and adapter position.
     */
    override fun getRecyclerCell() = CellExposeUtils.findCell(this)

    override fun getRecyclerView() = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition() = CellExposeUtils.getAdapterPosition(this)

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // A reader signal re-applies the colors so the banner follows theme changes.
        ReaderInsideEvents.instance.observeSignal().observe(lifecycleOwner, lifecycleTag, Observer {
            applyTheme()
        })

        // Loading events carry a Boolean, which updateAdVisibility uses to switch between the ad
        // slot and the default image.
        ReaderInsideEvents.instance.observeLoading().observe(lifecycleOwner, lifecycleTag) {
            Logger.error(
                "king_ad",
                "底通广告--刷新 $it childCount ${mViewBinding.flAdContent.childCount}"
            )
            updateAdVisibility(it)

        }
    }
    /**
     * Night mode uses fixed colors and the night image. Otherwise the current color style sets the
     * background, which stays unchanged if no style is returned, and imgRes picks the image.
     */
    fun applyTheme(){
        if (ReaderStyles.isNightMode()) {
            setBackgroundColor(getColorCompat(R.color.reader_config_color_style_bg_night))
            mViewBinding.clBgRoot.setBackgroundColor(getColorCompat(R.color.reader_color_6_ffffff))

            mViewBinding.imgDefault.setImageResource(R.drawable.reader_ic_ad_bottom_night)
        } else {
            ReaderStyles.getCurrentColorStyle()?.let {
                setBackgroundColor(it.bgColor)
            }
            mViewBinding.clBgRoot.setBackgroundColor(getColorCompat(R.color.reader_color_5_000000))

            mViewBinding.imgDefault.setImageResource(imgRes)

        }

    }


    /**
     * Example: on true with insertDisplayTag 1 hides the slot and shows the default image. On
     * false with adRendered false, both show, with the default image standing in for the missing
     * ad. On false with adRendered true, only the ad shows.
     */
    private fun updateAdVisibility(on:Boolean) {
        if (on&& mData?.insertDisplayTag == 1) {
            setAdVisibility(false, true)
        } else {
            if (adRendered) {
                setAdVisibility(true, false)
            } else {
                setAdVisibility(true, true)

            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden slot also fails the timer task's isVisible
     * check.
     */
    private fun setAdVisibility(adContentVisible: Boolean, defaultVisible: Boolean) {
        mViewBinding.flAdContent.setVisibility(if (adContentVisible) View.VISIBLE else View.GONE)
        mViewBinding.imgDefault.setVisibility(if (defaultVisible) View.VISIBLE else View.GONE)
    }

    /**
     * Cancels the timer and clears the field so a later setData2 can start a new one. Without this
     * call the Timer's thread keeps firing.
     */
    fun onDestroy() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }
}

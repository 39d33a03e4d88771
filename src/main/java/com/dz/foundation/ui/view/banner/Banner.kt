/*
 * Hosts a ViewPager2 and an optional RectangleIndicator in one frame, and turns pages on a timer
 * that posts itself again. Page callbacks from the pager fan out to the indicator and to each
 * added OnPageChangeListener. The click listener is kept here and handed to whichever adapter is
 * set, so it may be set before or after the adapter. The timer runs between start() and stop(),
 * which an attached LifecycleOwner calls on its ON_START and ON_STOP; without an owner, pages turn
 * only if start() is called directly.
 */
package com.dz.foundation.ui.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.drawable.DensityUtils
import com.dz.foundation.ui.view.banner.adapter.BannerAdapter
import com.dz.foundation.ui.view.banner.indicator.RectangleIndicator
import com.dz.foundation.ui.view.banner.listener.OnBannerListener
import com.dz.foundation.ui.view.banner.listener.OnPageChangeListener

/**
 * Pages that turn by themselves every few seconds while the lifecycle they observe is started, and
 * by a swipe; an indicator at the foot shows which page is up.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var indicator: RectangleIndicator? = null
    private var adapter: BannerAdapter<*, *>? = null
    private var bannerListener: OnBannerListener<Any?>? = null
    private val pageListeners = mutableListOf<OnPageChangeListener>()
    private var owner: LifecycleOwner? = null
    private var playing = false
    /**
     * Moves one page on, wrapping at the end (with 3 pages: 0, 1, 2, 0), and posts itself again;
     * once stopped, or with one page or none, it neither turns nor reposts, so the loop ends.
     */
    private val turn = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (playing && count > 1) {
                pager.currentItem = (pager.currentItem + 1) % count
                postDelayed(this, DELAY)
            }
        }
    }
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) start()
        if (event == Lifecycle.Event.ON_STOP) stop()
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Keeps the indicator's highlight on the pager's current page and passes each pager event
        // on to the listeners.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageListeners.forEach { it.onPageScrolled(position, positionOffset, positionOffsetPixels) }
            }

            override fun onPageSelected(position: Int) {
                indicator?.current = position
                pageListeners.forEach { it.onPageSelected(position) }
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageListeners.forEach { it.onPageScrollStateChanged(state) }
            }
        })
    }

    fun setAdapter(adapter: BannerAdapter<*, *>): Banner {
        this.adapter = adapter
        adapter.bannerListener = bannerListener
        pager.adapter = adapter
        indicator?.count = adapter.itemCount
        // While playing, restarts the 3-second wait so the new pages get a full delay before the
        // first turn.
        if (playing) start()
        return this
    }

    fun setIndicator(indicator: RectangleIndicator): Banner {
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = DensityUtils.dpToPx(8f).toInt() })
        // Syncs the new indicator with whatever adapter and page are already set.
        indicator.count = adapter?.itemCount ?: 0
        indicator.current = pager.currentItem
        return this
    }

    fun addOnPageChangeListener(listener: OnPageChangeListener): Banner {
        pageListeners.add(listener)
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener<Any?>): Banner {
        bannerListener = listener
        adapter?.bannerListener = listener
        return this
    }

    /** Turns while owner is started; null (no owner) leaves the pages still. */
    fun addBannerLifecycleObserver(owner: LifecycleOwner?): Banner {
        // Detaches any earlier owner first, which also stops the timer.
        removeBannerLifecycleObserver()
        this.owner = owner
        owner?.lifecycle?.addObserver(lifecycleObserver)
        // Starts at once when the owner is already started; start() drops any pending turn before
        // posting, so a second call from the observer still leaves one turn queued.
        if (owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) start()
        return this
    }

    fun removeBannerLifecycleObserver(): Banner {
        owner?.lifecycle?.removeObserver(lifecycleObserver)
        owner = null
        stop()
        return this
    }

    fun start() {
        playing = true
        removeCallbacks(turn)
        // The first turn comes one full DELAY, 3 seconds, after start.
        postDelayed(turn, DELAY)
    }

    fun stop() {
        playing = false
        removeCallbacks(turn)
    }

    private companion object {
        const val DELAY = 3000L
    }
}

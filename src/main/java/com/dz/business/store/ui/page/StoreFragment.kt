/*
 * Builds a store page with one tab and one pager page per channel, and reports a visit after 15
 * seconds of browsing. When the view model publishes a channel list, it builds the tab bar and a
 * ViewPager2 over the view model's fragments, marks the channels ready and starts the browse
 * timer. The selected tab index is kept in the view model, so each rebuild reopens the same page.
 * Pausing cancels the timer and tells the current web channel page it is hidden. Resuming reports
 * a page view and tells that page it is visible.
 */
package com.dz.business.store.ui.page

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.search.SearchMR
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.store.R
import com.dz.business.store.data.StoreChannel
import com.dz.business.store.databinding.StoreFragmentBinding
import com.dz.business.store.vm.StoreVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.base.utils.dp
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.TextSizeTransitionPagerTitleView
import tabbar.TabBarBinder
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import ui.pager2.PagerFragmentAdapter
import track.impl.applyTrackParams
import viewpager.increaseTouchSlop

class StoreFragment : BaseFragment<StoreFragmentBinding, StoreVM>() {
    /**
     * Set after the first channel list is bound, so onFirstShow starts the timer only once the
     * pager exists.
     */
    private var isChannelReady = false
    /**
     * Holds at most one live timer: startBrowseTimer cancels the previous one before replacing it.
     */
    private var browseTimer: CountDownTimer? = null

    override fun onFirstShow() {
        if (isChannelReady) {
            startBrowseTimer()
        }
    }

    /**
     * The result comes back through channelListLiveData, which rebuilds the tabs.
     */
    override fun onDataRefresh() {
        mViewModel.getStoreInfo()
    }

    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent().setContentBackground(R.color.common_FFF8F8F8)
    }

    override fun initPageInfo() {
        setPageTitle("书城")
        setPageId("store")
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        mViewModel.channelListLiveData.observe(lifecycleOwner) {
            // A null or empty channel list, or no fragments, leaves the page as it is. Every other
            // emission rebuilds the navigator and adapter and restarts the timer.
            if (!it.isNullOrEmpty() && mViewModel.fragments.isNotEmpty()) {
                setChannel(it)
                isChannelReady = true
                startBrowseTimer()
            }
        }
    }

    private fun setChannel(channels: List<StoreChannel>) {
        val fragments = mViewModel.fragments
        val context = requireContext()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows the channels, while the pages come from the fragments
                // list, so the two are paired by index.
                return channels.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): PagerTitleView {
                val simplePagerTitleView = TextSizeTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_60_000000
                    )
                )
                simplePagerTitleView.setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_FF000000
                    )
                )
                simplePagerTitleView.setPadding(8.dp, 0, 8.dp, 0)
                simplePagerTitleView.gravity = Gravity.BOTTOM
                // Selected titles are bold; unselected ones get extra bottom padding
                simplePagerTitleView.setSelectStatusChanged { b ->
                    simplePagerTitleView.paint.isFakeBoldText = b
                    if (b) {
                        simplePagerTitleView.setPadding(8.dp, 0, 8.dp, 0)
                    } else {
                        simplePagerTitleView.setPadding(8.dp, 0, 8.dp, 2.dp)
                    }
                }
                simplePagerTitleView.text = channels[index].channelName
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dp-converted value is applied as
                // raw pixels.
                simplePagerTitleView.setTextSize(0, 22f.dp)
                simplePagerTitleView.selectTextSize = 22f.dp
                simplePagerTitleView.deselectTextSize = 18f.dp
                // setCurrentItem without a flag scrolls smoothly to the tapped channel.
                simplePagerTitleView.onClick {
                    mViewBinding.vp.setCurrentItem(index)
                    it.applyTrackParams(elementContent = "切换频道")
                }
                return simplePagerTitleView
            }

            // No indicator is drawn under the tabs.
            override fun getIndicator(context: Context): PagerIndicator? {
                return null
            }
        }
        mViewBinding.apply {
            tabBar.setNavigator(commonNavigator)
            TabBarBinder.bind(tabBar, vp)
            vp.apply {
                // The offscreen limit equals the channel count, so every channel page stays
                // created. For example, 5 channels keep all 5 pages alive, which keeps the tag
                // lookup in setH5PageVisible able to find the current page.
                offscreenPageLimit = channels.size
                val activity = requireActivity()
                adapter = PagerFragmentAdapter(activity, fragments)
                // Restores the index that onPageSelected stored, without animation.
                setCurrentItem(mViewModel.checkedIndex, false)
                increaseTouchSlop()
            }
            // Deferred until the tab bar is laid out, so isScrollable sees measured tab widths.
            tabBar.post {
                updateTabCoverVisibility()
            }
        }
    }

    private fun setH5PageVisible(visible: Boolean) {
        // Failures such as requireActivity on a detached fragment are only logged.
        try {
            val currentItem = mViewBinding.vp.currentItem
            // ViewPager2's fragment adapter tags each page fragment with "f" plus its item id
            val fragment = requireActivity()
                .supportFragmentManager
                .findFragmentByTag("f$currentItem")
            (fragment as? StoreChannelWebFragment)?.notifyVisibleHint(visible)
        } catch (e: Exception) {
            Logger.error("king_store_web", "--setH5PageVisibleHint = $e")
        }
    }

    private fun reportPageView() {
        DzTrackEvents.instance.hivePv().setPType("store").track()
    }

    // Reports a store visit once the user has browsed for 15 seconds
    private fun startBrowseTimer() {
        browseTimer?.cancel()
        // Runs for 15000 ms and ticks every 1000 ms. onTick logs whole seconds using integer
        // division, e.g. 14999 ms becomes 14s.
        browseTimer = object : CountDownTimer(15 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.info("浏览书城计时：：", "${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                Logger.info("浏览书城计时：：", "上报")
                // Fires only after 15 uninterrupted seconds; onPause cancels the timer, and
                // onResume does not restart it.
                mViewModel.upScanStore()
            }
        }.apply {
            start()
        }
    }

    override fun onPause() {
        super.onPause()
        browseTimer?.cancel()
        Logger.debug("king_store_web", "--onPause = ${isHidden()} ${isVisible()}")
        setH5PageVisible(false)
    }

    override fun onResume() {
        // A page view is tracked on every resume, before the base class handles it.
        reportPageView()
        super.onResume()
        Logger.debug("king_store_web", "---onResume = ${isHidden()} ${isVisible()}")
        setH5PageVisible(true)
    }

    override fun adjustRootPadding() {
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        mViewBinding.rootLayout.setPadding(
            0,
            ScreenUtils.getStatusBarHeightReflect(requireContext()), 0, 0
        )
    }

    override fun initListener() {
        mViewBinding.rlSearchRoot.onClick {
            SearchMR.getInstance().search().start()
        }

        mViewBinding.vp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the index in the view model so the next setChannel reopens this page.
                mViewModel.checkedIndex = position
            }
        })
    }

    private fun updateTabCoverVisibility() {
        // The cast relies on setChannel having set a CommonNavigator, since this runs only from
        // its posted task.
        val commonNavigator = mViewBinding.tabBar.navigator as CommonNavigator
        // The cover view shows only when the tabs overflow and the bar can scroll.
        if (commonNavigator.isScrollable()) {
            mViewBinding.tabCoverView.visibility = View.VISIBLE
        } else {
            mViewBinding.tabCoverView.visibility = View.INVISIBLE
        }
    }
}

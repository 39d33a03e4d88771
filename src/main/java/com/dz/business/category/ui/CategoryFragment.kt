/*
 * Category landing screen: a tab bar of channels above a ViewPager2 whose fragments come from
 * CategoryVM. Channel data is requested by lazyLoad on first display, or by selectSex once the
 * view exists. The channelListLive observer builds the tabs and pager only when both the channels
 * and the view model's fragments are non-empty. The pager position and viewModel.currentIndex stay
 * in step in both directions: page changes write currentIndex, and selectedIndexLive moves the
 * pager.
 */
package com.dz.business.category.ui

import android.content.Context
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.search.SearchMR
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.category.R
import com.dz.business.category.data.CategoryChannel
import com.dz.business.category.databinding.CategoryFragmentBinding
import com.dz.business.category.vm.CategoryVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.base.utils.dp2px
import com.dz.foundation.base.utils.sp2px
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.TextSizeTransitionPagerTitleView
import indicator.bindTo
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import ui.pager2.PagerFragmentAdapter
import track.applyTrackParams

class CategoryFragment : BaseFragment<CategoryFragmentBinding, CategoryVM>() {
    /**
     * Set only by selectSex after the binding exists, so a later lazyLoad does not repeat that
     * request.
     */
    private var loaded = false
    /**
     * Last value passed to selectSex; null until then, and lazyLoad passes it unchanged.
     */
    private var sex: String? = null

    override fun lazyLoad() {
        if (!loaded) {
            viewModel.loadCategoryInfo(sex)
        }
    }

    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent().setContentBackground(R.color.common_FFF8F8F8)
    }

    fun selectSex(sex: String) {
        // Only stored until the view binding exists. lazyLoad performs the first load in that case.
        this.sex = sex
        if (!hasViewBinding()) {
            return
        }
        loaded = true
        viewModel.loadCategoryInfo(sex)
    }

    private fun setChannel(list: List<CategoryChannel>) {
        val commonNavigator = CommonNavigator(requireContext()).apply {
            this.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int = list.size

                override fun getTitleView(context: Context, index: Int): PagerTitleView {
                    return TextSizeTransitionPagerTitleView(context).apply {
                        normalColor = ContextCompat.getColor(context, R.color.common_60_000000)
                        selectedColor = ContextCompat.getColor(context, R.color.common_FF000000)
                        setPadding(dp2px(8), 0, dp2px(8), 0)
                        gravity = Gravity.BOTTOM
                        // Selected titles are bold with no bottom padding; unselected ones get 2dp
                        // bottom padding, alongside the 22sp selected and 18sp deselected sizes
                        // set below.
                        setSelectStatusChanged { selected ->
                            paint.isFakeBoldText = selected
                            if (selected) {
                                setPadding(dp2px(8), 0, dp2px(8), 0)
                            } else {
                                setPadding(dp2px(8), 0, dp2px(8), dp2px(2))
                            }
                        }
                        text = list[index].name
                        setSelectTextSize(sp2px(22f))
                        setDeselectTextSize(sp2px(18f))
                        // Tapping a title moves the pager to that index and attaches tracking
                        // params with the channel-switch block label.
                        setClickListener(this) {
                            viewBinding.vp.currentItem = index
                            it.applyTrackParams(block = "切换频道")
                        }
                    }
                }

                // No indicator is drawn under the titles.
                override fun getIndicator(context: Context?): PagerIndicator? {
                    return null
                }
            }
        }
        viewBinding.tabBar.setNavigator(commonNavigator)
        viewBinding.tabBar.bindTo(viewBinding.vp)

        viewBinding.vp.apply {
            // Keeps every channel page alive off screen. list is non-empty here because the
            // observer checks it, so the limit is never 0, which ViewPager2 rejects.
            offscreenPageLimit = list.size
            adapter = PagerFragmentAdapter(requireActivity(), viewModel.fragments)
        }
        // Restores the saved channel without a smooth scroll.
        viewBinding.vp.setCurrentItem(viewModel.currentIndex, false)
    }

    private fun trackPageShown() {
        DzTrackEvents.get().hivePv().setPType("category").track()
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        viewModel.channelListLive.observe(lifecycleOwner) { channels ->
            if (!channels.isNullOrEmpty() && viewModel.fragments.isNotEmpty()) {
                setChannel(channels)
            }
        }
        // Setting currentItem fires onPageSelected when the page changes, which writes the same
        // index back to currentIndex.
        viewModel.selectedIndexLive.observe(lifecycleOwner) {
            viewBinding.vp.currentItem = it
        }
    }

    /**
     * Sends a category page-view event on every resume, before the base class runs.
     */
    override fun onResume() {
        this.trackPageShown()
        super.onResume()
    }

    override fun initFragment() {
        setTitle("分类")
        applyRouteAction("category")
        // Pushes content below the status bar by that bar's height.
        this.viewBinding.rootLayout.setPadding(0, ScreenUtils
            .getStatusBarHeightReflect(requireContext()), 0, 0)
    }

    override fun initLast() {
        setClickListener(viewBinding.rlSearchRoot) {
            SearchMR.get().search().start()
        }
        viewBinding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.currentIndex = position
            }
        })
    }

    override fun initStatusBar() {

    }
}

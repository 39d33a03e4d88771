/*
 * Shows a ranking screen made of swipeable pages with a tab bar above them. initData pads the top
 * bar below the status bar and asks the view model for rank info. The result arrives through
 * bankChannelsLiveData, and setChannel then builds the tabs. setChannel takes the tab count and
 * titles from the channel list and fills the ViewPager2 with viewModel.fragments, opening at
 * viewModel.selectedIndex. The page-change callback from initListener writes every selected
 * position back to selectedIndex, so the view model always holds the current page.
 */
package com.dz.business.store.ui.page

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.store.R
import com.dz.business.store.data.BankChannelVo
import com.dz.business.store.databinding.StoreActivityRankBinding
import com.dz.business.store.vm.StoreRankVM
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.indicators.LinePagerIndicator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.TextSizeTransitionPagerTitleView
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import ui.pager2.PagerFragmentAdapter
import tabbar.TabBarBinder
import track.impl.applyTrackParams

class RankActivity : BaseActivity<StoreActivityRankBinding, StoreRankVM>() {

    /**
     * Navigation-bar icons are dark only when the device is not in dark mode. The status-bar font
     * is always dark.
     */
    override fun initImmersionBar() {
        immersionBar.navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(true, .0f)
            .init()
    }

    override fun initData() {
        // The top padding equals the status bar height, so the top bar's content starts below the
        // system status bar.
        mViewBinding.topBarView.setPadding(
            0,
            ScreenUtils.getStatusBarHeight(this),
            0,
            0
        )
        // Nothing is drawn from this call directly. The result is handled by the
        // bankChannelsLiveData observer in subscribeObserver.
        viewModel.getRankInfo()
    }

    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent()
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // Tabs are built only when the channel list is non-null and non-empty and
        // viewModel.fragments is non-empty. Otherwise the screen keeps no tabs and no pages. Each
        // qualifying emission builds a new navigator and pager adapter.
        viewModel.bankChannelsLiveData.observe(lifecycleOwner) { list ->
            if (!list.isNullOrEmpty() && viewModel.fragments.isNotEmpty()) {
                setChannel(list)
            }
        }
    }

    /**
     * Tab i maps to page i: clicking a title selects pager item index. The channel list and
     * viewModel.fragments are expected to line up by position.
     */
    private fun setChannel(channels: List<BankChannelVo>) {
        // 创建顶部tab的navigator
        val commonNavigator = CommonNavigator(this).apply {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each tab wraps its content and is centered in its slot.
            lp.gravity = Gravity.CENTER
            setTabLayoutParams(lp)
        }

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from channels, not from the fragment list.
            override fun getCount() = channels.size

            // The gradient gets the same color twice, so the indicator line is drawn in a single
            // color.
            override fun getIndicator(context: Context?): PagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setRoundRadius(DimenUtils.dp(2f))
                indicator.setYOffset(DimenUtils.dp(4f))
                indicator.setLineWidth(DimenUtils.dp(16f))
                indicator.setXOffset(DimenUtils.dp(1f))
                indicator.setLineHeight(DimenUtils.dp(4f))
                indicator.setMode(2)
                indicator.setColorMode(1)

                indicator.setGradientColors(
                    ContextCompat.getColor(this@RankActivity, R.color.common_FF8F2D05),
                    ContextCompat.getColor(this@RankActivity, R.color.common_FF8F2D05)
                )
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val titleView = TextSizeTransitionPagerTitleView(context)
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.common_80_8F2D05))
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.common_FF8F2D05))
                titleView.paint.isFakeBoldText = true

                // The index is always within range, because getCount returns channels.size.
                titleView.text = channels[index].title
                // The initial size is 20dp converted to pixels, the same as the selected size.
                // Unselected tabs move to 18dp as the size transition runs.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dp(20f))
                titleView.setSelectTextSize(DimenUtils.dp(20f))
                titleView.setDeselectTextSize(DimenUtils.dp(18f))

                // A click animates the pager to this page, which then fires onPageSelected and
                // updates selectedIndex. The click also tags the clicked view with tracking data.
                this@RankActivity.setClickListener(titleView) {
                    mViewBinding.vp.setCurrentItem(index)
                    it.applyTrackParams(elementContent = "切换男生女生榜")
                }
                return titleView
            }
        }

        mViewBinding.tabBar.setNavigator(commonNavigator)

        commonNavigator.titleContainer.apply {
            setPadding(0, 0, 0, 0)
        }

        // 绑定滑动
        TabBarBinder.bind(mViewBinding.tabBar, mViewBinding.vp)

        // TabBarBinder, called just above, ties the tab bar to pager scrolling before the adapter
        // is set.
        mViewBinding.vp.apply {
            // The cast throws ClassCastException if the pager's context is not a FragmentActivity.
            setAdapter(PagerFragmentAdapter(context as FragmentActivity, viewModel.fragments))
            // Passing false jumps straight to the saved page, for example index 1, without a
            // scroll animation.
            setCurrentItem(viewModel.selectedIndex, false)
        }
    }

    override fun initView() {
        setPageTitle("排行榜")
    }

    override fun initListener() {
        setClickListener(mViewBinding.ivBack) {
            finish()
        }
        // Keeps selectedIndex in step with both swipes and tab clicks.
        mViewBinding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectedIndex = position
            }
        })
    }
}

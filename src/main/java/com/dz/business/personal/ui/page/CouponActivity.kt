/*
 * Shows coupons in tabs, one CouponFragment for each entry of the view model's tabTypes, with that
 * entry passed as the fragment's "type" argument. initData builds the fragments and requests the
 * coupon rule. initView builds the tab navigator and the ViewPager2 adapter, both sized by
 * tabTypes, and TabBarBinder links them so a swipe and a tab tap stay in step. The rule link opens
 * the rule dialog once a rule is present; otherwise it shows a network-error toast and requests
 * the rule again.
 */
package com.dz.business.personal.ui.page

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalCouponActivityBinding
import com.dz.business.personal.vm.CouponActivityVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.indicators.LinePagerIndicator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.ScaleTransitionPagerTitleView
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import tabbar.TabBarBinder
import app.toast.ToastUtils

class CouponActivity : BaseActivity<PersonalCouponActivityBinding, CouponActivityVM>() {
    /**
     * Holds one fragment per tab, in the same order as tabTypes. createFragment hands back these
     * instances, so initData must have filled the list before the pager asks for a page.
     */
    private val fragments = mutableListOf<Fragment>()
    override fun initData() {
        mViewModel.tabTypes.forEach {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putInt("type", it)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        mViewModel.loadCouponRule()
    }

    override fun initView() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mViewModel.tabTypes.size
            }

            override fun createIndicator(context: Context?): PagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.roundRadius = DimenUtils.dpToPx(2F)
                indicator.yOffset = DimenUtils.dpToPx(0F)
                indicator.lineWidth = DimenUtils.dpToPx(20F)
                indicator.lineHeight = DimenUtils.dpToPx(4F)
                indicator.mode = 2
                indicator.colorMode = 1
                // Both gradient stops are the same colour, so the indicator line is drawn in one
                // solid colour.
                indicator.gradientColors = intArrayOf(
                    Color.parseColor("#F06E3C"),
                    Color.parseColor("#F06E3C")
                )
                return indicator
            }

            override fun createTitleView(context: Context, position: Int): PagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.common_FF7A7B7F)
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.common_FFF06E3C)
                simplePagerTitleView.paint.isFakeBoldText = true
                val type = mViewModel.tabTypes[position]
                // Tab type 1 is labelled available, 2 used and 3 expired; any other value is
                // labelled all.
                simplePagerTitleView.text = when (type) {
                    1 -> "可用券"
                    2 -> "已用券"
                    3 -> "过期券"
                    else -> "全部"
                }
                // dpToPx already returns pixels, so the size is set with the pixel unit rather
                // than sp.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(16F))
                simplePagerTitleView.minScale = 1f
                // A title tap only changes the pager page; the tab bar follows through
                // TabBarBinder.
                simplePagerTitleView.setOnClickListener { mViewBinding.vp.currentItem = position }
                return simplePagerTitleView
            }
        }
        commonNavigator.isAdjustMode = true
        mViewBinding.tabBar.setNavigator(commonNavigator)
        TabBarBinder.bind(mViewBinding.tabBar, mViewBinding.vp)
        mViewBinding.vp.apply {
            isUserInputEnabled = true
            adapter = object : FragmentStateAdapter(
                this@CouponActivity,
            ) {
                override fun createFragment(position: Int): Fragment {
                    // The same stored instance is returned for a position. Its count comes from
                    // tabTypes, which also sized the fragments list, so indexes stay in range.
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return mViewModel.tabTypes.size
                }
            }
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.tvCouponRole) {
            val rule = mViewModel.rule
            // A null rule shows the toast and starts a new load, so a later tap can open the
            // dialog once the rule has arrived.
            if (rule != null) {
                // The loaded title and rule text are copied onto the route before it is started.
                PersonalMR.get().couponRole().apply {
                    title = rule.title
                    this.rule = rule.rule
                }.start()
            } else {
                ToastUtils.showResource(R.string.personal_network_error)
                mViewModel.loadCouponRule()
            }
        }
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
    }

    override fun initLast() {
    }
}

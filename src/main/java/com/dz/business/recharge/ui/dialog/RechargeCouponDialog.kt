/*
 * A non-cancelable dialog that lets the user pick one recharge coupon from tabbed lists and hand
 * it back to whoever opened it. initData seeds the view model from the route intent and starts the
 * coupon-list and rule requests. The list observer then builds the tabs and fragments and wires
 * them into the tab bar and pager. Fragments report each pick through onCouponChanged, which
 * stores it in the view model and rewrites the tip text. The OK button passes that stored coupon
 * to the intent's callback, and the footer is shown only on the first page when the list has
 * coupons.
 */
package com.dz.business.recharge.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.recharge.R
import com.dz.business.recharge.data.bean.RechargeCouponTabBean
import com.dz.business.recharge.databinding.RechargeCouponDialogBinding
import com.dz.business.recharge.ui.RechargeCouponFragment
import com.dz.business.recharge.vm.RechargeCouponVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.foundation.ui.view.tabbar.commonnavigator.CommonNavigator
import com.dz.foundation.ui.view.tabbar.commonnavigator.indicators.LinePagerIndicator
import com.dz.foundation.ui.view.tabbar.commonnavigator.titles.ScaleTransitionPagerTitleView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import tabbar.TabBarBinder
import navigator.CommonNavigatorAdapter
import navigator.PagerIndicator
import navigator.PagerTitleView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import ui.pager.FragmentPageAdapter

class RechargeCouponDialog(
    context: Context,
) : BaseDialogComp<RechargeCouponDialogBinding, RechargeCouponVM>(context),
    RechargeCouponFragment.CouponCallback {

    override fun initData() {
        dialogSetting.setCancelable(false)
        // With no route intent, nothing is requested, the loading layer stays hidden and no tabs
        // are ever built.
        mViewModel.routeIntent?.let { intent ->
            mViewModel.optimalCoupon = intent.mOptimalCoupon
            // Seeding the selection here means OK can return a coupon even if no fragment ever
            // calls onCouponChanged.
            mViewModel.setSelectedCoupon(intent.selectCoupon)
            mViewBinding.llLoadingRoot.visibility = View.VISIBLE
            // 请求优惠券列表
            mViewModel.doCouponListRequest(intent.gearType, intent.money)
            // 请求优惠规则
            mViewModel.doRuleRequest()
        }
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // A null value dismisses the dialog. Otherwise the order matters: buildTabs must run
        // before setChannel reads getTabs, and createFragments must run before setChannel hands
        // getFragments to the pager adapter.
        mViewModel.getCouponListLiveData().observe(
            lifecycleOwner,
            Observer {
                if (it != null) {
                    mViewBinding.llLoadingRoot.visibility = View.GONE
                    updateFooterState()
                    mViewModel.buildTabs()
                    // Passing the dialog makes it the CouponCallback that the fragments report
                    // picks to.
                    mViewModel.createFragments(this)
                    setChannel(mViewModel.getTabs())
                } else {
                    // 未请求到数据，关遮罩消失
                    requestDismiss()
                }
            }
        )
        mViewModel.getRuleLiveData().observe(
            lifecycleOwner,
            Observer {

            }
        )
    }

    /**
     * Shows the OK row and the tip only when the coupon list has items, and gives the pager the
     * larger top padding in that same case.
     */
    fun updateFooterState() {
        mViewBinding.rlOkRoot.visibility =
            if (mViewModel.isCouponListEmpty()) View.GONE else View.VISIBLE
        mViewBinding.tvSelectCouponTip.visibility =
            if (mViewModel.isCouponListEmpty()) View.GONE else View.VISIBLE
        setContentPadding(!mViewModel.isCouponListEmpty())
    }

    /**
     * Top padding of the pager is 43dp when hasBottom is true and 8dp when it is false.
     */
    fun setContentPadding(hasBottom: Boolean) {
        if (hasBottom) {
            mViewBinding.vpContent.setPadding(0, DimenUtils.dp(43), 0, 0)
        } else {
            mViewBinding.vpContent.setPadding(0, DimenUtils.dp(8), 0, 0)
        }
    }

    /**
     * Horizontal padding for every tab title, converted from 25dp once per dialog instance.
     */
    val padding = DimenUtils.dp(25)
    /**
     * Builds one title per tab by indexing channelList, so the tab count and the fragment list
     * from the view model must have the same length. The pager's context must be a
     * FragmentActivity, or the cast below throws.
     */
    private fun setChannel(channelList: List<RechargeCouponTabBean>) {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return channelList.size
            }

            override fun createIndicator(context: Context?): PagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setRoundRadius(DimenUtils.dpFloat(2.0f))
                indicator.setYOffset(DimenUtils.dpFloat(2.0f))
                indicator.setLineWidth(DimenUtils.dpFloat(20.0f))
                indicator.setLineHeight(DimenUtils.dpFloat(4.0f))
                indicator.setMode(2)
                indicator.setColorMode(1)
                // With a null context the gradient is skipped and the indicator keeps its default
                // colors.
                if (context != null) {
                    indicator.setGradientColors(
                        ContextCompat.getColor(
                            context,
                            R.color.common_F06E3C_CC5E33
                        ), ContextCompat.getColor(context, R.color.common_E55749_B45244)
                    )
                }
                return indicator
            }

            override fun createTitleView(context: Context, index: Int): PagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.normalColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.common_FF7A7B7F
                    )
                )
                titleView.selectedColor = (
                    ContextCompat.getColor(
                        context,
                        R.color.common_E55749_B45244
                    )
                )
                titleView.paint.setFakeBoldText(true)
                titleView.text = channelList[index].tabText
                // The size is set in pixels converted from 16dp, so it follows screen density but
                // not the user's font scale.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpFloat(16.0f))
                titleView.minScale = 1.0f
                titleView.setOnClickListener {
                    onTabClick(index, it)
                }
                titleView.setPadding(padding, 0, padding, 0)
                return titleView
            }

            // Switches the pager to the tapped tab, then reports the click to Sensors analytics.
            @SensorsDataInstrumented
            private fun onTabClick(index: Int, it: View) {
                mViewBinding.vpContent.setCurrentItem(index)

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        mViewBinding.tabBar.navigator = navigator
        //绑定viewpager
        TabBarBinder.bind(mViewBinding.tabBar, mViewBinding.vpContent)
        mViewBinding.vpContent.adapter = FragmentPageAdapter(
            mViewBinding.vpContent.context as FragmentActivity,
            mViewModel.getFragments()
        )
    }

    /**
     * The exposure helpers all delegate to CellExposeUtils, passing the dialog itself.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun initListener() {
        setClickListener(mViewBinding.imgCouponClose) { imgCouponClose ->
            requestDismiss()
        }
        // Sends the rule title and text from the last rule response; if that request has not
        // returned yet, both are null.
        setClickListener(mViewBinding.imgCouponRuleTip) { imgCouponRuleTip ->
            val intent = RechargeMR.get().rechargeCouponRule()
            intent.type = 1
            intent.title = mViewModel.getRuleLiveData().value?.title
            intent.content = mViewModel.getRuleLiveData().value?.rule
            intent.start()
        }
        setClickListener(mViewBinding.tvOk) { tvOk ->
            mViewModel.routeIntent?.getCallback()?.onCouponSelected(mViewModel.getSelectedCoupon() ?: return@setClickListener)
            requestDismiss()
        }
        // On page 0 the footer follows the list state. On any other page it is hidden, for example
        // swiping to index 1 sets the OK row and tip to GONE and the padding to 8dp.
        mViewBinding.vpContent.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    updateFooterState()
                    setContentPadding(!mViewModel.isCouponListEmpty())
                } else {
                    mViewBinding.rlOkRoot.visibility = View.GONE
                    mViewBinding.tvSelectCouponTip.visibility = View.GONE
                    setContentPadding(false)
                }
            }
        })
    }

    override fun initView() {
    }

    /**
     * TextUtils.equals also accepts null ids. If the optimal coupon has id "a" and the picked
     * coupon has id "a", the tip says the best recommendation is selected. Any other id, or no
     * optimal coupon, gives the one-coupon-selected text with that coupon's amount.
     */
    override fun onCouponChanged(coupon: RechargeCouponItemBean) {
        mViewModel.setSelectedCoupon(coupon)
        if (mViewModel.optimalCoupon == null || !TextUtils.equals(
                mViewModel.optimalCoupon?.id,
                coupon.id
            )
        ) {
            mViewBinding.tvSelectCouponTip.text = "您已选中优惠券1张，可抵扣${coupon.moneyText}"
        } else {
            mViewBinding.tvSelectCouponTip.text =
                "已选中最优推荐，共抵扣${mViewModel.getSelectedCoupon()?.moneyText}"
        }
    }

    /**
     * Always returns true, reporting every back press as handled.
     */
    override fun onBackPressed() = true

    /**
     * Enter and exit use the shared bottom-in and bottom-out animation resources.
     */
    override fun getEnterAnim(): Int {
        return R.anim.common_bottom_in
    }

    override fun getExitAnim(): Int {
        return R.anim.common_bottom_out
    }
}

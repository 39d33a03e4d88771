/*
 * Drives the coupon dialog page. doCouponListRequest fetches the lists for a gear and price into
 * couponListLiveData. buildTabs turns that value into tab 0 (valid) and tab 1 (invalid), and
 * createFragments makes one RechargeCouponFragment per tab, passing it the tab index,
 * pendingCoupon and the tab's list. The order matters: without list data buildTabs leaves no tabs,
 * and createFragments run before buildTabs works from the old tabs. doRuleRequest loads rule
 * config into ruleLiveData on its own. selectedCoupon and pendingCoupon are separate slots, and
 * only pendingCoupon reaches the fragments.
 */
package com.dz.business.recharge.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dz.business.base.data.bean.RuleBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.intent.RechargeCouponIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.recharge.data.bean.RechargeCouponListBean
import com.dz.business.recharge.data.bean.RechargeCouponTabBean
import com.dz.business.recharge.ui.RechargeCouponFragment
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData
import app.recharge.request.RechargeApi
import app.toast.ToastUtils

class RechargeCouponVM : PageVM<RechargeCouponIntent>() {
    private val ruleLiveData: MutableLiveData<RuleBean?> = MutableLiveData<RuleBean?>()
    private val couponListLiveData: MutableLiveData<RechargeCouponListBean?> =
        MutableLiveData<RechargeCouponListBean?>()
    /**
     * Filled by createFragments in the same order as tabs, so index i of each list refers to the
     * same tab.
     */
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private val tabs: MutableList<RechargeCouponTabBean> =
        mutableListOf<RechargeCouponTabBean>()
    private var selectedCoupon: RechargeCouponItemBean? = null
    private var pendingCoupon: RechargeCouponItemBean? = null
    /** The gear's best coupon, which the tip names as the optimal choice. */
    var optimalCoupon: RechargeCouponItemBean? = null

    fun getRuleLiveData(): MutableLiveData<RuleBean?> {
        return ruleLiveData
    }

    fun getCouponListLiveData(): MutableLiveData<RechargeCouponListBean?> {
        return couponListLiveData
    }

    fun getFragments(): MutableList<Fragment> {
        return fragments
    }

    fun getTabs(): List<RechargeCouponTabBean> {
        return tabs
    }

    fun createFragments(callBackListener: RechargeCouponFragment.CouponCallback) {
        // Cleared first so that a second call replaces the fragments instead of adding duplicates.
        fragments.clear()
        for (item in tabs) {
            fragments.add(RechargeCouponFragment().apply {
                val args: Bundle = Bundle()
                args.putInt("tabIndex", item.tabIndex)
                // Every tab receives the same pendingCoupon;
                // RechargeCouponFragmentVM.parseArguments reads it back under this key.
                args.putSerializable("selectCoupon", pendingCoupon)
                args.putSerializable("couponLists", item.couponList)
                this.setCallBackListener(callBackListener)
                this.setArguments(args)
            })
        }
    }

    fun buildTabs() {
        // Cleared first; when no list data has arrived, the tabs stay empty.
        tabs.clear()
        val bean: RechargeCouponListBean? = couponListLiveData.getValue()
        if (bean != null) {
            // The title shows the count in parentheses. For example, two valid coupons give a
            // count of 2, and a null list gives 0 while the tab's list stays null.
            val validList = bean.validList
            tabs.add(
                RechargeCouponTabBean(
                    0,
                    "可用优惠券" + "(" + (if (validList == null) 0 else validList.size) + ")",
                    bean.validList
                )
            )
            val invalidList = bean.invalidList
            tabs.add(
                RechargeCouponTabBean(
                    1,
                    "不可用优惠券" + "(" + (if (invalidList == null) 0 else invalidList.size) + ")",
                    bean.invalidList
                )
            )
        }
    }

    fun doRuleRequest() {
        // The result is posted only when the response reports success and carries data; an
        // unsuccessful response or an error leaves ruleLiveData unchanged.
        RechargeApi.get().rechargeConfig()
            .withCharset(pageName)
            .withParams(1, 0)
            .onStart {
            }
            .onSuccess ({ model ->
                if (model.isSuccess && model.data != null) {
                    ruleLiveData.setValue(model.data)
                }
            })
            .onError ({
            })
            .onEnd {
            }.send()
    }

    fun doCouponListRequest(gear: Int?, realPrice: Double?) {
        RechargeApi.get().couponList()
            .withCharset(pageName)
            .withGearAndMoney(gear, realPrice)
            .onStart {
            }
            .onSuccess ({ model ->
                if (model.isSuccess && model.data != null) {
                    // An unsuccessful response posts nothing, so observers are not notified. Only
                    // the error path below clears the value.
                    couponListLiveData.setValue(model.data)
                }
            })
            .onError ({
                // Posting null tells observers that the lists are gone; the toast is shown only
                // when the error message is not empty.
                couponListLiveData.setValue(null)
                ToastUtils.showIfNotEmpty(it.message)
            })
            .onEnd {
            }.send()
    }

    fun setSelectedCoupon(selectedCoupon: RechargeCouponItemBean?) {
        this.selectedCoupon = selectedCoupon
    }

    fun getSelectedCoupon(): RechargeCouponItemBean? {
        return selectedCoupon
    }

    fun setPendingCoupon(pendingCoupon: RechargeCouponItemBean?) {
        this.pendingCoupon = pendingCoupon
    }

    fun getPendingCoupon(): RechargeCouponItemBean? {
        return pendingCoupon
    }

    /**
     * True when there is no response, no valid list, or an empty valid list; the invalid list is
     * not considered.
     */
    fun isCouponListEmpty(): Boolean {
        val validList = couponListLiveData.getValue()?.validList
        return (if (validList == null) 0 else validList.size) <= 0
    }
}

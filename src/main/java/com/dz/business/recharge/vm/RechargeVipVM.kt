/*
 * Backs a VIP recharge page. It takes tracking source data from the route intent, loads VIP gear
 * and payment lists and rule data through RechargeApi, and publishes them through LiveData. The
 * gear and pay-way state lives in fields declared by RechargeOperations, so that interface's
 * helpers act on the lists stored here. Loading, empty and error screens are driven through
 * statusState.
 */
package com.dz.business.recharge.vm

import android.text.TextUtils
import com.dz.business.base.data.bean.RuleBean
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.recharge.intent.RechargeVipIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.recharge.data.bean.RechargeVipBean
import com.dz.business.recharge.utils.RechargeOperations
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData
import app.recharge.request.RechargeApi
import app.toast.ToastUtils

class RechargeVipVM :
    PageVM<RechargeVipIntent>(), RechargeOperations {
    override var moneyList: ArrayList<RechargeMoneyBean>? = null
    override var payWayList: ArrayList<RechargePayWayBean>? = null
    override var currentMoney: RechargeMoneyBean? = null
    override var currentPayWay: RechargePayWayBean? = null
    override var rechargedPayWay: RechargePayWayBean? = null
    override var payWayPosition = 0
    override var moneyPosition = 0
    override var source: SourceNode? = null
    override var sourceExtend: Map<String, Any>? = null
    val vipLiveData = MutableLiveData<RechargeVipBean>()
    val ruleLiveData = MutableLiveData<RuleBean?>()
    override val payResultLiveData = MutableLiveData<RechargePayResultBean?>()
    override val couponLiveData = MutableLiveData<RechargeCouponItemBean?>()
    override val agreementLiveData = MutableLiveData<RechargeAgreementBean?>()
    override val realPriceLiveData = MutableLiveData<String?>()
    override var sourceInfo: String = ""
    var pop: Int? = 0
    /**
     * Defaults to 4 and falls back to 4 again when the intent carries a null sourceType.
     */
    override var sourceType = 4

    fun initSourceFromIntent() {
        // With no route intent nothing changes: source stays null, sourceInfo empty and sourceType
        // 4.
        this.routeIntent?.let { routeIntent ->
            source = fillDefaultSource(routeIntent.toSourceNode())
            sourceExtend = routeIntent.sourceExtend
            sourceInfo = routeIntent.sourceInfo
            sourceType = routeIntent.sourceType ?: 4
        }
    }

    /**
     * Rebuilt on every read from the loaded VIP data's checkAgreement and the selected gear's
     * gearLx, so either part is null before data loads or while no gear is selected.
     */
    override val agreement: RechargeAgreementBean
        get() = RechargeAgreementBean(vipLiveData.value?.checkAgreement, currentMoney?.gearLx)

    /**
     * couponId defaults to null and is forwarded unchanged to withVipCouponAndPayLists.
     */
    fun doVipDataRequest(couponId: String? = null) {
        RechargeApi.getInstance().rechargeVip().withCharset(pageName).withVipCouponAndPayLists(couponId)
            .onStart {
                statusState.showLoading().dispatch()
            }.onSuccess {
                statusState.hide().dispatch()
                val rechargeVipBean = it.data
                // Data is used only if the success flag is set, data is non-null and isValid
                // passes. Otherwise the empty state is shown and the earlier lists and LiveData
                // stay as they were.
                if (it.isSuccess && rechargeVipBean != null && rechargeVipBean.isValid()) {
                    // The lists are stored before the helper calls, and the LiveData values are
                    // set only after them. This way the agreement and coupon sent out follow the
                    // currentMoney that the helpers chose.
                    moneyList = rechargeVipBean.rechargeGearList
                    payWayList = rechargeVipBean.allZcList
                    pop = rechargeVipBean.pop
                    initPayWayData()
                    setDefaultMoney()
                    refreshGears()
                    vipLiveData.setValue(it.data)
                    agreementLiveData.setValue(agreement)
                    couponLiveData.setValue(currentMoney?.optimalYhq)
                    refreshRealPrice()
                    // Shows a toast only when the response carries a non-empty msg.
                    if (!TextUtils.isEmpty(rechargeVipBean.msg)) {
                        ToastUtils.showIfNotEmpty(rechargeVipBean.msg)
                    }
                } else {
                    statusState.showEmpty().dispatch()
                }
            }.onError {
                // Hides the loading state before showing the error.
                statusState.hide().dispatch()
                statusState.showError(it).dispatch()
            }.onEnd {
            }.send()

    }

    fun doVipRuleRequest() {
        // Errors and unsuccessful or empty responses are ignored, so ruleLiveData keeps its last
        // value.
        RechargeApi.getInstance().rechargeConfig().withCharset(pageName).withParams(3, 0)
            .onStart {
            }.onSuccess {
                if (it.isSuccess && it.data != null) {
                    ruleLiveData.setValue(it.data)
                }
            }.onError {
            }.onEnd {
            }.send()
    }

    /**
     * Fills in the VIP page's default origin and channel where they are missing,
     * or creates a new source node with them.
     */
    fun fillDefaultSource(sourceNode: SourceNode?): SourceNode {
        // A given node is changed in place, and only its empty fields are filled. For example, a
        // node with origin "abc" and an empty channel keeps "abc" but gets the default channel id
        // and name. Null input yields a new node with all three defaults.
        return sourceNode?.also {
            if (TextUtils.isEmpty(it.origin)) {
                it.origin = "grzx"
            }
            if (TextUtils.isEmpty(it.channelId)) {
                it.channelId = "open_vip"
            }
            if (TextUtils.isEmpty(it.channelName)) {
                it.channelName = "超级会员页"
            }
        } ?: SourceNode().apply {
            origin = "grzx"
            channelId = "open_vip"
            channelName = "超级会员页"
        }
    }
}

/*
 * Backs a recharge page. doRechargeRequest loads gear and pay-way lists and publishes the results
 * through LiveData, and the agreement and coupon values are derived from the current selections.
 * initSourceFromIntent copies tracking data from the route intent, and withDefaultSource fills any
 * gaps. buildExitRetainSource copies whatever source is set at the time, so it reflects the intent
 * only after initSourceFromIntent has run.
 */
package com.dz.business.recharge.vm

import app.recharge.request.RechargeApi
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargeExitRetainBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.recharge.intent.RechargeIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.recharge.utils.RechargeOperations
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withPageName
import com.dz.platform.common.router.SchemeRouter
import androidx.lifecycle.MutableLiveData
import app.toast.ToastUtils

class RechargeVM : PageVM<RechargeIntent>(), RechargeOperations {
    override var payWayList: ArrayList<RechargePayWayBean>? = null
    override var moneyList: ArrayList<RechargeMoneyBean>? = null
    /**
     * Changed by onPayWayChanged and the currentPayWay setter, and kept apart from defaultPayWay,
     * which only selectPayWay sets.
     */
    private var selectedPayWay: RechargePayWayBean? = null
    private var defaultPayWay: RechargePayWayBean? = null
    private var selectedMoney: RechargeMoneyBean? = null
    override var payWayPosition = 0
    override var moneyPosition = 0
    override var source: SourceNode? = null
    override var sourceExtend: Map<String, Any>? = null
    override var sourceInfo: String = ""
    var pop: Int? = 0
    override var sourceType: Int = 2
    val rechargeDataLiveData = MutableLiveData<RechargeDataBean?>()
    override val couponLiveData = MutableLiveData<RechargeCouponItemBean?>()
    override val payResultLiveData = MutableLiveData<RechargePayResultBean?>()
    override val realPriceLiveData = MutableLiveData<String?>()
    override val rechargedPayWay: RechargePayWayBean?
        get() = defaultPayWay
    override var currentPayWay: RechargePayWayBean?
        get() = selectedPayWay
        set(value) {
            selectedPayWay = value
        }
    override var currentMoney: RechargeMoneyBean?
        get() = selectedMoney
        set(value) {
            selectedMoney = value
        }
    override val agreementLiveData = MutableLiveData<RechargeAgreementBean?>()

    override fun onPayWayChanged(payWay: RechargePayWayBean?) {
        this.selectedPayWay = payWay
    }

    /**
     * Builds a new bean on every read, so it reflects the current data and gear; either argument
     * is null while no data or no gear is present.
     */
    override val agreement: RechargeAgreementBean
        get() = RechargeAgreementBean(
            rechargeDataLiveData.value?.checkAgreement,
            currentMoney?.gearLx
        )

    fun doRechargeRequest(isRefresh: Boolean, routeActId: String? = null) {
        RechargeApi.get().rechargeData()
            .withPageName(pageName)
            .withCouponAndPayLists(routeActId)
            .onStart {
                // A refresh keeps the current content on screen and skips the full-page loading
                // state.
                if (!isRefresh) {
                    statusState.showLoading().dispatch()
                }
            }
            .onSuccess {
                statusState.hide().dispatch()
                // The response flag and isValid must both pass; anything else shows the empty
                // state.
                if (it.isSuccess && it.data?.isValid() == true) {
                    pop = it.data?.pop
                    // The lists are stored before the refresh calls run, so those calls see the
                    // new data.
                    moneyList = it.data?.rechargeGearList
                    payWayList = it.data?.allZcList
                    refreshPayWayState2()
                    refreshPayWayState()
                    notifyGearChanged()
                    rechargeDataLiveData.value = it.data
                    // Agreement and coupon read currentMoney after the refresh calls, so they
                    // follow whatever selection those calls leave.
                    agreementLiveData.value = agreement
                    couponLiveData.value = currentMoney?.optimalYhq
                    refreshMoneyState()
                    it.data?.msg?.let { it1 -> ToastUtils.showIfNotEmpty(it1) }
                } else {
                    statusState.showEmpty().dispatch()
                }
            }.onError {
                // The loading state is hidden first, then the error state is shown.
                statusState.hide().dispatch()
                statusState.showError(it).dispatch()
            }
            .onEnd { }
            .send()
    }

    fun buildExitRetainSource(exitRetainAct: RechargeExitRetainBean): SourceNode? {
        // A JSON round trip yields a separate node, so the fields set below do not change source;
        // if either step yields null, the result is null.
        val node = SourceNode.parseJson(source?.toJson())
        node?.columnId = "czwltc"
        node?.columnName = "充值挽留弹窗"
        // contentType comes from the action of the exit-retain item.
        node?.contentType = SchemeRouter.getActionParam(exitRetainAct.action)
        return node
    }


    // Fills in the recharge page's default origin and channel or column.
    fun withDefaultSource(node: SourceNode?): SourceNode {

        // With channelId "x" and an empty columnId, only the column is filled and the channel is
        // kept; with an empty channelId, the channel is filled and the column is left as it is.
        node?.let {
            if (it.origin.isNullOrEmpty()) {
                it.origin = "grzx"
            }
            if (it.channelId.isNullOrEmpty()) {
                it.channelId = "recharge"
                it.channelName = "充值页"
            } else {
                if (it.columnId.isNullOrEmpty()) {
                    it.columnId = "recharge"
                    it.columnName = "充值页"
                }
            }
            return it
        }
        // A null node gets a new node with the default origin and channel.
        return SourceNode().apply {
            origin = "grzx"
            channelId = "recharge"
            channelName = "充值页"
        }

    }

    fun initSourceFromIntent() {
        // Without a route intent, all four fields keep their initial values.
        routeIntent?.let {
            source = withDefaultSource(it.toSourceNode())
            sourceExtend = it.sourceExtend
            sourceInfo = it.sourceInfo
            // A missing sourceType falls back to 2, the same as the field's initial value.
            sourceType = it.sourceType ?: 2
        }

    }

    override fun selectPayWay(payWay: RechargePayWayBean?) {
        this.defaultPayWay = payWay
    }
}

/*
 * Holds recharge state for a component. applyRechargeData takes a RechargeDataBean, stores its
 * gear list and pay-way list, runs the inherited default-selection and refresh steps, then
 * publishes the bean and the current gear's optimal coupon through LiveData. The host sets extra
 * params, agreement text and pay type, which are read back as sourceExtend, sourceInfo and
 * sourceType. Two pay-way slots are kept apart: currentPayWay and onPayWayChanged use
 * preferredPayWay, while selectPayWay and rechargedPayWay use selectedPayWay.
 */
package com.dz.business.recharge.vm

import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.vm.ComponentVM
import com.dz.business.recharge.utils.RechargeOperations
import com.dz.business.track.trace.SourceNode
import androidx.lifecycle.MutableLiveData

class AvailableToOutsideCompVM : ComponentVM(), RechargeOperations {
    override var payWayList: ArrayList<RechargePayWayBean>? = null
    override var moneyList: ArrayList<RechargeMoneyBean>? = null
    private var preferredPayWay: RechargePayWayBean? = null
    private var selectedPayWay: RechargePayWayBean? = null
    private var selectedMoney: RechargeMoneyBean? = null
    override var payWayPosition: Int = 0
    override var moneyPosition: Int = 0
    override var source: SourceNode? = null
    private var extraParams: Map<String, *>? = null
    private var payType = 0
    /**
     * Written only by applyRechargeData; agreement reads checkAgreement from its current value, so
     * before any data is applied that part is null.
     */
    private val dataLiveData: MutableLiveData<RechargeDataBean> =
        MutableLiveData<RechargeDataBean>()
    override val payResultLiveData: MutableLiveData<RechargePayResultBean?> =
        MutableLiveData<RechargePayResultBean?>()
    override val couponLiveData: MutableLiveData<RechargeCouponItemBean?> =
        MutableLiveData<RechargeCouponItemBean?>()
    private val toastLiveData: MutableLiveData<String?> = MutableLiveData<String?>()
    override val agreementLiveData: MutableLiveData<RechargeAgreementBean?> = // 声明并实例化协议值
        MutableLiveData<RechargeAgreementBean?>()
    private var agreementText: String = ""

    fun applyRechargeData(rechargeData: RechargeDataBean?) {
        // A null bean returns at once, so the lists, selections and every LiveData keep their
        // earlier values.
        if (rechargeData == null) return
        moneyList = rechargeData.rechargeGearList
        payWayList = rechargeData.allZcList
        // moneyList and payWayList are assigned before these calls, so the calls see this bean's
        // lists rather than the ones from an earlier call.
        initDefaultMoney()
        refreshPayWayState()
        refreshRechargeState()
        this.dataLiveData.setValue(rechargeData)
        // Runs after initDefaultMoney, so the coupon comes from whichever gear is current at that
        // point; with no current gear the posted value is null.
        couponLiveData.setValue(currentMoney?.optimalYhq)
        refreshMoneyState()
    }

    fun getDataLiveData(): MutableLiveData<RechargeDataBean> = dataLiveData

    fun setExtraParams(extraParams: Map<String, *>?) {
        this.extraParams = extraParams
    }

    fun setAgreementText(text: String) {
        this.agreementText = text
    }

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    /**
     * Built anew on each read from the latest data and gear, so it changes whenever either of them
     * changes.
     */
    override val agreement: RechargeAgreementBean
        get() = RechargeAgreementBean(dataLiveData.getValue()?.checkAgreement, currentMoney?.gearLx)

    /**
     * Returns the same instance as toastLiveData, so a value posted through either name reaches
     * observers of both.
     */
    override val realPriceLiveData: MutableLiveData<String?>
        get() = toastLiveData

    override var currentMoney: RechargeMoneyBean?
        get() = selectedMoney
        set(value) {
            selectedMoney = value
        }

    /**
     * This is preferredPayWay, which onPayWayChanged sets. It is separate from selectedPayWay,
     * which selectPayWay sets and rechargedPayWay returns. Both are null until set.
     */
    override var currentPayWay: RechargePayWayBean?
        get() = preferredPayWay
        set(value) {
            preferredPayWay = value
        }

    override fun onPayWayChanged(payWay: RechargePayWayBean?) {
        this.preferredPayWay = payWay
    }

    override val sourceInfo: String
        get() = agreementText

    /**
     * The cast is not checked at runtime; the same map object that setExtraParams stored is
     * returned, or null if none was set.
     */
    @Suppress("UNCHECKED_CAST")
    override val sourceExtend: Map<String, Any>?
        get() = extraParams as Map<String, Any>?

    override val sourceType: Int
        get() = payType

    /**
     * Null until selectPayWay is called; currentPayWay and onPayWayChanged never touch this value.
     */
    override val rechargedPayWay: RechargePayWayBean?
        get() = this.selectedPayWay

    override fun selectPayWay(payWay: RechargePayWayBean?) {
        this.selectedPayWay = payWay
    }
}

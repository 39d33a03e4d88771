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
import livedata.MutableValue

/**
 * Both lists are stored by reference and never copied here, so later changes by the caller show
 * through the getters.
 */
class AvailableToOutsideCompVM : ComponentVM(), RechargeOperations {
    private var payWayList: ArrayList<RechargePayWayBean>? = null
    private var moneyList: ArrayList<RechargeMoneyBean>? = null
    private var preferredPayWay: RechargePayWayBean? = null
    private var selectedPayWay: RechargePayWayBean? = null
    private var selectedMoney: RechargeMoneyBean? = null
    private var payWayIndex: Int = 0
    private var moneyIndex: Int = 0
    private var source: SourceNode? = null
    private var extraParams: Map<String, *>? = null
    private var payType = 0
    private val dataLiveData: MutableValue<RechargeDataBean> =
        MutableValue<RechargeDataBean>()
    private val payResultLiveData: MutableValue<RechargePayResultBean?> =
        MutableValue<RechargePayResultBean?>()
    private val couponLiveData: MutableValue<RechargeCouponItemBean?> =
        MutableValue<RechargeCouponItemBean?>()
    private val toastLiveData: MutableValue<String?> = MutableValue<String?>()
    private val agreementLiveData: MutableValue<RechargeAgreementBean> = // 声明并实例化协议值
        MutableValue<RechargeAgreementBean>()
    private var agreementText: String = ""

    fun setMoneyList(moneyList: ArrayList<RechargeMoneyBean>?) {
        this.moneyList = moneyList
    }

    public override fun getMoneyList(): ArrayList<RechargeMoneyBean>? = this.moneyList

    fun setPayWayList(payWayList: ArrayList<RechargePayWayBean>?) {
        this.payWayList = payWayList
    }

    /**
     * A null bean returns early and leaves all state unchanged. The coupon is read only after the
     * init and refresh steps, so it follows whatever money they left selected. If no money is
     * selected, null is posted.
     */
    fun applyRechargeData(rechargeData: RechargeDataBean?) {
        if (rechargeData == null) return
        setMoneyList(rechargeData.getRechargeGearList())
        setPayWayList(rechargeData.getAllZcList())
        initDefaultMoney()
        refreshPayWayState()
        refreshRechargeState()
        this.dataLiveData.setValue(rechargeData)
        getCouponLiveData().setValue(getCurrentMoney()?.optimalYhq)
        refreshMoneyState()
    }

    fun getDataLiveData(): MutableValue<RechargeDataBean> = dataLiveData

    fun setSource(source: SourceNode?) {
        this.source = source
    }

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
     * A new bean is built on each call from the latest data and money. Either part may be null
     * before data is applied or money is chosen. agreementLiveData is not updated here.
     */
    public override fun getAgreement(): RechargeAgreementBean {
        val value: RechargeDataBean? = dataLiveData.getValue()
        val currentMoney: RechargeMoneyBean? = getCurrentMoney()
        val agreement2: RechargeAgreementBean =
            RechargeAgreementBean(value?.getCheckAgreement(), currentMoney?.gearLx)
        return agreement2
    }

    public override fun getSource(): SourceNode? {
        return source
    }

    override fun getAgreementLiveData(): MutableValue<RechargeAgreementBean> {
        return agreementLiveData
    }

    override fun getPayResultLiveData(): MutableValue<RechargePayResultBean?> {
        return payResultLiveData
    }

    /**
     * This returns toastLiveData; no other accessor exposes that holder.
     */
    public override fun getRealPriceLiveData(): MutableValue<String?> {
        return toastLiveData
    }

    // RechargeOperations 接口方法实现
    override fun getCouponLiveData(): MutableValue<RechargeCouponItemBean?> {
        return couponLiveData
    }

    override fun getCurrentMoney(): RechargeMoneyBean? {
        return selectedMoney
    }

    override fun setCurrentMoney(money: RechargeMoneyBean?) {
        this.selectedMoney = money
    }

    /**
     * This is preferredPayWay, which onPayWayChanged sets. It is separate from selectedPayWay,
     * which selectPayWay sets and getRechargedPayWay returns. Both are null until set.
     */
    override fun getCurrentPayWay(): RechargePayWayBean? {
        return preferredPayWay
    }

    override fun getMoneyPosition(): Int {
        return moneyIndex
    }

    override fun getPayWayPosition(): Int {
        return payWayIndex
    }

    override fun onPayWayChanged(payWay: RechargePayWayBean) {
        this.preferredPayWay = payWay
    }

    public override fun getSourceInfo(): String {
        return agreementText
    }

    public override fun getSourceExtend(): Map<String, Any>? {
        // The cast is unchecked because generics are erased, so entries pass through unverified.
        return extraParams as Map<String, Any>?
    }

    public override fun getSourceType(): Int {
        return payType
    }

    public override fun getRechargedPayWay(): RechargePayWayBean? {
        return this.selectedPayWay
    }

    /**
     * Positions are stored as given, with no range check against the lists.
     */
    public override fun setPayWayPosition(index: Int) {
        this.payWayIndex = index
    }

    public override fun setMoneyPosition(index: Int) {
        this.moneyIndex = index
    }

    public override fun selectPayWay(payWay: RechargePayWayBean) {
        this.selectedPayWay = payWay
    }

    public override fun getPayWayList(): ArrayList<RechargePayWayBean>? {
        return this.payWayList
    }
}

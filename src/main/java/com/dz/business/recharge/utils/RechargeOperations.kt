/*
 * Keeps the shared state of a recharge page and the steps that change it: the gear list, the pay
 * ways, the chosen gear and pay way with their list positions, and LiveData for the coupon, real
 * price, agreement and pay result. Implementers supply the fields, and the default methods forward
 * to RechargeOperationsHelper, often under several alias names. A typical path is
 * initDefaultMoney, then refreshPayWayState, then click handlers that flip isSelected flags,
 * repaint cells by payload and push the coupon, price and agreement. submitPay checks the choice,
 * builds a PayInfo and hands it to PayManager, whose result lands in payResultLiveData.
 * currentMoney must be set before pay ways are chosen, because their support check reads it.
 */
package com.dz.business.recharge.utils

import android.content.Context
import android.text.TextUtils
import app.recharge.callback.RechargeCallback
import app.recharge.listener.RechargePayResultListener
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.recharge.data.bean.PayInfo
import com.dz.business.recharge.ui.component.RechargeMoneyBlockComp
import com.dz.business.recharge.ui.component.RechargeMoneyVipBlockComp
import com.dz.business.recharge.ui.component.RechargeOutsideMoneyBlockComp
import com.dz.business.recharge.ui.component.RechargePayWayBlockComp
import com.dz.business.recharge.ui.component.RechargeVipMoneyBlockComp
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.NetworkUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import androidx.lifecycle.MutableLiveData

/**
 * 通用充值校验与支付逻辑抽象。
 */
interface RechargeOperations {
    val moneyList: ArrayList<RechargeMoneyBean>?
    val payWayList: ArrayList<RechargePayWayBean>?
    val agreement: RechargeAgreementBean?
    val sourceInfo: String
    val sourceType: Int
    val sourceExtend: Map<String, Any>?
    val source: SourceNode?
    var currentPayWay: RechargePayWayBean?

    val couponLiveData: MutableLiveData<RechargeCouponItemBean?>
    /**
     * Written by refreshRealPrice as an unformatted decimal string.
     */
    val realPriceLiveData: MutableLiveData<String?>
    val agreementLiveData: MutableLiveData<RechargeAgreementBean?>
    /**
     * Set from the PayManager listener inside submitPay.
     */
    val payResultLiveData: MutableLiveData<RechargePayResultBean?>

    /**
     * Preferred by initDefaultPayWay over the server's check flags when a supported pay way has
     * the same descId.
     */
    val rechargedPayWay: RechargePayWayBean?
    var moneyPosition: Int
    /**
     * Index of currentPayWay in the pay way list. It is used the same way by onPayWayClick and is
     * set from mPosition by markPayWaySelected.
     */
    var payWayPosition: Int
    var currentMoney: RechargeMoneyBean?

    /** The price to pay for the chosen gear less its coupon. */
    fun refreshMoneyState() = RechargeOperationsHelper.refreshRealPrice(this)

    /** Chooses the pay way that fits the chosen gear and marks it. */
    fun refreshPayWayState() {
        // When the page has exactly one pay way, it is taken without checking whether the chosen
        // gear supports it.
        RechargeOperationsHelper.initDefaultPayWay(this)
        currentPayWay?.let { RechargeOperationsHelper.markPayWaySelected(this, it) }
    }

    /**
     * The default body does nothing. onPayWayClick calls it on every accepted click, including a
     * click on the row that is already selected.
     */
    fun selectPayWay(payWay: RechargePayWayBean?) {}

    /**
     * submitPay pays with currentPayWay, so an override that skips this assignment leaves the
     * earlier choice in place.
     */
    fun onPayWayChanged(payWay: RechargePayWayBean?) {
        currentPayWay = payWay
    }

    // The pages call the helper's steps as their own.
    fun onMoneyClick(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargeMoneyBean) =
        RechargeOperationsHelper.onMoneyClick(this, rvMoney, rvPayWay, position, bean)

    fun onPayWayClick(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargePayWayBean) =
        RechargeOperationsHelper.onPayWayClick(this, rvMoney, rvPayWay, position, bean)

    fun buildMoneyItems(rechargeType: Int, list: List<RechargeMoneyBean>?, listener: RechargeCallback) =
        RechargeOperationsHelper.buildMoneyItems(this, rechargeType, list, listener)

    fun buildPayWayItems(list: List<RechargePayWayBean>?, listener: RechargePayWayBlockComp.PayWayActionListener) =
        RechargeOperationsHelper.buildPayWayItems(this, list, listener)

    /**
     * These alias names lead to the same two click steps and the same two builders, so any one of
     * them behaves like the others.
     */
    fun onMoneyItemClick(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargeMoneyBean) =
        onMoneyClick(rvMoney, rvPayWay, position, bean)

    fun onMoneyItemSelected(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargeMoneyBean) =
        onMoneyClick(rvMoney, rvPayWay, position, bean)

    fun onPayWayItemClick(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargePayWayBean) =
        onPayWayClick(rvMoney, rvPayWay, position, bean)

    fun onPayWaySelected(rvMoney: DzRecyclerView, rvPayWay: DzRecyclerView, position: Int, bean: RechargePayWayBean) =
        onPayWayClick(rvMoney, rvPayWay, position, bean)

    fun createMoneyItems(rechargeType: Int, list: List<RechargeMoneyBean>?, listener: RechargeCallback) =
        buildMoneyItems(rechargeType, list, listener)

    fun createPayWayItems(list: List<RechargePayWayBean>?, listener: RechargePayWayBlockComp.PayWayActionListener) =
        buildPayWayItems(list, listener)

    /**
     * Despite its name, this runs submitPay through initPayWayBlock, so calling it starts a
     * payment.
     */
    fun initRecharge(context: Context) = initPayWayBlock(context)

    fun initDefaultMoney() = RechargeOperationsHelper.initDefaultMoney(this)
    /**
     * notifyGearChanged and setDefaultMoney re-run the default gear choice, and refreshGears
     * re-runs the pay way choice.
     */
    fun notifyGearChanged() = initDefaultMoney()
    fun setDefaultMoney() = initDefaultMoney()
    fun refreshGears() = refreshPayWayState()
    /**
     * refreshRechargeState, refreshPayWayState2 and initPayWayData go to placeholder, whose body
     * is empty, so calling them changes no state.
     */
    fun refreshRechargeState() = RechargeOperationsHelper.placeholder(this)
    fun refreshRealPrice() = refreshMoneyState()
    fun refreshPayWayState2() = RechargeOperationsHelper.placeholder(this)
    fun initPayWayData() = RechargeOperationsHelper.placeholder(this)

    /** The pay button: checks the choice and starts the payment. */
    fun initPayWayBlock(context: Context) = RechargeOperationsHelper.submitPay(this, context)

    object RechargeOperationsHelper {
        fun onMoneyClick(
            operations: RechargeOperations,
            rvMoney: DzRecyclerView,
            rvPayWay: DzRecyclerView,
            position: Int,
            currentClickMoney: RechargeMoneyBean,
        ) {
            // A click on the gear that is already selected returns at once, so the coupon, price
            // and pay ways are not pushed again.
            if (currentClickMoney.isSelected) return
            // With no current gear, only the clicked cell is repainted.
            operations.currentMoney?.let {
                val lastPosition = operations.moneyPosition
                it.isSelected = false
                rvMoney.updateCellPayload(lastPosition, it)
            }
            currentClickMoney.isSelected = true
            rvMoney.updateCellPayload(position, currentClickMoney)
            operations.moneyPosition = position
            operations.currentMoney = currentClickMoney
            // The coupon is set before refreshMoneyState because refreshRealPrice reads
            // couponLiveData.value. For example, a 30.0 gear with a 5.0 coupon gives "25.0".
            operations.couponLiveData.value = currentClickMoney.optimalYhq
            operations.agreementLiveData.value = operations.agreement
            operations.refreshMoneyState()
            // This runs after currentMoney is updated, since the support check uses the new gear.
            // The whole pay list is then refreshed because the support flag of any row may have
            // changed.
            operations.refreshPayWayState()
            rvPayWay.refresh()
        }

        fun onPayWayClick(
            operations: RechargeOperations,
            rvMoney: DzRecyclerView,
            rvPayWay: DzRecyclerView,
            position: Int,
            currentClickPay: RechargePayWayBean,
        ) {
            // A repeat click on the selected pay way only reaches selectPayWay, and the state is
            // left as it is.
            if (currentClickPay.isSelected) {
                operations.selectPayWay(currentClickPay)
                return
            }
            // Rows that the current gear does not support ignore the click entirely.
            if (!currentClickPay.isSupportSelectedMoney) return
            operations.currentPayWay?.let {
                val lastPosition = operations.payWayPosition
                it.isSelected = false
                rvPayWay.updateCellPayload(lastPosition, it)
            }
            currentClickPay.isSelected = true
            rvPayWay.updateCellPayload(position, currentClickPay)
            operations.payWayPosition = position
            operations.selectPayWay(currentClickPay)
            operations.onPayWayChanged(currentClickPay)
            operations.agreementLiveData.value = operations.agreement
        }

        fun buildMoneyItems(
            operations: RechargeOperations,
            rechargeType: Int,
            list: List<RechargeMoneyBean>?,
            moneyActionListener: RechargeCallback,
        ): MutableList<RecyclerCell<RechargeMoneyBean>> {
            val items = mutableListOf<RecyclerCell<RechargeMoneyBean>>()
            // A null or empty list yields an empty mutable list.
            list?.takeIf { it.isNotEmpty() }?.forEach { item ->
                items.add(buildMoneyItem(operations, rechargeType, item, moneyActionListener))
            }
            return items
        }

        fun buildMoneyItem(
            operations: RechargeOperations,
            rechargeType: Int,
            bean: RechargeMoneyBean,
            moneyActionListener: RechargeCallback,
        ): RecyclerCell<RechargeMoneyBean> {
            val cell = RecyclerCell<RechargeMoneyBean>()
            // The cell class is chosen from rechargeType first and then from the gear. For
            // example, type 2 uses the outside block, type 3 uses the VIP money block, and any
            // other type uses RechargeMoneyBlockComp when gearLx is 1 and
            // RechargeMoneyVipBlockComp otherwise.
            val clz = when (rechargeType) {
                2 -> RechargeOutsideMoneyBlockComp::class.java
                3 -> RechargeVipMoneyBlockComp::class.java
                else -> if (bean.gearLx == 1) {
                    RechargeMoneyBlockComp::class.java
                } else {
                    RechargeMoneyVipBlockComp::class.java
                }
            }
            cell.setCellClass(clz)
            cell.setData(bean)
            cell.setCellListener(moneyActionListener)
            return cell
        }

        fun buildPayWayItems(
            operations: RechargeOperations,
            list: List<RechargePayWayBean>?,
            payWayActionListener: RechargePayWayBlockComp.PayWayActionListener,
        ): MutableList<RecyclerCell<RechargePayWayBean>> {
            val items = mutableListOf<RecyclerCell<RechargePayWayBean>>()
            list?.takeIf { it.isNotEmpty() }?.forEach {
                items.add(buildPayWayItem(operations, it, payWayActionListener))
            }
            return items
        }

        fun buildPayWayItem(
            operations: RechargeOperations,
            bean: RechargePayWayBean,
            payWayActionListener: RechargePayWayBlockComp.PayWayActionListener,
        ): RecyclerCell<RechargePayWayBean> {
            val cell = RecyclerCell<RechargePayWayBean>()
            cell.setCellClass(RechargePayWayBlockComp::class.java)
            cell.setData(bean)
            cell.setCellListener(payWayActionListener)
            return cell
        }

        fun initDefaultMoney(operations: RechargeOperations) {
            // Each gear with check 1 is marked selected, and currentMoney ends on the last one.
            // For example, flags [0,1,1] leave indexes 1 and 2 both selected, with moneyPosition
            // 2.
            operations.moneyList?.forEachIndexed { index, item ->
                if (item.check == 1) {
                    item.isSelected = true
                    operations.currentMoney = item
                    operations.moneyPosition = index
                } else {
                    item.isSelected = false
                }
            }
            val moneyListSize = operations.moneyList?.size ?: 0
            // When no gear is checked and the list is not empty, the first gear is chosen. A null
            // list leaves currentMoney unchanged.
            if (operations.moneyList?.none { it.check == 1 } == true && moneyListSize > 0) {
                val first = operations.moneyList?.getOrNull(0)
                first?.isSelected = true
                operations.currentMoney = first
                operations.moneyPosition = 0
            }
        }

        // Preference order: the only pay way of the page, the only supported pay way, a supported
        // pay way matching rechargedPayWay by descId, a supported pay way with check 1, and
        // finally the first supported pay way. With none supported, currentPayWay keeps its old
        // value.
        fun initDefaultPayWay(operations: RechargeOperations) {
            val mSupportedPayWayList = mutableListOf<RechargePayWayBean>()
            val size = operations.payWayList?.size ?: 0
            if (size > 0 && size == 1) {
                operations.payWayList?.getOrNull(0)?.let {
                    operations.currentPayWay = it
                }
                return
            }
            operations.payWayList?.forEachIndexed { index, rechargePayWayBean ->
                if (operations.currentMoney?.isCheckSupportPayWay(rechargePayWayBean) == true) {
                    // mPosition is read later by markPayWaySelected to set payWayPosition.
                    rechargePayWayBean.mPosition = index
                    // Every row is deselected here, so the mark that follows leaves only the
                    // chosen row selected.
                    rechargePayWayBean.isSelected = false
                    rechargePayWayBean.isSupportSelectedMoney = true
                    mSupportedPayWayList.add(rechargePayWayBean)
                } else {
                    rechargePayWayBean.isSelected = false
                    rechargePayWayBean.isSupportSelectedMoney = false
                }
            }
            if (mSupportedPayWayList.size > 0 && mSupportedPayWayList.size == 1) {
                operations.currentPayWay = mSupportedPayWayList[0]
                return
            }
            if (operations.rechargedPayWay != null) {
                val mCheckSelectPayWayList = mutableListOf<RechargePayWayBean>()
                mSupportedPayWayList.forEach {
                    // TextUtils.equals treats two null descIds as equal.
                    if (TextUtils.equals(operations.rechargedPayWay?.descId, it.descId)) {
                        mCheckSelectPayWayList.add(it)
                    }
                }
                Logger.debug("king_recharge_pay", "充值成功的支付方式 mCheckSelectPayWayList.size ${mCheckSelectPayWayList.size} mSupportedPayWayList ${mSupportedPayWayList.size}")
                if (mCheckSelectPayWayList.isNotEmpty()) {
                    operations.currentPayWay = mCheckSelectPayWayList[0]
                    return
                }
            }
            val mCheckDefaultList = mutableListOf<RechargePayWayBean>()
            mSupportedPayWayList.forEach {
                if (it.check == 1) {
                    mCheckDefaultList.add(it)
                }
            }
            Logger.debug("king_recharge_pay", "充值成功的支付方式mCheckDefaultList.size ${mCheckDefaultList.size} mSupportedPayWayList ${mSupportedPayWayList.size}")
            if (mCheckDefaultList.isNotEmpty()) {
                operations.currentPayWay = mCheckDefaultList[0]
                return
            }
            if (mSupportedPayWayList.size > 0) {
                operations.currentPayWay = mSupportedPayWayList[0]
            }
        }

        fun refreshRealPrice(operations: RechargeOperations) {
            val price = operations.currentMoney?.money ?: 0.0
            val discount = operations.couponLiveData.value?.money ?: 0.0
            // The result is an unformatted decimal string: 30.0 minus 5.0 gives "25.0", and 19.9
            // minus 0.9 gives "19.0". A missing amount or coupon counts as 0.0.
            operations.realPriceLiveData.value = "${price.toBigDecimal() - discount.toBigDecimal()}"
        }

        // Sets the flag, the current pay way and its position together, so the next click can
        // clear the right cell.
        fun markPayWaySelected(operations: RechargeOperations, mPayWayBean: RechargePayWayBean) {
            mPayWayBean.isSelected = true
            operations.onPayWayChanged(mPayWayBean)
            operations.payWayPosition = mPayWayBean.mPosition
        }

        fun placeholder(operations: RechargeOperations) {}

        fun submitPay(operations: RechargeOperations, context: Context) {
            // The checks run in order: network, then gear, then pay way. Each failure shows a
            // toast and stops before any PayInfo is built.
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showIfNotEmpty("网络异常，请稍后重试")
                return
            }
            if (operations.currentMoney == null) {
                ToastUtils.showIfNotEmpty("请您选择充值金额")
                return
            }
            if (operations.currentPayWay == null) {
                ToastUtils.showIfNotEmpty("请您选择支付方式")
                return
            }
            val payInfo = PayInfo().apply {
                id = operations.currentMoney!!.id
                descId = operations.currentPayWay!!.descId
                // A missing verifyParam, coupon or source is sent as an empty string.
                verifyParam = operations.currentMoney!!.verifyParam ?: ""
                yhqId = operations.couponLiveData.value?.id ?: ""
                source = operations.source?.toJson() ?: ""
                sourceExtend = operations.sourceExtend
                sourceInfo = operations.sourceInfo
                sourceType = operations.sourceType
            }
            PayManager.getInstance().startPay(context, payInfo,object : RechargePayResultListener {
                override fun onRechargePayResult(result: RechargePayResultBean) {
                    // This uses setValue, which LiveData allows only on the main thread, so the
                    // listener is expected to run there.
                    operations.payResultLiveData.value = result
                    Logger.debug("king_pay", "-----------onResult getResultMsg ${result.message}")
                }
            })
        }
    }

}

/*
 * Runs one recharge payment from placing the order through launching a pay channel and polling the
 * order, and reports a single outcome to the caller's listener. startPay hands the PayInfo and an
 * inner task handler to the pay core. When the core attaches its pay UI, the handler places an
 * order, picks a channel by the order's descId and launches it. Every outcome, whether from the
 * channel, a failed step or an order query, goes through one callback wrapper, which closes the
 * pay UI and forwards the result. countDownAllowed and queryTask are never reset, so the
 * count-down and the first tick query happen at most once per instance.
 */
package com.dz.business.recharge.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.recharge.data.bean.CustomOrderResult
import com.dz.business.recharge.data.bean.PayInfo
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import com.dz.platform.pay.base.data.OrderInfo
import com.dz.platform.pay.base.data.PayResult
import paycore.PayCallback
import paycoreapi.PayCoreApi
import paycoreapi.PayTaskHandler
import paytask.PayCoreContract
import app.pay.PayChannels
import app.recharge.request.RechargeApi
import app.recharge.listener.RechargePayResultListener
import recharge.kv.RechargeKvStore
import app.toast.ToastUtils

class PayManager {

    /**
     * Pay page handed over by the pay core in onAttach; the callback wrapper closes it before any
     * result is delivered.
     */
    private var payUI: PayCoreContract? = null

    private var payInfo: PayInfo? = null
    /**
     * Set by doPay from the placed order; queryOrder reads its orderNum, time and descId, and
     * every result gets it attached.
     */
    private var orderInfo: OrderInfo? = null

    /**
     * Replaced on every startPay; the handler's !! uses assume startPay ran first on this
     * instance.
     */
    private var callbackWrapper: PayCallbackWrapper? = null
    /**
     * True only between startCountDown and onCountDownFinish; while true, a failed or pending
     * query is retried instead of reported.
     */
    private var countDownShow = false

    /**
     * Passed to the pay core in startPay, so the core's attach, fail and count-down events drive
     * the order flow below.
     */
    private val taskHandler: PayTaskHandler = EBookPayTaskHandler()

    //是否允许显示倒计时弹窗
    private var countDownAllowed = true

    /**
     * Set by the first queryOrder and never cleared, so later ticks don't start a second query
     * chain.
     */
    private var queryTask: TaskHandle? = null

    companion object {
        fun create(): PayManager {
            return PayManager()
        }

        /**
         * Builds a new PayManager on each call, the same as create, so callers don't share payment
         * state.
         */
        fun getInstance(): PayManager = create()
    }

    /**
     * 获取 ui
     */
    fun getPayUI(): PayCoreContract? {
        return payUI
    }

    fun getPayChannels(): Array<String>? {
        return PayCoreApi.get()?.channels
    }

    /**
     * Shows nothing when payInfo.sourceType is 3. Otherwise a dialog appears only if the order
     * result is a CustomOrderResult with a non-null operating bean and there is a top activity to
     * show it on.
     */
    private fun showMarketingDialog(result: PayResult) {
        //自定义金额里返回了营销弹窗, 则展示营销弹窗
        if (payInfo?.sourceType == 3) {
            return
        }
        val customOrderResult = result.orderResult
        if (customOrderResult is CustomOrderResult) {
            val operatingInfo: BaseOperationBean? = customOrderResult.operating
            if (operatingInfo != null) {
                val ac = ActivityStackManager.topActivity
                if (ac != null) {
                    MarketingDialogManager.showMarketingDialogIfAlive(ac, operatingInfo)
                }
            }
        }
    }

    /**
     * 请求补单
     */
    private fun requestReplacementOrder(
        reportStr: String?,
        reportList: List<String?>?,
        eventReportList: List<String?>?,
        order: String?
    ) {
        Logger.info("king_pay", "----replacementOrderRequest 补单接口")
        // Sends the replacement order data as the pay core passes it; the handlers are empty, so
        // the outcome never reaches the listener.
        RechargeApi.get().signedPurchase()
            .withSignedParams(order, reportList, eventReportList, reportStr)
            .onStart {
            }
            .onSuccess {
            }
            .onError {
            }.onEnd {
            }
            .send()
    }

    fun setPayUI(payUI: PayCoreContract?) {
        this.payUI = payUI
    }

    /**
     * The listener gets exactly one callback from this method only on the early failure below; in
     * all other cases the result comes later through the wrapper.
     */
    fun startPay(context: Context, payInfo: PayInfo, callback: RechargePayResultListener) {
        ToastUtils.dismissCurrent()
        Logger.info("king_pay", "----startPay 进入支付")
        this.payInfo = payInfo
        this.callbackWrapper = PayCallbackWrapper(callback)
        // If the pay core is missing or not ready, nothing is launched and the caller gets code 2
        // right away.
        if (PayCoreApi.get() != null && PayCoreApi.get()?.isReady() == true) {
            Logger.info("king_pay", "----startPay PayMS.get()?.startPay")
            PayCoreApi.get()?.pay(payInfo, taskHandler)
            return
        }
        callbackWrapper!!.onResult(PayResult(2, "拉起支付失败,请重试"))
    }


    /**
     * Single exit for results: the pay channel, the task handler and the order query all call
     * onResult here.
     */
    private inner class PayCallbackWrapper(private val callback: RechargePayResultListener) : PayCallback {

        override fun callReplacementOrder(
            reportStr: String?,
            reportList: List<String?>?,
            eventReportList: List<String?>?,
            order: String?
        ) {
            this@PayManager.requestReplacementOrder(reportStr, reportList, eventReportList, order)
        }

        override fun onResult(result: PayResult) {
            //这里先关闭支付页面
            getPayUI()?.close()
            // Attaches the order placed by doPay, or null if the flow failed before an order
            // existed.
            result.orderInfo = orderInfo
            val payResult = RechargePayResultBean(result.resultCode, result.message, result)
            if (result.isSuccess) {
                // Only successful results may trigger the marketing dialog.
                showMarketingDialog(result)
            }
            Logger.info(
                "king_pay",
                "----onResult 增加 aop 拦截 回调后关闭页面 result.message ${result.message} payResult ${payResult.message}"
            )
            // The listener is called 200 ms later, after the pay UI has been asked to close.
            TaskManager.delayTask(200) {
                callback.onRechargePayResult(payResult)
            }
        }
    }


    /**
     * 具体实现支付的回调实现
     */
    private inner class EBookPayTaskHandler : PayTaskHandler {


        //尝试显示的倒计时次数
        private var showCountDownDialogCount = 0

        /**
         * Entry point after startPay: the pay UI is stored first so the wrapper can close it, then
         * the order is requested.
         */
        override fun onAttach(payUI: PayCoreContract) {
            setPayUI(payUI)
            requestOrder(payUI)
        }

        override fun onFail(payUI: PayCoreContract, msg: String) {
            callbackWrapper!!.onResult(PayResult(2, msg))
        }

        /**
         * Clearing countDownShow first makes checkOrderFail report code 5 with the timeout message
         * instead of scheduling another query.
         */
        override fun onCountDownFinish(payUI: PayCoreContract) {
            countDownShow = false
            checkOrderFail(payUI, "数据超时，请稍后查看结果~")
            Logger.info("king_pay", "----onCountDownFinish 倒计时结束啦 ")
        }

        override fun onCountDownTick(payUI: PayCoreContract) {
            // Only the first tick starts a query; later retries come from checkOrderFail.
            if (queryTask == null) {
                queryOrder(payUI, 200)
            }
        }


        /**
         * A channel that is missing or disabled, an order whose payOrderInfo is null or
         * unavailable, or an exception while launching each ends in code 2.
         */
        private fun doPay(payUI: Activity?, data: OrderInfo?) {
            Logger.info("king_pay", "----doPay 启动支付 data?.descId ${data?.descId}")
            orderInfo = data

            val payChannel = PayChannels.getChannel(data?.descId)
            if (payChannel != null && payChannel.isEnabled()) {
                try {
                    val orderInfo = data?.payOrderInfo
                    if (orderInfo == null || !orderInfo.isAvailable) {
                        callbackWrapper!!.onResult(PayResult(2, "支付启动失败"))
                        return
                    }
                    Logger.info("king_pay", "----doPay 启动支付 2 ")
                    payChannel.pay(payUI, orderInfo, callbackWrapper)
                } catch (e: Exception) {
                    callbackWrapper!!.onResult(PayResult(2, e.message))
                }
            } else {
                callbackWrapper!!.onResult(PayResult(2, "暂不支持此充值方式~"))
            }
        }

        //startpay 阶段的重试
        private fun queryOrder(payUI: PayCoreContract, time: Long) {
            Logger.info("king_pay", "----doPay queryOrder 查询订单 1 ")
            // Without a usable order there is nothing to poll, so the payment is reported as
            // cancelled with code 2.
            orderInfo?.takeIf { it.isAvailable() }?.let {
                // Runs before the delayed query so the count-down flag is set by the time a
                // failure reaches checkOrderFail.
                startCountDown(payUI)
                // The first call waits 200 ms (from a tick); retries from checkOrderFail wait 1000
                // ms, so a query stays pending until its delay passes.
                queryTask = TaskManager.delayTask(time, {
                    RechargeApi.get().productList().withCharset(payUI.getPageId()).withOrderNum(
                        orderInfo!!.orderNum
                    )
                        .onStart {
                        }
                        .onSuccess(Success@{
                            if (it.data == null) {
                                callbackWrapper!!.onResult(
                                    PayResult(
                                        2,
                                        "查询失败"
                                    )
                                )
                                return@Success
                            }

                            Logger.info(
                                "king_pay",
                                "----doPay queryOrder 查询订单 有结果啦 onResponse ${it.data!!.isSuccess()} tip ${it.data?.tip}"
                            )
                            // Success is code 1 with the server tip, or the default text when the
                            // tip is empty; the channel's descId is then saved as the last
                            // successful pay way.
                            if (it.data!!.isSuccess()) {
                                val payResult = PayResult(
                                    1,
                                    if (TextUtils.isEmpty(it.data?.tip)) {
                                        "支付成功"
                                    } else {
                                        it.data?.tip
                                    }
                                )
                                payResult.orderResult = it.data
                                callbackWrapper!!.onResult(payResult)
                                RechargeKvStore.paySucceedPayWay = orderInfo?.descId ?: ""
                                Logger.info(
                                    "king_recharge_pay",
                                    "充值成功的支付方式 RechargeKV.paySucceedPayWay ${RechargeKvStore.paySucceedPayWay} " +
                                            "mOrderInfo?.descId ${orderInfo?.descId}"
                                )
                            } else {
                                checkOrderFail(payUI, it.data?.tip)
                            }
                        }).onError({
                            // A network error ends the flow at once with code 2; other errors go
                            // through checkOrderFail and may be retried.
                            if (it.isNetWorkError) {
                                callbackWrapper!!.onResult(
                                    PayResult(
                                        2,
                                        it.message
                                    )
                                )
                            } else {
                                checkOrderFail(payUI, it.message)

                            }
                        }).onEnd {
                        }.send()
                })
                return
            }
            callbackWrapper!!.onResult(PayResult(2, "充值取消"))
        }

        //startpay 错误重试
        private fun checkOrderFail(payUI: PayCoreContract, msg: String?) {
            Logger.info(
                "king_pay",
                "---- checkOrderFail 我在进入重试啦 哈哈  countDownShow $countDownShow showCountDownDialogCount $showCountDownDialogCount msg $msg"
            )
            // If the pay page is already finishing, nothing is reported here and no retry is
            // scheduled.
            if (payUI.activity?.isFinishing == true) {
                Logger.info(
                    "king_pay",
                    "---- checkOrderFail 我在进入重试啦 哈哈 页面关闭了直接返回 countDownShow $countDownShow showCountDownDialogCount $showCountDownDialogCount"
                )
                return
            }
            // Example: a query that is not yet successful during the count-down schedules another
            // query 1000 ms later. After onCountDownFinish the same failure reports code 5 with
            // the tip.
            if (!countDownShow) {
                callbackWrapper!!.onResult(PayResult(5, msg))
                return
            }
            queryOrder(payUI, 1000)
            Logger.info("king_pay", "----doPay queryOrder 我在调用重试哈哈 ")
        }


        // 仅在允许时启动一次倒计时
        private fun startCountDown(payUI: PayCoreContract) {
            // After the first successful start, countDownAllowed is false, so retries don't reset
            // the page's timer.
            if (!countDownAllowed) {
                return
            }
            // If the order has no time, no state changes: the count-down may be tried again, and
            // countDownShow stays false, so the first failure reports code 5.
            orderInfo?.time?.let {
                payUI.setCountDown(it.toInt())
                showCountDownDialogCount++
                countDownShow = true
                countDownAllowed = false
            }
        }


        /**
         * 请求订单
         */
        private fun requestOrder(payUI: PayCoreContract) {
            Logger.info("king_pay", "----requestOrder 下单请求")
            // A response with null data, an order whose isAvailable() is false or a request error
            // each ends with code 2. For an unavailable order, an empty msg is replaced with a
            // default text.
            RechargeApi.get().payOrder()
                .withCharset(payUI.getPageId())
                .withPayInfo(payInfo)
                .onStart {
                }
                .onSuccess {
                    val payOrder = it.data
                    if (payOrder != null) {
                        //1:下单请求是否成功
                        if (!payOrder.isAvailable()) {
                            //下单失败
                            callbackWrapper!!.onResult(
                                PayResult(
                                    2,
                                    if (TextUtils.isEmpty(payOrder.msg)) "下单失败，请联系客服" else payOrder.msg
                                )
                            )
                            return@onSuccess
                        }
                        Logger.info("king_pay", "----requestOrder 下单成功")
                        // Only an order that was placed and is available reaches doPay, which
                        // stores it in orderInfo.
                        doPay(payUI.activity, it.data)
                    } else {
                        callbackWrapper!!.onResult(
                            PayResult(
                                2,
                                "下单请求异常data为null"
                            )
                        )
                    }
                }
                .onError {
                    callbackWrapper!!.onResult(PayResult(2, it.message))
                }.onEnd {
                }
                .send()
        }
    }

}

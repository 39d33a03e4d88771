/*
 * Hosts one payment flow. initView parses the routed PayCoreIntent, and initStatusBar then takes
 * its PayTaskHandler and PayRequestInfo and asks the handler to query the pay result. The handler
 * drives the page back through PayCoreContract, either by closing it or by starting a countdown
 * whose last tick hides the loader and reports failure. Coming back to the page after more than
 * 500 ms away triggers an order-status query. WeChat errors from the observed response stream are
 * shown as messages, and activity results are forwarded to the channel matching the request's
 * descId.
 */
package com.dz.platform.pay.paycore.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DeviceUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.widget.DzRelativeLayout
import com.dz.platform.common.base.ui.PBaseActivity
import com.dz.platform.pay.base.data.PayRequestInfo
import com.dz.platform.pay.paycore.R
import com.dz.platform.pay.paycore.intent.PayCoreIntent
import app.pay.PayChannels
import app.pay.wx.WxPayApi
import paytask.PayCoreContract
import paycoreapi.PayTaskHandler
import app.router.ext.RouteManager

/**
 * 支付全链路承接类主要逻辑
 *
 */
class PayCoreActivity : PBaseActivity(), PayCoreContract {

    /**
     * Stays null if parsing yields nothing; taskHandler and payRequestInfo then stay null and
     * every handler call becomes a no-op.
     */
    private var intent: PayCoreIntent? = null

    private var taskHandler: PayTaskHandler? = null
    private var payRequestInfo: PayRequestInfo? = null

    /**
     * Counters and timestamps that onResume uses to tell the first resume apart from a return to
     * the page.
     */
    private var resumeCount: Int = 0
    private var pauseCount: Int = 0
    private var resumeTime: Long = 0
    private var pauseTime: Long = 0


    private var loadingLayout: DzRelativeLayout? = null
    private var countDownTask: TaskHandle? = null

    override fun getPageId() = uiId

    override fun getActivity(): Activity {
        return this
    }

    override fun initData() {

    }

    override fun initLast() {
    }

    override fun initWidget() {
    }

    override fun initStatusBar() {
        // Depends on initView having set intent earlier; otherwise queryPayResult below does
        // nothing.
        intent?.let {
            taskHandler = it.getPayTaskHandler()
            payRequestInfo = it.getPayRequestInfo()
        }
        queryPayResult()
    }

    /**
     * The pending countdown is cancelled so that no later tick calls onQueryFailed on a finished
     * page.
     */
    override fun close() {
        finish()
        countDownTask?.cancel()
    }

    override fun onCountDown(totalTimes: Int) {
        doCountDownTask(totalTimes)
    }

    override fun initView() {
        intent = RouteManager.getInstance().parse(getIntent()) as PayCoreIntent?
    }

    override fun initListener() {
        immersionBar
            .transparentStatusBar()
            .transparentNavigationBar()
            .statusBarDarkFont(DeviceUtils.isDarkFontUnsupported(this).not())
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Enter and exit both use no animation.
     */
    override fun overrideTransitionForIntent(intent: Intent?) {
        overridePendingTransition(0, 0)
    }

    override fun overrideExitTransition() {
        overridePendingTransition(0, 0)
    }

    override fun subscribeEvent(
        lifecycleOwner: LifecycleOwner,
        lifecycleTag: String
    ) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)

        // 处理微信渠道返回的支付结果
        WxPayApi.holder.get().responseCallback.observe(lifecycleOwner) { responseBean ->
            if (responseBean != null && responseBean.isWxPay == true)
                // Only failed or cancelled WeChat results show a message here; errCode 0 shows
                // nothing.
                if (responseBean.errCode != 0) taskHandler?.showMessage(this, responseBean.getMsg())
        }
    }


    override fun initOther() {
        Logger.debug("king_pay", "----loadView()  ")
        setContentView(R.layout.paycore_activity)
    }

    override fun initFragment() {
        // The loader is visible from the moment the content is set.
        loadingLayout = findViewById<DzRelativeLayout>(R.id.ll_loading_root)
        loadingLayout?.setVisibility(View.VISIBLE)
    }

    override fun onUiDestroy() {
        super.onUiDestroy()
        // Stops countdown ticks from reaching views or the handler after destruction.
        countDownTask?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        payRequestInfo?.let {
            // The channel is picked by descId, and the result is forwarded only when that channel
            // exists and reports itself available.
            val channelHandler = PayChannels.getChannel(it.descId)
            if (channelHandler != null && channelHandler.isAvailable()) {
                channelHandler.handleResult(
                    this,
                    requestCode,
                    resultCode,
                    data
                )
            }
        }
    }

    fun queryPayResult() {
        taskHandler?.queryResult(this)
    }

    fun queryOrderStatus() {
        taskHandler?.queryOrderStatus(this)
    }


    override fun onPause() {
        super.onPause()
        pauseCount++
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
        resumeTime = System.currentTimeMillis()
        Logger.debug("king_pay_2", "onResume onResumeTime ${resumeTime}")
        // The first resume after creation gives resumeCount 1, so no query runs. After a pause,
        // for example while in a payment app, the next resume gives resumeCount 2 and pauseCount
        // 1, and the status is queried only if more than 500 ms passed since that pause.
        if (pauseCount > 0 && resumeCount >= 2 && (resumeTime - pauseTime) > 500) {
            queryOrderStatus()
        }
    }

    fun doCountDownTask(totalTimes: Int) {
        // Ticks every 1000 ms with no initial delay. Tick 0 shows the loader, and tick
        // totalTimes-1 hides it and reports failure; with totalTimes 5 this happens on tick 4.
        countDownTask = TaskManager.intervalTask(totalTimes, 0, 1000) { time ->
            if (time == 0) {
                loadingLayout?.setVisibility(View.VISIBLE)
            }
            Logger.debug("king_pay", "----doPay queryOrderFail totalTimes $totalTimes time $time")
            if (time == totalTimes - 1) {
                loadingLayout?.setVisibility(View.GONE)
                taskHandler?.onQueryFailed(this)
            }
        }
    }
}

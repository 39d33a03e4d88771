/*
 * Declares three abstract operations for the implementation to supply; every other method only
 * forwards to one of them under another name, so implementing those three is enough. The companion
 * looks the implementation up through ServiceManager, and its result is nullable, so callers must
 * handle a missing recharge module.
 */
package rechargeapi

import android.content.Context
import app.recharge.listener.RechargePayResultListener
import app.service.registry.ServiceManager
import com.dz.business.base.recharge.component.RechargeComponentApi
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargePayInfo
import serviceprovider.IProvider

/**
 * What the recharge module offers other modules (recharge.bridge.RechargeServiceImpl): the
 * recharge panel to embed, starting a payment, and the pay way last paid with. The reader names
 * them createRechargeModule, pay/recharge/startRecharge and getLastPayDescId.
 */
interface RechargeProvider : IProvider {
    fun createComponent(context: Context, bean: RechargeDataBean?): RechargeComponentApi

    fun startPay(context: Context, rechargePayInfo: RechargePayInfo, callback: RechargePayResultListener)

    fun getPaySucceedPayWay(): String?

    fun createRechargeModule(context: Context, bean: RechargeDataBean?): RechargeComponentApi = createComponent(context, bean)

    /**
     * pay, recharge and startRecharge all call startPay with their arguments unchanged.
     */
    fun pay(context: Context, rechargePayInfo: RechargePayInfo, callback: RechargePayResultListener) =
        startPay(context, rechargePayInfo, callback)

    fun recharge(context: Context, payInfo: RechargePayInfo, listener: RechargePayResultListener) =
        startPay(context, payInfo, listener)

    fun startRecharge(context: Context, payInfo: RechargePayInfo, listener: RechargePayResultListener) =
        startPay(context, payInfo, listener)

    fun getLastPayDescId(): String? = getPaySucceedPayWay()

    companion object {
        fun get(): RechargeProvider? = ServiceManager.getService(RechargeProvider::class.java)

        // getInstance and instance both return exactly what get returns.
        fun getInstance(): RechargeProvider? = get()

        fun instance(): RechargeProvider? = get()
    }
}

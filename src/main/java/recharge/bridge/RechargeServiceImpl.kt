/*
 * Connects outside callers to recharge: it builds the outward-facing recharge component and starts
 * payments. A payment is stopped first if there is no network, then if login is required, and only
 * after both checks pass are the request fields copied into a PayInfo for PayManager. The last
 * method only reads the stored pay way.
 */
package recharge.bridge

import android.content.Context
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.recharge.component.RechargeComponentApi
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.utils.AppConfig
import com.dz.business.recharge.data.bean.PayInfo
import com.dz.business.recharge.ui.component.RechargeAvailableToOutsideComp
import com.dz.business.recharge.utils.PayManager
import com.dz.foundation.base.utils.NetworkUtils
import app.recharge.listener.RechargePayResultListener
import recharge.kv.RechargeKvStore
import rechargeapi.RechargeProvider

internal class RechargeServiceImpl : RechargeProvider {
    override fun createComponent(context: Context, bean: RechargeDataBean?): RechargeComponentApi {
        val component = RechargeAvailableToOutsideComp(context)
        // The bean may be null and is passed on as it is.
        component.setData2(bean)
        return component
    }

    override fun startPay(
        context: Context,
        rechargePayInfo: RechargePayInfo,
        callback: RechargePayResultListener
    ) {
        //无网拦截
        if (!NetworkUtils.isConnected(context)) {
            // Only the message is set; every other field of the result keeps its default value.
            callback.onRechargePayResult(
                RechargePayResultBean().apply {
                    message = "网络异常，请稍后重试"
                }
            )
            return
        }

        //登录拦截
        if (AppConfig.isLoginRequired()) {
            // The login flow starts and the method returns without calling the callback, so this
            // payment attempt gives no result to the caller.
            PersonalMR.get().login().start()
            return
        }

        // 构造PayInfo并传入底层实现
        val info = PayInfo()
        info.id = rechargePayInfo.id
        info.descId = rechargePayInfo.descId
        info.source = rechargePayInfo.source
        info.sourceExtend = rechargePayInfo.sourceExtend
        info.sourceInfo = rechargePayInfo.sourceInfo
        info.sourceType = rechargePayInfo.sourceType
        info.verifyParam = rechargePayInfo.verifyParam
        info.yhqId = rechargePayInfo.yhqId

        // The caller's callback is passed through unchanged.
        PayManager.getInstance().startPay(context, info, callback)
    }

    override fun getPaySucceedPayWay(): String? {
        // The value is read from RechargeKvStore on every call; nothing is cached here.
        return RechargeKvStore.paySucceedPayWay
    }
}

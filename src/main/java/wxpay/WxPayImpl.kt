/*
 * Builds a WeChat PayReq by copying each field of a WxOrderInfo unchanged and sends it through the
 * WeChat SDK; the payment result is not returned by pay.
 */
package wxpay

import android.app.Activity
import com.dz.platform.pay.base.data.WxOrderInfo
import com.dz.foundation.base.module.AppModule
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import payapi.PayWxApi

/** Sends an order to WeChat's cashier; WeChat answers through the app's wxapi.WXEntryActivity. */
class WxPayImpl : PayWxApi {
    /**
     * Checks installation with an API made from the application context and no app id, separate
     * from the API that pay creates.
     */
    override fun isAvailable() = WXAPIFactory.createWXAPI(AppModule.application, null).isWXAppInstalled

    override fun pay(activity: Activity, order: WxOrderInfo) {
        // Each pay call creates and registers its own API with the order's appId, so successive
        // orders share no API object.
        val api = WXAPIFactory.createWXAPI(activity, order.appId)
        api.registerApp(order.appId)
        api.sendReq(PayReq().apply {
            appId = order.appId
            partnerId = order.partnerId
            prepayId = order.prepayId
            nonceStr = order.nonceStr
            timeStamp = order.timeStamp
            packageValue = order.packageValue
            sign = order.sign
            extData = order.extData
        })
    }
}

package com.dz.business.web.jsh

import com.dz.business.base.recharge.RechargeMR
import jsbridge.JsHandler
import jsbridge.JsInvokeRequest
import jsbridge.JsInvokeResponse

/**
 * Hand-off while RechargeJSH (and the recharge module's pay data it needs) is not built: the
 * page's Recharge.doPay opens the recharge screen, and the page hears that nothing was paid.
 */
class RechargeRouteJSH : JsHandler {
    override fun getModuleName(): String = "Recharge"

    override fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean {
        if (jsInvokeRequest.action != "doPay") return false
        RechargeMR.get().recharge().start()
        jsInvokeResponse.sendResult("""{"status":-1,"msg":"未支付"}""")
        return true
    }
}

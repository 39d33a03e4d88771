/*
 * Starts a payment from a web page and reports its outcome back asynchronously. pay deserializes
 * the parameter into RechargePayInfo with Gson and hands it, the request's activity and a
 * RechargePayCallback to the recharge provider. If RechargeProvider.get() yields null, the page
 * never gets a reply. The callback later turns the result bean into a JSON map for the page.
 */
package com.dz.business.web.jsh

import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.platform.pay.base.data.PayResult
import com.google.gson.Gson
import jsbridge.JsHandler
import jsbridge.JsInvokeRequest
import jsbridge.JsInvokeResponse
import rechargeapi.RechargeProvider
import app.recharge.listener.RechargePayResultListener

class RechargeJSH : JsHandler {
  companion object {
    const val JS_ACTION_RECHARGE_METHOD = "doPay"
  }

  class RechargePayCallback(val jsInvokeResponse: JsInvokeResponse) : RechargePayResultListener {

    /**
     * status is always present; payResult is added only for a PayResult with a non-null
     * orderResult, and msg only for a non-null message, so the page must treat both as optional.
     */
    override fun onRechargePayResult(result: RechargePayResultBean) {
      val map = mutableMapOf<String, Any>()
      map["status"] = result.resultCode

      (result.payResult as? PayResult)?.orderResult?.let {
        map["payResult"] = it
      }
      result.message?.let {
        map["msg"] = it
      }
      jsInvokeResponse.sendResult(Gson().toJson(map))
    }
  }

  override fun getModuleName(): String {
    return "Recharge"
  }

  override fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean {
    return when (jsInvokeRequest.action) {
      JS_ACTION_RECHARGE_METHOD -> {
        pay(jsInvokeRequest, jsInvokeResponse)
        true
      }

      else -> {
        false
      }
    }
  }

  fun pay(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val parseObject = Gson().fromJson(jsInvokeRequest.jsonParam, RechargePayInfo::class.java)
    RechargeProvider.get()?.startPay(
      jsInvokeRequest.activity,
      parseObject,
      RechargePayCallback(jsInvokeResponse)
    )
  }
}

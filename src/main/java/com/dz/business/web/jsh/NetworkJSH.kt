/*
 * Lets a web page run an HTTP call through the app's network layer. sendRequest parses the bridge
 * parameter, builds a request from WebNetWork, tags it with callNo when present, and attaches a
 * body or query parameters depending on the method. The callbacks capture the response object to
 * return the raw text or the error message.
 */
package com.dz.business.web.jsh

import android.text.TextUtils
import com.dz.business.web.data.JSNetWorkRequestParam
import com.dz.business.web.network.WebNetWork
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.google.gson.Gson
import jsbridge.JsHandler
import jsbridge.JsInvokeRequest
import jsbridge.JsInvokeResponse

class NetworkJSH : JsHandler {

  companion object {
    const val JS_ACTION_DO_REQUEST_METHOD = "request"
  }

  override fun getModuleName(): String {
    return "Network"
  }

  override fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean {
    return when (jsInvokeRequest.action) {
      JS_ACTION_DO_REQUEST_METHOD -> {
        sendRequest(jsInvokeRequest, jsInvokeResponse)
        true
      }

      else -> {
        false
      }
    }
  }

  fun sendRequest(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val jsParams = JSNetWorkRequestParam()
    val requestParam = jsParams.parseJson(jsInvokeRequest.jsonParam)

    val netWorkRequest = WebNetWork.get().createRequest()
    requestParam.callNo?.let {
      netWorkRequest.setTag(it)
    }

    // Non-GET requests send the body string, GET requests send query params
    if (!TextUtils.equals(requestParam.method, "get")) {
      netWorkRequest.setBody(requestParam.getBodyStr())
    } else {
      netWorkRequest.addParams(requestParam.queryParams)
      netWorkRequest.setMethod(0)
    }
    // The Gson dump is only logged; the page receives originResponse, which may be null.
    netWorkRequest.onSuccess {
        val json = Gson().toJson(it)
        Logger.d("tag", json)
        Logger.d("tag", it.originResponse ?: "")
        jsInvokeResponse.sendResult(it.originResponse)
      }
      .onError {
        jsInvokeResponse.sendError(it.message)
      }.send()
  }
}

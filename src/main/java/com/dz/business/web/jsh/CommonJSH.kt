/*
 * Handles the web bridge actions of the "Common" module. handleInvoke matches the request's action
 * string against the companion constants and passes the request and response to one method per
 * action. It returns false for any action it does not know. Each action method reads what it needs
 * from the request (its JSON parameter string, activity, dialog or web page) and calls app-wide
 * helpers for routing, toasts, source tracking, login state, shelf events and marketing dialogs.
 * closeDialog, closePage, readyToShow and showMarketingDialog never reply, and getSource and
 * showToast reply only on some paths.
 */
package com.dz.business.web.jsh

import android.annotation.SuppressLint
import android.text.TextUtils
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.utils.AppConfig
import com.dz.business.track.trace.SourceNode
import com.dz.business.web.ui.page.WebActivity
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.platform.common.router.SchemeRouter
import jsbridge.JsHandler
import jsbridge.JsInvokeRequest
import jsbridge.JsInvokeResponse
import org.json.JSONObject
import track.SourceTracker
import app.toast.ToastUtils

class CommonJSH : JsHandler {

  /**
   * Action names sent by the page; each needs a matching branch in handleInvoke, because a name
   * without one falls to the else case and is reported as unhandled.
   */
  companion object {

    const val JS_ACTION_SHOWTOAST = "showToast"
    const val JS_ACTION_MARKETING_SHOW = "showMarketingDialog"
    const val JS_ACTION_CLOSE_PAGE = "closePage"
    const val JS_ACTION_PUT_SOURCE = "putSource"
    const val JS_ACTION_CLOSE_DIALOG = "closeDialog"
    const val JS_ACTION_GET_BOTTOM_BAR_HEIGHT = "getBottomBarHeight"
    const val JS_ACTION_READY_TO_SHOW = "readyToShow"
    const val JS_ACTION_ON_SHELF_BOOK_ADD = "onShelfBookAdd"
    const val JS_ACTION_DEEP_LINK = "deepLink"
    const val JS_ACTION_GET_SOURCE = "getSource"
    const val JS_ACTION_IS_LOGIN = "isLogin"
  }

  override fun getModuleName(): String {
    return "Common"
  }

  /**
   * Returning true claims the action for this module even when the chosen method then sends no
   * reply; false signals that this module does not handle it.
   */
  override fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean {
    return when (jsInvokeRequest.action) {
      JS_ACTION_SHOWTOAST -> {
        showToast(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_MARKETING_SHOW -> {
        showMarketingDialog(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_CLOSE_DIALOG -> {
        closeDialog(jsInvokeRequest, jsInvokeResponse)
        true
      }
      JS_ACTION_CLOSE_PAGE -> {
        closePage(jsInvokeRequest, jsInvokeResponse)
        true
      }
      JS_ACTION_PUT_SOURCE -> {
        putSource(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_GET_BOTTOM_BAR_HEIGHT -> {
        getBottomBarHeight(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_READY_TO_SHOW -> {
        readyToShow(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_ON_SHELF_BOOK_ADD -> {
        onShelfBookAdd(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_DEEP_LINK -> {
        deepLink(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_GET_SOURCE -> {
        getSource(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_IS_LOGIN -> {
        isLogin(jsInvokeRequest, jsInvokeResponse)
        true
      }


      else -> {
        false
      }
    }
  }

  /**
   * Closes the dialog the request came from, if there is one; nothing is sent back.
   */
  fun closeDialog(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    jsInvokeRequest.dialog?.close()
  }

  fun closePage(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    jsInvokeRequest.activity?.finish()
  }

  /**
   * A missing "uri" field gives an empty string from optString, which is still passed to routeUrl,
   * and success is sent whatever the router does; malformed jsonParam makes the JSONObject
   * constructor throw JSONException before anything is routed.
   */
  fun deepLink(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val jsonObject = JSONObject(jsInvokeRequest.jsonParam)
    val uri = jsonObject.optString("uri")
    SchemeRouter.routeUrl(uri)
    jsInvokeResponse.sendSuccess()
  }

  /**
   * The "isHasNavigationBar" key holds the result of hasNavigationBar passed through pxToDp for
   * the request's activity, not the raw hasNavigationBar result.
   */
  fun getBottomBarHeight(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val obj = JSONObject()
    obj.put(
      "isHasNavigationBar",
      ScreenUtils.pxToDp(
        jsInvokeRequest.activity,
        ScreenUtils.hasNavigationBar(jsInvokeRequest.activity)
      )
    )
    jsInvokeResponse.sendResult(obj.toString())
  }

  /**
   * Replies with the WebActivity's route source, using an empty string when it is null; a request
   * from any other activity, or from none, gets no reply.
   */
  fun getSource(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val activity = jsInvokeRequest.activity
    if (activity is WebActivity) {
      val json = JSONObject()
      json.put("source", activity.getRouteSource() ?: "")
      jsInvokeResponse.sendResult(json.toString())
    }
  }

  /**
   * Reports the login state as read from AppConfig at the moment of the call.
   */
  @SuppressLint("SuspiciousIndentation")
  fun isLogin(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val json = JSONObject()
    json.put("isLogin", AppConfig.isLoggedIn())
    jsInvokeResponse.sendResult(json.toString())
  }

  /**
   * Ignores the request parameters, posts the shelf event through addBookToShelf and acknowledges
   * at once.
   */
  fun onShelfBookAdd(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    addBookToShelf()
    jsInvokeResponse.sendSuccess()
  }


  /**
   * The node is stored only when parsing yields one, yet success is sent either way, so the page
   * cannot tell a rejected node from a stored one.
   */
  fun putSource(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val sourceNode = SourceNode.parseJson(jsInvokeRequest.jsonParam)
    sourceNode?.let {
      SourceTracker.putSource(it)
    }
    jsInvokeResponse.sendSuccess()
  }

  /**
   * Tells the hosting web page it can be shown; this action sends no reply.
   */
  fun readyToShow(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    Logger.d("DzJsBridge", "doInvoke readyToShow")
    jsInvokeRequest.webPage.onReadyToShow()
  }

  /**
   * Posts null on ShelfEvents' objectsEvent, so listeners receive no book data with it.
   */
  fun addBookToShelf() {
    ShelfEvents.get().objectsEvent.post(null)
  }

  /**
   * The dialog goes to whatever activity is on top of the stack, which need not be the request's
   * own; a failed parse shows nothing, and no reply is sent in either case.
   */
  fun showMarketingDialog(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val baseOperationBean = BaseOperationBean.parse(jsInvokeRequest.jsonParam)
    baseOperationBean?.let {
      MarketingDialogManager.showMarketingDialogIfAlive(ActivityStackManager.topActivity, it)
    }
  }

  /**
   * Toasts and sends success only when both jsonParam and its "msg" field are non-empty; otherwise
   * it returns with no reply.
   */
  fun showToast(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    if (!TextUtils.isEmpty(jsInvokeRequest.jsonParam)) {
      val jsonObject = JSONObject(jsInvokeRequest.jsonParam)
      val msg: String = jsonObject.optString("msg")
      if (!TextUtils.isEmpty(msg)) {
        ToastUtils.showIfNotEmpty(msg)
        jsInvokeResponse.sendSuccess()
      }
    }
  }
}

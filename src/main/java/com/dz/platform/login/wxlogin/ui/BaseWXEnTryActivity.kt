/*
 * Acts as the base entry activity that WeChat opens to return login and payment responses.
 * onCreate creates and registers the API with the shared wechatAppId, and onCreate and onNewIntent
 * both hand the incoming intent to handleIntent, closing the activity if it cannot be handled.
 * onResp sends payment responses to WxPayApi. It gives auth results to the callback held by
 * LoginCallbackHolder and then always finishes.
 */
package com.dz.platform.login.wxlogin.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dz.foundation.base.utils.Logger
import com.dz.platform.login.base.data.LoginResult
import com.dz.platform.pay.paycore.bean.WxPayOnRespBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import holder.LoginCallbackHolder
import app.pay.wx.WxPayApi

abstract class BaseWXEnTryActivity : AppCompatActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Read in onCreate, so it must be assigned before WeChat starts this activity.
         */
        var wechatAppId: String = ""
    }

    lateinit var api: IWXAPI

    //微信支付成功，失败回调
    private fun handlePayResp(resp: BaseResp) {
        Logger.info("king_pay", "----onResp微信SDK支付接收返回结果 ${resp.errCode} errMsg ${resp.errStr}")
        val wxPayOnRespBean =
            WxPayOnRespBean(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX, resp.errCode, resp.errStr, resp.transaction, resp.openId);
        WxPayApi.create().responseCallback.post(wxPayOnRespBean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //授权处理
        api = WXAPIFactory.createWXAPI(applicationContext, wechatAppId, true)
        api.registerApp(wechatAppId)
        try {
            // An intent that the SDK does not handle, or that throws, closes the activity at once.
            if (!api.handleIntent(intent, this)) {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that this.intent below is the newly delivered one.
        setIntent(intent)
        try {
            if (!api.handleIntent(this.intent, this)) {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResp(baseResp: BaseResp) {
        Logger.debug("king_login", "Wx_errorCode:${baseResp.errCode}___errorStr:${baseResp.errStr}")
        // A payment response goes only to the pay callback and never reaches the login
        // callback.
        if(baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            handlePayResp(baseResp)
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A successful response of any type other than SENDAUTH sends nothing, but the
            // activity still finishes.
            when (baseResp.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    // If the holder has no reference or it was cleared, the result is dropped
                    // without notice.
                    LoginCallbackHolder.instance.callbackRef()?.get()?.onResult(
                        LoginResult(LoginResult.RESULT_OK, "获取微信code成功").also {
                            // The WeChat code is set only when the response really is a
                            // SendAuth.Resp.
                            if (baseResp is SendAuth.Resp) {
                                it.code = baseResp.code
                            }
                        }
                    )
                }
            }
        } else {
            // Every non-OK code, including a user cancel, is reported as RESULT_FAIL with "errCode
            // : errStr" as realMessage.
            LoginCallbackHolder.instance.callbackRef()?.get()
                ?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录失败", "${baseResp.errCode} : ${baseResp.errStr}"))
        }
        // Finishes after every response, so each launch handles exactly one response.
        finish()
    }

}

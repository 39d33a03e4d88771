package wxlogin

import android.app.Activity
import android.content.Intent
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import com.dz.platform.login.base.data.LoginResult
import com.dz.platform.login.wxlogin.ui.BaseWXEnTryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import holder.LoginCallbackHolder
import loginapi.LoginCallback
import loginsdk.PrimaryLoginChannel

/**
 * WeChat sign-in (login type "1"): asks WeChat for an authorisation code (SendAuth); WeChat answers
 * through the app's WXEntryActivity (BaseWXEnTryActivity), which hands the code to the callback kept
 * in LoginCallbackHolder.
 */
class WxLoginImpl : PrimaryLoginChannel {

    override fun login(activity: Activity?, loginInfo: LoginBaseInfo, callback: LoginCallback?) {
        if (activity == null) {
            callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录拉起失败,容器页面为null"))
            return
        }
        val appId = loginInfo.appId ?: ""
        // The entry activity registers its own API object with this id when WeChat opens it.
        BaseWXEnTryActivity.wechatAppId = appId
        val api = WXAPIFactory.createWXAPI(activity, appId, true)
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "请先安装微信"))
            return
        }
        LoginCallbackHolder.instance.setCallback(callback)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    override fun init(activity: Activity?, config: LoginInitConfig?) {}

    override fun isEnabled(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

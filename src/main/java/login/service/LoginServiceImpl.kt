/*
 * Implements LoginService by forwarding each call to the Primary, Secondary and Tertiary login
 * channels, acting only on those whose isAvailable() is true. login picks one channel from
 * loginInfo.loginType through LoginChannels and reports every failure through the callback instead
 * of throwing. initSdks and onActivityResult go to each available channel in Primary, Secondary,
 * Tertiary order, and onPageShow goes only to the tertiary channel.
 */
package login.service

import android.app.Activity
import android.content.Intent
import app.service.registry.ServiceManager
import com.dz.foundation.base.utils.Logger
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import com.dz.platform.login.base.data.LoginResult
import login.channel.LoginChannels
import loginapi.LoginCallback
import loginapi.LoginService
import loginsdk.PrimaryLoginChannel
import loginsdk.SecondaryLoginChannel
import loginsdk.TertiaryLoginChannel

internal class LoginServiceImpl : LoginService {

    /**
     * 返回当前可用的登录方式类型列表（按固定顺序）。
     */
    override fun getLoginTypes(): Array<String> {
        return LoginChannels.availableLoginTypes()
    }

    /**
     * 初始化登录 SDK，按固定顺序初始化各渠道。
     */
    override fun initSdks(
        activity: Activity?,
        adInitConfig: Map<String, LoginInitConfig>,
    ) {
        Logger.debug("king_login", "登录初始化基类调用----- ")
        val primary = ServiceManager.getService(PrimaryLoginChannel::class.java)
        if (primary?.isAvailable() == true) {
            primary.initSdk(activity, null)
        }
        val secondary = ServiceManager.getService(SecondaryLoginChannel::class.java)
        if (secondary?.isAvailable() == true) {
            secondary.initSdk(activity, null)
        }
        val tertiary = ServiceManager.getService(TertiaryLoginChannel::class.java)
        if (tertiary?.isAvailable() == true) {
            tertiary.initSdk(activity, null)
        }
    }

    override fun login(
        activity: Activity?,
        loginInfo: LoginBaseInfo,
        callback: LoginCallback?,
    ) {
        try {
            if (loginInfo.isAvailable()) {
                // A null loginType becomes an empty string, which matches no code and so ends in
                // the unsupported-method failure below.
                val channel = LoginChannels.channelForType(loginInfo.loginType ?: "")
                // An unknown code (null channel) and a known but unavailable channel both take the
                // else branch.
                if (channel?.isAvailable() == true) {
                    channel.login(activity, loginInfo, callback)
                } else {
                    callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "暂不支持此登录方式"))
                }
            } else {
                callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录调用失败,登录类型查找不到"))
            }
        } catch (e: Exception) {
            // Any exception from the lookup or from the channel's login becomes a failure result
            // carrying the exception message; with a null callback it is dropped.
            callback?.onResult(LoginResult(LoginResult.RESULT_FAIL, "登录调用失败", e.message))
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        // The request code is not checked here, so every available channel receives every activity
        // result.
        ServiceManager.getService(PrimaryLoginChannel::class.java)?.let {
            if (it.isAvailable()) it.onActivityResult(requestCode, resultCode, intent)
        }
        ServiceManager.getService(SecondaryLoginChannel::class.java)?.let {
            if (it.isAvailable()) it.onActivityResult(requestCode, resultCode, intent)
        }
        ServiceManager.getService(TertiaryLoginChannel::class.java)?.let {
            if (it.isAvailable()) it.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onPageShow(activity: Activity?) {
        // Only the tertiary channel receives page-show notifications.
        ServiceManager.getService(TertiaryLoginChannel::class.java)?.let {
            if (it.isAvailable()) it.onPageShow(activity)
        }
    }

    /**
     * The service reports itself available whatever the state of its channels.
     */
    override fun isAvailable() = true
}

/*
 * Inspects each HTTP response once privacy consent is given: it handles the logout code, stores
 * channel codes, clears an expired token, and, while no user id is stored, registers a splash
 * callback that can resend the request. It returns true only for the logout code; every other path
 * returns false.
 */
package app.interceptor

import android.text.TextUtils

import data.BBaseKV
import app.toast.ToastUtils

import com.dz.business.base.api.IAgreePrivacyPolicy
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.splash.SplashCallback
import com.dz.business.base.splash.SplashService
import com.dz.business.base.splash.data.InitBean
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.DataRequest
import com.dz.foundation.network.requester.RequestException

import http.HttpInterceptor

import personal.settings.api.PersonalService

/**
 * Http 响应拦截器
 *
 */
class HttpResponseInterceptor : HttpInterceptor {


    override fun intercept(
        dataRequest: DataRequest<*>,
        response: Any?,
        callback: HttpInterceptor.InterceptorCallback?
    ): Boolean {
        val agreePrivacyPolicy = IAgreePrivacyPolicy.get()?.isPrivacyPolicyAgreed()
        // A null or false consent value returns false before any field of the response is read.
        if (agreePrivacyPolicy != true) {
            return false
        }
        response ?: return false
        if (response !is HttpResponseModel<*>) return false
        Logger.d("HttpInterceptor", " isExpire=${response.isExpire}")
        //返回登录表示后台记录的该用户即使未失效，但是在前台也表示未登录
        val code = response.code
        if (code == HttpResponseModel.CODE_LOGOUT) {
            PersonalMR.instance().logoutSuccess().start()
            return true
        }
        //          渠道统计和编码
        val chid = response.chid
        if (!chid.isNullOrEmpty()) {
            BBaseKV.channelCode = chid
        }
        val mchid = response.mchid
        if (!mchid.isNullOrEmpty()) {
            // The previous mchid is kept in oldmchid before being replaced; a null or empty mchid
            // leaves both untouched.
            BBaseKV.oldmchid = BBaseKV.mchid
            BBaseKV.mchid = mchid
        }
        //          token和登录状态
        if (response.isExpire == 1) {
            handleTokenExpired(response.expireToken, response.userInfoVo)
        }
        //onError 处理mNoUid 9
        if (response.code == HttpResponseModel.CODE_SUCCESS || response.code == HttpResponseModel.CODE_NO_UID) {
            // Applies to the success and no-uid codes only, and only while the stored user id is
            // null or empty.
            if (BBaseKV.userId.isNullOrEmpty()) {
                addSplashCallback(ExpireRetryCallback(response, dataRequest))
            }
        }

        return false
    }

    fun addSplashCallback(callback: SplashCallback) {
        SplashService.instance()?.registerCallback(callback)
    }

    fun handleTokenExpired(expireToken: String?, userinfo: UserInfo?) {
        // Clears the token only when both values are non-empty and equal, so an expire flag for a
        // token that has already been replaced does nothing.
        if (!BBaseKV.token.isNullOrEmpty() && !expireToken.isNullOrEmpty()
            && TextUtils.equals(BBaseKV.token, expireToken)
        ) {
            //!!! TOKEN_EXPIRED过期  手动清空一遍
            BBaseKV.token = ""
            userinfo?.let {
                PersonalService.instance?.saveUserInfo(it)
            }
            ToastUtils.showIfNotEmpty("登录已过期请重新登录")
        }
    }

    class ExpireRetryCallback(val response: Any?, val request: DataRequest<*>) : SplashCallback {
        override fun onInitSuccess(initBean: InitBean) {
            // The cast holds because intercept creates this callback only with an
            // HttpResponseModel; only a response whose code is 9 is resent, and only after init
            // succeeds.
            if ((response as HttpResponseModel<*>).code == 9) {
                //重试
                request.send()
            }
        }

        override fun onError(e: RequestException) {
        }

    }
}

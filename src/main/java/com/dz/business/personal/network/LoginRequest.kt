/*
 * Fills the login request for one of three sign-in paths. Each setter writes code, loginMode and
 * type into the request bundle and returns the same request so calls can chain.
 */
package com.dz.business.personal.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.LoginResponseBean

/**
 * 登录请求接口
 */
class LoginRequest : DzDataRequest<HttpResponseModel<LoginResponseBean>>() {

    fun setWechatParams(
        loginMode: Int,
        idToken: String,
        authorizationCode: String,
        openId: String,
        unionId: String
    ): LoginRequest {
        // The idToken argument is stored under the key code, the same key the other two setters
        // use for their own codes.
        putString("code", idToken)

        putString("authorizationCode", authorizationCode)
        putString("openId", openId)
        putString("unionId", unionId)
        putInt("loginMode", loginMode)
        putInt("type", 0)
        return this
    }

    fun setWechatCodeParams(wechatCode: String): LoginRequest {
        putString("code", wechatCode)
        // The WeChat-code path always sends loginMode 1 and type 0.
        putInt("loginMode", 1)
        putInt("type", 0)
        return this
    }

    fun setPhoneCodeParams(phone: String, code: String, type: Int): LoginRequest {
        putString("code", code)
        // Phone login always sends loginMode 5 and takes type from the caller, while both WeChat
        // setters always send type 0.
        putInt("loginMode", 5)
        putString("phone", phone)
        putInt("type", type)
        return this
    }
}

/*
 * Route parameters for the login page; loginType holds TYPE_LOGIN or TYPE_BIND and defaults to
 * login.
 */
package com.dz.business.base.personal.intent

import com.dz.foundation.router.RouteIntent

class LoginMainIntent : RouteIntent() {

    var title: String? = null
    var mainLoginMode: Int = 0

    var loginType: Int = TYPE_LOGIN

    var showOtherLoginMode: Boolean = true

    companion object {
        const val TYPE_LOGIN = 0 //登录
        const val TYPE_BIND = 1 //绑定
    }
}

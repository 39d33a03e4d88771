/*
 * Route parameters for the verification-code step; type defaults to -1 and title to phone-number
 * login.
 */
package com.dz.business.base.personal.intent

import com.dz.foundation.router.RouteIntent

class LoginVerifyCodeIntent : RouteIntent() {
    var type: Int = -1
    var phoneNum: String? = null
    var policyAgree: Boolean = false
    var title: String = "手机号登录"
    var verifyCodeRegex: String? = null
    var second: Int = 0
}

/*
 * Tells the password page which step to run, setting a password by default, and carries a password
 * string that is empty by default.
 */
package com.dz.business.base.teenager.intent

import com.dz.foundation.router.RouteIntent

class TeenagerPasswordIntent : RouteIntent() {

    var type: TeenagerPasswordType = TeenagerPasswordType.TYPE_SET_PASSWORD
    var password: String = ""

    enum class TeenagerPasswordType {
        TYPE_SET_PASSWORD, //设置密码
        TYPE_CONFIRM_PASSWORD, //确认密码
        TYPE_TURN_OFF_TEEN_MODE, //关闭青少年模式
        TYPE_VERIFY_PASSWORD, //验证密码
    }
}

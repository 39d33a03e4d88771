/*
 * Holds the outcome of a third-party login, with the provider IDs filled in only on success.
 */
package com.dz.platform.login.base.data

import java.io.Serializable

open class LoginResult(
    open var resultCode: Int = -1,
    open var message: String? = "",
    open var realMessage: String? = "",
) : Serializable {

    var code: String? = null // 微信登录 code
    var authorizationCode: String? = null// 华为授权码
    var openId: String? = null
    var unionId: String? = null
    var idToken: String? = null

    /**
     * True only for RESULT_OK, so the default of -1 counts as not successful.
     */
    val isSuccess get() = resultCode == RESULT_OK

    companion object {
        const val RESULT_UNDEF = 0
        const val RESULT_OK = 1
        const val RESULT_FAIL = 2
        const val RESULT_CANCEL = 3
    }
}

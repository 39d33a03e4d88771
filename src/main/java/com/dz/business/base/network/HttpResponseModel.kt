/*
 * Envelope that Gson fills from each response: a status code, a message and typed data, plus user,
 * token and channel fields the server may attach.
 */
package com.dz.business.base.network

import com.dz.business.base.data.bean.UserInfo
import java.io.Serializable

class HttpResponseModel<T> : Serializable {
    /**
     * Starts at -1, so a body without a code counts as a failure both in isSuccess and in
     * DzDataRequest.
     */
    var code = -1
    var data: T? = null
    var msg: String? = null

    var userInfoVo: UserInfo? = null
    var expireToken: String? = null
    var userId: String? = null
    var mchid: String? = null
    var chid: String? = null
    var userIdDiff: Int? = null
    var timestamp = 0L

    var originResponse: String? = ""
    var isExpire: Int? = 0

    val isSuccess: Boolean get() = code == CODE_SUCCESS

    companion object {
        var CODE_SUCCESS = 0
        var CODE_NO_UID = 9
        var CODE_LOGOUT = -1000
    }
}

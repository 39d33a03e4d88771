/*
 * Builds the second login confirmation request for special accounts. It puts confirmInfo and type
 * into the request bundle, adds loginUserId only when it is present, and returns the same request
 * so calls can chain.
 */
package com.dz.business.personal.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.LoginResponseBean

/**
 *  特殊账号二次登录确认
 */
class ConfirmLoginRequest : DzDataRequest<HttpResponseModel<LoginResponseBean>>() {
    fun setConfirmParams(confirmInfo: String,  loginUserId :String? ,type: Int): ConfirmLoginRequest {
        putString("confirmInfo", confirmInfo)
         // A null loginUserId leaves the key out of the request entirely.
         loginUserId?.let { putString("loginUserId", it) }
        putInt("type", type)
        return this
    }
}

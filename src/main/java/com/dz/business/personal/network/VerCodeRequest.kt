/*
 * Builds the SMS verification code request from a phone number and a type, and adds the app name
 * from AppConfig under showAppName. PersonalNetwork hands out this type for both commands 1007 and
 * 1013.
 */
package com.dz.business.personal.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.utils.AppConfig
import com.dz.business.personal.data.VerCodeBean

/**
 * 短信 的网络请求
 */
class VerCodeRequest : DzDataRequest<HttpResponseModel<VerCodeBean>>() {
    fun setPhoneParams(number: String, type: Int): VerCodeRequest {
        putString("phone", number)
        putString("showAppName", AppConfig.getAppName())
        putInt("type", type)
        return this
    }
}

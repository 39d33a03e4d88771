/*
 * Builds the request that switches automatic ordering on or off for one book, turning the Boolean
 * flag into the integer type the request sends.
 */
package com.dz.business.personal.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.OperateAutoOrderBean

/**
 *  设置是否自动订购接口
 */
class OperateAutoOrderRequest : DzDataRequest<HttpResponseModel<OperateAutoOrderBean>>() {

    fun setBookParams(bookId: String, autoRenew: Boolean): OperateAutoOrderRequest {
        putString("bookId", bookId)
        putInt("type", toOrderType(autoRenew))
        return this
    }

    /**
     * Maps true to 0 and false to 1, so setBookParams("42", true) sends type 0.
     */
    fun toOrderType(autoRenew: Boolean): Int {
        return if (!autoRenew) {
            1
        } else {
            0
        }
    }
}

/*
 * Carries an order status and tip; isSuccess() is true only when status is 1, so the default 0 and
 * null both read as failure.
 */
package com.dz.platform.pay.base.data

import java.io.Serializable

open class OrderResult : Serializable {
    var status: Int? = 0
    var tip: String = ""

    private var isSuccess = false

    fun isSuccess():Boolean{
        return status?.let { status?.equals(1) }?:false
    }

    fun setSuccess(isSuccess:Boolean){
        this.isSuccess = isSuccess
    }
}

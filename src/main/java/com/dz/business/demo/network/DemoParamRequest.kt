/*
 * Request for the parametrised demo call; each setter stores one string under its own key, param1
 * or param2, and returns the same request so calls can be chained.
 */
package com.dz.business.demo.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import model.ResultBean
import app.bundle.putString

class DemoParamRequest : DzDataRequest<HttpResponseModel<ResultBean>>() {

    fun setParam1(value: String): DemoParamRequest {
        putString(PARAM_1, value)
        return this
    }

    fun setParam2(value: String): DemoParamRequest {
        putString(PARAM_2, value)
        return this
    }

    companion object {
        private const val PARAM_1 = "param1"
        private const val PARAM_2 = "param2"
    }
}

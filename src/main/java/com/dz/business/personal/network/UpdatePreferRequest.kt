/*
 * Builds the preference update request and sends only the fields the caller gave a meaningful
 * value.
 */
package com.dz.business.personal.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.UpdatePreferBean

/**
 *  性别修改接口
 */
class UpdatePreferRequest : DzDataRequest<HttpResponseModel<UpdatePreferBean>>() {
    fun setPersonalize(
        personalize: String? = "",
        sex: Int? = 0
    ): UpdatePreferRequest {
        // An empty personalize is skipped, and sex is sent only when it is above 0, so with both
        // defaults the request carries neither key. Passing null explicitly throws at these !!
        // checks.
        if (personalize!!.isNotEmpty()) {
            putString("personalize", personalize)
        }
        if (sex!! > 0) {
            putInt("sex", sex)
        }
        return this
    }
}

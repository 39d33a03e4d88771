package com.dz.business.personal.network

import app.bundle.putSerializableList
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.FeedbackBean

/**
 * 意见反馈（1016）: the problem text, the uploaded pictures' addresses, a phone number and the
 * chosen problem types.
 */
class FeedbackRequest : DzDataRequest<HttpResponseModel<FeedbackBean>>() {
    fun submit(content: String?, images: List<String>?, phone: String, types: List<String>): FeedbackRequest {
        putString("content", content ?: "")
        putSerializableList("images", images ?: emptyList())
        putString("phone", phone)
        putSerializableList("types", types)
        return this
    }
}

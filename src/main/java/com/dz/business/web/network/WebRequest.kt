/*
 * Builds a request whose serialized params are just the raw body string, and whose response is
 * decrypted, parsed, and then tagged with its decrypted text.
 */
package com.dz.business.web.network

import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel

class WebRequest : DzDataRequest<HttpResponseModel<*>>() {
    private var body: String? = null

    override fun serializeParams(): String {
        // A null body is sent as an empty string.
        return body ?: ""
    }

    override fun parseResponse(response: String): HttpResponseModel<*> {
        val decryptResponse = decryptResponse(response)
        val model = parseDecryptedResponse(decryptResponse)
        // The model carries the decrypted text, not the raw response string.
        model.originResponse = decryptResponse
        return model
    }

    fun setBody(body: String?): WebRequest {
        this.body = body
        return this
    }

    fun addParams(params: Map<String, String?>?): WebRequest {
        params?.let {
            params.entries.map {
                // A null value is stored as an empty string, and a null map adds nothing; both
                // setters return this so calls can chain.
                putString(it.key, it.value ?: "")
            }
        }
        return this
    }
}

/*
 * Builds a request with an untyped response body; withJobIdAndType stores jobId and type as
 * strings and returns the request for chaining.
 */
package app.init

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import app.bundle.putString

class JobTypeRequest : DzDataRequest<HttpResponseModel<Any>>() {

    fun withJobIdAndType(jobId: String, type: String): JobTypeRequest {
        this.putString("jobId", jobId)
        this.putString("type", type)
        return this
    }
}

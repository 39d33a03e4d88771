/*
 * Builds a request whose HttpResponseModel carries ResponseData, adding cid and platform as string
 * parameters through a chainable setter.
 */
package app.init

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import app.bundle.putString

class CidPlatformRequest : DzDataRequest<HttpResponseModel<ResponseData>>() {

    fun withCidAndPlatform(cid: String, platform: String): CidPlatformRequest {
        this.putString("cid", cid)
        this.putString("platform", platform)
        return this
    }
}

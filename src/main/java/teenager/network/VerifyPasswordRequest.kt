/*
 * Builds a password-check request whose response wraps a PasswordBean; withPasswordAndType stores
 * the pass and type parameters and returns the same request for chaining.
 */
package teenager.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.teenager.data.PasswordBean

class VerifyPasswordRequest :
    DzDataRequest<HttpResponseModel<PasswordBean>>() {


    fun withPasswordAndType(pass: String, type: Int):VerifyPasswordRequest{
        putString("pass", pass)
        putInt("type", type)
        return this
    }
}

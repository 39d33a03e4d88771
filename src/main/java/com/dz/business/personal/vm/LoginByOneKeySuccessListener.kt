/*
 * Forwards a login response to onLoginResponse with code 4. The cast is unchecked because generics
 * are erased, so a null data value passes through unchanged.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.LoginResponseBean

internal class LoginByOneKeySuccessListener(private val vm: LoginEntranceVM) : Function1<HttpResponseModel<LoginResponseBean?>, Unit> {
    override fun invoke(it: HttpResponseModel<LoginResponseBean?>) {
        @Suppress("UNCHECKED_CAST")
        vm.onLoginResponse(4, it as HttpResponseModel<LoginResponseBean>)
    }
}

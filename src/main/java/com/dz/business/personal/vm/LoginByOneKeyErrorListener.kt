/*
 * Turns a request failure into the entrance VM's onLoginFailed call with code 4, for use as an
 * error callback.
 */
package com.dz.business.personal.vm

import com.dz.foundation.network.requester.RequestException

internal class LoginByOneKeyErrorListener(private val vm: LoginEntranceVM) : Function1<RequestException, Unit> {
    override fun invoke(it: RequestException) {
        vm.onLoginFailed(4, it)
    }
}

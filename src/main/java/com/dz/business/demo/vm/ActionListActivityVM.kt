/*
 * A view model that sends a logout request and reports the outcome through statusLiveData. Success
 * posts the response's status, while an error posts 0 and keeps the exception message in
 * errorMessage.
 */
package com.dz.business.demo.vm

import com.dz.business.base.vm.PageVM
import com.dz.business.demo.network.DemoNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData

class ActionListActivityVM : PageVM<RouteIntent>() {
  val statusLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

  var errorMessage: String? = null

  fun requestLogout() {
    DemoNetwork.get().logout()
      .onSuccess { responseModel ->
        responseModel.data?.status?.let {
          // Nothing is posted when data or status is null.
          statusLiveData.setValue(it)
        }
      }.onError { exception ->
        statusLiveData.setValue(0)
        // setValue notifies active observers at once, so an observer reacting to 0 still reads the
        // previous errorMessage.
        errorMessage = exception.message
      }.doRequest()
  }

  companion object

}

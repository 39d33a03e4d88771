/*
 * Issues demo HTTP requests through DemoNetwork and publishes their outcomes to two LiveData
 * fields: result holds a DemoResult, and log collects a timestamped trace of callback events. The
 * asynchronous requests chain onStart, onSuccess, onError and onEnd callbacks before send(). The
 * synchronous variants call sendSync on viewModelScope's IO dispatcher. Failures from any request
 * reach observers through showError as a DemoResult that carries only the exception message.
 */
package com.dz.business.demo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bean.DemoResult
import com.dz.business.base.vm.PageVM
import com.dz.business.demo.network.DemoNetwork
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.router.RouteIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class DemoNetworkPageVM() : PageVM<RouteIntent>() {

    /**
     * Receives either a successful payload or the error wrapper built by showError, so observers
     * see failures through the same stream.
     */
    val result = MutableLiveData<DemoResult>()
    /**
     * onStart replaces this text, and the later callbacks append to it.
     */
    val log = MutableLiveData<String>()

    /**
     * Assigns result.value directly, which LiveData accepts only on the main thread.
     */
    private fun showError(e: RequestException) {
        val resultBean = DemoResult()
        resultBean.message = e.message
        result.value = resultBean
    }


    fun doGetRequest() {
        // The response data is already a DemoResult, so success publishes it unchanged.
        DemoNetwork.get().fetchHomePage().withCharset("demoDataRequest").onStart {

        }.onSuccess {
            result.value = it.data
        }.onError {
            showError(it)
        }.onEnd {
        }.send()
    }

    fun doQueryIp() {
        DemoNetwork.get().queryIpInfo().setQuery("203.0.113.10").withCharset("demoDataRequest")
            .onStart {
                // Overwrites the log so each query starts a fresh trace; for example, a successful
                // call shows the onStart line followed by onResponse.
                log.value = "${Date().toLocaleString()} onStart \n"

            }.onSuccess {
                // If onStart had not set the log first, String?.plus would put the text "null" in
                // front of this line.
                log.value = log.value + "${Date().toLocaleString()} onResponse\n"
                val resultBean = DemoResult()
                // Only the first list element becomes the message; when data is null,
                // null.toString() gives "null".
                resultBean.message = it.data?.get(0).toString()
                result.value = resultBean
            }.onError {
                showError(it)
                log.value = log.value + "${Date().toLocaleString()} onError\n"
            }.onEnd {
                log.value = log.value + "${Date().toLocaleString()} onEnd\n"
            }.send()
    }

    /*
     * 同步请求
     * */
    fun doSyncRequest() {
        // The two sendSync calls block this IO thread in turn, so the second request starts only
        // after the first has returned.
        viewModelScope.launch(Dispatchers.IO) {
            //第一个请求，拿到http应答对象
            val ip1 =
                DemoNetwork.get().queryIpInfo().setQuery("203.0.113.20").sendSync()
            //第二个请求，拿到http应答对象
            val ip2 = DemoNetwork.get().queryIpInfo().setQuery("203.0.113.10").sendSync()
            // Switches to Main because setting LiveData.value is allowed only on the main thread.
            launch(Dispatchers.Main) {

                val resultBean = DemoResult()
                // A null at any level of either response shows up as "null" in the message text.
                resultBean.message = "ip1= ${ip1?.data?.data?.get(0)} \n ip2=${ip2?.data?.data?.get(0)}"
                result.value = resultBean
            }
        }
    }


    fun requestBookInfo(bookId: String) {
        DemoNetwork.get()
            .queryBook().setBookId(bookId).withCharset(pageName)
            .onSuccess {
                val resultBean = DemoResult()
                it.data?.bookCacheVO
                resultBean.message = null

                result.value = resultBean
            }.onError {
                showError(it)
            }.send()
    }

    fun requestBookInfoSync(bookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val requester = DemoNetwork.get()
                .queryBook().setBookId(bookId).withCharset(pageName)
            val httpResponse = requester.sendSync()
        }
    }

    fun requestData() {
        // Sends two fixed parameters, and success publishes the response data directly as the
        // result.
        DemoNetwork.get().requestWithParams().setParam1("value1").setParam2("value2")
            .withCharset("demoDataRequest").onStart {

            }.onSuccess {
                result.value = it.data
            }.onError {
                showError(it)
            }.onEnd {
            }.send()
    }
}

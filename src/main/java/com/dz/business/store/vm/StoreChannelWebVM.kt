/*
 * Stores a web address for a channel page; it starts empty until setWebUrl runs.
 */
package com.dz.business.store.vm

import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.foundation.router.RouteIntent

class StoreChannelWebVM: PageVM<RouteIntent>(), EventCallbackHost<RequestEventListener> {

    private var webUrl = ""

    fun getWebUrl() = webUrl

    fun setWebUrl(webUrl: String) {
        this.webUrl = webUrl
    }
}

/*
 * Route parameters for limit_free: channel id and title, both empty by default.
 */
package com.dz.business.base.store.intent

import com.dz.foundation.router.RouteIntent

class LimitFreeIntent : RouteIntent() {
    var channelId: String = ""
    var title: String = ""
}

/*
 * Route parameters for channel_second: channel id and title, both empty by default.
 */
package com.dz.business.base.store.intent

import com.dz.foundation.router.RouteIntent

class StoreCommonChannelIntent : RouteIntent() {
    var channelId: String = ""
    var title: String = ""
}

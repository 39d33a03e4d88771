/*
 * Route parameters for ranktab_second: tag id, rank name and title, all empty by default.
 */
package com.dz.business.base.store.intent

import com.dz.foundation.router.RouteIntent

class TagRankIntent : RouteIntent() {
    var tagId: String = ""
    var rankName: String = ""
    var title: String = ""
}

/*
 * Route parameters for rank: rank id and sex, both empty by default.
 */
package com.dz.business.base.store.intent

import com.dz.foundation.router.RouteIntent

class RankIntent : RouteIntent() {
    var rankId: String = ""
    var sex: String = ""
}

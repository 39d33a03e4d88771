/*
 * Route parameters for teenager_mode: selectTab defaults to TAB_SHELF, and TAB_PERSONAL is the
 * other constant.
 */
package com.dz.business.base.teenager.intent

import com.dz.foundation.router.RouteIntent

class TeenagerIntent : RouteIntent() {

    companion object {
        const val TAB_SHELF = "shelf"
        const val TAB_PERSONAL = "personal"
    }

    var selectTab: String = TAB_SHELF
}

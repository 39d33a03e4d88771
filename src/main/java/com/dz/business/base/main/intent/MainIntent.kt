/*
 * Parameters for the main route: which tab to select, defaulting to the shelf tab, plus an
 * optional forward deep link and sex value.
 */
package com.dz.business.base.main.intent

import com.dz.foundation.router.RouteIntent

class MainIntent : RouteIntent() {
    companion object {
        const val TAB_SHELF = "shelf"
        const val TAB_CATEGORY = "category"
        const val TAB_WELFARE = "welfare"
        const val TAB_STORE = "store"
        const val TAB_PERSONAL = "personal"
    }

    /**
     * Expected to hold one of the TAB_ constants, but it is a plain String, so any value compiles.
     */
    var selectedTab = TAB_SHELF

    var forwardDeepLink: String? = null

    var sex: String? = null
}

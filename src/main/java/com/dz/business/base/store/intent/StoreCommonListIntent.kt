/*
 * Route parameters for column: column id and title, both empty by default.
 */
package com.dz.business.base.store.intent

import com.dz.foundation.router.RouteIntent

class StoreCommonListIntent : RouteIntent() {
    var columnId: String = ""
    var title: String = ""
}

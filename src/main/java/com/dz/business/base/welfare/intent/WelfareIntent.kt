/*
 * Route intent for the welfare page, carrying an optional source plus the title and subtitle text
 * of a local push.
 */
package com.dz.business.base.welfare.intent

import com.dz.foundation.router.RouteIntent

/**
 * desc   :福利 Intent
 */
class WelfareIntent : RouteIntent() {

    // 来源，默认为空
    var from: String? = null

    // 本地推送提示文案
    var localPushTitle: String? = null

    // 本地推送副标题文案
    var localPushSubtitle: String? = null

    companion object {
        const val FORM_LOCAL_PUSH = "local_push"
    }
}

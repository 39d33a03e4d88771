/*
 * Route intent that carries the requested desktop widget size and appends it to the inherited
 * toString output.
 */
package com.dz.business.base.welfare.intent

import com.dz.foundation.router.RouteIntent

/**
 * desc   :公共请求申请桌面小组件
 */
class AddWidgetIntent : RouteIntent() {
    var desktopComponentSize: String = ""

    override fun toString(): String {
        return super.toString() + "::desktopComponentSize=" + desktopComponentSize
    }
}

package com.dz.platform.common.base.bean

/**
 * What a screen, fragment or dialog shows, kept on its container view for tracking.
 */
class UIContainerProps {
    var routeAction: String? = null
    var bookId: String? = null
    var bookName: String? = null
    var channelId: String? = null
    var channelName: String? = null
    var columnId: String? = null
    var columnName: String? = null
}

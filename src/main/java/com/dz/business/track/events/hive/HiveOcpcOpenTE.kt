/*
 * Adds bid and cid extras; unlike the detail-page event, both ids here must be non-null.
 */
package com.dz.business.track.events.hive

import app.track.event.withExtra

/**
 * 站外打开App事件上报接口
 */
class HiveOcpcOpenTE : HiveTE() {
    /**
     * 书籍id
     */
    fun withBookId(bookId: String): HiveOcpcOpenTE {
        return withExtra("bid", bookId)
    }

    /**
     * 章节id
     */
    fun withChapterId(chapterId: String): HiveOcpcOpenTE {
        return withExtra("cid", chapterId)
    }

}

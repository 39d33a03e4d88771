/*
 * Inherits HivePVTE's tag 101 and its prev/ptype handling; cid accepts null, while bid requires a
 * value.
 */
package com.dz.business.track.events.hive

import app.track.event.withExtra

/**
 * Hive 详情页浏览
 *
 * 比基类 HivePVTE 多两个字段:bid / cid。
 */
class HiveBookDetailPVTE : HivePVTE() {
    fun withBookId(bookId: String): HiveBookDetailPVTE {
        return withExtra("bid", bookId)
    }

    fun withChapterId(chapterId: String?): HiveBookDetailPVTE {
        return withExtra("cid", chapterId)
    }
}

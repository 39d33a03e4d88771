package com.dz.business.track.events.hive

import com.dz.business.track.events.sensor.ReadingTE
import app.track.event.withExtra

/**
 * 阅读页 Hive 事件。
 *
 * 根据 Properties 填充以下扩展:
 * - bid / item_id
 * - cid / cid_numb
 * - ispay / on_shelf
 * 并绑定 source。
 */
class HiveReaderPVTE : HivePVTE() {
    fun withReading(properties: ReadingTE.Properties): HiveReaderPVTE {
        // cid_numb is 1-based (chapterIndex 0 gives 1). ispay is 1 when the chapter is not
        // chargeable. bid and item_id carry the same value.
        withExtra("bid", properties.bookId)
            .withExtra("item_id", properties.bookId)
            .withExtra("cid", properties.extraName)
            .withExtra("cid_numb", properties.chapterIndex + 1)
            .withExtra("ispay", if (!properties.isChargeable) 1 else 0)
            .withExtra("on_shelf", properties.onShelf)
            .withSource(properties.source)
        return this
    }
}

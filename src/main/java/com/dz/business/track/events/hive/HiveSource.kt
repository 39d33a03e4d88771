package com.dz.business.track.events.hive

import app.track.event.withExtra
import com.dz.business.track.trace.SourceNode

/**
 * 有source的才能继承这个
 */
interface HiveSource<T : HiveTE> {
    /**
     * A null or unparseable source adds nothing, and the event is still returned.
     */
    fun bindSource(source: String?): T {
        val node = SourceNode.parseJson(source)
        if (node != null) {
            fillSourceParams(node)
        }
        // The cast to T is erased, so a T that does not match the implementing class fails only
        // where the result is used.
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * Writes the same source keys that HiveExposureTE puts into baseParams, here as extras.
     */
    fun fillSourceParams(node: SourceNode?) {
        if (node == null) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val o = this as T
        o.withExtra("origin", node.origin)
        o.withExtra("origin_name", node.originName)
        o.withExtra("channel_id", node.channelId)
        o.withExtra("channel_pos", node.channelPos)
        o.withExtra("channel_name", node.channelName)
        o.withExtra("column_id", node.columnId)
        o.withExtra("column_pos", node.columnPos)
        o.withExtra("column_name", node.columnName)
        o.withExtra("content_id", node.contentId)
        o.withExtra("content_pos", node.contentPos)
        o.withExtra("content_name", node.contentName)
        o.withExtra("content_type", node.contentType)
        o.withExtra("log_id", node.logId)
        o.withExtra("exp_id", node.expId)
        o.withExtra("strategy_id", node.strategyId)
        o.withExtra("strategy_name", node.strategyName)
        o.withExtra("trigger_time", node.triggerTime)
        // As written, gh_type is always equal to origin.
        o.withExtra("gh_type", resolveGhType(node.origin))
    }

    // gh_type 目前直接取 origin
    fun resolveGhType(source: String?): String? {
        return source
    }
}

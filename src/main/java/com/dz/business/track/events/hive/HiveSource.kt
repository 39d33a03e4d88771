/*
 * Mixin for events that accept a source JSON string. bindSource parses the string into a
 * SourceNode. When a node results, it copies the node's 18 fields into the event's extras, then
 * returns the event as T for chaining.
 */
package com.dz.business.track.events.hive

import app.track.event.withExtra
import com.dz.business.track.trace.SourceNode

/**
 * 有source的才能继承这个
 */
interface HiveSource<T : HiveTE> {
    fun bindSource(source: String?): T {
        val node = SourceNode.parseJson(source)
        // When parseJson returns null, the event is left untouched and no extras are written.
        if (node != null) {
            fillSourceParams(node)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun fillSourceParams(node: SourceNode?) {
        if (node == null) {
            return
        }
        // The cast assumes the implementing class is T, as HivePVTE is for HiveSource<HivePVTE>.
        @Suppress("UNCHECKED_CAST")
        val event = this as T
        event.withExtra("origin", node.origin)
        event.withExtra("origin_name", node.originName)
        event.withExtra("channel_id", node.channelId)
        event.withExtra("channel_pos", node.channelPos)
        event.withExtra("channel_name", node.channelName)
        event.withExtra("column_id", node.columnId)
        event.withExtra("column_pos", node.columnPos)
        event.withExtra("column_name", node.columnName)
        event.withExtra("content_id", node.contentId)
        event.withExtra("content_pos", node.contentPos)
        event.withExtra("content_name", node.contentName)
        event.withExtra("content_type", node.contentType)
        event.withExtra("log_id", node.logId)
        event.withExtra("exp_id", node.expId)
        event.withExtra("strategy_id", node.strategyId)
        event.withExtra("strategy_name", node.strategyName)
        event.withExtra("trigger_time", node.triggerTime)
        event.withExtra("gh_type", resolveGhType(node.origin))
    }

    // gh_type 目前直接取 origin
    fun resolveGhType(source: String?): String? {
        // An implementing class can override this to change only the gh_type value; no other key
        // is affected.
        return source
    }
}

/*
 * Reports the exposure or click of an item described by a SourceNode. asExposure or asClick must
 * be called first, because each sets both the node and the action code (1 or 2), and track sends
 * nothing without a node. toJson copies the node's fields into the base map. track deduplicates
 * exposures by node tag across all instances through a shared set, while clicks are always sent.
 */
package com.dz.business.track.events.hive

import com.dz.business.track.trace.SourceNode
import track.SourceTracker
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ServerClock
import app.track.event.withExtra
import org.json.JSONObject

/**
 * Hive Exposure/Click 事件
 */
class HiveExposureTE : HiveTE() {
    private var sourceNode: SourceNode? = null
    private var action: String = ""

    override fun getTag(): Int {
        return 105
    }

    /**
     * baseParams builds a new map on every read, so it is read once into a local before the node's
     * fields are added.
     */
    override fun toJson(): JSONObject {
        if (sourceNode != null) {
            withExtra("log_id", sourceNode?.logId)
                .withExtra("strategy_id", sourceNode?.strategyId)
                .withExtra("exp_id", sourceNode?.expId)
                .withExtra("strategy_name", sourceNode?.strategyName)
        }
        val logId = sourceNode?.logId
        val baseParams = baseParams
        sourceNode?.run {
            baseParams["origin"] = origin
            baseParams["action"] = action
            baseParams["channel_id"] = channelId
            baseParams["channel_pos"] = channelPos
            baseParams["channel_name"] = channelName
            baseParams["column_id"] = columnId
            baseParams["column_pos"] = columnPos
            baseParams["column_name"] = columnName
            baseParams["content_id"] = contentId
            baseParams["content_pos"] = contentPos
            baseParams["content_name"] = contentName
            baseParams["content_type"] = contentType
            // 未设置触发时间时使用 ServerClock 的时间
            baseParams["trigger_time"] = if (triggerTime>0) triggerTime else ServerClock.currentTimeMillis()
        }
        return JSONObject(baseParams)
    }

    override fun track() {
        if (sourceNode == null) {
            return
        }
        // Example: two exposures of a node with tag X send once, but two clicks of X send twice.
        // Any action other than "1" takes the click path.
        if (action == "1") {
            // 曝光:同 tag 的 source 在 App 进程生命周期内只上报一次，"全量去重"
            val tag = sourceNode?.tag ?: return
            if (exposedSources.add(tag)) {
                Logger.debug("source曝光", sourceNode?.contentName ?: "")
                // 真正发曝光
                super.track()
            }
            // 集合超过阈值后整体清空，回到"未去重"状态(之后可能重复上报一次)
            if (exposedSources.size > EXPOSURE_DEDUP_MAX) {
                // Clearing happens right after the 5001st distinct tag is added, so that exposure
                // is still sent and the set starts again empty.
                exposedSources.clear()
            }
        } else {
            // 点击:每次埋点都直接发送，不做去重
            super.track()
        }
    }

    fun asExposure(sourceNode: SourceNode): HiveExposureTE {
        this.action = "1"
        this.sourceNode = sourceNode
        return this
    }

    fun asClick(sourceNode: SourceNode): HiveExposureTE {
        // The click is recorded with SourceTracker when asClick is called, not when track() sends.
        SourceTracker.recordClick(sourceNode)
        this.action = "2"
        this.sourceNode = sourceNode
        return this
    }

    private companion object {
        // source 曝光去重集合:App 进程生命周期内保留，仅在达到上限时整体清空，不做 LRU 淘汰
        val exposedSources: MutableSet<String> = LinkedHashSet()

        // 集合大小安全阈值:超过后一次性清空
        const val EXPOSURE_DEDUP_MAX = 5000
    }
}

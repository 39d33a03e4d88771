/*
 * Page-view event under tag 101 that reports its own page type and the type of the previously
 * reported page, which is held in the shared prevPage.
 */
package com.dz.business.track.events.hive

import org.json.JSONObject

/**
 * PV 页面浏览事件基础类
 * 使用者可继承此类创建自己的 Hive 埋点
 */
@JvmDefaultWithoutCompatibility
open class HivePVTE : HiveTE(), HiveSource<HivePVTE> {
    private var pType: String = ""

    override fun getTag(): Int {
        return 101
    }

    /**
     * Side effect: PVs A then B report prev "" then "A", but calling toJson twice on one event
     * reports its own ptype as prev.
     */
    override fun toJson(): JSONObject {
        val prev = prevPage
        prevPage = pType

        val baseParams = baseParams
        baseParams["prev"] = prev
        baseParams["ptype"] = pType
        return JSONObject(baseParams)
    }

    open fun withSource(source: String?): HivePVTE {
        return bindSource(source)
    }

    open fun withSourceBase(source: String?): HiveTE {
        return withSource(source)
    }

    /**
     *  设置当前页面类型
     */
    fun setPType(type: String): HivePVTE {
        pType = type
        return this
    }

    companion object {
        var prevPage: String = ""
    }


}

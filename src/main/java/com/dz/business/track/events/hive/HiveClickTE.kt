/*
 * Click event under tag 102 that reports three caller-set strings, module, zone and adid,
 * alongside the shared base parameters.
 */
package com.dz.business.track.events.hive

import org.json.JSONObject

/**
 * Hive Click 事件
 */
class HiveClickTE : HiveTE() {
    private var module: String = ""
    private var zone: String = ""
    private var adid: String = ""

    override fun getTag(): Int {
        return 102
    }

    /**
     * Builds from baseParams rather than super.toJson, so no event key is written, and unset
     * fields go out as empty strings.
     */
    override fun toJson(): JSONObject {
        val baseParams = baseParams
        baseParams["module"] = module
        baseParams["zone"] = zone
        baseParams["adid"] = adid
        return JSONObject(baseParams)
    }

    fun setModule(module: String): HiveClickTE {
        this.module = module
        return this
    }

    fun setZone(zone: String): HiveClickTE {
        this.zone = zone
        return this
    }

    fun setAdid(adid: String): HiveClickTE {
        this.adid = adid
        return this
    }

    companion object {
    }
}

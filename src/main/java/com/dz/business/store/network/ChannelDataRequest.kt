package com.dz.business.store.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.store.data.StoreData
import data.BBaseKV
import app.bundle.putInt
import app.bundle.putString

class ChannelDataRequest : DzDataRequest<HttpResponseModel<StoreData>>() {

    /**
     * The store tab's first call: its channel list (needChannel) and the reader's settings. No
     * reply cache exists, so useCache only returns the request.
     */
    fun useCache(useCache: Boolean) = this

    fun addCommonParams() = withPersonalize().withLevel()

    fun addChannelParams() = withNeedChannel(true)

    fun withChannelId(channelId: String) = apply {
        putString("channelId", channelId)
    }

    /**
     * 是否需要channel 信息
     * @param needChannel Boolean
     * @return ChannelDataRequest
     */
    fun withNeedChannel(needChannel: Boolean) = apply {
        putString("needChannel", if (needChannel) "1" else "0")
    }

    /**
     * 个性化推荐参数
     * @return ChannelDataRequest
     */
    fun withPersonalize() = apply {
        putString(
            "personalize",
            if (BBaseKV.personalizeDefault == "1") ""
            else "off"
        )
    }

    /**
     * 用户阅读偏好
     * @return ChannelDataRequest
     */
    fun withLevel() = apply {
        val readPref = BBaseKV.personReadPref
        if (readPref == 1 || readPref == 2) {
            putInt(
                "sex",
                readPref
            )
        }
    }

}

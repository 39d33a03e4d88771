package com.dz.business.store.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.store.data.StoreData
import data.BBaseKV
import params.putInt
import params.putString

class ChannelSimpleRequest : DzDataRequest<HttpResponseModel<StoreData>>() {

    fun withChannelId(channelId: String) = apply {
        putString("channelId", channelId)
    }

    /**
     * 是否需要channel 信息
     * @param needChannel Boolean
     * @return ChannelSimpleRequest
     */
    fun withNeedChannel(needChannel: Boolean) = apply {
        putString("needChannel", if (needChannel) "1" else "0")
    }

    /**
     * 用户阅读偏好
     * @return ChannelSimpleRequest
     */
    fun withLevel() = apply {
        val readPref = BBaseKV.personReadPref2
        if (readPref == 1 || readPref == 2) {
            putInt(
                "",
                readPref
            )
        }
    }

}

/*
 * Splits the channel key from ChannelSource into a channel id and a book id, and can persist both.
 * parseChannelInfo builds the result, getChannelId reads its first part, and saveChannelInfo
 * writes the parts into AppConfig and BBaseKV.
 */
package com.dz.business.base.utils

import android.text.TextUtils
import com.dz.foundation.base.utils.Logger
import channel.ChannelSource
import data.BBaseKV

class ChannelParser {

    class ChannelInfo {
        var channelId: String? = null
        var bookId: String? = null
    }

    companion object {
        private var channelInfo: ChannelInfo? = null

        //解析channelId
        fun getChannelId(): String? {
            val info = parseChannelInfo()
            return info?.channelId
        }

        /**
         * The key 123_456 yields channelId 123 and bookId 456. The key abc yields channelId abc
         * and no bookId. Parts after the second are ignored. An empty key, or any exception,
         * returns null.
         */
        fun parseChannelInfo(): ChannelInfo? {
            try {
                if (channelInfo != null) return channelInfo

                var key = ChannelSource.current()?.channel ?: ""
                Logger.debug("ttHumeSdk", "tt key:" + key)
                if (!TextUtils.isEmpty(key)) {
                    val infoData = ChannelInfo()
                    val parts = key.split("_").toTypedArray()
                    Logger.debug("ttHumeSdk", "tt key length:" + parts.size)
                    if (parts.isNotEmpty()) {
                        infoData.channelId = parts[0]
                        Logger.debug("ttHumeSdk", "channelId:" + parts[0])
                    }
                    if (parts.size >= 2) {
                        infoData.bookId = parts[1]
                        Logger.debug("ttHumeSdk", "bookId:" + parts[1])
                    }
                    return infoData
                } else return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun saveChannelInfo() {
            val info = parseChannelInfo()
            // Forces this channel over any stored one. A null part leaves its stored value
            // untouched.
            info?.channelId?.apply {
                AppConfig.saveChannel(this, true)
            }
            info?.bookId?.apply {
                BBaseKV.ttBookId = this
            }
        }
    }
}

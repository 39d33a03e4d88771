/*
 * Sets a query parameter in a URL string. appendTimestamp writes "time" as the current epoch
 * millis through replaceQueryParam. That method finds the key case-insensitively and either
 * replaces its value or appends the parameter.
 */
package com.dz.foundation.base.utils

import java.util.Locale

/**
 * 操作Url的帮助类
 * */
class UrlUtils {
    companion object UrlHelper {
        /**
         * 给url追加或替换时间戳参数time
         */
        fun appendTimestamp(url: String): String {
            if (url.isEmpty()) {
                return url
            }
            return replaceQueryParam(url, "time",
                System.currentTimeMillis().toString())
        }

        /**
         * 替换url中参数对应的值，不存在时追加该参数
         *
         * @return 替换后的url
         */
        fun replaceQueryParam(originalUrl: String, paramKey: String, newValue: String): String {
            var originalUrl = originalUrl
            if (originalUrl.isEmpty() || paramKey.isEmpty() || newValue.isEmpty()) {
                return originalUrl
            }
            var start = -1
            var end = -1
            // Only the search uses lowercase copies, so the splice below keeps the original casing
            // of everything except the new value.
            val params_url = originalUrl.lowercase(Locale.getDefault())
            val lowerParamKey = paramKey.lowercase(Locale.getDefault())
            start = params_url.indexOf("?$lowerParamKey=")
            if (-1 != start) {
                // end points just past "?key=" or "&key=", which is the key length plus two
                // separators. Example: "a?time=5&b=1" with key time gives start 1 and end 7.
                end = start + lowerParamKey.length + 2
            } else {
                start = params_url.indexOf("&$lowerParamKey=")
                if (-1 != start) {
                    end = start + lowerParamKey.length + 2
                }
            }
            if (-1 == start) {
                // 不包含该参数
                val split: Char = if (params_url.indexOf("?") != -1) '&' else '?'
                originalUrl = originalUrl + split + paramKey + "=" + newValue
            } else {
                // 存在该参数, 需要替换该参数的值
                var end_param: Int = params_url.indexOf("&",end)
                if (-1 == end_param) {
                    end_param = params_url.length
                }
                originalUrl =
                        originalUrl.substring(0, end) + newValue + originalUrl.substring(end_param)
            }

            return originalUrl
        }

    }
}

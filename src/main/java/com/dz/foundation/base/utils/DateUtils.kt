/*
 * Date helpers: a year-to-millisecond digit timestamp in the China locale, and an inclusive check
 * of the current local time of day against whole-hour bounds.
 */
package com.dz.foundation.base.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {

    companion object {
        fun getChDateFormat(): DateFormat {
            // A new formatter is built on each call, so no instance is shared between threads.
            return SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
        }

        // 当前时刻是否处于 [startHour, endHour] 小时区间内（按秒比较）
        fun isWithinHours(startHour: Int, endHour: Int): Boolean {
            val now = Calendar.getInstance()
            val currentHour = now[Calendar.HOUR_OF_DAY] * 60 * 60 + now[Calendar.MINUTE] * 60 + now[Calendar.SECOND]
            // For bounds 9 and 18, the check compares against 32400 and 64800 seconds, so 18:00:00
            // passes and 18:00:01 fails. A start later than the end never matches.
            return startHour * 60 * 60 <= currentHour && currentHour <= endHour * 60 * 60
        }

        fun formatNow(): String {
            return format(Date())
        }

        fun format(date: Date): String {
            return getChDateFormat().format(date)
        }

    }

}

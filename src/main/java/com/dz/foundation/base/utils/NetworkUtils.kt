/*
 * Reports network state from ConnectivityManager as integer codes or booleans. getNetworkType
 * checks for an active, available network, then Wi-Fi, then mobile, and only for mobile asks
 * mapNetworkType to turn the radio subtype into a code. isConnected builds on getNetworkType,
 * while isWifiConnected queries on its own, using NetworkCapabilities on API 23 and above and
 * NetworkInfo states below it.
 */
package com.dz.foundation.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

object NetworkUtils {
    /**
     * Returns 0 when nothing is active or neither Wi-Fi nor mobile is connected or connecting, 1
     * for Wi-Fi, and 2 to 5 from mapNetworkType for mobile. Wi-Fi wins when both report connected.
     */
    fun getNetworkType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetWorkInfo = connectivityManager.activeNetworkInfo
        if (activeNetWorkInfo == null || !activeNetWorkInfo.isAvailable) {
            return 0
        }
        val networkInfoWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfoWiFi != null) {
            val state = networkInfoWiFi.state
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1
            }
        }
        val networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (networkInfoMobile != null) {
            val state = networkInfoMobile.state
            val subtypeName = networkInfoMobile.subtypeName
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                // The subtype mapped comes from the active network info, while the name comes from
                // the mobile info. A null name becomes empty.
                return mapNetworkType(activeNetWorkInfo, subtypeName ?: "")
            }
        }
        return 0
    }

    private fun mapNetworkType(info: NetworkInfo, subtypeName: String?): Int {
        var networkType: Int
        // GPRS, EDGE, CDMA, 1xRTT and iDEN give 2; UMTS, the EVDO and HSPA variants and eHRPD give
        // 3; LTE gives 4.
        when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> networkType = 2
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSPAP -> networkType = 3
            TelephonyManager.NETWORK_TYPE_LTE -> networkType = 4
            else -> {
                // Unlisted subtypes give 3 when the name is TD-SCDMA, WCDMA or CDMA2000 in any
                // letter case, and 5 otherwise. For example, an unknown subtype named wcdma gives
                // 3, and an empty name gives 5.
                networkType = 3
                if (!"TD-SCDMA".equals(subtypeName, ignoreCase = true)
                        && !"WCDMA".equals(subtypeName, ignoreCase = true)
                        && !"CDMA2000".equals(subtypeName, ignoreCase = true)) {
                    networkType = 5
                }
            }
        }
        return networkType
    }

    /**
     * A null context counts as not connected.
     */
    fun isConnected(context: Context?): Boolean {
        return context != null && getNetworkType(context) != 0
    }

    /**
     * Wifi 是否连接
     *
     * @param context Context
     * @return Wifi 是否连接
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and above only the active network's transport is checked, so a Wi-Fi network
        // that is not the active one returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                return true
        } else {
            val activeNetWorkInfo = connectivityManager.activeNetworkInfo
            if (activeNetWorkInfo == null || !activeNetWorkInfo.isAvailable) {
                return false
            }

            val networkInfoWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (networkInfoWiFi != null) {
                val state = networkInfoWiFi.state
                // CONNECTING counts as connected, as it does in getNetworkType.
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return true
                }
            }
        }

        return false
    }
}

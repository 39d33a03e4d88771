package com.dz.business.base.ui.web

import android.net.Uri
import org.json.JSONObject

object WebUrlUtils {
    /**
     * The page address in an action: the action itself when it is a web address, else the "url"
     * of a dz:// deep link's param (dz://android?action=web&param={"url":...}).
     */
    @JvmStatic
    fun parseUrl(action: String): String {
        if (action.startsWith("http")) return action
        return try {
            JSONObject(Uri.parse(action).getQueryParameter("param") ?: "").optString("url")
        } catch (e: Exception) {
            ""
        }
    }
}

package com.dz.business.base.ui.web

import android.net.Uri
import data.BBaseKV
import org.json.JSONObject

object WebUrlUtils {
    /** Decodes a page address handed over URL-encoded as a whole (no "://" left in it); others stay as given. */
    object decoder {
        @JvmStatic
        fun decode(url: String): String = if (url.contains("://")) url else Uri.decode(url)
    }

    /** The page address with the user's token added as the query parameter "token". */
    @JvmStatic
    fun addToken(url: String): String {
        if (url.isEmpty()) return url
        return Uri.parse(url).buildUpon().appendQueryParameter("token", BBaseKV.token).build().toString()
    }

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

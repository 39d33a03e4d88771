/*
 * Publishes and removes dynamic launcher shortcuts that reopen mainActivity with a given URI and
 * JSON payload. createShortcut also records the book id from reader URIs in bookId.
 * getShortcutIcon maps the numeric source to an icon.
 */
package com.dz.business.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dz.business.base.R
import org.json.JSONObject

object ShortcutHelper {
    /**
     * Updated only by createShortcut, for reader URIs with a non-empty param. Other calls, and
     * removeShortcuts, leave it unchanged.
     */
    var bookId: String? = null
        private set

    fun createShortcut(
        context: Context,
        mainActivity: Class<*>?,
        shortcutId: String,
        uriStr: String,
        title: String,
        source: Int?,
        jsonData: String
    ) {
        val uri = Uri.parse(uriStr)
        val action = uri.getQueryParameter("action")
        if (action == "reader") {
            val param = uri.getQueryParameter("param")
            if (!param.isNullOrEmpty()) {
                // A param that is not valid JSON throws out of createShortcut before the shortcut
                // is built. optString returns empty text when bookId is absent; for param
                // {"bookId":"42"} it returns 42.
                val json = JSONObject(param)
                bookId = json.optString("bookId")
            }
        }

        val shortcut = ShortcutInfoCompat.Builder(context, shortcutId)
            .setShortLabel(title)
            .setLongLabel(title)
            .setIcon(IconCompat.createWithResource(context, getShortcutIcon(source)))
            .setIntent(
                Intent(
                    context,
                    mainActivity
                ).apply {
                    // CLEAR_TOP removes activities above an existing mainActivity instance.
                    // Shortcut intents must also carry an action, which is set next.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    this.action = Intent.ACTION_VIEW
                    putExtra("shortcut_data", jsonData)
                    setData(Uri.parse(uriStr))
                }
            )
            .build()
        // Pushing with an existing shortcutId updates that shortcut instead of adding another.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
    }

    fun getShortcutIcon(source: Int?): Int {
        // Sources 1 to 8 each pick their own icon. Null or any other value falls back to the first
        // icon.
        return when (source) {
            1 -> {
                R.drawable.bbase_ic_shortcut1
            }

            2 -> {
                R.drawable.bbase_ic_shortcut2
            }

            3 -> {
                R.drawable.bbase_ic_shortcut3
            }

            4 -> {
                R.drawable.bbase_ic_shortcut4
            }

            5 -> {
                R.drawable.bbase_ic_shortcut5
            }

            6 -> {
                R.drawable.bbase_ic_shortcut6
            }

            7 -> {
                R.drawable.bbase_ic_shortcut7
            }

            8 -> {
                R.drawable.bbase_ic_shortcut8
            }

            else -> R.drawable.bbase_ic_shortcut1
        }
    }
    fun removeShortcuts(context: Context) {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }
}

/*
 * Handles taps on vivo push notifications. For skip type 3, the skip content is parsed as an
 * intent URI and launched. A malformed URI or a missing target activity falls back to
 * PushConfig.openHome. Other skip types are not handled here.
 */
package com.dz.platform.push.vivo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import java.net.URISyntaxException
import push.PushConfig

class VivoPushReceiver : OpenClientPushMessageReceiver() {
    override fun onNotificationMessageClicked(
        context: Context,
        upsNotificationMessage: UPSNotificationMessage
    ) {
        val skipContent = upsNotificationMessage.skipContent
        val skipType = upsNotificationMessage.skipType
        Log.d("king_push", "skipContent" + skipContent)

        if (skipType == 3) {
            //自定义处理
            try {
                val intent = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME)
                // NEW_TASK is needed to start an activity from a receiver context, and this
                // assignment replaces any flags the URI carried.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                PushConfig.openHome(context)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                PushConfig.openHome(context)
            }
        }
    }
}

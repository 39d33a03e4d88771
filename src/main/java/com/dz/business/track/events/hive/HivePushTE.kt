/*
 * Sends the push id as a push_id extra under the default tag 103.
 */
package com.dz.business.track.events.hive

import app.track.event.withExtra

/**
 * 站外 Push 点击事件
 */
class HivePushTE : HiveTE() {

    fun withPushId(pushId: String): HivePushTE {
        return withExtra("push_id", pushId)
    }
}

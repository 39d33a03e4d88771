/*
 * Wraps one event name and its JSON as a no-argument function, so UpLogHelper's logger can be
 * called with them later.
 */
package com.dz.platform.uplog

import org.json.JSONObject

private class UploadLogAction(private val eventName:String, private val cloneJsonLog: JSONObject) :
    () -> Unit {
    override fun invoke() {
        UpLogHelper.getLogger().logEvent(eventName,cloneJsonLog)
    }

}

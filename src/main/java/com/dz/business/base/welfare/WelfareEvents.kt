package com.dz.business.base.welfare

import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/**
 * The welfare dialogs post these before leaving for a settings page; the welfare page reads them
 * when it resumes (widget permission set: pin the widget; push permission set: show the local push).
 */
interface WelfareEvents : ModuleEvent {
    fun widgetPermissionSet(): EventChannel<Boolean>

    fun pushPermissionSet(): EventChannel<Boolean>

    companion object {
        fun get(): WelfareEvents = EventFactory.of(WelfareEvents::class.java)
    }
}

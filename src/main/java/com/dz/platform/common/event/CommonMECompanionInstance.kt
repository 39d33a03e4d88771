/*
 * Supplies a CommonEvent by asking EventFactory to create one on each invocation.
 */
package com.dz.platform.common.event

import eventbus.EventFactory

/**
 * 创建 [CommonEvent] 实例
 */
object CommonMECompanionInstance : () -> CommonEvent {
    override fun invoke() =
        EventFactory.create(CommonEvent::class.java)
}

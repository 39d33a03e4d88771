/*
 * Event contract for welfare state. EventFactory supplies the implementation, and each getter
 * returns a channel carrying the day count, coin count, login requirement or visibility.
 */
package com.dz.business.base.welfare

import eventbus.EventFactory
import eventbus.ModuleEvent
import eventbus.EventChannel

/**
 *福利
 * */
interface WelfareVMContract : ModuleEvent {

    companion object {
        fun getInstance(): WelfareVMContract = EventFactory
            .of(WelfareVMContract::class.java)

        fun get(): WelfareVMContract = getInstance()

        fun instance(): WelfareVMContract = getInstance()
    }

    fun getDayCount(): EventChannel<Int>

    fun getCoinCount(): EventChannel<Int>

    fun isLoginRequired(): EventChannel<Boolean>

    fun isWelfareVisible(): EventChannel<Boolean>

}

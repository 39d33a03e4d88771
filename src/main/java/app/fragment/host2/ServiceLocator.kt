package app.fragment.host2

import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/**
 * Events of teenager mode. Callers name some events in several ways; each other name below gives
 * the event it stands for, so that posting under one name reaches the observers of the others.
 */
interface ServiceLocator : ModuleEvent {
    /** Teenager mode was turned on: the screens below it close. */
    fun teenagerModeOpened(): EventChannel<Boolean>

    /** Teenager mode was turned off. */
    fun teenagerModeClosed(): EventChannel<Boolean>

    /** The curfew time began (true) or ended. */
    fun getCurfewIntercept(): EventChannel<Boolean>

    /** The daily reading time ran out (true), or was reset by the password. */
    fun getOverTimeIntercept(): EventChannel<Boolean>

    fun finishEvent() = teenagerModeOpened()

    fun enterTeenModeLiveData() = teenagerModeOpened()

    fun teenagerModeLiveData() = teenagerModeClosed()

    fun transfiniteLiveData() = getCurfewIntercept()

    fun overtimeLiveData() = getOverTimeIntercept()

    fun getUserInfoLiveData() = getCurfewIntercept()

    fun overtimeState() = getOverTimeIntercept()

    fun antiAddiction() = getOverTimeIntercept()

    companion object {
        fun get(): ServiceLocator = EventFactory.create(ServiceLocator::class.java)

        fun getInstance() = get()

        val provider get() = get()

        val userService get() = get()
    }
}

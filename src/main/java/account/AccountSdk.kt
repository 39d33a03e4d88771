package account

import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/**
 * The account's shared events: userInfo carries true once the account has signed out.
 */
object AccountSdk {
    interface CommonService : ModuleEvent {
        val userInfo: EventChannel<Boolean>
    }

    fun commonService(): CommonService = EventFactory.create(CommonService::class.java)
}

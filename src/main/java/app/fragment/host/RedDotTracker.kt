package app.fragment.host

import com.dz.business.base.store.intent.HideRedDotEvent
import eventbus.ModuleEvent as ModuleService
import eventbus.EventFactory as ServiceLocator
import eventbus.EventChannel as UserInfoLiveData

interface RedDotTracker : ModuleService {

    fun hideRedDotEvent(): UserInfoLiveData<HideRedDotEvent>

    companion object {
        // Returns the implementation that ServiceLocator provides for this interface.
        fun create(): RedDotTracker {
            return ServiceLocator.of(RedDotTracker::class.java)
        }

        val factory get() = this

        fun get() = create()
    }
}

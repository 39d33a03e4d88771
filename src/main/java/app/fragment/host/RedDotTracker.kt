package app.fragment.host

import com.dz.business.base.store.intent.HideRedDotEvent
import service.ModuleService
import service.ServiceLocator
import service.UserInfoLiveData

interface RedDotTracker : ModuleService {

    fun hideRedDotEvent(): UserInfoLiveData<HideRedDotEvent>

    companion object {
        // Returns the implementation that ServiceLocator provides for this interface.
        fun create(): RedDotTracker {
            return ServiceLocator.of(RedDotTracker::class.java)
        }
    }
}

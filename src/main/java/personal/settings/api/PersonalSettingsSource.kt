package personal.settings.api

import com.dz.business.base.data.bean.UserInfo
import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/**
 * The personal module's events: a change of the account holder's data, posted by whoever saves it.
 */
interface PersonalSettingsSource : ModuleEvent {
    fun observeUserInfo(): EventChannel<UserInfo?>

    /** The personalised-recommendation switch changed (true); the store reloads its channel. */
    fun observeFeedbackPermission(): EventChannel<Boolean>

    companion object {
        fun get(): PersonalSettingsSource = EventFactory.create(PersonalSettingsSource::class.java)

        fun getInstance(): PersonalSettingsSource = get()

        fun instance(): PersonalSettingsSource = get()
    }
}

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

    /** The user info as just saved (every login, sign-out and 1009 reply). */
    fun observeUserInfoCache(): EventChannel<UserInfo?>

    /** The account signed out (ExitLoginUtil posts 1): the personal tab redraws, account pages close. */
    fun observeCheckPrivacy(): EventChannel<Int>

    fun observePrivacyPop(): EventChannel<Int>

    /** The monthly subscription (1009 subscribe) and its kind. */
    fun observeSubscribe(): EventChannel<Boolean>

    fun observeSubscribeType(): EventChannel<Int>

    /** Whether the personal tab shows the VIP card (1009 svipShow). */
    fun observeSvipShow(): EventChannel<Int>

    /** The feedback page's picture tile asks for a picture (storage permission, then the gallery). */
    fun requestPermissionEvent(): EventChannel<String>

    fun pictureSelect(): EventChannel<String> = requestPermissionEvent()

    /**
     * The login's outcome, 1 logged in or 0 refused: the login pages close on 1. The view models post
     * it as authState.
     */
    fun authState(): EventChannel<Int> = observePrivacyPop()

    companion object {
        fun get(): PersonalSettingsSource = EventFactory.create(PersonalSettingsSource::class.java)

        fun getInstance(): PersonalSettingsSource = get()

        fun instance(): PersonalSettingsSource = get()

        fun getSource(): PersonalSettingsSource = get()

        fun obtain(): PersonalSettingsSource = get()

        /** The callers also reach it as a property under these names. */
        @get:JvmName("instanceValue")
        val instance: PersonalSettingsSource
            get() = get()

        @get:JvmName("sourceValue")
        val source: PersonalSettingsSource
            get() = get()

        val settingsEntry: PersonalSettingsSource
            get() = get()
    }
}

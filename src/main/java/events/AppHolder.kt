package events

import com.dz.foundation.ui.view.navigation.BottomBarLayout
import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent

/** Events of the home screen. */
interface AppHolder : ModuleEvent {
    /** A bottom tab of the home screen was selected. */
    fun tabSelectedEvent(): EventChannel<BottomBarLayout.TabItemBean>

    /** Asks the home screen to fetch its dialogs again. */
    fun refreshEvent(): EventChannel<Any>

    companion object {
        fun get(): AppHolder = EventFactory.create(AppHolder::class.java)
    }
}

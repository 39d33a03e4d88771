package events

import com.dz.business.base.data.bean.BaseOperationBean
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

    /** A downloaded update is ready to install (posted as updateFlagState too). */
    fun showInstall(): EventChannel<Boolean>

    fun updateFlagState(): EventChannel<Boolean> = showInstall()

    /** The pendant operation that the shelf shows, as the home dialogs' reply gives it. */
    fun operationEvent(): EventChannel<BaseOperationBean?>

    fun getPendantRuntime(): AppHolder = this

    fun updatePendant(bean: BaseOperationBean?) = operationEvent().post(bean)

    companion object {
        fun get(): AppHolder = EventFactory.create(AppHolder::class.java)

        fun getInstance(): AppHolder = get()
    }
}

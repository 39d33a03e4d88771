package events

import android.content.Intent
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.splash.SplashMR
import com.dz.foundation.ui.view.navigation.BottomBarLayout
import eventbus.EventChannel
import eventbus.EventFactory
import eventbus.ModuleEvent
import privacy.PrivacyAgreement

/** Events of the home screen. */
interface AppHolder : ModuleEvent {
    /** A bottom tab of the home screen was selected. */
    fun tabSelectedEvent(): EventChannel<BottomBarLayout.TabItemBean>

    /** Asks the home screen to fetch its dialogs again. */
    fun refreshEvent(): EventChannel<Any?>

    /** A downloaded update is ready to install (posted as updateFlagState too). */
    fun showInstall(): EventChannel<Boolean>

    fun updateFlagState(): EventChannel<Boolean> = showInstall()

    /** The pendant operation that the shelf shows, as the home dialogs' reply gives it. */
    fun operationEvent(): EventChannel<BaseOperationBean?>

    /** The shelf has shown its books: the home screen then fetches its dialogs (the same event). */
    fun shelfLoadedEvent(): EventChannel<Any?> = refreshEvent()

    fun getPendantRuntime(): AppHolder = this

    fun updatePendant(bean: BaseOperationBean?) = operationEvent().post(bean)

    /**
     * The launcher side: reloadSplash opens the launcher screen again when the user has not agreed
     * to the privacy policy, so that it asks for consent.
     */
    fun launcher(): AppHolder = this

    fun reloadSplash(intent: Intent?) {
        if (!PrivacyAgreement.isAgreed()) SplashMR.get().splash().start()
    }

    companion object {
        fun get(): AppHolder = EventFactory.create(AppHolder::class.java)

        fun getInstance(): AppHolder = get()
    }
}

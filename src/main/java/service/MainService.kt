package service

import app.service.registry.ServiceManager
import serviceprovider.IProvider

/**
 * The home module's service: which tab is showing, whether the home screen runs, and the report of
 * a user's click on an activity, an operation or a pendant (under the names the callers use).
 */
interface MainService : IProvider {
    fun getCurrentPageId(): String

    fun reportClick(pageCode: String?, id: String?, clickType: Int)

    fun isMainActivityRunning(): Boolean

    fun getMainActivityName(): String

    fun getCurrentTab(): String = getCurrentPageId()

    fun report(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportActivity(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportOperation(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportOperate(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportPendant(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportRecommend(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    fun reportExposure(pageCode: String?, id: String?, clickType: Int) = reportClick(pageCode, id, clickType)

    companion object {
        fun get(): MainService? = ServiceManager.getService(MainService::class.java)

        fun getInstance(): MainService? = get()

        fun instance(): MainService? = get()
    }
}

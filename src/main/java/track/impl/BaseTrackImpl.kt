/*
 * Forwards BBaseTrack calls to the tracking library. Page IDs and clicks become hivePv events
 * keyed by pType, and setting a page ID also sends a popup-show event. User info logs the user ID
 * into Tracker, and page and source IDs are read from AppInfoProvider.
 */
package track.impl

import appinfo.AppInfoProvider
import com.dz.business.base.api.BBaseTrack
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.tracker.Tracker
import com.dz.business.track.utis.DialogNameMapper

class BaseTrackImpl : BBaseTrack {

    /**
     * Sends a page-view event for the raw pType, then a popup-show event titled with the name mapped
     * from that same pType.
     */
    override fun setPageId(pType: String) {
        reportEvent("${pType}")
        DzTrackEvents.instance
            .popupShow()
            .withTitle(DialogNameMapper.getDialogName(pType))
            .track()
    }

    override fun setUserInfo(userInfo: UserInfo) {
        Tracker.login(userInfo.userId.toString())
    }

    override fun trackClick(pType: String) {
        reportEvent("${pType}")
    }

    override fun getPageId(): String {
        return AppInfoProvider.pageId()
    }

    override fun getSourceId(): String {
        return AppInfoProvider.sourceId()
    }

    /**
     * Shared by setPageId and trackClick, so both send the same hivePv event for a given pType.
     */
    fun reportEvent(pType: String) {
        DzTrackEvents.instance
            .hivePv()
            .setPType(pType)
            .track()
    }
}

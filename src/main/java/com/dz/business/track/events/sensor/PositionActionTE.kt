/*
 * Collects parameters for a position event and, when tracked, re-reports them as either a position
 * show or a position click event from DzTrackEvents. Setters accept nulls and store values under
 * fixed keys through withExtra. withAction turns its number into the action string that track()
 * later reads to choose the event, so the action must be set before track() for the show branch to
 * be taken. applyScheme fills the content fields from a parsed scheme, and withTactics copies a
 * tactic bean into five keys.
 */
package com.dz.business.track.events.sensor

import androidx.annotation.IntRange
import app.track.event.TrackEvent
import track.withExtra
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.events.DzTrackEvents
import com.dz.platform.common.router.SchemeRouter

class PositionActionTE : TrackEvent() {

    // Reports the collected params through the show or the click event, depending on the action.
    override fun track() {
        val map = params
        // Any action other than show goes to the click event, including no action at all when
        // withAction was never called.
        if (params["action"] == "show") {
            // Both branches build from DzTrackEvents.instance and copy every param, action
            // included, into the new event.
            DzTrackEvents.instance.positionShow().also {
                it.params.putAll(map)
            }.track()
        } else {
            DzTrackEvents.instance.positionClick().also {
                it.params.putAll(map)
            }.track()
        }
    }


    /**
     * Only 1 maps to show; 2 and any other value map to click, since IntRange is only a lint
     * check.
     */
    fun withAction(@IntRange(from = 1, to = 2) action: Int): PositionActionTE {
        return withExtra(this, "action", if (action == 1) "show" else "click")
    }

    fun withActivityId(activityId: String?): PositionActionTE {
        return withExtra(this, "activity_id", activityId)
    }

    fun withBookId(bookId: String?): PositionActionTE {
        return withExtra(this, "book_id", bookId)
    }

    fun withBookName(bookName: String?): PositionActionTE {
        return withExtra(this, "book_name", bookName)
    }

    fun withContentId(contentId: String?): PositionActionTE {
        return withExtra(this, "content_id", contentId)
    }

    fun withContentName(contentName: String?): PositionActionTE {
        return withExtra(this, "content_name", contentName)
    }

    fun withContentType(contentType: String?): PositionActionTE {
        return withExtra(this, "content_type", contentType)
    }

    fun withEleContent(eleContent: String?): PositionActionTE {
        return withExtra(this, "ele_content", eleContent)
    }

    fun withEleParamType(eleParamType: String?): PositionActionTE {
        return withExtra(this, "ele_param_type", eleParamType)
    }

    fun withEleParamValue(eleParamValue: String?): PositionActionTE {
        return withExtra(this, "ele_param_value", eleParamValue)
    }

    fun withOtypeId(otypeId: String?): PositionActionTE {
        return withExtra(this, "otype_id", otypeId)
    }

    fun withOtypeType(otypeType: String?): PositionActionTE {
        return withExtra(this, "otype_type", otypeType)
    }

    fun withPtype(ptype: String?): PositionActionTE {
        return withExtra(this, "ptype", ptype)
    }

    // Takes the content id and type from the scheme's parsed book id and action.
    fun applyScheme(scheme: String?): PositionActionTE {
        // If parsing yields null, both the content id and the content type are set from null.
        val jumpModel = SchemeRouter.parseUriOrNull(scheme)
        return withContentId(jumpModel?.extras?.getString("bookId")).withContentType(jumpModel?.action)
    }

    fun withTitle(title: String?): PositionActionTE {
        return withExtra(this, "title", title)
    }

    fun withTactics(bean: UserTacticInfoBean?): PositionActionTE {
        // A null bean leaves the event unchanged; null fields in the bean are reported as empty
        // strings.
        bean ?: return this
        withExtra(this, "tactics_group_id", bean.groupId.orEmpty())
        withExtra(this, "tactics_group_name", bean.groupName.orEmpty())
        // The bean's optName goes under otype_name, the key beside otype_id and otype_type.
        withExtra(this, "otype_name", bean.optName.orEmpty())
        withExtra(this, "tactics_id", bean.tacticId.orEmpty())
        withExtra(this, "tactics_name", bean.tacticName.orEmpty())
        return this
    }

    companion object
}

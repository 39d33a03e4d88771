/*
 * Holds one advert's fields and reports interactions with it to tracking.
 */
package com.dz.business.base.splash.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.events.DzTrackEvents

data class Advert(
    val action: String? = null,
    val allClick: Int? = null,
    val buttonTxt: String? = null,
    val countDown: Int? = null,
    val description: String? = null,
    val img: String? = null,
    val title: String? = null,
    val id: String? = null,
    val activityId: String? = null,
    val activityName: String? = null,
    val userTacticInfo: UserTacticInfoBean? = null,
) : BaseBean() {
    /**
     * Builds a positionAction event from clickType, activityId, id, userTacticInfo, title and
     * action, then adds jumpType and sends it with track(). Any null field is handed to its
     * builder method as is.
     */
    fun trackToSensor(clickType: Int, jumpType: String? = null) {
        DzTrackEvents.instance
            .positionAction().withAction(clickType).withActivityId(activityId).withOtypeId(id)
            .withTactics(userTacticInfo).withTitle(title).applyScheme(action)
            .withEleParamType(jumpType).track()
    }
}

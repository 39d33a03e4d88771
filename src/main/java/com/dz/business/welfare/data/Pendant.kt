/*
 * Pendant carries the nullable fields of a pendant and feeds them into two paths: a
 * BaseOperationBean for marketing and a position-action tracking event. Both paths turn most
 * nullable strings into empty ones with orEmpty(), while userTacticInfo is passed on unchanged.
 */
package com.dz.business.welfare.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.events.DzTrackEvents

/**
 * 挂件实体类
 */
data class Pendant(
    val action: String?,
    val actionType: Int?,
    val image: String?,
    val interval: Long?,
    val remainMills: Long?,
    val showTimes: Int?,
    val desktopComponentSize: Int?,
    val id: String?,
    val title: String?,
    val userTacticInfo: UserTacticInfoBean?,
    val activityId: String?,
    val actTypeInfo: String?,
    val popupScene: String
) : BaseBean() {

    /**
     * Convert to marketing bean.
     */
    fun toMarketingBean(): BaseOperationBean {
        // The source argument is fixed to "welfare". actTypeInfo is passed by name and may stay
        // null, unlike the orEmpty() values before it.
        return BaseOperationBean(
            action.orEmpty(),
            activityId.orEmpty(),
            id.orEmpty(),
            image.orEmpty(),
            title.orEmpty(),
            "welfare",
            userTacticInfo,
            actTypeInfo = actTypeInfo,
            popupScene = popupScene
        )
    }

    /**
     * Track position action event.
     */
    fun trackToSensor(actionCode: Int) {
        // Each call adds one field to the builder, and track() at the end sends the event.
        // applyScheme receives action as it is, possibly null, not mapped through orEmpty().
        DzTrackEvents.instance.positionAction()
            .withAction(actionCode)
            .withActivityId(activityId.orEmpty())
            .withOtypeId(id.orEmpty())
            .withTitle(title.orEmpty())
            .withTactics(userTacticInfo)
            .applyScheme(action).track()
    }
}

/*
 * Holds one carousel entry's display text, image, jump action and tracking data. trackToSensor
 * turns the entry into a position-action event and sends it, so any fields it reads must be set
 * before calling it.
 */
package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.StrategyInfo
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode

/**
 * @Description 轮播图信息
 */
data class Banner(
    var action: String? = null,
    var description: String? = null,
    var img: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    //跳转样式
    var type: Int? = null,
    //活动ID
    var activityId: String? = null,
    //入口ID
    val id: String?,
    val userTacticInfo: UserTacticInfoBean?,

    var sourceNode: SourceNode? = null,
    var bigDataDotInfoVo: StrategyInfo?
) : BaseBean() {
    /**
     * The caller's position goes to withAction, id is sent as the otype ID, and action is applied
     * as the scheme; null fields are passed through unchanged.
     */
    fun trackToSensor(position: Int) {
        DzTrackEvents.instance
            .positionAction()
            .withAction(position)
            .withActivityId(this.activityId)
            .withOtypeId(this.id)
            .withTactics(userTacticInfo)
            .withTitle(this.title)
            .applyScheme(action)
            .track()
    }
}

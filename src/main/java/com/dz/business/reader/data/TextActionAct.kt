package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.foundation.base.utils.DimenUtils
import widget.AdSlotConfig

/**
 * The text link at a chapter's end (1306 textActionAct): text, button and the deep link it opens.
 */
data class TextActionAct(
    var title: String? = null,
    var buttonTxt: String? = null,
    var action: String? = null,
    var activityId: String? = null,
    var id: String? = null,
    var userTacticInfo: UserTacticInfoBean? = null
) : BaseBean(), AdSlotConfig {
    var bookId: String? = null
    var bookName: String? = null

    override val viewHeight: Float = DimenUtils.dp2px(56f)
}

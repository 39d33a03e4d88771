package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.base.recharge.data.RechargePayWayBean

/**
 * The batch-unlock offer on a paid chapter's lock page (orderPageVo.batchUnlockAct), handed to the
 * batch_unlock sheet as JSON.
 */
data class BatchUnlockAct(
    var bookId: String? = null,
    var chapterId: String? = null,
    var bookName: String? = null,
    var source: String? = null,
    /** The text link on the lock page. */
    var text: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var chapterIndex: String? = null,
    var showAgreement: Int? = null,
    var checkAgreement: Int? = null,
    var pop: Int? = null,
    var showZffs: Int? = null,
    var allZcList: List<RechargePayWayBean>? = null,
    var batchUnlockGear: List<BatchUnlockGear>? = null,
    var operateId: String? = null,
    var userTacticInfo: UserTacticInfoBean? = null,
    /** 1: the unlock sheet opens before the single order sheet. */
    var priorityPop: Int? = null
) : BaseBean() {
    fun isPriorityPop(): Int? = priorityPop
}

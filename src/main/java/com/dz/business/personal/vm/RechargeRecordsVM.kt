/*
 * Pages through the user's recharge records starting at page 1, marking in showMonth which records
 * begin a new month.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.OrderRecordVo
import com.dz.business.personal.data.RechargeRecords
import com.dz.business.personal.network.PersonalNetwork

/**
 * 充值记录
 */
class RechargeRecordsVM : RefreshLoadMoreVM<RechargeRecords, OrderRecordVo>() {

    override fun getFirstPageIndex(): Int {
        return 1
    }

    override fun createRequest(): DzDataRequest<HttpResponseModel<RechargeRecords>> {
        return PersonalNetwork.instance.getRechargeRecordsRequest()
    }

    override fun parseItems(bean: RechargeRecords): List<OrderRecordVo>? {
        // Continues from the last already loaded item so a month split across pages is not marked
        // twice. Example: last month A and new months A, B, null, B give showMonth false, true,
        // false, false.
        var preMonth = if (items.isNotEmpty()) items.last().month else ""
        bean.orderRecordVos?.forEach { orderRecordVo ->
            val currentMonth = orderRecordVo.month
            orderRecordVo.showMonth = if (currentMonth != null) {
                preMonth != currentMonth
            } else {
                false
            }
            preMonth = currentMonth ?: preMonth
        }
        return bean.orderRecordVos
    }


}

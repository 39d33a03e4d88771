/*
 * Loads recharge (obtain) records page by page through RefreshLoadMoreVM, starting at page 1. Each
 * record is marked to show its month header only when its month differs from the previous record,
 * including the last record already loaded.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.KdObtainRecordsBean
import com.dz.business.personal.data.RechargeRecordVo
import com.dz.business.personal.network.PersonalNetwork

class KdObtainRecordsActivityVM : RefreshLoadMoreVM<KdObtainRecordsBean, RechargeRecordVo>() {

    override fun getFirstPageIndex(): Int {
        return 1
    }

    override fun createRequest(): DzDataRequest<HttpResponseModel<KdObtainRecordsBean>> {
        return PersonalNetwork.instance.getRecordsRequest();
    }

    override fun parseItems(data: KdObtainRecordsBean): List<RechargeRecordVo>? {
        // Seeding from items.last() keeps headers unique across pages: with M1 already shown, a
        // page of M1, M2 gives false, true. A record with a null month hides its header and does
        // not change the title.
        var title = if (items.isEmpty()) "" else items.last().month
        data.rechargeRecordVos?.forEach {
            val month = it.month
            if (month != null) {
                val showTitle = title != month
                title = month
                it.showMonth = showTitle
            } else {
                it.showMonth = false
            }
        }
        return data.rechargeRecordVos
    }
}

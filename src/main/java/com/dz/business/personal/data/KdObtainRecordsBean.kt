/*
 * Holds one refresh/load-more page of recharge records; the list may be null.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreBean

data class KdObtainRecordsBean(
    var rechargeRecordVos: List<RechargeRecordVo>?

) : RefreshLoadMoreBean() {


}

/*
 * Wraps a nullable list of OrderRecordVo items in a RefreshLoadMoreBean subclass.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreBean

data class RechargeRecords(val orderRecordVos: List<OrderRecordVo>?) : RefreshLoadMoreBean() {

}

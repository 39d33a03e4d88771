/*
 * Holds one refresh/load-more page whose consume record list is non-null.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreBean

data class KdConsumeRecordsBean(
    val consumeRecordVos: List<ConsumeRecordVo>

) : RefreshLoadMoreBean() {


}

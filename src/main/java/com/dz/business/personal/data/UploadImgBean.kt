/*
 * A non-null address list whose entries may be null, plus an Int status.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class UploadImgBean(val addresses: List<String?>, val status: Int) : BaseBean() {

}

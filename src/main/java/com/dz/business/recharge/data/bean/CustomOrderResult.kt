package com.dz.business.recharge.data.bean

import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.platform.pay.base.data.OrderResult

/** An order's state (1403): status 1 paid, the tip to show, and a marketing dialog after paying. */
class CustomOrderResult : OrderResult() {
    var operating: BaseOperationBean? = null
}

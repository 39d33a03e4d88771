package com.dz.business.personal.base

import com.dz.business.base.data.bean.BaseBean

/**
 * A page of a paged list: hasMore 1 while more pages follow, and the flag the next request sends
 * back.
 */
open class RefreshLoadMoreBean : BaseBean() {
    var hasMore: Int = 0
    var pageFlag: String? = null
}

/** An item of a paged list. */
open class RefreshLoadMoreChildBean : BaseBean()

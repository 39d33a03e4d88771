/*
 * Holds one nullable list of CommonItemBook entries as a BaseBean.
 */
package com.dz.business.store.data

import com.dz.business.base.data.bean.BaseBean

data class CommonListData(
    val bookList: List<CommonItemBook>?
) : BaseBean()

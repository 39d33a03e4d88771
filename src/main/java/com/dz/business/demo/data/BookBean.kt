/*
 * Bean wrapping one untyped bookCacheVO; every instance hashes to 0.
 */
package com.dz.business.demo.data

import com.dz.business.base.data.bean.BaseBean

data class BookBean(
        var bookCacheVO: Any?
) : BaseBean() {
    override fun hashCode(): Int = 0
}

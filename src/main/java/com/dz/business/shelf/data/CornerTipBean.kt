/*
 * Carries a corner badge's title and type string, and names four type values: deleted,
 * limited-time free, updated and high quality.
 */
package com.dz.business.shelf.data

import com.dz.business.base.data.bean.BaseBean

/**
 * @Description 脚标信息
 */
data class CornerTipBean(
    var title: String? = null,
    var type: String? = null,
) : BaseBean() {
    companion object {
        const val CORNER_TYPE_DELETED = "deleted"//已删除
        const val CORNER_TYPE_LIMIT_FREE = "limitFree"//限免
        const val CORNER_TYPE_UPGRADE = "upgrade"//更新了
        const val CORNER_TYPE_QUALITY = "quality"//优质
    }
}

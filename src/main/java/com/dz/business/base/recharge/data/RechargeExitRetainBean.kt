/*
 * Holds the data for a recharge exit-retain popup and maps it, on demand, into a
 * BaseOperationBean.
 */
package com.dz.business.base.recharge.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.data.bean.UserTacticInfoBean

data class RechargeExitRetainBean(
    var action: String? = "",
    var allClick: Int? = null,
    var buttonTxt: String? = null,
    var countDown: Int? = null,
    var description: String? = null,
    var id: String? = null,
    var img: String? = null,
    var title: String? = null,
    var activityId: String? = null,
    var userTacticInfo: UserTacticInfoBean,
    var actTypeInfo: String? = null,
    var popupScene: String? = null
) : BaseBean() {
    var hasUsed: Boolean = false

    /**
     * This is computed on every read, so each access builds a new BaseOperationBean. Null strings
     * become empty strings, and the sixth argument is always the fixed "recharge_exit".
     */
    val exitRetainInfo: BaseOperationBean
        get() {
            val info = BaseOperationBean(
                action ?: "",
                activityId ?: "",
                id ?: "",
                img ?: "",
                title ?: "",
                "recharge_exit",
                userTacticInfo
            )
            // These two are set after construction, as properties rather than constructor
            // arguments.
            info.actTypeInfo = actTypeInfo
            info.popupScene = popupScene
            return info
        }
}

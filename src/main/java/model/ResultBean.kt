package model

import com.dz.business.base.data.bean.BaseBean

/** The demo network page's result (bean.DemoResult is the same class): the text it shows. */
open class ResultBean : BaseBean() {
    var message: String? = null

    fun message(): String? = message
}

/** A demo list row's data. */
class ListItemBean(var title: String?) : BaseBean()

/*
 * Declares two persisted entries in one key-value namespace, an Int and a String, each read and
 * written through a var delegated to its created property.
 */
package teenager.data

import app.kvstore.KvNamespace

/**
 * @des: 防沉迷 KV 数据仓库
 */
object TeenagerKV : KvNamespace {
    override val namespace: String = "com.dz.business.teenager.data.TeenagerKV"

    val antiTimeProperty = create("teenager_anti_time", 0)
    val antiDayTimeProperty = create("teenager_anti_day_time", "")

    var antiTime by antiTimeProperty

    var antiDayTime by antiDayTimeProperty
}

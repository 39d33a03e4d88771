/*
 * Key-value namespace holding paySucceedPayWay, the payment method saved after a successful
 * payment, persisted through createDelegate.
 */
package recharge.kv

import app.kvstore.KvNamespace

/**
 * 充值模块 KV 命名空间。
 */
object RechargeKvStore : KvNamespace {

    override val namespace: String = "com.dz.business.recharge.data.RechargeKV"

    /**
     * 支付成功的支付方式。
     */
    var paySucceedPayWay by createDelegate("paySucceedPayWay", "")

}

package paycoreapi

import app.service.registry.ServiceManager
import com.dz.platform.pay.base.data.PayRequestInfo

/** The pay core (the recharge module calls it PayMs): the usable pay channels and starting a payment. */
interface PayCoreApi {
    val channels: Array<String>

    fun isReady(): Boolean

    fun pay(info: PayRequestInfo, handler: PayTaskHandler)

    companion object {
        fun get(): PayCoreApi? = ServiceManager.getService(PayCoreApi::class.java)
    }
}

package paycoreimpl

import app.pay.PayChannels
import com.dz.platform.pay.base.data.PayRequestInfo
import com.dz.platform.pay.paycore.intent.PayCoreMR
import paycoreapi.PayCoreApi
import paycoreapi.PayTaskHandler

/** Opens the pay page, which hands itself to the handler to place and pay the order. */
class WxPayCoreImpl : PayCoreApi {
    override val channels: Array<String>
        get() = PayChannels.availableCodes()

    override fun isReady() = true

    override fun pay(info: PayRequestInfo, handler: PayTaskHandler) {
        PayCoreMR.instance.payCore().apply {
            payRequestInfo = info
            payTaskHandler = handler
        }.start()
    }
}

/*
 * Looks up payment channel singletons by code string and lists the channel codes that are
 * currently usable.
 */
package app.pay

import app.pay.channel.PayChannel
import app.pay.channel.PayChannelDd100
import app.pay.channel.PayChannelDd200
import app.pay.channel.PayChannelDd300
import app.pay.channel.PayChannelDd400
import app.pay.channel.PayChannelDd600
import app.pay.channel.PayChannelDd700
import app.service.registry.ServiceManager
import com.dz.platform.pay.base.data.PayOrderInfo

class PayChannels {

    companion object PayChannelLookup {
        /**
         * An unknown or null code gives null; getChannel returns exactly this result.
         */
        fun forCode(code: String?): PayChannel<out PayOrderInfo>? {
            return when (code) {
                "dd100" -> PayChannelDd100.getInstance()
                "dd200" -> PayChannelDd200.getInstance()
                "dd300" -> PayChannelDd300.getInstance()
                "dd400" -> PayChannelDd400.getInstance()
                "dd600" -> PayChannelDd600.getInstance()
                "dd700" -> PayChannelDd700.getInstance()
                else -> null
            }
        }

        fun getChannel(code: String?) = forCode(code)

        /**
         * Checks each channel through ServiceManager and keeps a code only when the service exists
         * and isAvailable is true. The order is fixed and differs from forCode: with only dd100
         * and dd300 usable, the result is ["dd300", "dd100"].
         */
        fun availableCodes(): Array<String> {
            val list = ArrayList<String>()
            if (ServiceManager.getService(PayChannelDd300::class.java)?.isAvailable == true) {
                list.add("dd300")
            }
            if (ServiceManager.getService(PayChannelDd100::class.java)?.isAvailable == true) {
                list.add("dd100")
            }
            if (ServiceManager.getService(PayChannelDd400::class.java)?.isAvailable == true) {
                list.add("dd400")
            }
            if (ServiceManager.getService(PayChannelDd200::class.java)?.isAvailable == true) {
                list.add("dd200")
            }
            if (ServiceManager.getService(PayChannelDd600::class.java)?.isAvailable == true) {
                list.add("dd600")
            }
            if (ServiceManager.getService(PayChannelDd700::class.java)?.isAvailable == true) {
                list.add("dd700")
            }
            return list.toTypedArray()
        }
    }
}

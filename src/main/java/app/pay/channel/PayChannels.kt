package app.pay.channel

import android.app.Activity
import app.service.registry.ServiceManager
import com.dz.platform.pay.base.data.ALIWapOrderInfo
import com.dz.platform.pay.base.data.AliOrderInfo
import com.dz.platform.pay.base.data.HonorOrderInfo
import com.dz.platform.pay.base.data.HwOrderInfo
import com.dz.platform.pay.base.data.PayOrderInfo
import com.dz.platform.pay.base.data.WxOrderInfo
import com.dz.platform.pay.base.data.WxWapOrderInfo
import payapi.PayHuaweiApi
import payapi.PayWxApi
import paycore.PayCallback

/** WeChat app pay, through the WeChat SDK (payapi.PayWxApi, registered by WxPayModule). */
class PayChannelDd100 : PayChannel<WxOrderInfo>() {
    private val api get() = ServiceManager.getService(PayWxApi::class.java)
    override fun isAvailable() = api?.isAvailable() == true
    override fun launch(activity: Activity, order: WxOrderInfo, callback: PayCallback) {
        api?.pay(activity, order)
    }

    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd100()
    }
}

/** A channel that no module of this build registers: never available, and it launches nothing. */
abstract class UnregisteredPayChannel<T : PayOrderInfo> : PayChannel<T>() {
    override fun isAvailable() = false
    override fun launch(activity: Activity, order: T, callback: PayCallback) {}
}

/** WeChat H5 pay: no module of this build registers it. */
class PayChannelDd200 : UnregisteredPayChannel<WxWapOrderInfo>() {
    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd200()
    }
}

/** Alipay app pay: no module of this build registers it. */
class PayChannelDd300 : UnregisteredPayChannel<AliOrderInfo>() {
    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd300()
    }
}

/** Alipay H5 pay: no module of this build registers it. */
class PayChannelDd400 : UnregisteredPayChannel<ALIWapOrderInfo>() {
    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd400()
    }
}

/** Honor in-app purchases: no module of this build registers it. */
class PayChannelDd600 : UnregisteredPayChannel<HonorOrderInfo>() {
    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd600()
    }
}

/** Huawei in-app purchases (payapi.PayHuaweiApi, registered by HwPayModule). */
class PayChannelDd700 : PayChannel<HwOrderInfo>() {
    private val api get() = ServiceManager.getService(PayHuaweiApi::class.java)
    override fun isAvailable() = api?.isAvailable() == true
    override fun launch(activity: Activity, order: HwOrderInfo, callback: PayCallback) {
        api?.pay(activity, order)
    }

    companion object {
        @JvmStatic
        fun getInstance() = PayChannelDd700()
    }
}

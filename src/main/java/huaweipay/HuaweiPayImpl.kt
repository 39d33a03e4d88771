package huaweipay

import android.app.Activity
import com.dz.platform.pay.base.data.HwOrderInfo
import payapi.PayHuaweiApi

/** Huawei in-app purchases need HMS Core's IAP service, which this device does not have. */
class HuaweiPayImpl : PayHuaweiApi {
    override fun isAvailable() = false
    override fun pay(activity: Activity, order: HwOrderInfo) {}
}

package payapi

import android.app.Activity
import com.dz.platform.pay.base.data.HwOrderInfo
import com.dz.platform.pay.base.data.WxOrderInfo

/** WeChat pay SDK access (wxpay.WxPayImpl). */
interface PayWxApi {
    fun isAvailable(): Boolean
    fun pay(activity: Activity, order: WxOrderInfo)
}

/** Huawei in-app purchase access (huaweipay.HuaweiPayImpl). */
interface PayHuaweiApi {
    fun isAvailable(): Boolean
    fun pay(activity: Activity, order: HwOrderInfo)
}

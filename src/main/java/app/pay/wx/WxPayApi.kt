package app.pay.wx

import com.dz.platform.pay.paycore.bean.WxPayOnRespBean
import moduleapi.ApiLoader
import moduleapi.ApiProvider
import moduleapi.UserInfoLiveData

interface WxPayApi : ApiProvider {
    val responseCallback: UserInfoLiveData<WxPayOnRespBean>

    companion object Factory {
        fun create(): WxPayApi {
            val loader = ApiLoader.of(WxPayApi::class.java)
            // This cast throws ClassCastException if the loader result does not implement
            // WxPayApi.
            return loader as WxPayApi
        }
    }
}

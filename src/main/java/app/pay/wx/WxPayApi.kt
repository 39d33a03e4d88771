package app.pay.wx

import com.dz.platform.pay.paycore.bean.WxPayOnRespBean
import eventbus.EventChannel as UserInfoLiveData
import eventbus.EventFactory as ApiLoader
import eventbus.ModuleEvent as ApiProvider

interface WxPayApi : ApiProvider {
    val responseCallback: UserInfoLiveData<WxPayOnRespBean>

    companion object Factory {
        /** Callers reach it as WxPayApi.holder.get(). */
        val holder get() = Factory

        fun get(): WxPayApi = create()

        fun create(): WxPayApi {
            val loader = ApiLoader.of(WxPayApi::class.java)
            // This cast throws ClassCastException if the loader result does not implement
            // WxPayApi.
            return loader as WxPayApi
        }
    }
}

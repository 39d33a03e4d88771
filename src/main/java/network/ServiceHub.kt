/*
 * Declares the home module's backend commands, each @Put value naming the command.
 * DzNetWorkManager.createApi builds the implementation, and the companion keeps it so that one
 * instance serves every caller.
 */
package network

import annotations.Put
import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.data.bean.ShortcutBean
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.main.data.ActivityClickBean
import com.dz.business.main.data.HomeDialogInfoBean
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi

/**
 * The home module's backend commands. The code names none of their numbers; these are unused ones.
 */
interface ServiceHub : NetworkApi {
    companion object {
        /**
         * Built on first use; get and getMainApi both return this same instance.
         */
        private val api: ServiceHub by lazy { DzNetWorkManager.createApi(ServiceHub::class.java) }

        fun get(): ServiceHub = api

        fun getInstance() = this

        fun getMainApi(): ServiceHub = api
    }

    /** 首页弹窗信息 */
    @Put("1015")
    fun getHomeDialogInfo(): DzDataRequest<HttpResponseModel<HomeDialogInfoBean>>

    /** 桌面快捷方式 */
    @Put("1017")
    fun shortcutInfo(): DzDataRequest<HttpResponseModel<ShortcutBean>>

    /** 运营活动点击上报 */
    @Put("1112")
    fun activityClick(): ActivityClickRequest
}

class ActivityClickRequest : DzDataRequest<HttpResponseModel<ActivityClickBean>>() {
    /**
     * A null page code or id is sent as an empty string, and clickType is sent as is. The request
     * returns itself so it can be chained.
     */
    fun setParams(pageCode: String?, id: String?, clickType: Int): ActivityClickRequest =
        putString("pageCode", pageCode.orEmpty()).putString("id", id.orEmpty()).putInt("clickType", clickType)
}

/*
 * Holds one popup configuration for an operations activity, usually built from JSON by parse
 * through Gson. It also hands out a random identifier per instance, created on first request.
 */
package com.dz.business.base.data.bean

import android.text.TextUtils
import com.google.gson.Gson
import java.util.UUID

/**
 * @desc 运营活动配置数据
 */
data class BaseOperationBean(
    var action: String?,
    var activityId: String?,
    var id: String?,
    var image: String?,
    var title: String?,
    var fromType: String?,
    var userTacticInfo: UserTacticInfoBean?,
    var activityName: String? = null,
    var type: Int? = null, //本地弹窗类型:0-原生 1-h5
    var actTypeInfo: String? = null,
    var popupScene: String? = null
) : BaseBean() {


    /**
     * Declared in the body rather than the constructor, so the data class equals, hashCode, copy
     * and toString leave it out.
     */
    private var identifyId: String? = null

    //为空时生成随机ID
    fun getIdentifyId(): String {
        // TextUtils.isEmpty is true for both null and "", so either gets a new UUID; later calls
        // reuse it.
        if (TextUtils.isEmpty(identifyId)) {
            identifyId = UUID.randomUUID().toString()
        }

        return identifyId!!
    }

    /**
     * A null type, for example one missing from the JSON, gives false; only 1 gives true.
     */
    fun isWebDialog() = type != null && DIALOG_TYPE_WEB == type

    companion object {
        const val FROM_TYPE_WELFARE = "welfare" //福利中心
        const val FROM_TYPE_HOME = "home" //首页
        const val FROM_TYPE_RECHARGE_EXIT = "recharge_exit" //充值退出
        const val FROM_TYPE_READER_EXIT = "reader_exit" //阅读页退出

        /**
         * 本地弹窗原生弹窗
         */
        const val DIALOG_TYPE_NATIVE = 0
        /**
         * 本地弹窗h5弹窗
         */
        const val DIALOG_TYPE_WEB = 1

        fun parse(jsonParam: String): BaseOperationBean? {
            return try {
                Gson().fromJson(jsonParam, BaseOperationBean::class.java)
            } catch (e: Exception) {
                // Malformed JSON or any other parse exception yields null instead of propagating.
                return null
            }
        }
    }
}

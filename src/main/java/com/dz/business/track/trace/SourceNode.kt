/*
 * Carries the trace source of a user action: where it started (origin), which channel, column and
 * content it came through with their ids, names and positions, plus log, experiment and strategy
 * ids. Instances are built from JSON by parseJson, usually from a route's routeSource. Gson fills
 * fields directly, so the origin setter does not run during parsing, and originName keeps whatever
 * value the JSON held. tag joins most of the fields into one string.
 */
package com.dz.business.track.trace

import com.dz.business.base.data.bean.BaseBean
import com.google.gson.Gson

/**
 * 溯源点信息，可通过路由 RouteIntent 的 routeSource 字段解析得到
 * */

class SourceNode: BaseBean() {
    companion object {
        const val origin_logo_expo = "logo_expo"
        const val origin_welfare_page = "welfare_page"
        const val origin_dialog_expo = "dialog_expo"
        const val origin_ssym = "ssym"
        const val origin_nsc = "nsc"
        const val origin_phb = "phb"
        const val origin_ydq = "ydq"
        const val origin_flyj = "flyj"
        const val origin_grzx = "grzx"
        const val origin_sj = "sj"
        const val origin_widget = "widget"
        const val origin_shortcut = "shortcut"//应用程序快捷方式
        const val origin_ocpc = "ocpc"//投放拉起
        const val origin_sjbqphb = "sjbqphb"
        const val origin_ctivity = "activity"
        const val origin_sub_nsc = "subnsc"

        const val origin_push = "push"


        const val MODULE_SSYM_HOT = "hot"//热搜

        const val content_type_book_detail = "book_detail"

        const val ACTIVITY_CENTER = "activity_center"


        const val MODULE_YDQ_ZMTJ = "zmtj"
        const val MODULE_YDQ_ZZTJ = "zztj"
        const val MODULE_YDQ_ZMWZL = "zmwzl"


        const val MODULE_SSYM_SSLXY = "sslxy"
        const val MODULE_SSYM_QTSJ = "qtsj"
        const val MODULE_SSYM_SSJGY = "ssjgy"
        const val MODULE_SSYM_SSWJGY = "sswjgy"
        const val MODULE_SSYM_RANK = "rank"
        const val MODULE_CZ_CZWLTC = "czwltc"


        /**
         * 阅读记录
         * */
        const val READ_RECORD = "read_record"

        const val COUPON = "coupon"

        const val MODULE_VIP_OPEN_VIP = "open_vip"

        const val MODULE_CZ_RECHARGE = "recharge"
        /**
         * Returns null for null or empty input, and also for any Throwable Gson throws, such as on
         * malformed JSON, so callers never see a parse exception.
         */
        fun  parseJson( json :String?):SourceNode?{
            try {
                return if (null!=json&&json.isNotEmpty()) Gson().fromJson(json, SourceNode::class.java) else null
            }catch (_:Throwable){

            }
            return null
        }

    }

    var triggerTime: Long = 0L
    var originName: String = ""
    var origin: String = ""
        set(value) {
            field=value
            // Keeps originName in step with origin on every assignment in code. For example,
            // origin = "sj" gives "书架", while an unmapped code such as "activity" gives "".
            originName = getOriginName(value)
        }
    var channelId: String = ""
    var channelName: String = ""
    var columnId: String = ""
    var columnName: String = ""
    var contentId: String = ""
    var contentName: String = ""
    var logId: String = ""
    var expId: String = ""
    var strategyId: String = ""
    var strategyName: String = ""
    var contentType: String = ""
    var channelPos: String = ""
    var columnPos: String = ""
    var contentPos: String = ""
    /**
     * Unlisted codes, such as origin_ctivity, map to an empty string rather than failing.
     */
    private fun getOriginName(originValue: String) = when (originValue) {
        origin_logo_expo -> "开屏页"
        origin_sub_nsc->"子书城"

        origin_widget -> "桌面widget"
        origin_shortcut -> "桌面按压快捷方式"

        origin_sj -> "书架"
        origin_nsc -> "书城"

        origin_phb -> "排行榜"
        origin_ydq -> "阅读器"
        origin_flyj -> "分类"
        origin_grzx -> "个人中心"
        origin_ocpc -> "ocpc投放拉起"
        origin_push -> "push"
        origin_ssym -> "搜索页面"
        origin_dialog_expo -> "首页弹窗"
        origin_welfare_page -> "福利中心页"
        origin_sjbqphb -> "三级标签排行榜"
        else -> ""
    }

    /**
     * Rebuilt on each read by plain concatenation with no separator. It uses originName rather
     * than origin and leaves out triggerTime and the three position fields. For example,
     * originName "书架", channelId "12" and every other field empty give "书架12".
     */
    val tag: String
        get() = originName + channelId + channelName + columnId + columnName + contentId +
                contentName + logId + expId + strategyId + strategyName + contentType
}

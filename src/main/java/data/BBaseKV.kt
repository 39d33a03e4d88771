/*
 * Keeps app-wide settings and user state as typed properties of one singleton that implements
 * KvNamespace. Each stored property is bound through createDelegate to a string key and a typed
 * default. Several numeric defaults are sentinels: -1 for amount, award, autoPay and
 * personReadPref, 0 for the timestamps and flags. The default for oldmchid is an argument
 * expression, so it takes the value mchid has when the object is first initialized; it does not
 * keep tracking mchid later. The last three members do not declare keys of their own. Two alias
 * existing properties, and isUpgradeUser is computed from isOVUpdate.
 */
package data

import app.kvstore.KvNamespace
import app.kvstore.KvProperty

/**
 * 基础键值存储定义
 */
object BBaseKV : KvNamespace {
    /**
     * The namespace is a fixed literal rather than something derived from the object's class name
     * or package. Moving or renaming this object therefore leaves the string unchanged. Editing
     * the literal changes only what this object reports to the KvNamespace contract.
     */
    override val namespace: String = "com.dz.business.base.data.BBaseKV"

    /**
     * 是否为OV 环境更新用户信息
     */
    var isOVUpdate: Boolean by createDelegate(key = "isOVUpdate", default = false)

    /**
     * OV 用户ID
     */
    var OVUserId: String by createDelegate(key = "OVUserId", default = "")

    /**
     * 是否已同步OV用户ID
     */
    var hasSyncOVUserId: Boolean by createDelegate(key = "hasSyncOVUserId", default = false)

    /**
     * 是否已同步OV书籍
     */
    var hasSyncOVBooks: Boolean by createDelegate(key = "hasSyncOVBooks", default = false)

    /**
     * 是否已初始化OV用户数据
     */
    var hasInitOVUserData: Boolean by createDelegate(key = "hasInitOVUserData", default = false)

    /**
     * 测试域名
     */
    var testHost: String by createDelegate(key = "testHost", default = "")

    /**
     * OAID
     */
    var oaid: String by createDelegate(key = "oaid", default = "")

    /**
     * UTDID
     */
    var utdid: String by createDelegate(key = "utdid", default = "")

    /**
     * UTDID初始化状态
     */
    var utdidInited: Boolean by createDelegate(key = "utdidInited", default = false)

    /**
     * UTDID临时变量
     */
    var utdidTmp: String by createDelegate(key = "utdidTmp", default = "")

    /**
     * 渠道号
     */
    var channelCode: String by createDelegate(key = "channelCode", default = "")

    /**
     * 首次安装渠道
     */
    var firstInstallApkChannel: String by createDelegate(key = "firstInstallApkChannel", default = "")

    /**
     * 最后一次展示青少年模式的时间
     */
    var lastYongModelTime: Long by createDelegate(key = "lastYongModelTime", default = 0L)

    /**
     * 最后弹出隐私政策弹窗时间
     */
    var lastPrivacyProtocolTime: Long by createDelegate(key = "lastPrivacyProtocolTime", default = 0L)

    /**
     * 个人中心是否一开始已经是一读模式
     */
    var personAlreadyExistsReadPref: Boolean by createDelegate(key = "personAlreadyExistsReadPref", default = false)

    /**
     * 阅读偏好标识
     */
    var personReadPref: Int by createDelegate(key = "personReadPref", default = -1)

    /**
     * 是否App已经初始化
     */
    var appInitialized: Boolean by createDelegate(key = "appInitialized", default = false)

    /**
     * 用户ID
     */
    var userId: String by createDelegate(key = "userId", default = "")

    /**
     * 用户token
     */
    var token: String by createDelegate(key = "token", default = "")

    /**
     * 用户头像
     */
    var avatar: String by createDelegate(key = "avatar", default = "")

    /**
     * 用户名称
     */
    var name: String by createDelegate(key = "name", default = "")

    /**
     * 用户手机号
     */
    var phone: String by createDelegate(key = "phone", default = "")

    /**
     * 隐私政策版本号
     */
    var privacyPolicyVersion: String by createDelegate(key = "privacyPolicyVersion", default = "")

    /**
     * 金额
     */
    var amount: Int by createDelegate(key = "amount", default = -1)

    /**
     * 奖励结果
     */
    var award: Int by createDelegate(key = "award", default = -1)

    /**
     * 用户VIP状态
     */
    var vipStatus: Int by createDelegate(key = "vipStatus", default = 0)

    /**
     * 用户VIP过期时间
     */
    var svipEndDate: String by createDelegate(key = "svipEndDate", default = "")

    /**
     * 用户是否是青少年模式
     */
    var isYoungMode: Int by createDelegate(key = "isYoungMode", default = 0)

    /**
     * 用户青少年模式超时时间
     */
    var teenagerOverTime: Int by createDelegate(key = "teenagerOverTime", default = 0)

    /**
     * 客服链接
     */
    var customerUrl: String by createDelegate(key = "customerUrl", default = "")

    /**
     * 个性化推荐开关
     */
    var personalizeDefault: String by createDelegate(key = "personalizeDefault", default = "0")

    /**
     * 自动充值状态
     */
    var autoPay: Int by createDelegate(key = "autoPay", default = -1)

    /**
     * 当前手机号
     */
    var tel: String by createDelegate(key = "tel", default = "")

    /**
     * 会员提示
     */
    var vipTips: String by createDelegate(key = "vipTips", default = "")

    /**
     * 推送权限弹框弹出时间
     */
    var pushPermissionDialogTime: Long by createDelegate(key = "pushPermissionDialogTime", default = 0L)

    /**
     * 推送通道（"2" 华为、"3" OPPO、"4" vivo、"5" 小米、"6" 荣耀）及其 token
     */
    var pushType: String by createDelegate(key = "pushType", default = "")
    /**
     * The token has its own key and an empty default, separate from pushType. Nothing in this
     * object writes the two together. Any code that changes the push channel must also update the
     * token, or pushToken will stay paired with the previous channel code.
     */
    var pushToken: String by createDelegate(key = "pushToken", default = "")

    /**
     * 更新安装包名称
     */
    var updateAppName: String by createDelegate(key = "updateAppName", default = "")

    /**
     * 强制登录
     */
    var forceLogin: Boolean by createDelegate(key = "forceLogin", default = false)

    /**
     * 应用安装时间
     */
    var installTime: Long by createDelegate(key = "installTime", default = 0L)

    /**
     * 指定支付合作商id
     */
    var mchid: String by createDelegate(key = "mchid", default = "")

    /**
     * 指定支付合作商上一次的id
     */
    var oldmchid: String by createDelegate(key = "oldmchid", default = mchid)

    /**
     * 是否已经使用过整本包
     */
    var packBookUsed: Boolean by createDelegate(key = "packBookUsed", default = false)

    /**
     * 备用域名
     */
    var backupDomains: String by createDelegate(key = "backupDomains", default = "")

    /**
     * The value is a plain string stored under key "ttBookId" with an empty default. No other
     * member of this object reads or derives from it.
     */
    var ttBookId: String by createDelegate(key = "ttBookId", default = "")

    /**
     * 启动次数
     */
    var launchNum: Int by createDelegate(key = "launchNum", default = 0)

    /**
     * adInitConfig
     */
    var adInitConfig: String by createDelegate(key = "adInitConfig", default = "")

    /**
     * statusBarHeight 状态栏高度
     */
    var statusBarHeight: Int by createDelegate("statusBarHeight", 0)

    /**
     * navigationBarHeight 导航栏高度
     */
    var navigationBarHeight: Int by createDelegate("navigationBarHeight", 0)

    /**
     * The other modules read and write some of the values above under these names.
     */
    var svipEndDate2 by ::svipEndDate
    /**
     * Both aliases use Kotlin property-reference delegation. Every read and write passes straight
     * through to svipEndDate or vipTips, so they share the same stored key and the same String
     * type and default. Setting vipTips2 = "x" makes vipTips return "x", and the reverse also
     * holds. Renaming or retyping either original property breaks its alias at compile time.
     * isUpgradeUser below is read-only and re-reads isOVUpdate on every access, so it always
     * matches that flag and adds no storage of its own.
     */
    var vipTips2 by ::vipTips

    /** Whether this install updated an older version of the app. */
    val isUpgradeUser: Boolean get() = isOVUpdate
}

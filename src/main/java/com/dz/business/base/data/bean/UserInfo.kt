package com.dz.business.base.data.bean

/**
 * Most fields default to null, but isYoungMode, subscribe and subscribeType default to 0, so an
 * unset value reads as 0. The two change flags are non-nullable and start false.
 */
data class UserInfo(
    /**
     * 钻石的数量
     */
    var amount: Int? = null,
    /**
     * 头像
     */
    var avatar: String? = null,
    /**
     * 阅点的数量
     */
    var award: Int? = null,
    /**
     * 是否青少年模式
     */
    var isYoungMode: Int? = 0,
    /**
     * 昵称
     */
    var name: String? = null,

    /**
     * 个性化UI的版本号
     */
    var personalize: String? = null,
    /**
     * 1是男 2是女 0是未设置
     */
    var sex: Int? = null,
    /**
     * svip的结束时间
     */
    var svipEndDate: String? = null,
    /**
     * 手机号
     */
    var phone: String? = null,
    /**
     * 用户id
     */
    var userId: String? = null,

    /**
     * vip的等级
     */
    var vipStatus: Int? = null,

    /**
     * 是否是VIP or SVIP
     * 0 -> 不是
     * 1 -> 是
     */
    var subscribe: Int? = 0,

    /**
     * VIP二级文案
     */
    var autoPayDesc: String? = "",

    /**
     * 判断SVIP类型
     * 0 或者非100 -> 普通SVIP
     * 100 -> 周周豪车
     */
    var subscribeType: Int? = 0,

    /**
     * 用户账号是否发生变化标记
     */
    var isUserAccountChanged: Boolean = false,

    /**
     * 用户ID是否发生变化标记
     */
    var isUserIdChanged: Boolean = false
) : BaseBean()

/*
 * Declares the personal-center network API as an interface. Each method returns a request type and
 * is marked with @Put and a command number, or with @Get. DzNetWorkManager.createApi builds the
 * implementation, and the companion keeps one instance of it. Callers take a request from one of
 * these methods, fill it through that request's chainable setters and then send it. Two methods
 * share command 1010 and return different request types, and getAccountSecurityRequest returns the
 * same VerCodeRequest type as getVerCodeRequest under a different command.
 */
package com.dz.business.personal.network

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.network.RuleRequest
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import annotations.Get
import annotations.Put

/**
 * 登录 相关网络接口
 */
interface PersonalNetwork : NetworkApi {
    companion object {
        /**
         * The by lazy delegate creates the API on first access and uses Kotlin's default
         * synchronized mode, so concurrent first calls still produce a single instance.
         */
        private val api by lazy { DzNetWorkManager.createApi(PersonalNetwork::class.java) }

        /**
         * get, getNetwork, instance(), the instance property and request all return that same
         * lazily built api object.
         */
        fun get() = getNetwork()

        fun getNetwork() = api

        /** The callers reach the one instance also under these names. */
        val instance: PersonalNetwork
            get() = api

        fun instance(): PersonalNetwork = api

        val request: PersonalNetwork
            get() = api
    }

    /**
     * 验证码
     */
    @Put(value = "1007")
    fun getVerCodeRequest(): VerCodeRequest

    /**
     * 登录接口（各种登录）
     */
    @Put(value = "1002")
    fun login(): LoginRequest

    /**
     * 特殊账号的二次确认
     */
    @Put(value = "1003")
    fun getConfirmLoginRequest(): ConfirmLoginRequest

    /**
     * 个人中心用户信息接口
     */
    @Put(value = "1009")
    fun getPersonalUserInfoRequest(): PersonalUserInfoRequest

    /**
     * 登录配置接口
     */
    @Put(value = "1005")
    fun getLoginConfigRequest(): LoginConfigRequest

    /**
     * 消息接口
     */
    @Put(value = "1521")
    fun getMessageRequest(): DzDataRequest<HttpResponseModel<BaseBean>>

    /**
     * 更新偏好接口（更新性别）
     */
    @Put(value = "1004")
    fun getUpdatePreferRequest(): UpdatePreferRequest

    /**
     * 退出登录
     */
    @Put(value = "1018")
    fun getExitLoginRequest(): ExitLoginRequest

    /**
     * 获取OSS相关信息
     */
    @Get
    fun getUploadImgRequest(): UploadImgRequest

    /**
     * 充值记录
     */
    @Put(value = "1014")
    fun getRechargeRecordsRequest(): RechargeRecordsRequest

    /**
     * 登出接口
     */
    @Put(value = "1008")
    fun logout(): LogoutRequest

    /**
     * 优惠券列表
     */
    @Put(value = "1012")
    fun getCouponRequest(): CouponRequest

    /**
     * 账号安全修改手机号的验证码
     */
    @Put(value = "1013")
    fun getAccountSecurityRequest(): VerCodeRequest

    /**
     * 预约更新配置
     */
    @Put(value = "1113")
    fun getAutoOrderRequest(): OperateAutoOrderRequest

    /**
     * 获取充值记录
     */
    @Put(value = "1010")
    fun getRecordsRequest(): RecordsRequest

    /**
     * 反馈
     */
    @Put(value = "1016")
    fun feedback(): FeedbackRequest

    /**
     * 活动中心
     */
    @Put(value = "1114")
    fun getActivityCenterRequest(): ActivityCenterRequest

    /**
     * K点账号消费记录
     */
    @Put(value = "1011")
    fun kdConsumeRecords(): KdConsumeRecordsRequest

    /**
     * Command 1522 returns RuleRequest from the base network package rather than a request class
     * defined in this package.
     */
    @Put(value = "1522")
    fun getRuleRequest(): RuleRequest

    /**
     * 自动购买书籍列表: the same command as the grant records (1010), read as the auto-buy list
     */
    @Put(value = "1010")
    fun getAutoOrderListRequest(): AutoOrderListRequest

    /**
     * 账户余额 (no number in the tree; 1140 on the replacement server)
     */
    @Put(value = "1140")
    fun getBalanceRequest(): BalanceRequest
}

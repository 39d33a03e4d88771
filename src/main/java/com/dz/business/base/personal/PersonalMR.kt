/*
 * Declares the personal-center routes as interface methods, each bound by a RoutePath annotation
 * to one of the string constants in the companion. The companion asks RouteManager once for an
 * implementation of this interface and keeps it in a private field. Callers go through one of the
 * accessors, call a route method and get back the intent type that route is declared to return.
 */
package com.dz.business.base.personal

import route.RoutePath
import app.router.ext.RouteManager
import com.dz.business.base.personal.intent.CommonConfirmIntent
import com.dz.business.base.personal.intent.CouponRuleIntent
import com.dz.business.base.personal.intent.LoginBindIntent
import com.dz.business.base.personal.intent.LoginIntent
import com.dz.business.base.personal.intent.LoginMainIntent
import com.dz.business.base.personal.intent.LoginVerifyCodeIntent
import com.dz.business.base.personal.intent.LogoutConfirmIntent
import com.dz.business.base.personal.intent.PersonalDialogIntent
import com.dz.business.base.personal.intent.ReadPreferIntent
import com.dz.business.base.web.intent.WebViewIntent
import com.dz.foundation.router.IModuleRouter
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.DialogRouteIntent

/**
 * Each method's return type tells the caller which intent type the router gives back for that
 * path, and several paths share a type.
 */
interface PersonalMR : IModuleRouter {

    /**
     * commonTips, telephoneNumDialog and permissionDialog all return PersonalDialogIntent, so only
     * the path tells these three dialogs apart.
     */
    @RoutePath(COMMON_TIPS)
    fun commonTips(): PersonalDialogIntent

    @RoutePath(TELEPHONE_NUM_DIALOG)
    fun telephoneNumDialog(): PersonalDialogIntent

    @RoutePath(LOGIN)
    fun login(): LoginIntent

    @RoutePath(PERMISSION_DIALOG)
    fun permissionDialog(): PersonalDialogIntent

    @RoutePath(LOGIN_BIND_UID)
    fun bindUid(): LoginBindIntent

    @RoutePath(LOGIN_MAIN)
    fun loginMain(): LoginMainIntent

    @RoutePath(LOGIN_VERIFY_CODE)
    fun loginVerifyCode(): LoginVerifyCodeIntent

    @RoutePath(EXIT_ACCOUNT)
    fun exitAccount(): DialogRouteIntent

    /**
     * logoutSuccess and logoutNotice are bound to DELETE_ACCOUNT_SUCCESS and DELETE_ACCOUNT, so
     * the method names do not match the path names; trace a route by its constant.
     */
    @RoutePath(DELETE_ACCOUNT_SUCCESS)
    fun logoutSuccess(): RouteIntent

    @RoutePath(DELETE_ACCOUNT)
    fun logoutNotice(): RouteIntent

    @RoutePath(READ_PREFER)
    fun readPrefer(): ReadPreferIntent //阅读偏好设置

    @RoutePath(COUPON)
    fun coupon(): RouteIntent

    @RoutePath(COMMON_CONFIRM)
    fun commonConfirm(): CommonConfirmIntent

    @RoutePath(LOGOUT_CONFIRM)
    fun logoutConfirm(): LogoutConfirmIntent

    @RoutePath(COUPON_ROLE)
    fun couponRole(): CouponRuleIntent

    @RoutePath(KD_CONSUME_RECORDS)
    fun kdConsumeRecords(): RouteIntent

    /**
     * kdGrantRecords uses KD_AWARD_RECORDS, whose value is kd_obtain_records, so method, constant
     * and value all use different words.
     */
    @RoutePath(KD_AWARD_RECORDS)
    fun kdGrantRecords(): RouteIntent

    @RoutePath(RECHARGE_RECORDS)
    fun kdRechargeRecords(): RouteIntent

    @RoutePath(ACTIVITY_CENTER)
    fun activityCenter(): RouteIntent

    @RoutePath(PERSONAl)
    fun personal(): RouteIntent

    @RoutePath(FEEDBACK)
    fun feedback(): RouteIntent

    @RoutePath(ACCOUNT)
    fun goToMyAccount(): RouteIntent

    @RoutePath(AUTOMATIC_PURCHASE)
    fun automaticPurchase(): RouteIntent

    @RoutePath(SETTING)
    fun setting(): RouteIntent

    @RoutePath(ACCOUNT_SECURITY)
    fun accountSecurity(): RouteIntent

    /**
     * This is the only route here that returns WebViewIntent.
     */
    @RoutePath(ONLINE_SERVICE)
    fun onlineService(): WebViewIntent

    @RoutePath(PRIVACY_SETTING)
    fun privacySetting(): RouteIntent

    @RoutePath(ORDER_SETTING)
    fun orderSetting(): RouteIntent

    @RoutePath(ABOUT_US)
    fun aboutUs(): RouteIntent


    companion object {
        /** The callers reach the router under these names too. */
        fun get(): PersonalMR = router

        fun getInstance(): PersonalMR = router

        fun instance(): PersonalMR = router

        fun ext(): PersonalMR = router

        /**
         * Created on the companion's first initialization by RouteManager.getInstance().of for
         * this interface. All five accessors above return this same object.
         */
        private val router: PersonalMR = RouteManager.getInstance().of(PersonalMR::class.java)
        fun getRouter(): PersonalMR = router
        /**
         * These must be compile-time constants because they appear as annotation arguments. All
         * values shown are distinct, and several differ from their names; for example READ_PREFER
         * is guide and SETTING is system_setting.
         */
        const val PERSONAl = "personal"
        const val LOGIN = "login"
        const val READ_PREFER = "guide"
        const val COUPON = "coupon"
        const val ACTIVITY_CENTER = "activity_center"
        const val FEEDBACK = "feed_back"
        const val ACCOUNT = "account"
        const val AUTOMATIC_PURCHASE = "automatic_purchase"
        const val SETTING = "system_setting"
        const val ACCOUNT_SECURITY = "account_security"
        const val ONLINE_SERVICE = "online_service"
        const val PRIVACY_SETTING = "privacy_setting"
        const val ORDER_SETTING = "order_setting"
        const val ABOUT_US = "about_us"
        const val COMMON_CONFIRM = "common_confirm"
        const val COUPON_ROLE = "coupon_role"
        const val LOGOUT_CONFIRM = "logout_confirm"
        const val KD_CONSUME_RECORDS = "kd_consume_records"
        const val KD_AWARD_RECORDS = "kd_obtain_records"
        const val RECHARGE_RECORDS = "recharge_records"
        const val EXIT_ACCOUNT = "exit_account"
        const val PERMISSION_DIALOG = "permission_dialog"
        const val COMMON_TIPS = "common_tips"
        const val DELETE_ACCOUNT = "delete_account"
        const val DELETE_ACCOUNT_SUCCESS = "delete_account_success"
        const val LOGIN_MAIN = "login_main"
        const val LOGIN_VERIFY_CODE = "login_verify_code"
        const val LOGIN_BIND_UID = "bind_uid"
        const val TELEPHONE_NUM_DIALOG = "telephone_num_dialog"
    }
}

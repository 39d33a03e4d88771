/*
 * Sets up the personal module when its onCreate runs. It binds each PersonalMR route to a page,
 * dialog or component class, registers PersonalServiceImpl as the implementation of
 * PersonalService, and installs a result handler with ActivityResultDispatcher. That handler is
 * the nested ActivityResultCallback, which passes every activity result on to LoginManager. Login
 * screens that start other activities for a result therefore get those results through this path
 * and no other code in this module.
 */
package com.dz.business.personal

import android.app.Activity
import android.content.Intent
import app.personal.PersonalServiceImpl
import app.router.ext.bindTo
import app.service.registry.ServiceManager
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.utils.ActivityResultDispatcher
import com.dz.business.base.utils.ActivityResultListener
import com.dz.business.personal.ui.component.CommonConfirmDialogComp
import com.dz.business.personal.ui.component.ExitAccountDialogComp
import com.dz.business.personal.ui.component.PermissionGuideDialogComp
import com.dz.business.personal.ui.dialog.CommonTipsDialog
import com.dz.business.personal.ui.dialog.LogoutConfirmDialog
import com.dz.business.personal.ui.dialog.TelephoneNumDialogComp
import com.dz.business.personal.ui.page.AboutUsActivity
import com.dz.business.personal.ui.page.AccountSecurityActivity
import com.dz.business.personal.ui.page.ActivityCenterActivity
import com.dz.business.personal.ui.page.AutomaticPurchaseActivity
import com.dz.business.personal.ui.page.CouponActivity
import com.dz.business.personal.ui.page.CouponRoleDialog
import com.dz.business.personal.ui.page.FeedbackActivity
import com.dz.business.personal.ui.page.KdConsumeRecordsActivity
import com.dz.business.personal.ui.page.KdObtainRecordsActivity
import com.dz.business.personal.ui.page.LoginBindUidActivity
import com.dz.business.personal.ui.page.LoginEntranceActivity
import com.dz.business.personal.ui.page.LoginMainActivity
import com.dz.business.personal.ui.page.LoginPhoneCodeActivity
import com.dz.business.personal.ui.page.LogoutNoticeActivity
import com.dz.business.personal.ui.page.LogoutSuccessActivity
import com.dz.business.personal.ui.page.MyAccountActivity
import com.dz.business.personal.ui.page.OnlineServiceActivity
import com.dz.business.personal.ui.page.OrderSettingActivity
import com.dz.business.personal.ui.page.PrivacySettingActivity
import com.dz.business.personal.ui.page.ReadPreferActivity
import com.dz.business.personal.ui.page.RechargeRecordsActivity
import com.dz.business.personal.ui.page.SettingActivity
import com.dz.business.personal.util.LoginManager
import com.dz.foundation.base.module.LibModule
import personal.settings.api.PersonalService

class PersonalModule : LibModule() {

    override fun onCreate() {
        // run makes the PersonalMR instance the receiver, so each route call such as feedback() is
        // a member of that instance and returns the route that bindTo links to a class.
        PersonalMR.instance().run {
            feedback().bindTo(FeedbackActivity::class.java)
            aboutUs().bindTo(AboutUsActivity::class.java)
            activityCenter().bindTo(ActivityCenterActivity::class.java)
            orderSetting().bindTo(OrderSettingActivity::class.java)
            readPrefer().bindTo(ReadPreferActivity::class.java)
            automaticPurchase().bindTo(AutomaticPurchaseActivity::class.java)
            kdConsumeRecords().bindTo(KdConsumeRecordsActivity::class.java)
            // The route name and the class name differ here: kdGrantRecords opens
            // KdObtainRecordsActivity. The binding, not the naming, decides the target.
            kdGrantRecords().bindTo(KdObtainRecordsActivity::class.java)
            setting().bindTo(SettingActivity::class.java)
            privacySetting().bindTo(PrivacySettingActivity::class.java)

            //登录相关
            login().bindTo(LoginEntranceActivity::class.java)
            onlineService().bindTo(OnlineServiceActivity::class.java)
            loginMain().bindTo(LoginMainActivity::class.java)
            loginVerifyCode().bindTo(LoginPhoneCodeActivity::class.java)
            bindUid().bindTo(LoginBindUidActivity::class.java)
            accountSecurity().bindTo(AccountSecurityActivity::class.java)
            logoutNotice().bindTo(LogoutNoticeActivity::class.java)
            // bindTo takes dialog classes as well as activities, so this route opens
            // LogoutConfirmDialog rather than an activity.
            logoutConfirm().bindTo(LogoutConfirmDialog::class.java)
            logoutSuccess().bindTo(LogoutSuccessActivity::class.java)
            goToMyAccount().bindTo(MyAccountActivity::class.java)
            kdRechargeRecords().bindTo(RechargeRecordsActivity::class.java)
            //优惠券相关
            coupon().bindTo(CouponActivity::class.java)
            // From here on, each route is bound to a dialog or a UI component class, not to an
            // activity.
            couponRole().bindTo(CouponRoleDialog::class.java)
            commonTips().bindTo(CommonTipsDialog::class.java)
            telephoneNumDialog().bindTo(TelephoneNumDialogComp::class.java)
            commonConfirm().bindTo(CommonConfirmDialogComp::class.java)
            exitAccount().bindTo(ExitAccountDialogComp::class.java)
            permissionDialog().bindTo(PermissionGuideDialogComp::class.java)
        }

        // The implementation is registered by class, not as an instance, so ServiceManager is left
        // to create PersonalServiceImpl.
        ServiceManager.registerService(
            PersonalService::class.java,
            PersonalServiceImpl::class.java
        )

        // A new ActivityResultCallback is handed to the dispatcher each time onCreate runs.
        ActivityResultDispatcher.setActivityResultHandler(ActivityResultCallback())

    }

    /**
     * Holds no state; its only job is forwarding results.
     */
    class ActivityResultCallback : ActivityResultListener {
        override fun onActivityResult(
            activity: Activity, requestCode: Int,
            resultCode: Int, data: Intent?
        ) {
            // The activity argument is dropped. requestCode, resultCode and data, which may be
            // null, go unchanged to LoginManager, which decides which request codes it acts on.
            LoginManager.getInstanceLazy().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAgreeProtocol(agree: Boolean) {

    }


    override fun onAppExit() {

    }

}

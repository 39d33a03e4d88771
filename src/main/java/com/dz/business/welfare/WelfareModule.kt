/*
 * On module creation, binds the welfare routes to their activity and dialogs, and registers
 * WelfareMSImpl as the WelfareService. It also listens on the addWidget route and asks the system
 * to pin either the 2x2 or the 4x1 book widget. On Xiaomi devices whose state is not allowed, the
 * pin request is passed as a callback to the widget permission route instead of running at once.
 */
package com.dz.business.welfare

import app.router.ext.bindTo
import app.router.ext.listen
import app.service.registry.ServiceManager
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.base.welfare.WelfareService
import com.dz.business.welfare.ui.page.WelfareActivity
import com.dz.business.welfare.ui.page.WelfareAddShelfDialog
import com.dz.business.welfare.ui.page.WelfareAddWidgetDialog
import com.dz.business.welfare.ui.page.WelfareOpenPushDialog
import com.dz.business.welfare.ui.page.WelfareReceiveSuccessDialog
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.business.welfare.ui.widget.Book2x2Widget
import com.dz.business.welfare.ui.widget.Book4x1Widget
import com.dz.business.welfare.ui.widget.WidgetCompatHelper
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.module.LibModule
import com.dz.foundation.base.utils.Logger

class WelfareModule : LibModule() {
    override fun onCreate() {
        val mr = WelfareMR.instance()
        mr.welfare().bindTo(WelfareActivity::class.java)
        mr.receiveSuccess().bindTo(WelfareReceiveSuccessDialog::class.java)
        mr.addShelf().bindTo(WelfareAddShelfDialog::class.java)
        mr.showWidgetDialog().bindTo(WelfareAddWidgetDialog::class.java)
        mr.openPush().bindTo(WelfareOpenPushDialog::class.java)
        mr.addWidget().listen {
            // The raw size value is logged before it is used to choose a widget.
            Logger.debug(
                "bookWidgetLog",
                "desktopComponentSize = ${it.desktopComponentSize}"
            )
            val onCallBack: () -> Unit = {
                if (it.desktopComponentSize == "2") { //2x2
                    // launchSource is set only on the 2x2 path, so the 4x1 path leaves whatever
                    // value it already held.
                    AppWidgetHelper.launchSource = 2
                    AppWidgetHelper.requestPinWidget(AppModule.application, Book2x2Widget::class.java)
                } else {
                    AppWidgetHelper.requestPinWidget(AppModule.application, Book4x1Widget::class.java)
                }
            }
            // Both checks use the application context, as does the pin request.
            if (WidgetCompatHelper.isXiaomiDevice() &&
                !WidgetCompatHelper.isStateAllowed(AppModule.application)
            ) {
                // Here pinning waits for the permission page to run the callback, rather than
                // being requested directly.
                BCommonMR.instance().widgetPermission().apply {
                    setCallbackBlock(onCallBack)
                }.start()
            } else {
                onCallBack.invoke()
            }
        }

        // Registers the implementation by class, so the service is reached through ServiceManager
        // lookups.
        ServiceManager.registerService(WelfareService::class.java, WelfareMSImpl::class.java)
    }

    override fun onAgreeProtocol(isAgreeProtocol: Boolean) {

    }

    override fun onAppExit() {

    }
}

/*
 * Teenager-mode module setup: on creation it binds seven routes, to four activities and three
 * dialog components, and registers TeenagerFragmentFactory as the FragmentHost service. The
 * protocol-agreement and app-exit hooks do nothing.
 */
package com.dz.business.teenager;

import app.teenager.TeenagerFragmentFactory;

import com.dz.business.base.teenager.TeenagerMR;
import com.dz.business.teenager.ui.compoment.OvertimeDialogComp;
import com.dz.business.teenager.ui.compoment.TeenagerModeDialogComp;
import com.dz.business.teenager.ui.compoment.TransfiniteDialogComp;
import com.dz.business.teenager.ui.page.EnterTeenModeActivity;
import com.dz.business.teenager.ui.page.GrievanceResetActivity;
import com.dz.business.teenager.ui.page.TeenagerModeActivity;
import com.dz.business.teenager.ui.page.TeenagerPasswordActivity;
import com.dz.foundation.base.module.LibModule;

import app.fragment.host2.FragmentHost;

import app.router.ext.RouteIntentKt;
import app.service.registry.ServiceManager;

public final class TeenagerModule extends LibModule {

    @Override
    public void onAgreeProtocol(boolean agree) {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onCreate() {

        // 注册该业务相关路由
        TeenagerMR mr = TeenagerMR.Companion.get();
        // These two routes lead to the entry page and the password-setting page.
        RouteIntentKt.bindTo(mr.enterTeenager(), EnterTeenModeActivity.class);
        RouteIntentKt.bindTo(mr.teenagerSetPassword(), TeenagerPasswordActivity.class);

        // These three routes bind to dialog component classes rather than activities; bindTo takes
        // both kinds of target.
        RouteIntentKt.bindTo(mr.teenagerModeDialog(), TeenagerModeDialogComp.class);
        RouteIntentKt.bindTo(mr.transfiniteDialog(), TransfiniteDialogComp.class);
        RouteIntentKt.bindTo(mr.overtimeDialog(), OvertimeDialogComp.class);

        // Route to the password reset page.
        RouteIntentKt.bindTo(mr.grievanceReset(), GrievanceResetActivity.class);

        // The seventh route binds the main teenager-mode page.
        RouteIntentKt.bindTo(mr.teenagerMode(), TeenagerModeActivity.class);

        // This FragmentHost is the teenager one (app.fragment.host2), a different interface from
        // the store module's FragmentHost of the same name.
        ServiceManager.INSTANCE.registerService(FragmentHost.class, TeenagerFragmentFactory.class);
    }
}

package com.dz.business.splash.ui

import com.dz.business.base.main.MainMR
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.splash.SplashCallback
import com.dz.business.base.splash.SplashMR
import com.dz.business.base.splash.data.InitBean
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.utils.AppExitUtil
import com.dz.business.base.utils.OCPCManager
import com.dz.business.splash.utils.InitUtil
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.network.requester.RequestException
import com.dz.platform.common.base.ui.PBaseActivity
import data.BBaseKV
import privacy.PrivacyAgreement

/**
 * The launcher screen. On the first run it asks for consent (refusing twice exits), then it
 * requests init (1001) and opens the reading-preference guide, teenager mode or the home screen,
 * and closes. A shortcut or deep link that started it is handed on to the home screen.
 */
class SplashActivity : PBaseActivity() {

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
        if (PrivacyAgreement.isAgreed()) {
            startInit()
            return
        }
        SplashMR.get().privacyPolicy().apply {
            agree = { onPrivacyAgreed() }
            refuse = {
                SplashMR.get().privacyPolicyHold().apply {
                    agree = { onPrivacyAgreed() }
                    refuse = { AppExitUtil.exit() }
                }.start()
            }
        }.start()
    }

    override fun initStatusBar() {
    }

    override fun initOther() {
    }

    override fun initFragment() {
    }

    override fun initLast() {
    }

    private fun onPrivacyAgreed() {
        AppModule.onAgreeProtocol(true)
        startInit()
    }

    private fun startInit() {
        OCPCManager.setBookId(OCPCManager.resolveBookId())
        TaskManager.launch {
            InitUtil.awaitInitUtdid()
            TaskManager.mainTask {
                InitUtil.requestInit(object : SplashCallback {
                    override fun onInitSuccess(data: InitBean) {
                        openNext(data.showGuide == 1 && !BBaseKV.appInitialized)
                    }

                    override fun onError(exception: RequestException) {
                        openNext(false)
                    }
                })
            }
        }
    }

    private fun openNext(guide: Boolean) {
        if (guide) {
            PersonalMR.get().readPrefer().apply { this.guide = true }.start()
            finish()
            return
        }
        // As the guide does when it closes, the first run ends here.
        BBaseKV.appInitialized = true
        if (BBaseKV.isYoungMode != 0) {
            TeenagerMR.get().teenagerMode().start()
        } else {
            MainMR.get().main().apply {
                forwardDeepLink = intent.dataString ?: OCPCManager.getBookId()
            }.start()
        }
        finish()
    }
}

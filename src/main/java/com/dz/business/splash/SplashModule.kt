/*
 * Registers the splash feature when the module is created. It binds the two privacy dialogs and
 * the splash screen to their routes, registers the SplashService and IAgreePrivacyPolicy
 * implementations with ServiceManager, runs InitUtil.init and installs an OCPC listener. That
 * listener turns OCPCManager callbacks into launch-book tracking events built by
 * getLaunchBookEvent, so the events share one set of fields and differ only in their action label.
 * onCreate also starts a purge of books not on the shelf and may adjust the stored launch count,
 * while onAgreeProtocol starts debug-mode setup only when the user agrees.
 */
package com.dz.business.splash

import com.dz.business.base.api.IAgreePrivacyPolicy
import com.dz.business.base.splash.SplashMR
import com.dz.business.base.splash.SplashService
import com.dz.business.base.utils.OCPCManager
import com.dz.business.splash.ui.PrivacyPolicyDialog
import com.dz.business.splash.ui.PrivacyPolicyHoldDialog
import com.dz.business.splash.ui.SplashActivity
import com.dz.business.splash.utils.DebugModeUtil
import com.dz.business.splash.utils.InitUtil
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.events.sensor.LaunchBookTE
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.LibModule
import com.dz.foundation.base.utils.Logger
import data.BBaseKV
import app.migration.BookDaoHolder
import privacy.PrivacyAgreement
import app.router.ext.bindTo
import app.service.registry.ServiceManager

class SplashModule : LibModule() {
    override fun onCreate() {
        //路由动态注册
        initRouter()
        //Service服务注册
        ServiceManager.registerService(SplashService::class.java, SplashServiceImpl::class.java)
        ServiceManager.registerService(IAgreePrivacyPolicy::class.java, SplashPrivacyPolicy::class.java)
        InitUtil.init()
        setOcpcListener()
        clearNotOnShelfBooks()
        initLaunchNum()
    }

    override fun onAppExit() {

    }

    /**
     * app优先级
     */
    override fun getPriority(): Int = 2

    /**
     * 清除已经离线的书籍---不展示在书架上。
     */
    private fun clearNotOnShelfBooks() {
        TaskManager.launch {
            BookDaoHolder.wrapper().deleteBooksNotOnShelf()
        }
    }

    private fun initRouter() {
        SplashMR.instance().run {
            privacyPolicy().bindTo(PrivacyPolicyDialog::class.java)
            privacyPolicyHold().bindTo(PrivacyPolicyHoldDialog::class.java)
            splash().bindTo(SplashActivity::class.java)
        }
    }

    private fun setOcpcListener() {
        // One listener object is installed. Every callback except onResult reads the current
        // result back from OCPCManager.getOcpcResult() and tracks nothing when it is null, while
        // onResult uses the result it is handed.
        OCPCManager.setListener(object : OCPCManager.OcpcBookListener {
            override fun onResult(ocpcResult: OCPCManager.OcpcResult) {
                getLaunchBookEvent(ocpcResult).withAction("获取到数据").track()
            }

            override fun onResume() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("不在首页转弹窗").track()
                }
            }

            override fun onPause() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("拉起失败-网络异常").track()
                }
            }

            override fun onTimeout() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("拉起失败-书籍状态异常").track()
                }
            }

            override fun onCancel() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("拉起失败-服务异常").track()
                }
            }

            override fun onLaunchOcpcFail() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("显示归因弹窗").track()
                }
            }

            override fun onBookFail() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("关闭归因弹窗").track()
                }
            }

            override fun onFinish() {
                OCPCManager.getOcpcResult()?.let {
                    getLaunchBookEvent(it).withAction("成功拉起书").track()
                    // After the launch event, a second ocpcOpen event is tracked with the same
                    // book and chapter IDs, with empty strings standing in for null.
                    DzTrackEvents.get().ocpcOpen()
                        .withBookId(it.bookInfo?.bookId ?: "")
                        .withChapterId(it.chapterId ?: "")
                        .track()

                }
            }
        })
    }

    /**
     * Builds the fields shared by every launch-book event; callers add an action and track it.
     * Null strings become empty strings, and chapterIndex is shifted by one, so index 0 is
     * reported as 1 while a null index stays null. The origin link comes from
     * OCPCManager.getBookId(), not from the passed result.
     */
    private fun getLaunchBookEvent(result: OCPCManager.OcpcResult): LaunchBookTE {
        return DzTrackEvents.get().launchBook()
            .withLaunchType(result.typeName)
            .withOldMchid(BBaseKV.oldmchid)
            .withOriginLink(OCPCManager.getBookId() ?: "")
            .withOnShelf(result.onShelf)
            .withTimes(result.requestTimes)
            .withDuration(result.requestDuration)
            .withPullType(result.pullType ?: "")
            .withBookId(result.bookInfo?.bookId ?: "")
            .withChapterId(result.chapterId ?: "")
            .withChapterIndex(result.chapterIndex?.plus(1))
    }

    override fun onAgreeProtocol(agree: Boolean) {
        Logger.log("debugJson", "onAgreeProtocol agree= $agree")
        // Debug-mode setup runs only on agreement; a refusal is logged and nothing else happens.
        if (agree) {
            DebugModeUtil.init()
        }
    }

    /**
     * 启动次数为0且已同意隐私协议时，将启动次数设为99
     */
    private fun initLaunchNum() {
        // Checked on each module creation: a non-zero count is never changed here, and a zero
        // count stays zero until agreement has been recorded.
        if (BBaseKV.launchNum == 0 && PrivacyAgreement.isAgreed()) {
            BBaseKV.launchNum = 99
        }
    }

}

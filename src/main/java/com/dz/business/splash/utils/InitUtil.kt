/*
 * Drives start-up initialization: a one-time copy of an older install's stored record into
 * key-value storage, device identifier setup from the OAID, and the init network request whose
 * reply updates user, config, OCPC and ad state. requestInit uses the shared isInitializing flag
 * to refuse overlapping requests. It delivers the reply both to its own callback and to every
 * listener added through addCallback. applyInitBean then passes the reply on to saveUserInfo,
 * saveConfigInfo and the OCPC and ad managers.
 */
package com.dz.business.splash.utils

import app.ad.AdLoader
import android.text.TextUtils
import app.init.AppApi
import com.dz.business.base.data.bean.ConfigInfo
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.splash.SplashCallback
import com.dz.business.base.splash.data.InitBean
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.OCPCManager
import com.dz.business.base.utils.OaidUtil
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.Md5Util
import com.dz.foundation.base.utils.ServerClock
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import app.migration.BookDaoHolder
import flags.FlagStore
import kotlinx.coroutines.delay
import data.BBaseKV
import shelf.ShelfStore

class InitUtil {
    companion object {
        /**
         * Guards requestInit so that only one init request runs at a time; it is cleared in both
         * the success and the error handler.
         */
        private var isInitializing: Boolean = false

        /** Others that wait for the init reply, such as requests retried once a user exists. */
        private val callbacks = ArrayList<SplashCallback>()

        /**
         * Nothing here removes listeners, so each one added is notified of every later init result
         * for the life of the process.
         */
        fun addCallback(callback: SplashCallback) {
            callbacks.add(callback)
        }

        /** Runs at the module's start: takes over an older install's data, once. */
        fun init() {
            restoreLocalConfig()
        }

        /**
         * 从本地记录中恢复用户数据
         */
        fun restoreLocalConfig() {
            // The done flag is set before the record is read, so the copy is attempted once even
            // when no record exists.
            if (BBaseKV.hasInitOVUserData) {
                return
            }
            BBaseKV.hasInitOVUserData = true
            // With no stored record nothing else changes; with one, each field is copied only when
            // present, the label only when non-empty and the timeout only when positive.
            ShelfStore.instance?.record?.let { record ->
                BBaseKV.isOVUpdate = true
                record.name?.let {
                    BBaseKV.OVUserId = it
                }
                FlagStore.isEnabled = true
                BBaseKV.appInitialized = true
                BBaseKV.packBookUsed = true
                record.count?.let {
                    BBaseKV.personReadPref = (it)
                }
                record.label?.let {
                    if (it.isNotEmpty()) {
                        BBaseKV.channelCode = it
                    }
                }
                record.timeout?.let {
                    if (it > 0) {
                        BBaseKV.installTime = (it)
                    }
                }
            }
        }

        /**
         * 初始化 utdid
         */
        private suspend fun initUtdid() {
            // If the OAID is empty, this waits once for 1000 ms, then continues with whatever the
            // second read returns, even if it is still empty.
            var oaid: String? = OaidUtil.getOaid()
            Logger.debug("initUtdid", "oaid=$oaid")
            if (TextUtils.isEmpty(oaid)) {
                Logger.debug("initUtdid", "延时1000毫秒获取oiad")
                delay(1000)
                oaid = OaidUtil.getOaid()
                Logger.debug("initUtdid", "延时1000毫秒后 oiad=$oaid")
            }
            AppConfig.getOrCreateDeviceId()

            // utdidInited is set even when the OAID is still empty, so an OAID that arrives later
            // never produces a utdid through this path.
            if (!BBaseKV.utdidInited) {
                BBaseKV.utdidInited = (true)
                if (!TextUtils.isEmpty(oaid)) {
                    BBaseKV.utdid = Md5Util.md5(oaid, "")
                }
            }
        }

        /**
         * 在协程中初始化 utdid
         */
        suspend fun awaitInitUtdid() {
            initUtdid()
        }

        /**
         *  清除章节的缓存
         */
        fun clearChapterCache() {
            // Deletion runs through TaskManager rather than on the caller's thread, so it may
            // finish after this method returns.
            TaskManager.runTask {
                BookDaoHolder.chapterDaoWrapper.deleteAllChapters()
            }
        }

        /**
         *  清除uuid
         */
        fun clearUtdid() {
            // Only utdid is emptied and utdidInited stays true, so initUtdid will not derive it
            // again.
            BBaseKV.utdid = ""
        }

        /**
         * 请求init接口
         */
        fun requestInit(callback: SplashCallback) {

            // A call made while a request is in flight returns at once and its callback is never
            // invoked; that caller hears the result only if it also registered through
            // addCallback.
            if (isInitializing) {
                return
            }
            isInitializing = true

            AppApi.get().fetchInit()
                .addCommonParams()
                .onStart {
                    OCPCManager.recordLaunchTime()
                }
                .onSuccess {
                    // With a null data payload no callback is notified, but packBookUsed, the
                    // server time and the in-flight flag are still updated.
                    it.data?.let { data ->
                        applyInitBean(data)
                        callback.onInitSuccess(data)
                        callbacks.forEach { cb -> cb.onInitSuccess(data) }
                    }
                    BBaseKV.packBookUsed = (true)
                    ServerClock.syncTime(it.timestamp)
                    isInitializing = false
                }
                .onError {
                    OCPCManager.onLaunchOcpcFail()
                    callback.onError(it)
                    callbacks.forEach { cb -> cb.onError(it) }
                    isInitializing = false
                }
                .execute()
        }

        /**
         * 处理init接口的返回数据
         */
        private fun applyInitBean(initBean: InitBean) {
            // Only a blackUtdid value of exactly 1 clears the stored utdid.
            if (initBean.blackUtdid != null && initBean.blackUtdid == 1) {
                //清除utdid
                clearUtdid()
            }
            initBean.userInfoVo?.let {
                saveUserInfo(it)
            }
            initBean.configVo?.let {
                saveConfigInfo(it)
            }
            initBean.ocpcInfoVo?.let {
                OCPCManager.onLaunchOcpcResult(it)
            }
            // A reply without OCPC info is reported as an OCPC failure, the same way as a network
            // error in requestInit.
            if (initBean.ocpcInfoVo == null) {
                OCPCManager.onLaunchOcpcFail()
            }
            initBean.advertConfVo?.let {
                Logger.info("king_init", "广告初始化数据 " + it.toJson())
                AppConfig.saveAdConfig(it)
                // The ad layer starts with the config it stores (on a first run it had none at consent).
                AdLoader.holder.adLoader?.release()
            }
        }

        /**
         *  获取到用户信息之后，存储用户信息
         *  此处清除章节的缓存
         */
        fun saveUserInfo(userInfo: UserInfo) {
            Logger.debug(
                "InitUtil",
                "saveUserInfo BBaseKV.isSvip=" + AppConfig.isSvip() + " userInfo.isSvip=" + userInfo.vipStatus
            )
            // The old VIP state must be read before AppConfig.saveUserInfo overwrites it, or the
            // check would compare the new state with itself; a user who is VIP locally and whose
            // reply has a null vipStatus or any value other than 1 gets the chapter cache cleared.
            if (AppConfig.isSvip() && (null == userInfo.vipStatus || userInfo.vipStatus != 1)) {
                // 本地缓存状态是vip，如果本次请求不是vip了，说明过期了，要把章节的信息清除
                Logger.debug("InitUtil", "saveUserInfo clearChapterCache ")
                clearChapterCache()
            }
            AppConfig.saveUserInfo(userInfo)
        }

        /**
         * 保存配置信息
         */
        fun saveConfigInfo(configInfo: ConfigInfo) {
            AppConfig.saveConfig(configInfo)
        }
    }
}

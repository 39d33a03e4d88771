/*
 * Reads and writes app-wide settings kept in BBaseKV: the channel code, install time, device id,
 * server config, ad config and the user's profile. Several getters resolve a value once and
 * persist it, so later calls read the stored copy. Save methods copy server beans into BBaseKV and
 * replace nulls with defaults. The boolean checks read those stored values, so they reflect the
 * last save.
 */
package com.dz.business.base.utils

import android.text.TextUtils
import android.webkit.WebSettings
import com.dz.business.base.R
import com.dz.business.base.api.BBaseTrack
import com.dz.business.base.data.bean.AdConfigInfo
import com.dz.business.base.data.bean.ConfigInfo
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.network.DomainManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.FileUtils
import com.google.gson.Gson
import app.AppInfo
import data.BBaseKV

object AppConfig {
        private var cachedValue: String =""

        /**
         * Null or empty codes are ignored. Without isForce, an already stored code wins: with "A"
         * stored, saveChannel("B", false) keeps "A", while isForce true writes "B".
         */
        fun saveChannel(channelCode: String?, isForce: Boolean) {
            if (TextUtils.isEmpty(channelCode)) return

            if (!isForce && !TextUtils.isEmpty(BBaseKV.channelCode)) return

            BBaseKV.channelCode = channelCode!!
        }

        /**
         * True only when no token is stored and the last saved config had forceLogin equal to 1.
         */
        fun isAdEnabled(): Boolean = !isLoggedIn() && BBaseKV.forceLogin

        fun getCachedString(): String = BBaseKV.mchid

        /**
         * Resolves the channel only when none is stored, then persists it. Later calls return the
         * stored code even if the sources change.
         */
        fun getChannel(): String {
            if (TextUtils.isEmpty(BBaseKV.channelCode)) {
                BBaseKV.channelCode = resolveChannel()
            }
            return BBaseKV.channelCode
        }

        /**
         * Checks sources in order: a system file (read only for one package name), then the parsed
         * channel key, then the host default. An empty result from one source falls through to the
         * next.
         */
        fun resolveChannel(): String {
            if (TextUtils.equals("com.dzkk.ireader", AppModule.packageName)){
                val channel = FileUtils.readFileToString("system/etc/dzkk_reader_channel.txt")
                if (!TextUtils.isEmpty(channel)) {
                    return channel!!
                }
            }
            val channelId = ChannelParser.getChannelId()
            if (!TextUtils.isEmpty(channelId)) {
                return channelId!!
            }
            return HostStore.defaultChannel()
        }

        /**
         * Recomputes through resolveChannel on each call and never reads or writes the stored
         * code, so it can differ from getChannel after a forced saveChannel.
         */
        fun getChannelName(): String {
            return resolveChannel()
        }

        /**
         * A stored value of 0 or less counts as unset. In that case the AppInfo time is stored, so
         * later calls return that first value.
         */
        fun getInstallTime(): Long =
            if (BBaseKV.installTime > 0) BBaseKV.installTime else AppInfo.installTime.also { BBaseKV.installTime = it }

        /**
         * A blank stored id counts as missing. A new id is then created and persisted, so later
         * calls return the same id.
         */
        fun getOrCreateDeviceId(): String {
            if (!BBaseKV.utdidTmp.isBlank()) return BBaseKV.utdidTmp
            BBaseKV.utdidTmp = DeviceUtils2.createDeviceId()
            return BBaseKV.utdidTmp
        }

        fun getTrackDeviceId(): String = BBaseTrack.instance()?.getPageId() ?: ""

        fun getTrackUserId(): String = BBaseTrack.instance()?.getSourceId() ?: ""

        /**
         * Any Throwable from the platform call yields an empty string instead of propagating.
         */
        fun getUserAgent(): String = try {
            WebSettings.getDefaultUserAgent(AppModule.application)
        } catch (e: Throwable) {
            ""
        }

        fun getIconResId(): Int = R.drawable.push

        fun getAppName(): String = AppModule.resources.getString(R.string.app_name)

        fun isLoggedIn(): Boolean = !TextUtils.isEmpty(BBaseKV.token)

        /** The server asks (forceLogin) that a user log in before paying. */
        fun isLoginRequired(): Boolean = BBaseKV.forceLogin && !isLoggedIn()

        /**
         * Domain list updates, their stored JSON and the max error count apply only when
         * backupDaomains is non-null. Without a domain list, checkTimes is ignored.
         */
        fun saveConfig(configInfo: ConfigInfo) {
            configInfo.backupDaomains?.apply {
                DomainManager.updateDomainList(this.toMutableList())
                val domainData = Gson().toJson(this)
                BBaseKV.backupDomains = domainData
                configInfo.checkTimes?.let { DomainManager.setMaxErrorTimes(it.toInt()) }
            }

            // forceLogin becomes true only for exactly 1; null or any other value stores false. A
            // null autoPay stores -1, and null strings store empty text.
            BBaseKV.forceLogin = configInfo.forceLogin == 1
            BBaseKV.autoPay = configInfo.autoPay ?: -1
            BBaseKV.tel = configInfo.tel ?: ""
            BBaseKV.customerUrl = configInfo.customerUrl ?: ""
            BBaseKV.vipTips = configInfo.vipTips ?: ""


        }


        fun saveAdConfig(advertConfVo: AdConfigInfo) {
            BBaseKV.adInitConfig = advertConfVo.toJson()
        }

        /**
         * Both change flags are set when the new id, as a string, differs from the stored one.
         */
        fun saveUserInfo(userInfo: UserInfo) {
            val userId = "${userInfo.userId}"
            if (BBaseKV.userId != userId) {
                userInfo.isUserIdChanged = true
                userInfo.isUserAccountChanged = true
            }
            BBaseKV.apply {
                this.userId = userId
                avatar = userInfo.avatar ?: ""
                name = userInfo.name ?: ""
                personReadPref = userInfo.sex ?: 0
                svipEndDate = userInfo.svipEndDate ?: ""
                amount = userInfo.amount ?: -1
                award = userInfo.award ?: -1
                vipStatus = userInfo.vipStatus ?: 0
                phone = userInfo.phone ?: ""
                isYoungMode = userInfo.isYoungMode ?: 0
                personalizeDefault = userInfo.personalize ?: "0"
                // Set to true on every save, whatever userInfo holds.
                hasSyncOVUserId = true
            }

            // Runs after the flags are set, so the tracker receives userInfo with the change flags
            // already marked.
            BBaseTrack.instance()?.setUserInfo(userInfo)
        }

        /**
         * Same test as isSvip: true only when the stored vipStatus is 1.
         */
        fun isNewUserFlag(): Boolean = BBaseKV.vipStatus == 1

        /** The user is a (super) VIP as the last user data said. */
        fun isSvip(): Boolean = BBaseKV.vipStatus == 1
    }

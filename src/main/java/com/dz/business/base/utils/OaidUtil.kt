/*
 * Provides device identity data. The OAID is returned only after the privacy policy is agreed and
 * is cached in BBaseKV. A network certificate is requested from GetCertHelper at startup and
 * stored in CertStore.
 */
package com.dz.business.base.utils

import com.dz.business.base.api.IAgreePrivacyPolicy
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.platform.dzcert.GetCertHelper
import com.dz.platform.oaid.OaidHelper
import store.CertStore
import data.BBaseKV

object OaidUtil {
        /**
         * Returns an empty string until the privacy policy is agreed. A blank cached value asks
         * OaidHelper, and whatever oaid holds when getOaId returns is saved and returned.
         */
        fun getOaid(): String {
            val iAgreePrivacyPolicy = IAgreePrivacyPolicy.get()
            if (iAgreePrivacyPolicy?.isPrivacyPolicyAgreed() != true) {
                return ""
            }
            var oaid = BBaseKV.oaid
            if (oaid.isBlank()) {
                OaidHelper.getOaId { oaid = it }
            }
            BBaseKV.oaid = oaid
            return oaid
        }

        /**
         * 客户端启动时获取一次网络证书
         */
        fun initDzCert() {
            val packageName = AppModule.application.packageName
            GetCertHelper.init(
                4, 1, packageName,
                AppModule.appVersionName, BBaseKV.userId, AppConfig.getChannel()
            )
            // The stored MD5 is sent with the request; the certificate and MD5 are replaced only
            // when both come back non-empty.
            GetCertHelper.getDzCert(CertStore.getCertMd5(), object : GetCertHelper.OnRequestCallback {
                override fun onSuccess(certStr: String?, md5: String?) {
                    Logger.debug("OaidHelper", "启动app获取网络证书 \n certStr：${certStr} \n md5：${md5}")
                    if (certStr != null && certStr.isNotEmpty() && md5 != null && md5.isNotEmpty()) {
                        CertStore.setCert(certStr)
                        CertStore.setCertMd5(md5)
                    }
                }

                override fun onError(code: Int, errorMsg: String) {

                }
            })
        }

    }

/*
 * Builds the addresses of the agreement web pages and of two portal endpoints by appending fixed
 * paths to the base domain from DomainManager. The agreement addresses are stored once and have
 * private setters, while the portal addresses are computed again on every read.
 */
package com.dz.business.base.network

/**
 * 协议 h5 拼接
 */
class AgreementUrls {

    companion object {
        /**
         * The getter asks DomainManager on each access, but the stored properties below call it
         * only once, while they are being initialized.
         */
        private val unionAgreementUrl: String
            get() = DomainManager.getBaseDomain() + "/huodong/union_agreement"

        /**
         * Computed once, when the companion object is first initialized, so it keeps the domain in
         * effect at that moment: if the base domain changes afterwards, this and the addresses
         * below still carry the old prefix.
         */
        var privacyPolicyUrl =
            unionAgreementUrl + "/privacy_policy.html"
            private set
        var agreementUrl =
            unionAgreementUrl + "/agreement.html"
            private set
        var androidTableUrl =
            unionAgreementUrl + "/android_table.html"
            private set
        var androidSdkUrl =
            unionAgreementUrl + "/android_sdk.html"
            private set
        var protectionRulesUrl =
            unionAgreementUrl + "/protection_rules.html"
            private set
        var conventionUrl =
            unionAgreementUrl + "/convention.html"
            private set
        var newVipAgreementUrl =
            unionAgreementUrl + "/newVip_agreement.html"
            private set
        var rechargeAgreementUrl =
            unionAgreementUrl + "/recharge_agreement.html"
            private set
        var renewalAgreementUrl =
            unionAgreementUrl + "/renewal_agreement.html"
            private set
        val signRuleUrl =
            unionAgreementUrl + "/sign_rule.html"

        /**
         * Unlike the stored addresses above, this and uploadFileUrl read DomainManager on every
         * access, so they follow later domain changes.
         */
        val portalClientUrl: String
            get() = DomainManager.getBaseDomain() + "/csly-portal/portal/client"
        val uploadFileUrl: String
            get() = DomainManager.getBaseDomain() + "/csly-portal/console/uploadfile"
    }

}

/*
 * Answers the base layer's privacy-policy question with PrivacyAgreement's agreed flag, which is
 * read on every call rather than stored.
 */
package com.dz.business.splash;

import com.dz.business.base.api.IAgreePrivacyPolicy;

import privacy.PrivacyAgreement;

public final class SplashPrivacyPolicy implements IAgreePrivacyPolicy {
    @Override // com.dz.business.base.api.IAgreePrivacyPolicy
    public boolean isPrivacyPolicyAgreed() {
        return PrivacyAgreement.isAgreed();
    }
}

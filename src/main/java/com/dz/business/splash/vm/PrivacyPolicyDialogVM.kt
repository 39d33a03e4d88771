/*
 * Builds the privacy dialog text with two tappable titles and exposes the route intent that
 * carries the agree and refuse actions.
 */
package com.dz.business.splash.vm

import android.content.Context
import android.view.View
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.splash.intent.PrivacyPolicyIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.base.web.WebMR
import com.dz.business.splash.R
import text.span.ClickListener
import text.span.ClickableSpanHelper

/**
 * Backs both privacy dialogs: builds the content with its two links and hands the dialogs the
 * intent that carries the agree and refuse actions.
 */
class PrivacyPolicyDialogVM : PageVM<PrivacyPolicyIntent>() {

    /**
     * These exact strings are both the format arguments and the keys the span helpers search for,
     * so changing one use alone would leave a title without its link.
     */
    companion object {
        private const val USER_AGREEMENT = "《用户协议》"
        private const val PRIVACY_POLICY = "《隐私政策》"
    }

    fun policyIntent(): PrivacyPolicyIntent? = routeIntent

    fun buildContent(context: Context): CharSequence {
        val content = String.format(
            context.getString(R.string.splash_privacy_policy_content), USER_AGREEMENT, PRIVACY_POLICY
        )
        val clickListener = object : ClickListener {
            override fun onClick(widget: View, clickContent: String) {
                val intent = WebMR.getInstances().webViewPage()
                // Any clicked text other than USER_AGREEMENT opens the privacy policy page.
                intent.url = if (clickContent == USER_AGREEMENT) AgreementUrls.agreementUrl else AgreementUrls.privacyPolicyUrl
                intent.start()
            }
        }
        val clickable = ClickableSpanHelper.buildClickableSpan(
            content, context, USER_AGREEMENT, clickListener, R.color.common_FF4C8FE4
        )
        // This call works on the first call's result, so both links stay in the returned text.
        return ClickableSpanHelper.setClickableSpan(
            clickable, context, PRIVACY_POLICY, clickListener, R.color.common_FF4C8FE4
        )
    }
}

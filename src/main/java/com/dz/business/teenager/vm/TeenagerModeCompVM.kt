/*
 * Produces the teenager-mode policy sentence with four tappable document titles. getPolicyText
 * fills the format string with the four bracketed titles, and buildClickableText turns each title
 * into a clickable span. A tap passes the span's text to one shared listener, which matches it
 * against the same titles and opens that document's agreement URL in the web view page. Matching
 * is by exact text, so the titles in getPolicyText and buildClickableText must stay identical.
 */
package com.dz.business.teenager.vm

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.vm.ComponentVM
import com.dz.business.base.web.WebMR
import com.dz.business.teenager.R
import text.span.ClickListener
import text.span.ClickableSpanHelper

/**
 * @Describe 青少年模式 Comp VM
 */
class TeenagerModeCompVM : ComponentVM() {

    /**
     * 获取「用户协议」与「隐私政策」文案
     */
    @SuppressLint("ResourceType")
    fun getPolicyText(context: Context): CharSequence {
        var custom: String =
            context.getString(R.string.teenager_policy_content)
        custom = String.format(
            custom,
            "\u300A用户协议\u300B",
            "\u300A隐私政策\u300B",
            "\u300A儿童个人信息保护规则\u300B",
            "\u300A青少年文明公约\u300B"
        )
        return buildClickableText(context, custom)
    }

    /**
     * 样式可点击文案
     */
    fun buildClickableText(context: Context, content: String): CharSequence {
        // 用户协议
        val userAgreement = "《用户协议》"
        // 隐私政策
        val privacyPolicy = "《隐私政策》"
        // 儿童个人信息保护规则
        val legalComplianceGuidePolicy = "《儿童个人信息保护规则》"
        // 青少年文明公约
        val cultackAgreement = "《青少年文明公约》"

        // One listener serves all four spans and compares clickContent by string equality; text
        // matching no title does nothing.
        val clickListener = object : ClickListener {
            override fun onClick(widget: View, clickContent: String) {
                when (clickContent) {
                    userAgreement -> {
                        navigateToWebPage(AgreementUrls.agreementUrl)
                    }

                    privacyPolicy -> {
                        navigateToWebPage(AgreementUrls.newVipAgreementUrl)
                    }

                    legalComplianceGuidePolicy -> {
                        navigateToWebPage(AgreementUrls.androidSdkUrl)
                    }

                    cultackAgreement -> {
                        navigateToWebPage(AgreementUrls.androidTableUrl)
                    }
                }
            }
        }

        // The first call builds a spannable from the plain string, and each later call adds its
        // span to the previous result, so every step must take the output of the one before.
        var finalContent: CharSequence = ClickableSpanHelper.buildClickableSpan(
            content,
            context,
            userAgreement,
            clickListener
        )
        finalContent = ClickableSpanHelper.setClickableSpan(
            finalContent,
            context,
            privacyPolicy,
            clickListener
        )
        finalContent = ClickableSpanHelper.setClickableSpan(
            finalContent,
            context,
            legalComplianceGuidePolicy,
            clickListener
        )
        return ClickableSpanHelper.setClickableSpan(
            finalContent,
            context,
            cultackAgreement,
            clickListener
        )
    }

    /**
     * 打开Web页面
     */
    private fun navigateToWebPage(url: String) {
        // Each tap builds a fresh web view intent; setUrl must run before start so the page opens
        // with that address.
        val intent = WebMR.getInstance().webViewPage()
        intent.setUrl(url)
        intent.start()
    }
}

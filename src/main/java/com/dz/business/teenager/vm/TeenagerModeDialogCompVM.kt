/*
 * Builds the teenager-mode dialog text with two tappable titles. The text is the app name plus the
 * dialog resource, with the children's-information rule and the civility pledge filled into it.
 * Each title becomes a clickable span in a set link color, and tapping it opens the matching
 * agreement page in the web view.
 */
package com.dz.business.teenager.vm

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.vm.PageVM
import com.dz.business.base.web.WebMR
import com.dz.business.teenager.R
import com.dz.platform.common.router.DialogRouteIntent
import text.span.ClickListener
import text.span.ClickableSpanHelper

/**
 * @Describe 青少年模式弹窗 VM
 */
class TeenagerModeDialogCompVM : PageVM<DialogRouteIntent>() {

    /**
     * 获取弹窗文案
     */
    @SuppressLint("ResourceType")
    fun getDialogText(context: Context): CharSequence {
        // The two ideographic spaces indent the first line; the app name comes before the resource
        // text, so the format slots all lie in the resource part.
        var text: String = "　　" + AppConfig.getAppName() +
                context.getString(R.string.teenager_mode_dialog_dec)
        text = String.format(
            text,
            "\u300A儿童个人信息保护规则\u300B",
            "\u300A青少年文明公约\u300B"
        )
        return buildClickableText(context, text)
    }

    /**
     * 获取可点击文案
     */
    fun buildClickableText(context: Context, content: String): CharSequence {
        // 儿童个人信息保护规则
        val legalComplianceGuidePolicy = "《儿童个人信息保护规则》"
        // 青少年文明公约
        val cultackAgreement = "《青少年文明公约》"

        val clickListener = object : ClickListener {
            override fun onClick(widget: View, clickContent: String) {
                // Only these two titles are handled; any other clicked text is ignored.
                if (clickContent == legalComplianceGuidePolicy) {
                    navigateToWebPage(AgreementUrls.androidSdkUrl)
                } else if (clickContent == cultackAgreement) {
                    navigateToWebPage(AgreementUrls.androidTableUrl)
                }
            }
        }

        // Passed to both spans so both links share this color, while TeenagerModeCompVM passes no
        // color at all.
        var commendColor = R.color.common_FF4C8FE4

        // The inner call creates the spannable with the first title, and the outer call adds the
        // second title's span on top of it.
        return ClickableSpanHelper.setClickableSpan(
            ClickableSpanHelper.buildClickableSpan(
                content,
                context,
                legalComplianceGuidePolicy,
                clickListener,
                commendColor
            ),
            context,
            cultackAgreement,
            clickListener,
            commendColor
        )
    }

    /**
     * 打开Web页面
     */
    private fun navigateToWebPage(url: String) {
        val intent = WebMR.getInstance().webViewPage()
        intent.setUrl(url)
        intent.start()
    }
}

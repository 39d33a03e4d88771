/*
 * Builds the text of the privacy policy update dialog and makes its two agreement titles tappable.
 * buildContentText fills a string resource with both titles. buildClickableText turns each title
 * into a colored clickable span. A tap on either title calls openPolicyPage, which opens the
 * matching agreement URL in a web page.
 */
package com.dz.business.main.vm

import android.content.Context
import android.view.View
import com.dz.business.base.main.intent.PrivacyPolicyUpdateIntent
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.vm.PageVM
import com.dz.business.base.web.WebMR
import com.dz.business.main.R
import text.span.ClickListener
import text.span.ClickableSpanHelper

class PrivacyPolicyUpdateDialogVM : PageVM<PrivacyPolicyUpdateIntent>() {

    companion object {
        private const val USER_AGREEMENT = "《用户协议》"
        private const val PRIVACY_POLICY = "《隐私政策》"
    }

    /**
     * 构建 Content2 文案，并将《用户协议》《隐私政策》包装成可点击样式
     */
    fun buildContentText(context: Context): CharSequence {
        // The titles fill the resource's format placeholders in order. The same constants are
        // matched again on click, so the shown text and the matched text stay in step.
        val content2 = String.format(
            context.getString(R.string.main_privacy_policy_update_content2),
            USER_AGREEMENT,
            PRIVACY_POLICY
        )

        return buildClickableText(context, content2)
    }

    /**
     * 构建包含链接的可点击文案，并统一处理点击跳转逻辑
     */
    fun buildClickableText(context: Context, content: String?): CharSequence {

            val clickListener = object : ClickListener {
                override fun onClick(widget: View, clickContent: String) {
                    // The received text is compared with the title constants; any other string
                    // does nothing.
                    if (clickContent == USER_AGREEMENT) {
                        openPolicyPage(AgreementUrls.agreementUrl)
                    } else if (clickContent == PRIVACY_POLICY) {
                        openPolicyPage(AgreementUrls.privacyPolicyUrl)
                    }
                }
            }

            var clickable =
                ClickableSpanHelper.buildClickableSpan(
                    content,
                    context,
                    USER_AGREEMENT,
                    clickListener,
                    R.color.common_FF4C8FE4
                )

            // The second title is added to the span text from the first call, so both links share
            // one listener and one color.
            clickable = ClickableSpanHelper.setClickableSpan(
                clickable,
                context,
                PRIVACY_POLICY,
                clickListener,
                R.color.common_FF4C8FE4
            )

            return clickable
    }

    /**
     * 执行协议页面跳转
     */
    fun openPolicyPage(content: String?) {
        val intent = WebMR.getInstances().webViewPage()
        intent.url = content
        intent.start()
    }
}

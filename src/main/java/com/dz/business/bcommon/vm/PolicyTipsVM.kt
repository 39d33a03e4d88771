package com.dz.business.bcommon.vm

import android.content.Context
import android.view.View
import com.dz.business.base.bcommon.intent.PolicyTipsDialogIntent
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.vm.PageVM
import com.dz.business.base.web.WebMR
import com.dz.business.bcommon.R
import text.span.ClickListener
import text.span.ClickableSpanHelper

/**
 * Texts of the "accept the agreements first" dialog. The login types (below TYPE_RECHARGE) name the
 * user agreement and the privacy policy; the payment types name the agreements that the payment
 * row shows for the intent's gearLx (2 VIP, 3 VIP and auto-renewal, else recharge).
 */
class PolicyTipsVM : PageVM<PolicyTipsDialogIntent>() {
    val intent get() = routeIntent

    /** Each agreement's title and the page it opens, in the order the text names them. */
    private val agreements = LinkedHashMap<String, String>()

    fun load() {
        agreements.clear()
        when {
            (intent?.policyType ?: 0) < PolicyTipsDialogIntent.TYPE_RECHARGE -> {
                agreements["《用户协议》"] = AgreementUrls.agreementUrl
                agreements["《隐私政策》"] = AgreementUrls.privacyPolicyUrl
            }
            intent?.gearLx == 2 -> agreements["《超级会员服务协议》"] = AgreementUrls.newVipAgreementUrl
            intent?.gearLx == 3 -> {
                agreements["《超级会员服务协议》"] = AgreementUrls.newVipAgreementUrl
                agreements["《自动续费协议》"] = AgreementUrls.renewalAgreementUrl
            }
            else -> agreements["《充值协议》"] = AgreementUrls.rechargeAgreementUrl
        }
    }

    fun contentText(context: Context): CharSequence {
        val listener = object : ClickListener {
            override fun onClick(widget: View, content: String) {
                WebMR.getInstance().webViewPage().apply { url = agreements[content] }.start()
            }
        }
        var text: CharSequence = "请阅读并同意" + agreements.keys.joinToString("和")
        agreements.keys.forEach {
            text = ClickableSpanHelper.setClickableSpan(text, context, it, listener, R.color.common_FF4C8FE4)
        }
        return text
    }

    fun getTitle() = "温馨提示"

    fun getCancelText() = "不同意"

    fun getOkText() = "同意并继续"
}

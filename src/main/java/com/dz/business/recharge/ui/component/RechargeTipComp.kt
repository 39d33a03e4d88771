/*
 * Shows a tip title and a body in which every occurrence of each highlight phrase becomes a blue,
 * clickable link. setData2 calls buildContent, which runs applyHighLights once per highlight bean.
 * applyHighLights uses indexesOf to find each start offset and attaches colour, background and
 * click spans there. On a click, HighLightClickSpan maps the bean's action code to an agreement
 * URL and opens it in the web view page. All spans share lastClickTime, which limits link opens to
 * one per two seconds across the whole component.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.recharge.data.RechargeTipBean
import com.dz.business.base.recharge.data.RechargeTipHighLightBean
import com.dz.business.base.web.WebMR
import com.dz.business.bridge.R
import com.dz.business.recharge.databinding.RechargeTipCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class RechargeTipComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeTipCompBinding, RechargeTipBean>(
    context,
    attrs,
    defStyleAttr
) {

    override fun getStatus() {
    }

    override fun getServerCid() = Unit

    override fun initListeners() = Unit

    override fun setData2(bean: RechargeTipBean?) {
        super.setData2(bean)
        bean?.let {
            mViewBinding.tvTipTitle.setText(bean.title)
            mViewBinding.tvTipContent.setText(buildContent(bean))
            // ClickableSpans only receive taps when the TextView uses LinkMovementMethod.
            mViewBinding.tvTipContent.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the coloured box that would otherwise appear behind a
            // pressed link.
            mViewBinding.tvTipContent.setHighlightColor(Color.parseColor("#00000000"))
        }
    }

    /**
     * The search restarts one character past each match, so overlapping matches are all reported:
     * whole "aaa" with key "aa" gives [0, 1].
     */
    fun indexesOf(whole: String, key: String): ArrayList<Int> {
        // 存放索引结果
        val index: ArrayList<Int> = ArrayList()
        // 获取第一个索引值
        var indexNum = whole.indexOf(key)
        while (indexNum != -1) {
            // 索引值存放到集合中
            index.add(indexNum)
            // 继续获取后续的索引值
            indexNum = whole.indexOf(key, indexNum + 1)
        }
        // 返回集合
        return index
    }

    private fun buildContent(bean: RechargeTipBean): CharSequence {
        val spannableString = SpannableString(bean.content)
        // A null highlight list leaves the body as plain text.
        bean.highLightList?.forEach { item ->
            applyHighLights(spannableString, bean.content, item)
        }
        return spannableString
    }

    private inner class HighLightClickSpan(val highLightBean: RechargeTipHighLightBean) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // Taps less than 2000 ms after the last accepted one are ignored and do not move the
            // window. The check applies to all links in this component, because the timestamp
            // lives in the outer class.
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return
            } else {
                lastClickTime = System.currentTimeMillis()
            }
            // Actions "1" to "5" each open one agreement URL; any other value does nothing beyond
            // the throttle update.
            when (highLightBean.action) {
                "1" -> {
                    openUrl(AgreementUrls.renewalAgreementUrl)
                }

                "2" -> {
                    openUrl(AgreementUrls.newVipAgreementUrl)
                }

                "3" -> {
                    openUrl(AgreementUrls.protectionRulesUrl)
                }

                "4" -> {
                    openUrl(AgreementUrls.agreementUrl)
                }

                "5" -> {
                    openUrl(AgreementUrls.signRuleUrl)
                }

                else -> {}
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Every link except action "0" is underlined. super is not called, so the paint keeps
            // the ForegroundColorSpan colour instead of the default link colour.
            ds.isUnderlineText = !TextUtils.equals(highLightBean.action, "0")
        }

        private fun openUrl(url: String?) {
            val intent = WebMR.get().webViewPage()
            intent.setUrl(url)
            intent.start()
        }
    }

    /**
     * Shared by all HighLightClickSpan instances of this component.
     */
    private var lastClickTime: Long = 0

    private fun applyHighLights(
        spannableString: SpannableString,
        content: String?,
        bean: RechargeTipHighLightBean
    ) {
        // Null or empty content skips all span work.
        if (content.isNullOrEmpty()) {
            return
        }
        val indexArr = indexesOf(content, bean.text)
        indexArr.forEach { item ->
            val highLightLength = bean.text.length
            //蓝色字体
            val foregroundColorSpan =
                ForegroundColorSpan(getColorCompat(R.color.common_4C8FE4_4E77BA))
            //透明背景色
            val bacgroundColorSpan = BackgroundColorSpan(Color.parseColor("#00000000"))
            //处理点击跳转,根据action判断链接
            val clickableSpan = HighLightClickSpan(bean)

            // All three spans cover the same range, start to start plus the phrase length.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
            spannableString.setSpan(
                foregroundColorSpan,
                item,
                item + highLightLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                bacgroundColorSpan,
                item,
                item + highLightLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                clickableSpan,
                item,
                item + highLightLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/*
 * Shows a tick box next to an agreement sentence whose titles are tappable links, chosen by the
 * data's gearLx. setData2 sets the tick from checkAgreement and builds the sentence through
 * getSpannableStr and applyAgreementSpan, whose click spans open a web page for the tapped title.
 * Taps flip the box's selected state, which getAgreementSelect reports, and all link spans share
 * one two-second click guard.
 */
package com.dz.business.base.recharge.component

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.web.WebMR
import com.dz.business.bridge.R
import com.dz.business.bridge.databinding.RechargeVipAgreementCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class RechargeAgreementComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeVipAgreementCompBinding, RechargeAgreementBean>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * These titles are both inserted into the sentence and compared in
     * AgreementClickableSpan.onClick to pick the URL, so the text and the lookup stay tied to the
     * same value.
     */
    private val rechargeAgreementName = "《充值协议》"
    private val vipAgreementName = "《超级会员服务协议》"
    private val autoRenewAgreementName = "《自动续费协议》"

    override fun initListener() {
        // The hit area and the icon flip the same selected flag, which is the agreement's checked
        // state.
        setClickListener(mViewBinding.viewClick) {
            mViewBinding.tvAgreementIcon.isSelected = !mViewBinding.tvAgreementIcon.isSelected
        }
        setClickListener(mViewBinding.tvAgreementIcon) {
            mViewBinding.tvAgreementIcon.isSelected = !mViewBinding.tvAgreementIcon.isSelected
        }
    }

    override fun setData2(data: RechargeAgreementBean?) {
        super.setData2(data)
        data?.let {
            // Only a checkAgreement equal to 1 ticks the box; a null bean leaves the view
            // unchanged.
            mViewBinding.tvAgreementIcon.isSelected = it.checkAgreement == 1
            mViewBinding.tvTip.text = getSpannableStr()
            // LinkMovementMethod lets the ClickableSpans receive taps; the transparent highlight
            // hides the press tint.
            mViewBinding.tvTip.movementMethod = LinkMovementMethod.getInstance()
            mViewBinding.tvTip.highlightColor = Color.parseColor("#00000000")
        }
    }

    private fun getSpannableStr(): SpannableString? {

        return mData?.let {
            // gearLx 2 gives the VIP agreement, 3 gives the VIP and auto-renew agreements, and any
            // other value, null included, gives the recharge agreement; no data gives null.
            when (it.gearLx) {
                2 -> {
                    val preStr = "我已阅读并同意$vipAgreementName"
                    SpannableString(preStr).apply {
                        applyAgreementSpan(this, preStr, vipAgreementName)
                    }
                }
                3 -> {
                    val preStr = "我已阅读并同意${vipAgreementName}和$autoRenewAgreementName"
                    SpannableString(preStr).apply {
                        applyAgreementSpan(this, preStr, vipAgreementName)
                        applyAgreementSpan(this, preStr, autoRenewAgreementName)
                    }
                }
                else -> {
                    val preStr = "我已阅读并同意$rechargeAgreementName"
                    SpannableString(preStr).apply {
                        applyAgreementSpan(this, preStr, rechargeAgreementName)
                    }
                }

            }
        }
    }

    fun applyAgreementSpan(spannable: SpannableString, string: String, content: String) {
        // The span covers the first occurrence of content, which must occur in string. In the
        // recharge case the 7-character prefix puts 《充值协议》 at 7 to 13.
        val startPosition = string.indexOf(content)
        val endPosition = startPosition + content.length
        //textView文字高亮颜色
        val colorSpan = ForegroundColorSpan(getColorCompat(R.color.common_4C8FE4_4E77BA))
        val backSpan = BackgroundColorSpan(Color.parseColor("#00000000"))
        // 设置起始点和结束点  以及样式
        spannable.setSpan(colorSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(backSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The click span keeps the title text so onClick can tell which agreement was tapped.
        val clickSpan: ClickableSpan = AgreementClickableSpan(content)
        spannable.setSpan(
            clickSpan,
            startPosition,
            endPosition,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    inner class AgreementClickableSpan(val content: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val currentTime = System.currentTimeMillis()
            // lastClickTime is a field of the component, so a tap on any title within 2000 ms of
            // the last accepted tap is dropped. For example, with taps at 1000 and 2500 ms only
            // the first opens a page.
            if (currentTime - lastClickTime < 2000) {
                return
            }
            lastClickTime = currentTime
            // Content that matches none of the three titles opens nothing, though the click still
            // resets the guard.
            if (TextUtils.equals(rechargeAgreementName, content)) {
                openUrl(AgreementUrls.agreementUrl)
            } else if (TextUtils.equals(vipAgreementName, content)) {
                openUrl(AgreementUrls.newVipAgreementUrl)
            } else if (TextUtils.equals(autoRenewAgreementName, content)) {
                openUrl(AgreementUrls.renewalAgreementUrl)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the underline is set here; the text color comes from the ForegroundColorSpan.
            ds.isUnderlineText = true //下划线
        }

        fun openUrl(url: String) {
            val intent = WebMR.getRouter().webViewPage().apply {
                setUrl(url)
            }
            intent.start()
        }
    }

    /**
     * Starting at 0 lets the first tap through, since the current time is far past 2000 ms.
     */
    private var lastClickTime: Long = 0

    // The box's click listeners are set up in this step.
    override fun getStatus() = initListener()

    fun getAgreementSelect(): Boolean {
        return mViewBinding.tvAgreementIcon.isSelected
    }

    /**
     * Uses the same gearLx mapping as getSpannableStr to give a prompt to tick the agreements
     * shown. With no data it returns an empty string.
     */
    fun getAgreementText(): String {
        return mData?.let {
            when (it.gearLx) {
                2 -> {
                    "请您阅读并勾选$vipAgreementName"
                }
                3 -> {
                    "请您阅读并勾选${vipAgreementName}和$autoRenewAgreementName"
                }
                else -> {
                    "请您阅读并勾选$rechargeAgreementName"
                }
            }
        } ?: ""
    }

    fun getGearLx(): Int? {
        return mData?.gearLx
    }

    /**
     * A later setData2 replaces this with the bean's checkAgreement.
     */
    fun setAgreementPolicy() {
        mViewBinding.tvAgreementIcon.isSelected = true
    }

    override fun getServerCid() {
    }

    /**
     * These three overrides find this view's list cell, parent list and adapter position through
     * CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}

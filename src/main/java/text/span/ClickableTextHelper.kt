/*
 * Marks the first occurrence of a substring in a text with a click span, a color span, or both.
 * applySpans adds the spans to the SpannableString it is given and returns that same object, while
 * buildSpannable first wraps a plain String in a new one. Both then run the same steps: locate,
 * add the click span when a listener exists, add the color when the resource id is non-zero. Every
 * ClickableLinkSpan reads and writes the one shared lastClickTime, so a click on any span blocks
 * clicks on all the others for 500 ms.
 */
package text.span

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * ClickableSpan 辅助类
 */
internal object ClickableTextHelper {

    // 上次点击时间，用于点击防抖
    var lastClickTime = 0L

    /**
     * Changes the passed spannable in place. If the substring is absent, the text comes back
     * untouched.
     */
    fun applySpans(
        context: Context,
        spannableString: SpannableString,
        @ColorRes clickableColor: Int?,
        underline: Boolean?,
        clickableStr: String,
        listener: ClickListener?
    ): SpannableString {

        // 查找可点击文本的位置
        val startIndex = spannableString.toString().indexOf(clickableStr)
        if (startIndex == -1) {
            return spannableString
        }

        // Only the first match is used: "阅读《协议》" with "《协议》" gives start 2 and end 6, and a later
        // repeat of the substring is left plain.
        val endIndex = startIndex + clickableStr.length

        // 设置点击事件和下划线
        listener?.let {
            val clickableSpan =
                ClickableLinkSpan(clickableStr, underline == true, listener)
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置文本颜色
        clickableColor?.let {
            // Both null and 0 mean no color, so only a real color resource adds a
            // ForegroundColorSpan.
            if (it == 0) {
                return@let
            }
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, it)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }
    
    /**
     * Same steps as applySpans, but on a new SpannableString built from content.
     */
    fun buildSpannable(
        context: Context,
        content: String,
        @ColorRes clickableColor: Int?,
        underline: Boolean?,
        clickableStr: String,
        listener: ClickListener?,
    ): SpannableString {

        val spannableString = SpannableString(content)

        // 查找可点击文本的位置
        val startIndex = content.indexOf(clickableStr)
        if (startIndex == -1) {
            return spannableString
        }

        val endIndex = startIndex + clickableStr.length

        // 设置点击事件和下划线
        listener?.let {
            val clickableSpan =
                ClickableLinkSpan(clickableStr, underline == true, listener)
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 设置文本颜色
        clickableColor?.let {
            if (it == 0) {
                return@let
            }
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, it)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    // ClickableSpan 实现
    class ClickableLinkSpan(
        private val content: String,
        private val underline: Boolean,
        private val listener: ClickListener
    ) :
        ClickableSpan() {

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            val currentTime = System.currentTimeMillis()
            // The listener fires only when more than 500 ms have passed since the last accepted
            // click. The first click always passes because the start value is 0. With accepted
            // clicks at 1000 and then 1300, the second is dropped; a click at 1600 fires, since
            // the time is measured from 1000.
            if (currentTime - lastClickTime > 500) {
                lastClickTime = currentTime
                listener.onClick(widget, content)
            }
            // Runs on every click, including debounced ones, so tracking sees clicks the listener
            // never receives.
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        /**
         * Replaces ClickableSpan's default drawing, which applies the link color and forces an
         * underline. Only the underline is set here, so the text color comes from the view or from
         * a ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            //  可以根据需要修改文本样式，即是否显示下划线
            ds.isUnderlineText = underline
        }
    }
}

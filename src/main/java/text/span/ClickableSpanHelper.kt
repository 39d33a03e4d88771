package text.span

import android.content.Context
import android.text.SpannableString
import androidx.annotation.ColorRes

/**
 * 设置文本中可点击部分的颜色、点击事件、下划线，去支持后设置 linkMovementMethod 才生效
 *
 * @receiver 原始文本
 * @param context 上下文
 * @param clickableStr 需要设置为可点击的文本
 * @param listener 点击监听
 * @param clickableColor 可点击文本颜色
 * @param underline 可点击文本是否带下划线
 * @return 设置了可点击区域的文本
 */
fun SpannableString.setClickableSpan(
    context: Context,
    clickableStr: String,
    listener: ClickListener? = null,
    @ColorRes clickableColor: Int? = 0,
    underline: Boolean? = true
): SpannableString {
    // Marks this receiver in place and returns the same instance.
    return ClickableTextHelper.applySpans(
        context,
        this,
        clickableColor,
        underline,
        clickableStr,
        listener
    )
}

/**
 * 构造文本中可点击区域，并可设置颜色、点击事件、下划线
 *
 * @receiver 原始文本
 * @param context 上下文
 * @param clickableStr 需要设置为可点击的文本
 * @param listener 点击监听
 * @param clickableColor 可点击文本颜色
 * @param underline 可点击文本是否带下划线
 * @return 构造了可点击区域的文本
 */
fun String.buildClickableSpan(
    context: Context,
    clickableStr: String,
    listener: ClickListener? = null,
    @ColorRes clickableColor: Int? = 0,
    underline: Boolean? = true
): SpannableString {
    // Always returns a new SpannableString, even when clickableStr is not found.
    return ClickableTextHelper.buildSpannable(
        context,
        this,
        clickableColor,
        underline,
        clickableStr,
        listener
    )
}

/** The callers reach the two helpers above through this name, with the text as first argument. */
object ClickableSpanHelper {
    fun buildClickableSpan(
        content: String?, context: Context, clickableStr: String,
        listener: ClickListener? = null, @ColorRes clickableColor: Int? = 0
    ) = content.orEmpty().buildClickableSpan(context, clickableStr, listener, clickableColor)

    fun setClickableSpan(
        text: CharSequence, context: Context, clickableStr: String,
        listener: ClickListener? = null, @ColorRes clickableColor: Int? = 0
    ) = (text as? SpannableString ?: SpannableString(text)).setClickableSpan(context, clickableStr, listener, clickableColor)
}

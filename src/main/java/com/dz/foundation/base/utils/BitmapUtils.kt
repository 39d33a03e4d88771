/*
 * Converts drawables and views into bitmaps, rounds bitmap corners by masking, and builds
 * color-highlighted text spans. viewToRoundedBitmap renders a view onto a white canvas and passes
 * the result to toRoundedBitmap. The other functions stand alone and keep no state. Failures
 * inside the bitmap helpers are swallowed: drawableToBitmap then returns null and toRoundedBitmap
 * returns its input.
 */
package com.dz.foundation.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 *位图相关工具类
 */
class BitmapUtils {
    companion object BitmapHelper {
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) return null
            // A BitmapDrawable's own bitmap is returned, so the caller shares it with the
            // drawable.
            if (drawable is BitmapDrawable) return drawable.bitmap
            // Drawables with no intrinsic size report -1, so clamping to at least 2 keeps
            // createBitmap from getting a non-positive size.
            val width = maxOf(drawable.intrinsicWidth, 2)
            val height = maxOf(drawable.intrinsicHeight, 2)
            var bitmap: Bitmap? = null
            try {
                val bitmapResult = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmapResult)
                // A drawable's default bounds are empty, so without this it would draw nothing
                // onto the bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap = bitmapResult
            } catch (e: IllegalArgumentException) {
            }
            return bitmap
        }

        /**
         * 将View转换为圆角Bitmap
         */
        fun viewToRoundedBitmap(viewLayout: View): Bitmap {
            // The view must already be laid out. A zero width or height makes createBitmap throw,
            // and that is not caught here.
            val bitmap = Bitmap.createBitmap(viewLayout.width, viewLayout.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            viewLayout.draw(canvas)
            return toRoundedBitmap(bitmap, DimenUtils.dpToPx(20f))
        }

        /**
         * @brief   create RoundedBitmap.
         * @param   radius      Radius of box
         * @retval  Bitmap
         */
        fun toRoundedBitmap(bitmap: Bitmap, radius: Float): Bitmap {
            var result = bitmap
            try {
                val width = bitmap.width
                val height = bitmap.height
                val bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvasResult = Canvas(bitmapResult)
                val paint = Paint()
                val rect = Rect(0, 0, width, height)
                val rectF = RectF(rect)

                paint.isAntiAlias = true
                // Paints the opaque rounded-rect mask first, because its pixels decide which parts
                // of the bitmap survive.
                canvasResult.drawRoundRect(rectF, radius, radius, paint)

                // SRC_IN keeps source pixels only where the mask already has alpha, so the bitmap
                // must be drawn after the mask and with this mode.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvasResult.drawBitmap(bitmap, rect, rect, paint)
                result = bitmapResult
            } catch (ignored: Exception) {
            }
            return result
        }

        fun highlightKeywords(text: String?, keywords: String?, color: Int): SpannableStringBuilder {
            val spannableString: SpannableStringBuilder = SpannableStringBuilder(text ?: "")
            // The keywords are split into single characters and deduplicated in order, so "aba c"
            // yields a, b and a space, and each one is highlighted separately.
            val words: CharArray? = keywords?.toCharArray()
            val keywordList: MutableList<String> = ArrayList<String>()

            if (words != null) {
                for (word in words) {
                    if (!keywordList.contains(word.toString()))
                        keywordList.add(word.toString())
                }
            }

            // 如果输入的关键词列表为空，直接返回原始字符串
            if (keywordList.isNotEmpty()) {
                for (keyword in keywordList) {
                    // quote makes characters such as '.' match literally. Spans leave the text
                    // unchanged, so match offsets stay valid. Example: text "abca" with keywords
                    // "ab" colors ranges 0..1 and 3..4, then 1..2.
                    val pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
                    val matcher: Matcher = pattern.matcher(spannableString)
                    while (matcher.find()) {
                        val start = matcher.start()
                        val end = matcher.end()
                        spannableString.setSpan(
                            ForegroundColorSpan(color),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            return spannableString
        }
    }
}

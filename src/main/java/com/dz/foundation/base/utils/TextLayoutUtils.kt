package com.dz.foundation.base.utils

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * 文本测量
 * */
class TextLayoutUtils {
    companion object TextMeasurer {
        /**
         * 获取文本在给定宽度下第一行结束字符的下标;
         * 文本为空时返回0
         * */
        fun getFirstLineEnd(text: String, paint: TextPaint, lineWidth: Int): Int {

            if ("" == text) {
                return 0
            }
            val staticLayout =
                StaticLayout(
                    text,
                    paint,
                    lineWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
            // This is the exclusive end offset of the first line; the text up to it is the part that
            // fits in lineWidth. The spacing and padding arguments do not affect where lines break.
            return staticLayout.getLineEnd(0)
        }
    }

}

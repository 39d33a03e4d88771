package reader.xo.config

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * config - 颜色风格
 *
 * @property textColor 字体颜色
 * @property statusColor 状态颜色
 * @property bgColor 背景颜色
 * @property bgImage 背景图片
 */
data class ColorStyle(
        @ColorInt var textColor: Int,
        @ColorInt var statusColor: Int,
        @ColorInt var bgColor: Int,
        @DrawableRes var bgImage: Int? = null
)

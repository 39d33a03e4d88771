package reader.xo.config

/**
 * config - 布局风格
 *
 * @property lineSpacingRate 行间距的倍数
 * @property titleLineSpacingRate 标题行间距的倍数
 * @property paragraphSpacingRate 段落间距的倍数
 * @property firstLineIndent 首行缩进字数
 * @property charSpacingRate 字间距的倍数
 * @property titleTextRate 标题字体的倍数
 */
data class LayoutStyle(
        var lineSpacingRate: Float,
        var titleLineSpacingRate: Float,
        var paragraphSpacingRate: Float,
        var firstLineIndent: Float = 0f,
        var charSpacingRate: Float = 0f,
        var titleTextRate: Float = 1.2f
)

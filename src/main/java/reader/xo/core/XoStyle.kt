/*
 * Derives pixel sizes and spacings for text from a dp size and the colour and layout settings, and
 * writes them into its Paint. configure() must run before the fields hold real values, since they
 * all start at 0 except textSize.
 */
package reader.xo.core

import android.graphics.Paint
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.ext.dp2px

class XoStyle(
    val isTitle: Boolean = false,
    val isFirstLineIndented: Boolean = true,
    val paint: Paint = Paint()
) {

    var textSize = 18f // px
    var charWidth = 0f // px
    var charSpacing = 0f // px
    var indentWidth = 0f // px
    var textHeight = 0f // px
    var lineSpacing = 0f // px
    var paragraphSpacing = 0f // px

    fun configure(sizeDp: Int, colorStyle: ColorStyle, layoutStyle: LayoutStyle) {
        // Titles scale the px size by titleTextRate and are drawn fake-bold.
        textSize = if (isTitle) sizeDp.dp2px() * layoutStyle.titleTextRate else sizeDp.dp2px().toFloat()
        paint.textSize = textSize
        paint.isFakeBoldText = isTitle
        paint.color = colorStyle.textColor
        paint.isAntiAlias = true

        val fm: Paint.FontMetrics = paint.fontMetrics
        // Measures one full-width character, and the spacing and indent are multiples of that
        // width.
        charWidth = paint.measureText("我")
        charSpacing = charWidth * layoutStyle.charSpacingRate
        indentWidth = if (isFirstLineIndented) charWidth * layoutStyle.firstLineIndent else 0f
        textHeight = fm.descent - fm.ascent
        // For example, textHeight 24 and lineSpacingRate 0.5 give lineSpacing 12.
        lineSpacing =
            textHeight * if (isTitle) layoutStyle.titleLineSpacingRate else layoutStyle.lineSpacingRate
        paragraphSpacing = textHeight * layoutStyle.paragraphSpacingRate
    }
}

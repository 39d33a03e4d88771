/*
 * Draws a two-part rank tag: a light rounded box holding rankName, then a darker rounded box with
 * a crown icon and rankDes, joined by a slanted wedge. onSizeChanged() caches the height that
 * onDraw() centres everything on. onMeasure() gives wrap_content sides a 200dp by 16dp default,
 * and setData() swaps the texts and redraws. The first box's width follows the measured rankName,
 * and the second box starts where it ends.
 */
package com.dz.business.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dz.business.base.R
import com.dz.foundation.base.utils.DimenUtils

class TagRankView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Cached by onSizeChanged(); onDraw() reads viewHeight, so before the first layout both boxes
     * have zero height.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    private val padding = DimenUtils.dpToPxFloat(4f)
    private val radius = DimenUtils.dpToPxFloat(2f)
    private val iconSize = DimenUtils.dpToPxFloat(10f)
    private val iconMargin = DimenUtils.dpToPxFloat(3f)
    private val textMargin = DimenUtils.dpToPxFloat(2f)
    private val triangleHeight = DimenUtils.dpToPxFloat(4f)

    private val bgRect = RectF()
    private val textBgRect = RectF()
    private val bgColors = intArrayOf(
        Color.parseColor("#FFFFEED3"),
        Color.parseColor("#FFFFEED3"),
        Color.parseColor("#FFFFEED3")
    )
    private val textBgColors = intArrayOf(
        Color.parseColor("#FFA07447"),
        Color.parseColor("#FFA07447")
    )

    var rankName = "争霸类完结榜"
    var rankDes = "第1000名"

    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DimenUtils.dpToPxFloat(12f)
        isFakeBoldText = false
        textAlign = Paint.Align.LEFT
        color = Color.parseColor("#FF483217")
    }

    private val text2Paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DimenUtils.dpToPxFloat(12f)
        isFakeBoldText = true
        textAlign = Paint.Align.LEFT
        color = Color.parseColor("#FFFFFFFF")
    }

    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val metrics = Paint.FontMetrics()

    /**
     * onMeasure() ignores the texts, so the view's size does not follow them.
     */
    fun setData(rankName: String, rankDes: String) {
        this.rankName = rankName
        this.rankDes = rankDes
        invalidate()
    }

    /** The cards pass a book's rank as tag, rank name, place and tag id: "<tag><rank>", "第<place>名". */
    fun setData(tagName: String, rankName: String, index: String, tagId: String) =
        setData(tagName + rankName, "第${index}名")

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val left = 0f
        val top = 0f
        // Text width plus three paddings. E.g. at 1px per dp, a 72px rankName gives 84px: the
        // first box spans 0 to 84 and its text starts at 4.
        val availableWidth = textPaint.measureText(rankName) + padding * 3
        val availableHeight = viewHeight.toFloat()

        bgRect.set(left, top, left + availableWidth, top + availableHeight)
        val bgShader = LinearGradient(
            bgRect.left, bgRect.top, bgRect.right, bgRect.bottom, bgColors, null, Shader.TileMode.CLAMP
        )
        bgPaint.shader = bgShader
        bgPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint)

        textPaint.getFontMetrics(metrics)
        // viewHeight / 2 is integer division, so an odd height rounds down; subtracting half of
        // ascent plus descent centres the glyphs, e.g. height 16, ascent -11, descent 3 gives
        // baseline 8 + 4 = 12.
        val offsetY = (top + viewHeight / 2) - (metrics.ascent + metrics.descent) / 2f
        canvas.drawText(rankName, left + padding, offsetY, textPaint)

        // 第二个背景矩形
        val width = iconMargin + iconSize + textMargin + text2Paint.measureText(rankDes)
        // Continuing the example, a 40px rankDes gives width 3 + 10 + 2 + 40 = 55 and
        // availableWidth2 = 59, leaving 4px at the end.
        val availableWidth2 = width + padding

        // The gradient runs diagonally from two paddings before the first box's end, 76 in the
        // example, to 76 + 59 + 8 = 143 at the bottom.
        val bgShader2 = LinearGradient(
            left + availableWidth - padding * 2,
            top,
            left + availableWidth - padding * 2 + availableWidth2 + padding * 2,
            availableHeight,
            textBgColors,
            null,
            Shader.TileMode.CLAMP
        )
        textBgPaint.shader = bgShader2
        // The second box starts radius short of the first box's end, so the two overlap: 82 to 141
        // in the example.
        textBgRect.set(
            left + availableWidth - radius,
            top,
            left + availableWidth - radius + availableWidth2,
            availableHeight
        )
        textBgPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(textBgRect, radius, radius, textBgPaint)

        //绘制三角
        val trianglePath = createArrowPath(
            left + availableWidth - radius,
            top,
            triangleHeight,
            availableHeight
        )
        // The wedge uses the second box's paint and widens leftwards by triangleHeight at the
        // bottom, so the join slants into the first box.
        canvas.drawPath(trianglePath, textBgPaint)

        //绘制图标
        val crownCopy = loadCrownBitmap(iconSize.toInt())
        canvas.drawBitmap(
            crownCopy,
            left + availableWidth - radius + iconMargin,
            top + viewHeight / 2 - iconSize / 2f,
            bgPaint
        )

        //绘制文本
        text2Paint.getFontMetrics(metrics)
        val offsetY2 = (top + viewHeight / 2) - (metrics.ascent + metrics.descent) / 2f
        // Starts after icon margin, icon and text margin: 82 + 3 + 10 + 2 = 97 in the example,
        // ending at 137, 4px inside the box's 141 end.
        canvas.drawText(
            rankDes,
            left + availableWidth - radius + iconMargin + iconSize + textMargin,
            offsetY2,
            text2Paint
        )
    }

    /**
     * 加载皇冠图标并缩放至目标尺寸
     * @param size 目标尺寸
     */
    private fun loadCrownBitmap(size: Int): Bitmap {
        // The first pass reads only the bounds; the second sets inDensity to that width and
        // inTargetDensity to size, and the decoder scales by their ratio, e.g. a width of 40 and a
        // size of 10 give a factor of 0.25.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.bbase_crown, options)
        options.inJustDecodeBounds = false
        options.inDensity = options.outWidth
        options.inTargetDensity = size
        return BitmapFactory.decodeResource(resources, R.drawable.bbase_crown, options)
    }

    //创建箭头
    private fun createArrowPath(x: Float, y: Float, width: Float, height: Float): Path {
        // Traces a four-sided wedge: from (x, y) right by radius, down by height, left to x -
        // width, and back up to (x, y).
        return Path().apply {
            moveTo(x, y)
            lineTo(x + radius, y)
            lineTo(x + radius, y + height)
            lineTo(x - width, y + height)
            lineTo(x, y)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only wrap_content sides are replaced: 200dp and 16dp for them, the spec size for the
        // other side; when neither side is wrap_content, super's measurement stands.
        val minWidth = DimenUtils.dpToPx(200)
        val minHeight = DimenUtils.dpToPx(16)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(minWidth, minHeight)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(minWidth, heightSize)
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, minHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
    }
}

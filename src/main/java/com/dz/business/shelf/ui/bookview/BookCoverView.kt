/*
 * Plays a book-closing animation. The cover starts scaled up to fill the view, then shrinks and
 * moves toward a target screen point while the cover image swings from edge-on to flat.
 * startCloseAnimation checks its inputs, stores the bitmaps, sizes and scales, then starts two
 * linear animators. Their update listeners write coverProgress and flipProgress, and onDraw reads
 * both. The idle flag keeps onDraw and playAnimations from touching the lateinit bitmaps before
 * they are set. viewWidth and viewHeight come from onSizeChanged, so the view must be laid out
 * before the animation starts.
 */
package com.dz.business.shelf.ui.bookview

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dz.foundation.base.utils.Logger

class BookCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewWidth = 0
    private var viewHeight = 0

    private lateinit var coverBitmap: Bitmap
    private lateinit var bgBitmap: Bitmap
    private var coverWidth = 0f
    private var coverHeight = 0f
    private var scaleX: Float = 0f
    private var scaleY: Float = 0f
    private var pivotY: Float = 0f
    private var endX = 0f
    private var endY = 0f
    private val matrix = Matrix()
    private var coverRect = Rect()
    private val camera = Camera()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var coverProgress = 1f
    private var flipProgress = 1f
    private var idle = true

    fun startCloseAnimation(
        coverBitmap: Bitmap?,
        bgBitmap: Bitmap?,
        coverWidth: Float?,
        coverHeight: Float?,
        endLocation: IntArray?
    ) {
        Logger.debug(
            "closeBookAnimation",
            "coverBitmap ${coverBitmap == null}, bgBitmap ${bgBitmap == null}," +
                    "mCoverWidth ${coverWidth == null},mCoverHeight ${coverHeight == null},endLocation = $endLocation"
        )
        if (coverBitmap == null || bgBitmap == null || coverWidth == null || coverHeight == null || endLocation == null) {
            idle = true
            visibility = GONE
            return
        }
        // An x of zero or less hides the view without drawing. idle is left unchanged here.
        if (endLocation[0] <= 0) {
            visibility = GONE
            return
        }
        idle = false
        this.coverBitmap = coverBitmap
        this.bgBitmap = bgBitmap
        this.coverWidth = coverWidth
        this.coverHeight = coverHeight
        endX = endLocation[0].toFloat()
        endY = endLocation[1].toFloat()

        // Scales that stretch the cover to the view's short and long sides. Example: view
        // 1080x1920, cover 200x300 gives scaleX 5.4 and scaleY 6.4.
        scaleX = minOf(viewWidth, viewHeight) / coverWidth
        scaleY = maxOf(viewWidth, viewHeight) / coverHeight
        // Vertical middle of the cover, used as the origin for the camera matrix.
        pivotY = coverHeight * 0.5f
        coverRect = Rect(0, 0, coverWidth.toInt(), coverHeight.toInt())

        visibility = VISIBLE
        invalidate()
        playAnimations()
    }

    private fun playAnimations() {
        if (idle) return
        // coverProgress runs from 1 to 0 over 500 ms. At 0 the view hides itself.
        val coverAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener {
                coverProgress = 1f - it.animatedValue as Float
                invalidate()
                if (coverProgress == 0f) visibility = GONE
            }
        }
        // flipProgress runs from 1 to 0 over 390 ms, so the flip finishes before the shrink and
        // move.
        val flipAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 390L
            addUpdateListener {
                flipProgress = 1f - it.animatedValue as Float
                invalidate()
            }
        }
        AnimatorSet().apply {
            playTogether(
                coverAnimator,
                flipAnimator
            )
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        if (idle) return

        canvas.save()
        // The offset is end times (1 - progress). Progress 1 sits at the origin, 0.5 at half of
        // endX and endY, and 0 at the end point.
        canvas.translate(
            endX - endX * coverProgress,
            endY - coverProgress * endY
        )
        // Scale moves linearly from the full-view scale at progress 1 to 1 at progress 0. With
        // scaleX 5.4 and progress 0.5, x scales by 3.2.
        canvas.scale(
            (scaleX - 1f) * coverProgress + 1f,
            (scaleY - 1f) * coverProgress + 1f
        )

        // 用camera计算切图matrix
        camera.apply {
            save()
            setLocation(0f, 0f, -20f)
            // The rotation goes from -90 degrees (edge-on) to 0 (flat) as flipProgress falls.
            rotateY(-90 * flipProgress)
            getMatrix(matrix)
            restore()
        }
        // 变换基点移到图片中央
        matrix.preTranslate(0f, -pivotY)
        matrix.postTranslate(0f, pivotY)

        // The background is stretched into coverRect. The cover is drawn through the camera matrix
        // at its own pixel size.
        canvas.drawBitmap(bgBitmap, null, coverRect, paint)
        canvas.drawBitmap(coverBitmap, this.matrix, paint)

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        // Making the view clickable lets it take touches while it is shown.
        isClickable = true
    }
}

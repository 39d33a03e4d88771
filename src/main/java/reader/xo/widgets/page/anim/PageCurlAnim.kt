/*
 * Draws a page-curl turn. One right-hand corner of the page follows the touch point, the unlifted
 * part of the page stays in place, the folded flap shows a faint mirrored back side, and the page
 * beneath shows through where the flap has lifted. On the first touch, setTouchPoint picks the
 * corner; calPoints then derives the fold, Bezier and crossing points and rebuilds pathA, pathC
 * and pathFull. drawWithNext runs drawA, drawB and drawC in that order, and each clips to regions
 * built from those paths and adds gradient shadows. All geometry lives in shared mutable fields,
 * so each draw reflects the latest calPoints call.
 */
package reader.xo.widgets.page.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import reader.xo.widgets.page.PageAnimView
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * pageWidth, pageHeight, pageState and lastMotionY come from PageAnim.
 */
class PageCurlAnim(view: PageAnimView) : PageAnim(view) {

	/**
	 * CORNER_TOP and CORNER_BOTTOM pick which right-hand corner curls. CORNER_SIDE also uses the
	 * bottom corner but pins the touch y, so the fold runs down the page side.
	 */
	private val CORNER_TOP = 0                 //上角
	private val CORNER_BOTTOM = 1            //下脚
	private val CORNER_SIDE = 2

	//拐角的类型
	private var cornerType = CORNER_TOP

	/**
	 * Row-major 3×3 values for the reflection in drawC. Only indices 0, 1, 3 and 4 are rewritten,
	 * so the translation entries stay 0 and the last entry stays 1.
	 */
	private val mMatrixArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f)
	private var touchPoint = PointF() // 触摸点
	/**
	 * Point where the perpendicular bisector of touch and corner meets the corner's horizontal
	 * edge; it is also the control point of the upper curve.
	 */
	private var controlPoint = PointF() // 控制点
	private var cornerPoint = PointF() // 拐角点(屏幕右角)

	private var crossPoint = PointF() // 交点

	/**
	 * Point where the line from touch to controlPoint meets the line from endPointTop to
	 * bottomEdgePoint; the upper curve ends here.
	 */
	private var crossPointB = PointF()
	/**
	 * bezierD and bezierI are the t = 0.5 points of the two quadratic curves, computed as (start +
	 * 2·control + end) / 4.
	 */
	private var bezierD = PointF() // 自定义贝塞尔曲线上的拐点
	private var bezierI = PointF() // 自定义贝塞尔曲线上的拐点

	/**
	 * Perpendicular distances from bezierD to the line touch–controlPoint and from bezierI to the
	 * line touch–rightEdgePoint; they size the shadow widths.
	 */
	private var shadowALeftDis = 0F
	private var shadowARightDis = 0F
	private var viewDiagonalLength = 0F


	/**
	 * Integer point on the corner's horizontal edge, half again as far from the corner as
	 * controlPoint; toInt truncates it toward zero.
	 */
	private val endPointTop = Point() // 贝塞尔曲线起点
	private val midPoint = PointF() // 拖动点和拐角点折叠中线点
	/**
	 * Point where the fold bisector meets the right edge x = pageWidth.
	 */
	private val rightEdgePoint = PointF()
	/**
	 * Integer point on the right edge, half again as far from the corner as rightEdgePoint.
	 */
	private val bottomEdgePoint = Point()

	/**
	 * pathA is the part of the current page that is not lifted, pathC is the back of the flap, and
	 * pathFull is the page rectangle; calPoints rebuilds all three.
	 */
	private val pathA = Path()
	private val pathFull = Path()  // 裁剪整个Path
	private val pathC = Path()

	private val mMatrix = Matrix()
	private val paintC = Paint()
	private val paintWarn = Paint()

	private val drawableLeftTopRight: GradientDrawable
	private val drawableLeftLowerRight: GradientDrawable
	private val drawableRightTopRight: GradientDrawable
	private val drawableRightLowerRight: GradientDrawable
	private val drawableHorizontalLowerRight: GradientDrawable

	private val drawableBTopRight: GradientDrawable
	private val drawableBLowerRight: GradientDrawable
	private val drawableCTopRight: GradientDrawable
	private val drawableCLowerRight: GradientDrawable
	private val rectShadow = Rect() // 投影绘制区域
	private val pathShadowClip = Path()

	init {
		// The flap back is drawn at 20% opacity (alpha 51), so the mirrored page shows only
		// faintly.
		paintC.alpha = (255 * 0.2f).toInt()
		paintWarn.color = Color.RED
		paintWarn.style = Paint.Style.FILL_AND_STROKE

		// Each Top/Lower pair uses opposite orientations, so the gradient flips with the corner
		// being curled.
		drawableLeftTopRight = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				intArrayOf(0x01333333, 0x33333333))
		drawableLeftTopRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableLeftLowerRight = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				intArrayOf(0x01333333, 0x33333333))
		drawableLeftLowerRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableRightTopRight = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				intArrayOf(0x01333333, 0x33333333))
		drawableRightTopRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableRightLowerRight = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				intArrayOf(0x01333333, 0x33333333))
		drawableRightLowerRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableHorizontalLowerRight = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				intArrayOf(0x01333333, 0x44333333))
		drawableHorizontalLowerRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableBTopRight = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				intArrayOf(0x55111111, 0x00111111))
		drawableBTopRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableBLowerRight = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				intArrayOf(0x55111111, 0x00111111))
		drawableBLowerRight.gradientType = GradientDrawable.LINEAR_GRADIENT


		drawableCTopRight = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				intArrayOf(0x00333333, 0x55333333))
		drawableCTopRight.gradientType = GradientDrawable.LINEAR_GRADIENT

		drawableCLowerRight = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				intArrayOf(0x00333333, 0x55333333))
		drawableCLowerRight.gradientType = GradientDrawable.LINEAR_GRADIENT
	}


	//计算需要绘制的四边形的各个顶点的坐标
	private fun calPoints(touchX: Float, touchY: Float, isCheckPoint: Boolean) {
		// Clamping runs before any point is derived, because the formulas below divide by
		// corner-minus-midpoint distances.
		touchPoint.x = touchX
		touchPoint.y = touchY
		checkPointARange()


		midPoint.x = (touchPoint.x + cornerPoint.x) / 2.0f
		midPoint.y = (touchPoint.y + cornerPoint.y) / 2.0f

		// Example: pageWidth 1000, pageHeight 1600, corner (1000, 1600) and touch (600, 1400) give
		// mid (800, 1500) and controlPoint.x = 800 − 100²/200 = 750. This is where the bisector of
		// touch and corner meets y = corner.y.
		controlPoint.x = midPoint.x - (cornerPoint.y - midPoint.y) * (cornerPoint.y - midPoint.y) / (cornerPoint.x - midPoint.x)
		controlPoint.y = cornerPoint.y

		// 动态计算焦点位置
		rightEdgePoint.x = cornerPoint.x
		// The same bisector meeting x = corner.x; in the example, 1500 − 200²/100 = 1100.
		rightEdgePoint.y = midPoint.y - (cornerPoint.x - midPoint.x) * (cornerPoint.x - midPoint.x) / (cornerPoint.y - midPoint.y)

		// Example: 750 − 250/2 = 625, so endPointTop is (625, 1600).
		endPointTop.x = (controlPoint.x - (cornerPoint.x - controlPoint.x) / 2f).toInt()
		endPointTop.y = cornerPoint.y.toInt()

		bottomEdgePoint.x = cornerPoint.x.toInt()
		// Example: 1100 − 500/2 = 850, so bottomEdgePoint is (1000, 850).
		bottomEdgePoint.y = (rightEdgePoint.y - (cornerPoint.y - rightEdgePoint.y) / 2f).toInt()

		// Both flap edges, touch–control and touch–rightEdge, are cut by the chord
		// endPointTop–bottomEdgePoint to find where each curve ends.
		crossPointB = calcCrossPoint(touchPoint, controlPoint, endPointTop, bottomEdgePoint)
		val crossPointD = calcCrossPoint(touchPoint, rightEdgePoint, endPointTop, bottomEdgePoint)
		crossPoint = crossPointD

		bezierD.x = (endPointTop.x + 2 * controlPoint.x + crossPointB.x) / 4
		bezierD.y = (endPointTop.y + 2 * controlPoint.y + crossPointB.y) / 4
		bezierI.x = (bottomEdgePoint.x + 2 * rightEdgePoint.x + crossPointD.x) / 4
		bezierI.y = (bottomEdgePoint.y + 2 * rightEdgePoint.y + crossPointD.y) / 4


		// 处理点滑出屏幕的情况
		if (endPointTop.x < 0 && isCheckPoint) {
			// When the curve would start left of the page, the drag is scaled by pageWidth /
			// remainWidth along the same direction. It is then recomputed once with the check off,
			// so the recursion stops. Example: endPointTop.x of −200 gives remainWidth 1200, and a
			// 900 px horizontal drag shrinks to 750.
			val remainWidth = pageWidth - endPointTop.x
			val touchDx = Math.abs(cornerPoint.x - touchPoint.x)
			val scaledDx = pageWidth * touchDx / remainWidth
			val x = Math.abs(cornerPoint.x - scaledDx)
			val scaledDy = scaledDx * Math.abs(cornerPoint.y - touchPoint.y) / touchDx
			val y = Math.abs(cornerPoint.y - scaledDy)
			calPoints(x, y, false)
			return
		}

		// Used as the length of the shadow strips.
		viewDiagonalLength = hypot(pageWidth.toDouble(), pageHeight.toDouble()).toFloat()
		// Point-to-line distance |Ax + By + C| / √(A² + B²) for the line through touch and
		// controlPoint, evaluated at bezierD.
		shadowALeftDis = Math.abs((touchPoint.y - controlPoint.y) * bezierD.x
				+ (controlPoint.x - touchPoint.x) * bezierD.y
				+ (touchPoint.x * controlPoint.y - controlPoint.x * touchPoint.y)) / hypot(
				touchPoint.y - controlPoint.y, controlPoint.x - touchPoint.x)

		shadowARightDis = Math.abs((touchPoint.y - rightEdgePoint.y) * bezierI.x
				+ (rightEdgePoint.x - touchPoint.x) * bezierI.y
				+ (touchPoint.x * rightEdgePoint.y - rightEdgePoint.x * touchPoint.y)) / hypot(touchPoint.y - rightEdgePoint.y, rightEdgePoint.x - touchPoint.x)

		// 生成A区域的Path
		if (cornerType == CORNER_TOP) {
			pathA.reset()
			pathA.lineTo(endPointTop.x.toFloat(), endPointTop.y.toFloat())
			pathA.quadTo(controlPoint.x, controlPoint.y, crossPointB.x, crossPointB.y)
			pathA.lineTo(touchPoint.x, touchPoint.y)
			pathA.lineTo(crossPointD.x, crossPointD.y)
			pathA.quadTo(rightEdgePoint.x, rightEdgePoint.y, bottomEdgePoint.x.toFloat(), bottomEdgePoint.y.toFloat())
			pathA.lineTo(pageWidth.toFloat(), pageHeight.toFloat())
			pathA.lineTo(0F, pageHeight.toFloat())
			pathA.close()
		} else {
			pathA.reset()
			pathA.lineTo(0F, pageHeight.toFloat())
			pathA.lineTo(endPointTop.x.toFloat(), endPointTop.y.toFloat())
			pathA.quadTo(controlPoint.x, controlPoint.y, crossPointB.x, crossPointB.y)
			pathA.lineTo(touchPoint.x, touchPoint.y)
			pathA.lineTo(crossPointD.x, crossPointD.y)
			pathA.quadTo(rightEdgePoint.x, rightEdgePoint.y, bottomEdgePoint.x.toFloat(), bottomEdgePoint.y.toFloat())
			pathA.lineTo(pageWidth.toFloat(), 0F)
			pathA.close()
		}

		// 生成C区域的Path
		pathC.reset()
		// Quadrilateral from the curve midpoints through both crossing points and the touch point;
		// drawB and drawC combine it with pathA.
		pathC.moveTo(bezierI.x, bezierI.y)
		pathC.lineTo(crossPointD.x, crossPointD.y)
		pathC.lineTo(touchPoint.x, touchPoint.y)
		pathC.lineTo(crossPointB.x, crossPointB.y)
		pathC.lineTo(bezierD.x, bezierD.y)
		pathC.close()

		// pathFull does not depend on the touch, but it is rebuilt on each call so it follows the
		// current page size.
		pathFull.reset()
		pathFull.moveTo(0F, 0F)
		pathFull.lineTo(0F, pageHeight.toFloat())
		pathFull.lineTo(pageWidth.toFloat(), pageHeight.toFloat())
		pathFull.lineTo(pageWidth.toFloat(), 0F)
		pathFull.close()
	}

	// 直线ab与直线cd的交点
	private fun calcCrossPoint(a: PointF, b: PointF, c: Point, d: Point): PointF {
		// Standard two-line intersection from the cross products of each pair of points. Parallel
		// lines make the denominator zero, and float division then yields infinite or NaN
		// coordinates.
		val a1 = a.x
		val b1 = a.y
		val a2 = b.x
		val b2 = b.y
		val a3 = c.x.toFloat()
		val b3 = c.y.toFloat()
		val a4 = d.x.toFloat()
		val b4 = d.y.toFloat()

		val dxAB = a1 - a2
		val crossCD = a3 * b4 - a4 * b3
		val dxCD = a3 - a4
		val crossAB = a1 * b2 - a2 * b1
		val dyAB = b1 - b2
		val dyCD = b3 - b4
		val denominator = dxCD * dyAB - dxAB * dyCD

		return PointF((dxAB * crossCD - dxCD * crossAB) / denominator, (dyAB * crossCD - crossAB * dyCD) / denominator)
	}

	private fun checkPointARange() {
		//触摸点x范围
		if (touchPoint.x > pageWidth - 1f) {
			touchPoint.x = pageWidth - 1f
		} else if (touchPoint.x < -(pageWidth - 1f)) {
			touchPoint.x = -(pageWidth - 1f)
		}
		//触摸点y范围
		if (touchPoint.y > pageHeight - 1f) {
			touchPoint.y = pageHeight - 1f
		} else if (touchPoint.y < 1f) {
			touchPoint.y = 1f
		}


		//侧翘点控制
		if (cornerType == CORNER_SIDE) {
			// Side curls pin y just above the bottom corner, which gives a near-vertical fold.
			touchPoint.y = pageHeight - 1f
		}

	}

	/**
	 * Draws the unlifted part of the curled page clipped to pathA, then one of the two A-shadow
	 * styles; each shadow method saves and restores the canvas itself.
	 */
	private fun drawA(canvas: Canvas, dstBitmap: Bitmap?) {
		if (dstBitmap == null) return

		canvas.save()
		canvas.clipPath(pathA)

		// 绘制当前页
		canvas.drawBitmap(dstBitmap, 0f, 0f, null)

		canvas.restore()
		if (cornerType == CORNER_SIDE) {
			drawShadowAFromSide(canvas)
			return
		}

		drawShadowAFromCorner(canvas)
	}

	// 绘制下一页面
	private fun drawB(canvas: Canvas, dstBitmap: Bitmap?) {
		if (dstBitmap == null) return

		canvas.save()
		// Builds full − (A ∪ C): the union is clipped to the page, then REVERSE_DIFFERENCE
		// subtracts it from pathFull. For apps targeting API 28, clipPath accepts only intersect
		// and difference, so newer versions combine the paths first and older ones use Region.Op
		// clips.
		if(Build.VERSION.SDK_INT >= 28) {
			val newPath = Path()
			newPath.addPath(pathA)
			newPath.op(pathC, Path.Op.UNION)
			newPath.op(pathFull, Path.Op.INTERSECT)
			newPath.op(pathFull, Path.Op.REVERSE_DIFFERENCE)
			canvas.clipPath(newPath)

		} else {
			canvas.clipPath(pathA)
			canvas.clipPath(pathC, Region.Op.UNION)
			canvas.clipPath(pathFull, Region.Op.INTERSECT)
			canvas.clipPath(pathFull, Region.Op.REVERSE_DIFFERENCE)
		}

		canvas.drawBitmap(dstBitmap, 0F, 0F, null)

		// Runs inside the save, so the restore below undoes its canvas rotation.
		drawShadowB(canvas)

		canvas.restore()
	}


	private fun drawC(canvas: Canvas, bitmap: Bitmap?) {
		if (bitmap == null) return

		canvas.save()

		// The clip is C − A within the page, which is only the part of the flap lying outside
		// pathA.
		if(Build.VERSION.SDK_INT >= 28) {
			val newPath = Path()
			newPath.addPath(pathA)
			newPath.op(pathC, Path.Op.REVERSE_DIFFERENCE)
			newPath.op(pathFull, Path.Op.INTERSECT)
			canvas.clipPath(newPath)

		} else {
			canvas.clipPath(pathA)
			canvas.clipPath(pathC, Region.Op.REVERSE_DIFFERENCE)
			canvas.clipPath(pathFull, Region.Op.INTERSECT)
		}

		// Fills the flap with the colour of the pixel at (10, 3). The bitmap must be at least 11
		// by 4 pixels, or getPixel throws.
		canvas.drawColor(bitmap.getPixel(10, 3));

		// 计算弧度
		val sin0 = (cornerPoint.x - controlPoint.x) / hypot(
				cornerPoint.x - controlPoint.x, rightEdgePoint.y - cornerPoint.y)
		val cos0 = (rightEdgePoint.y - cornerPoint.y) / hypot(
				cornerPoint.x - controlPoint.x, rightEdgePoint.y - cornerPoint.y)
		// sin0 and cos0 give the fold direction from its legs corner–control and corner–rightEdge,
		// and entries 0, 1, 3 and 4 form a mirror matrix with determinant −1. Example: legs 250
		// and −500 give sin0 0.447 and cos0 −0.894, so the matrix is [−0.6, −0.8; −0.8, 0.6].
		mMatrixArray[0] = -(1 - 2 * sin0 * sin0)
		mMatrixArray[1] = 2 * sin0 * cos0
		mMatrixArray[3] = mMatrixArray[1]
		mMatrixArray[4] = -mMatrixArray[0]

		// 对bitmap进行图形变换
		mMatrix.reset()
		mMatrix.setValues(mMatrixArray)
		// Translating by −control before and +control after makes the mirror line pass through
		// controlPoint, which lies on the fold.
		mMatrix.preTranslate(-controlPoint.x, -controlPoint.y)
		mMatrix.postTranslate(controlPoint.x, controlPoint.y)

		canvas.drawBitmap(bitmap, mMatrix, paintC)

		drawShadowC(canvas)
		canvas.restore()
	}


	//绘制A的阴影
	private fun drawShadowAFromCorner(canvas: Canvas) {
		// Angle from the touch point toward the corner. dx2, dy2 lie that far back past the touch
		// point, away from the corner, so the clip shapes reach beyond the flap tip.
		val rotationDank2 = Math.atan2(
				(cornerPoint.y - touchPoint.y).toDouble(),
				(cornerPoint.x - touchPoint.x).toDouble()
		)

		val dx2 = touchPoint.x - cos(rotationDank2) * hypot(shadowARightDis / 2.0, shadowALeftDis / 2.0)
		val dy2 = touchPoint.y - sin(rotationDank2) * hypot(shadowARightDis / 2.0, shadowALeftDis / 2.0)

		canvas.save()
		pathShadowClip.reset()
		pathShadowClip.moveTo(dx2.toFloat(), dy2.toFloat())
		pathShadowClip.lineTo(bezierD.x, bezierD.y)
		pathShadowClip.lineTo(controlPoint.x, controlPoint.y)
		pathShadowClip.lineTo(touchPoint.x, touchPoint.y)
		pathShadowClip.close()

		// On API 28+ the intersection with pathA is done with Path.op; before that, two successive
		// intersect clips give the same region.
		if(Build.VERSION.SDK_INT >= 28) {
			pathShadowClip.op(pathA, Path.Op.INTERSECT)
			canvas.clipPath(pathShadowClip)
		} else {
			canvas.clipPath(pathA)
			canvas.clipPath(pathShadowClip)
		}

		// Rotates so the touch–control edge becomes vertical at controlPoint, letting an
		// axis-aligned gradient rectangle lie along it. The rectangle is half shadowALeftDis wide,
		// on the left for the top corner and on the right otherwise.
		val rotateLimit = Math.atan2((controlPoint.x - touchPoint.x).toDouble(), (touchPoint.y - controlPoint.y).toDouble())
		val degress = Math.toDegrees(rotateLimit).toFloat()
		canvas.rotate(degress, controlPoint.x, controlPoint.y)

		rectShadow.top = controlPoint.y.toInt()
		rectShadow.bottom = (controlPoint.y + pageHeight).toInt()
		val drawable: GradientDrawable
		if (cornerType == CORNER_TOP) {
			drawable = drawableLeftTopRight
			rectShadow.left = (controlPoint.x - shadowALeftDis / 2).toInt()
			rectShadow.right = (controlPoint.x).toInt()
		} else {
			drawable = drawableLeftLowerRight
			rectShadow.left = (controlPoint.x).toInt()
			rectShadow.right = (controlPoint.x + shadowALeftDis / 2).toInt()
		}
		drawable.bounds = rectShadow;
		drawable.draw(canvas);
		canvas.restore();





		// The second shadow runs along the touch–rightEdge edge, rotated about rightEdgePoint,
		// with length viewDiagonalLength × 10 and thickness half of shadowARightDis.
		canvas.save();
		pathShadowClip.reset();
		pathShadowClip.moveTo(dx2.toFloat(), dy2.toFloat());
		pathShadowClip.lineTo(rightEdgePoint.x, rightEdgePoint.y);
		pathShadowClip.lineTo(touchPoint.x, touchPoint.y);
		pathShadowClip.close();

		if(Build.VERSION.SDK_INT >= 28) {
			pathShadowClip.op(pathA, Path.Op.INTERSECT);
			canvas.clipPath(pathShadowClip);
		} else {
			canvas.clipPath(pathA);
			canvas.clipPath(pathShadowClip);
		}


		val rotateLimit2 = Math.atan2((touchPoint.y - rightEdgePoint.y).toDouble(),
				(touchPoint.x - rightEdgePoint.x).toDouble());

		val degress2 = Math.toDegrees(rotateLimit2).toFloat()
		canvas.rotate(degress2, rightEdgePoint.x, rightEdgePoint.y)

		rectShadow.left = (rightEdgePoint.x).toInt();
		rectShadow.right = (rightEdgePoint.x + viewDiagonalLength * 10).toInt();

		val drawable2: GradientDrawable
		if (cornerType == CORNER_TOP) {
			drawable2 = drawableRightTopRight;
			rectShadow.top = (rightEdgePoint.y - shadowARightDis / 2).toInt()
			rectShadow.bottom = (rightEdgePoint.y).toInt();
		} else {
			drawable2 = drawableRightLowerRight;
			rectShadow.top = (rightEdgePoint.y).toInt()
			rectShadow.bottom = (rightEdgePoint.y + shadowARightDis / 2).toInt();
		}
		drawable2.bounds = rectShadow;
		drawable2.draw(canvas);

		canvas.restore();
	}

	// 从侧边翻页时绘制A的阴影
	private fun drawShadowAFromSide(canvas: Canvas) {
		canvas.save();
		canvas.clipPath(pathA);

		// Rotates about the touch point by the fold tilt, then draws a strip ending at touch.x
		// that is at most 30 px wide and pageHeight tall.
		var degree = Math.toDegrees(Math.atan2(
				(cornerPoint.x - touchPoint.x).toDouble(),
				(cornerPoint.y - rightEdgePoint.y).toDouble()
		)).toFloat()

		canvas.rotate(degree, touchPoint.x, touchPoint.y);

		rectShadow.left = (touchPoint.x - min(30F, shadowARightDis / 2)).toInt();
		rectShadow.right = (touchPoint.x).toInt();
		rectShadow.top = 0;
		rectShadow.bottom = pageHeight;



		drawableHorizontalLowerRight.bounds = rectShadow;
		drawableHorizontalLowerRight.draw(canvas);

		canvas.restore();
	}


	/**
	 * Runs under drawB's clip and save, so it shades only the revealed page, and drawB's restore
	 * undoes its rotation. It rotates about endPointTop by the fold angle and places a strip
	 * beside endPointTop.
	 */
	private fun drawShadowB(canvas: Canvas) {
		val rotateLimit = Math.atan2(
				(controlPoint.x - cornerPoint.x).toDouble(),
				(rightEdgePoint.y - cornerPoint.y).toDouble()
		)


		val degree = Math.toDegrees(rotateLimit).toFloat()
		val viewTop = 0
		canvas.rotate(degree, endPointTop.x.toFloat(), endPointTop.y.toFloat())
		// The strip width is a quarter of the touch–corner distance; in the example, hypot(400,
		// 200) / 4 ≈ 111.8.
		val firstDimension = hypot((touchPoint.x - cornerPoint.x).toDouble(), (touchPoint.y - cornerPoint.y).toDouble()).toFloat() / 4

		if (cornerType == CORNER_TOP) {
			rectShadow.top = viewTop + endPointTop.y;
			rectShadow.bottom = (rectShadow.top + viewDiagonalLength).toInt();
			val offset = viewTop
			rectShadow.left = 0 + (endPointTop.x + offset)
			rectShadow.right = (0 + (endPointTop.x + offset + firstDimension)).toInt();
			drawableBTopRight.bounds = rectShadow
			drawableBTopRight.draw(canvas)
		} else {
			rectShadow.top = viewTop + endPointTop.y;
			rectShadow.bottom = (rectShadow.top + viewDiagonalLength).toInt();
			val offset = viewTop;
			rectShadow.left = (endPointTop.x - offset - firstDimension).toInt()
			rectShadow.right = endPointTop.x + offset
			drawableBLowerRight.bounds = rectShadow
			drawableBLowerRight.draw(canvas)
		}
	}

	/**
	 * Also runs inside its caller's save, under the C − A clip.
	 */
	private fun drawShadowC(canvas: Canvas) {
		val rotateLimit = Math.atan2(
				(controlPoint.x - cornerPoint.x).toDouble(),
				(rightEdgePoint.y - cornerPoint.y).toDouble()
		)
		val degree = Math.toDegrees(rotateLimit).toFloat()
		val viewTop = 0;
		canvas.rotate(degree, endPointTop.x.toFloat(), endPointTop.y.toFloat());
		val firstEdge = endPointTop.x + controlPoint.x
		val secondEdge = bottomEdgePoint.y+rightEdgePoint.y
		// Half the endPointTop–controlPoint gap and half the bottomEdgePoint–rightEdgePoint gap;
		// the smaller sets the strip width. Example: (625 + 750)/2 − 750 gives 62.5 and (850 +
		// 1100)/2 − 1100 gives 125, so the width is 62.5.
		val firstDimension = Math.abs(firstEdge / 2 - controlPoint.x)
		val secondDimension = Math.abs(secondEdge / 2 - rightEdgePoint.y)
		val finalDimension = min(firstDimension, secondDimension)

		rectShadow.top = viewTop + endPointTop.y;
		rectShadow.bottom =  (rectShadow.top + viewDiagonalLength).toInt();


		// Each branch keeps a 30 px inset next to endPointTop. For the bottom corner in the
		// example, the strip spans x 561 to 595 before rotation.
		if (cornerType == CORNER_TOP) {
			rectShadow.left = 30 + (endPointTop.x).toInt()
			rectShadow.right = (endPointTop.x + finalDimension + 1).toInt();
			drawableCTopRight.bounds = rectShadow
			drawableCTopRight.draw(canvas)
		} else {
			rectShadow.left = (endPointTop.x - finalDimension - 1).toInt()
			rectShadow.right = endPointTop.x - 30
			drawableCLowerRight.bounds = rectShadow
			drawableCLowerRight.draw(canvas)
		}
	}

	override fun onResetState() {
	}

	override fun drawWithNext(canvas: Canvas, offsetX: Int, offsetY: Int, statePageView: Bitmap?, nextPageView: Bitmap?, isNextPageView: Boolean) {
		// The order matters: A is drawn first, B fills what A leaves, and C goes on top so the
		// flap covers the revealed page. With isNextPageView the next page is the one that curls,
		// over the state page.
		if (isNextPageView) {
			drawA(canvas, nextPageView)
			drawB(canvas, statePageView)
			drawC(canvas, nextPageView)
		} else {
			drawA(canvas, statePageView)
			drawB(canvas, nextPageView)
			drawC(canvas, statePageView)
		}

	}

	override fun onTouchScroll(startX: Int, startY: Int, currentX: Int, currentY: Int, isFirstScroll: Boolean) {
		// Touch drags run the off-page check and pass isFirstScroll so the corner can be chosen.
		// Auto scroll passes false for both, so its target is not rescaled.
		setTouchPoint(currentX.toFloat(), currentY.toFloat(), isFirstScroll, true)
	}

	override fun onAutoScroll(currentX: Int, currentY: Int) {
		setTouchPoint(currentX.toFloat(), currentY.toFloat(), false, false)
	}

	override fun getAutoScrollStartX(): Int {
		return touchPoint.x.toInt()
	}

	override fun getAutoScrollStartY(): Int {
		return touchPoint.y.toInt()
	}

	/**
	 * Next-page and cancelled previous-page scrolls end at x = −pageWidth; the rest end at
	 * pageWidth. Example: touch.x 600 and pageWidth 1000 give −1600, landing at −1000, which
	 * checkPointARange clamps to −999.
	 */
	override fun getAutoScrollDx(): Int {
		return (if (pageState == STATE_TOUCH_SCROLL_NEXT
				|| pageState == STATE_AUTO_SCROLL_NEXT
				|| pageState == STATE_CANCEL_SCROLL_PRE) {
			-(pageWidth + touchPoint.x)
		} else {
			pageWidth - touchPoint.x
		}).toInt()
	}

	override fun getAutoScrollDy(): Int {
		// The vertical target is the corner's y, measured from lastMotionY.
		return (cornerPoint.y - lastMotionY).toInt()
	}

	fun setTouchPoint(x: Float, y: Float, isFirstTouch: Boolean, isCheckPoint: Boolean) {
		// cornerPoint.x is reset on every call. The corner row and cornerType change only on the
		// first touch and persist for the rest of the gesture and its auto scroll.
		cornerPoint.x = pageWidth.toFloat()
		if (isFirstTouch) {
			if (pageState == STATE_TOUCH_SCROLL_PRE) {
				cornerType = CORNER_SIDE;
			}
			// Only next-page drags that start in the top or bottom third choose a corner; anything
			// else, including previous-page drags, becomes a side curl at the bottom corner.
			// Example: with pageHeight 1600, y 1200 is above 1066.7, so the bottom corner curls.
			if (pageState == STATE_TOUCH_SCROLL_NEXT && y > pageHeight * 2f / 3) {
				cornerPoint.y = pageHeight.toFloat();
				cornerType = CORNER_BOTTOM;
			} else if (pageState == STATE_TOUCH_SCROLL_NEXT && y < pageHeight * 1f / 3) {
				cornerPoint.y = 0f;
				cornerType = CORNER_TOP;
			} else {
				cornerPoint.y = pageHeight.toFloat();
				cornerType = CORNER_SIDE;
			}
		}

		calPoints(x, y, isCheckPoint)
	}



}

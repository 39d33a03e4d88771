/*
 * Builds a title bar with an optional back button and a title text, both laid out as children of
 * this frame layout. Construction applies the shape attributes, reads the title, colours, back
 * flag and icon from XML, then rebuild() sets the background, adds the back button and calls
 * setTitle(). That first setTitle() call creates the title TextView. Later calls to setTitle(),
 * setTitleColor() and setBackArrowImageResource() change those existing children.
 */
package com.dz.business.base.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dz.business.base.R
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.widget.DzFrameLayout
import com.dz.foundation.ui.widget.ShapeBackgroundable

class DzTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DzFrameLayout(context, attrs), ShapeBackgroundable {
    /**
     * Writing this field directly changes no view; setTitle() stores it and also updates the
     * TextView.
     */
    var titleText: String? = null
    private var titleColor: Int? = null
    private var bgColor: Int? = null
    /**
     * Read from XML before rebuild(); when false no back button is built and backView stays null.
     */
    private var hasBack: Boolean = true

    /**
     * Read at each back click, so it can be set after construction; while null, the click finishes
     * the host Activity instead.
     */
    var onClickBackListener: (() -> Unit)? = null
    private var backIcon: Drawable? = null

    private lateinit var tvTitle: TextView
    private var backView: ImageView? = null

    init {
        applyShapeAttributes(context, attrs, defStyleAttr)
        readAttributes(attrs)
        rebuild()
    }

    /**
     * Uses the XML backIcon when given, else the default arrow, in a 32dp square placed 16dp from
     * the start edge, so it spans 16dp to 48dp.
     */
    private fun createBackView(): ImageView {
        val backImage = ImageView(context)
        if (null != backIcon) {
            backImage.setImageDrawable(backIcon)
        } else {
            backImage.setImageResource(R.drawable.bbase_arrow_back)
        }
        backImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val layoutParams = LayoutParams(DimenUtils.dpToPx(32), DimenUtils.dpToPx(32))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.marginStart = DimenUtils.dpToPx(16)
        // When no listener is set and the view's context is not itself an Activity (for example a
        // wrapper around one), the click does nothing.
        backImage.setOnClickListener {
            if (null != onClickBackListener) {
                onClickBackListener?.invoke()
            } else if (backImage.context is Activity) {
                (backImage.context as Activity).finish()
            }
        }
        backImage.layoutParams = layoutParams
        return backImage
    }

    /**
     * Also sets the host Activity's title when the context is one. The first call, made by
     * rebuild() during construction, creates the TextView; later calls only change its text.
     */
    fun setTitle(title: String?) {
        this.titleText = title
        if (context is Activity) {
            (context as Activity).title = title
        }
        if (::tvTitle.isInitialized) {
            tvTitle.text = title
            return
        }
        val titleTV = TextView(context)
        titleTV.text = title
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPxFloat(20f))
        // titleColor is always set by readAttributes() before rebuild() reaches here, so the
        // non-null assertion holds during construction.
        titleTV.setTextColor(titleColor!!)
        titleTV.paint.setFakeBoldText(true)
        val textParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.CENTER_VERTICAL
        // 56dp clears the back button, which ends at 48dp, with an 8dp gap; the margin stays 56dp
        // even when hasBack is false.
        textParams.marginStart = DimenUtils.dpToPx(56)
        titleTV.layoutParams = textParams
        tvTitle = titleTV
        addView(titleTV)
    }

    /**
     * tvTitle is created by the constructor's rebuild(), so this works on any constructed bar; the
     * stored titleColor field is not updated.
     */
    fun setTitleColor(titleColor: Int) {
        tvTitle.setTextColor(titleColor)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Both default style arguments are 0. Missing attributes fall back to no title, the two
        // colour resources, a shown back button and the default arrow icon.
        val a: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.DzTitleBar, 0, 0
        )
        titleText = a.getString(R.styleable.DzTitleBar_title)
        titleColor = a.getColor(
            R.styleable.DzTitleBar_titleColor, ContextCompat.getColor(
                context, R.color.common_100_000000
            )
        )
        bgColor = a.getColor(
            R.styleable.DzTitleBar_bgColor, ContextCompat.getColor(
                context, R.color.common_card_FFFFFFFF
            )
        )
        hasBack = a.getBoolean(R.styleable.DzTitleBar_hasBack, true)
        backIcon = a.getDrawable(R.styleable.DzTitleBar_backIcon)
        // The TypedArray must not be read after this call.
        a.recycle()
    }

    /**
     * Children are cleared first, then added in order, so the title is the last child and draws
     * above the back button. bgColor is always set by readAttributes(), so the fallback colour is
     * only a guard.
     */
    private fun rebuild() {
        setBackgroundColor(bgColor ?: ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
        removeAllViews()
        if (hasBack) {
            backView = createBackView()
            addView(backView)
        }
        setTitle(titleText)
    }

    /**
     * Does nothing when hasBack was false, since backView is then null.
     */
    fun setBackArrowImageResource(drawableId: Int) {
        backView?.setImageResource(drawableId)
    }

    override fun setShapeBackground(
        shapeType: Int,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float,
        strokeWidth: Float,
        dashWidth: Float,
        strokeColor: Int,
        solidColor: Int,
        pressedBgColor: Int,
        pressedStrokeColor: Int
    ) {
        super.setShapeBackground(
            shapeType,
            topLeftRadius,
            topRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            strokeWidth,
            dashWidth,
            strokeColor,
            solidColor,
            pressedBgColor,
            pressedStrokeColor
        )
    }

    /**
     * Runs first in init, passing the constructor's defStyleAttr on to the inherited initAttrs().
     */
    @SuppressLint("RestrictedApi")
    fun applyShapeAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        initAttrs(context, attrs, defStyleAttr)
    }
}

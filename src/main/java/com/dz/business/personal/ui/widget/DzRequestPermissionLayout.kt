/*
 * Full-screen overlay that explains a permission request while the system request runs.
 * requestPermissions sets the description text and starts the request through PermissionUtils. Its
 * callback removes the overlay before passing the result on. The overlay is then added to the
 * activity's decor view, and the white rounded card slides into place. The card is inflated once
 * during construction and kept in contentView, which setDesText and animateIn both depend on.
 */
package com.dz.business.personal.ui.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dz.business.personal.R
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.PermissionUtils

class DzRequestPermissionLayout @JvmOverloads @SuppressLint("NewApi") constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object DrawableFactory {
        fun createRoundedDrawable(cornerRadius: Int, color: Int): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            // A negative radius returns a drawable with no radius and no color set; zero is
            // allowed and gives square corners.
            if (cornerRadius < 0) return gradientDrawable;
            gradientDrawable.setCornerRadius(cornerRadius.toFloat())
            gradientDrawable.setColor(color)
            return gradientDrawable
        }
    }

    var contentView: View? = null

    init {
        init(context)
    }

    fun inflateContentView(context: Context) {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.personal_request_permission_comp, null, false)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = DimenUtils.dpToPx(40)
        layoutParams.leftMargin = DimenUtils.dpToPx(15)
        layoutParams.rightMargin = DimenUtils.dpToPx(15)
        val drawable = DrawableFactory.createRoundedDrawable(
            DimenUtils.dpToPx(10),
            Color.parseColor("#ffffffff")
        )
        contentView!!.background = drawable
        addView(contentView, layoutParams)
    }

    fun show() {
        // The view must be created with an Activity context and the decor view must be a
        // FrameLayout; otherwise the casts throw.
        val window = (context as Activity).window
        val decorView = window.decorView
        decorView as FrameLayout
        decorView.addView(this, LayoutParams(-1, -1))
        animateIn()
    }

    fun removeFromParent() {
        // Does nothing when the overlay is not attached.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    fun init(context: Context) {
        setBackgroundColor(Color.parseColor("#55000000"))
        inflateContentView(context)
    }

    private fun setDesText(text: String) {
        findViewById<TextView>(R.id.tv_des).text = text
    }

    fun requestPermissions(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<String>,
        des: String,
        callback: PermissionUtils.PermissionCallback
    ) {
        setDesText(des)
        val wrappedCallback = object : PermissionUtils.PermissionCallback {
            override fun onGranted() {
                removeFromParent()
                callback.onGranted()
            }

            override fun onDenied(deniedPermissions: java.util.ArrayList<String>?) {
                removeFromParent()
                callback.onDenied(deniedPermissions)
            }

        }
        // activity must not be null, or this throws; the overlay is shown only after the request
        // has started.
        PermissionUtils.requestPermissions(activity!!, requestCode, permissions, wrappedCallback)
        show()
    }

    fun animateIn() {
        val position = IntArray(2)
        contentView!!.getLocationInWindow(position)
        // Animates translationY from 50dp less than the card's window y up to that y, over 200 ms.
        // For example, with y = 300 px at a density where 50dp is 150 px, it runs from 150 to 300.
        val animatorY = ObjectAnimator.ofFloat(
            contentView,
            "translationY",
            (position[1] - DimenUtils.dpToPx(50)).toFloat(),
            position[1].toFloat()
        )
        animatorY.duration = 200
        animatorY.start()
    }


}

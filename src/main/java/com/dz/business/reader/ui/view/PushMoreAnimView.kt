/*
 * Plays a single 600 ms pop-and-drift animation on a text view, then removes the view from its
 * parent. setStartPosition must be called first; otherwise startAnimation returns at once and
 * nothing moves. The view jumps to the stored point. Its scale and alpha then run 0.6 → 1 → 1 →
 * 0.6 while it moves up and to the right. All five animators run together in one AnimatorSet with
 * an accelerate-decelerate curve.
 */
package com.dz.business.reader.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger

class PushMoreAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var startPosition: Point? = null

    fun startAnimation() {
        val point = startPosition ?: return
        x = point.x.toFloat()
        y = point.y.toFloat()
        Logger.debug("king_location", "startAnimation X ${x} Y ${y}")
        val animator1 = ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f, 1f, 0.6f)
        val animator2 = ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f, 1f, 0.6f)
        val animator3 = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1f, 1f, 0.6f)
        // With a single value, ObjectAnimator runs from the current translationY to this target.
        // The target is built from the absolute y that was just set. For example, when the view's
        // top is 0, translation equals position, so the view rises by 36dp.
        val animator4 = ObjectAnimator.ofFloat(
            this,
            "translationY",
            y - DimenUtils.dp2px(36)
        )
        // By the same rule, when the view's left is 0 it drifts 25dp to the right.
        val animator5 = ObjectAnimator.ofFloat(
            this,
            "translationX",
            x + DimenUtils.dp2px(25)
        )

        // Removal is tied to the end of the scaleY animator. The set gives every child the same
        // duration, so this fires as the whole animation finishes.
        animator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                (parent as ViewGroup).removeView(this@PushMoreAnimView)
            }

        })
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.play(animator1)
            .with(animator2)
            .with(animator3)
            .with(animator4)
            .with(animator5)
        // A duration set on the AnimatorSet overrides the duration of every child animator.
        animatorSet.duration = 600
        animatorSet.start()
    }

    fun setStartPosition(sPosition: Point) {
        startPosition = sPosition
    }
}

/*
 * Tints this image view with a two-colour gradient taken from a remote picture. Glide loads the
 * URL as a bitmap, Palette picks its muted and dark muted colours, and those two colours become
 * the start and end of the shape background.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dz.business.bookdetail.R
import com.dz.foundation.ui.widget.DzImageView

/**
 * 渐变背景view
 */
class BookDetailGradualChangeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DzImageView(context, attrs, defStyleAttr) {
    fun setGradualChangeBg(url: String) {
        // A null or empty URL returns before any load, so the current background stays as it is.
        if (url.isNullOrEmpty()) return
        Glide.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onResourceReady(
                resource: Bitmap, transition: Transition<in Bitmap>?
            ) {
                // These are fallback colours, which Palette returns when the image has no matching
                // swatch.
                val muteColor = ContextCompat.getColor(context, R.color.common_FF9F8F8F)
                val mutedColor = ContextCompat.getColor(context, R.color.common_FF796B6A)
                val palette = Palette.from(resource).generate()
                val color = palette.getMutedColor(muteColor)
                val darkColor = palette.getDarkMutedColor(mutedColor)
                // Positional: this widget names the parameters in its own way.
                setShapeBackground(0, 0f, 0f, 0f, 0f, 0f, 0f, 0, 1, color, darkColor)
                // The view stays fully opaque only when both colours equal the fallbacks; any
                // colour picked from the image dims the view to 0.7.
                setAlpha(if (color == muteColor && darkColor == mutedColor) 1f else 0.7f)
            }
        })
    }
}

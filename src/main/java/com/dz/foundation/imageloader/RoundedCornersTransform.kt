/*
 * Centre-crops each bitmap to the requested size, then rounds the corners switched on in corners
 * by radius pixels and leaves the others square. equals, hashCode and the disk-cache key all come
 * from one string of radius and corner flags, so two transforms with the same settings share
 * cached results and different settings don't.
 */
package com.dz.foundation.imageloader

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops an image to the target size (centre crop) and rounds the chosen corners by radius pixels;
 * all four by default.
 */
class RoundedCornersTransform(context: Context, private val radius: Int) : BitmapTransformation() {
    private var corners = booleanArrayOf(true, true, true, true)

    fun setRoundedCorners(topLeft: Boolean, topRight: Boolean, bottomLeft: Boolean, bottomRight: Boolean) {
        corners = booleanArrayOf(topLeft, topRight, bottomLeft, bottomRight)
    }

    private fun cornerRadius(corner: Int) = if (corners[corner]) radius.toFloat() else 0f

    /**
     * The flags are stored top-left, top-right, bottom-left, bottom-right, while roundedCorners
     * takes top-left, top-right, bottom-right, bottom-left, hence indexes 0, 1, 3, 2.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(
            pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), cornerRadius(0), cornerRadius(1), cornerRadius(3), cornerRadius(2)
        )

    private val key get() = "RoundedCornersTransform$radius${corners.contentToString()}"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(key.toByteArray())

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.key == key

    override fun hashCode() = key.hashCode()
}

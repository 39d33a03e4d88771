/*
 * Wraps Glide image requests behind one object, so callers pass a context, a source and a target
 * ImageView. loadCircle, loadWithListener, loadCenterCropRounded and loadRoundedCorners return
 * early when the context is a destroyed Activity, and loadCircle and loadWithListener also skip
 * null or empty URLs. loadRoundedCorners builds a corner transform and delegates to
 * loadWithTransform, which decodes its vararg size list into placeholder, error image and target
 * size. clear cancels a view's request, and preload fills the cache without a target.
 */
package ui.imageload

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dz.foundation.imageloader.RoundedCornersTransform

object GlideImageLoader {

    /**
     * Cancels any pending load on the view and releases its resource, using the view's own
     * context.
     */
    fun clear(imageView: ImageView) {
        Glide.with(imageView.context).clear(imageView)
    }

    /**
     * 圆形图片
     * [context] 上下文
     * [loadImg] 图片的url
     * [imageView] 要加载图片的view
     */
    fun loadCircle(
        context: Context,
        loadImg: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int
    ) {
        // Glide refuses to start a load for a destroyed Activity, so the method returns before
        // calling Glide.with.
        if (context is Activity) {
            val isDestroy = context.isDestroyed
            if (isDestroy) {
                return
            }
        }
        // The return inside let leaves the whole function: a null URL is skipped by let and an
        // empty one by the isEmpty check. In both cases the view keeps its current image and no
        // placeholder is shown.
        loadImg?.let {
            if (TextUtils.isEmpty(loadImg)) {
                return
            }
            // circleCrop crops the image to a circle, and DiskCacheStrategy.ALL caches both the
            // source and the transformed result.
            val options = RequestOptions().circleCrop().placeholder(placeholder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context)
                .load(it)
                .apply(options)
                .into(imageView)
        }
    }

    /**
     * 加载成功回调
     * [context] 上下文
     * [loadImg] 图片的url
     * [imageView] 要加载图片的view
     */
    fun loadWithListener(
        context: Context,
        loadImg: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int,listener: RequestListener<Drawable>?
    ) {
        if (context is Activity) {
            val isDestroy = context.isDestroyed
            if (isDestroy) {
                return
            }
        }
        loadImg?.let {
            if (TextUtils.isEmpty(loadImg)) {
                return
            }
            val options = RequestOptions().placeholder(placeholder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context)
                .load(it)
                .apply(options)
                .addListener(listener)
                .into(imageView)
        }
    }

    /**
     * 加载任意图片
     * [context] 上下文
     * [loadImg] 图片的url
     * [transform] 变换方式  为null时, 使用glide默认的
     * [imageView] 要加载图片的view
     * [size] 按个数依次为: 占位图; 占位图, 错误占位图; 占位图, 宽, 高; 占位图, 错误占位图, 宽, 高
     */
    fun loadWithTransform(
        context: Context,
        loadImg: Any?,
        transform: RoundedCornersTransform?,
        imageView: ImageView,
        vararg size: Int
    ) {
        // The count of size values picks the form. For example, (P) sets a placeholder, (P, E)
        // adds an error image, (P, 200, 100) adds a 200x100 override and (P, E, 200, 100) does
        // both. With more than four values none of these is set and only the transform applies.
        if (size.isNotEmpty()) {
            val options = RequestOptions()
            val length: Int = size.size
            if (length == 1) {
                options.placeholder(size[0])
            } else if (size.size == 2) {
                options.placeholder(size[0])
                    .error(size[1])
            } else if (size.size == 3) {
                options.placeholder(size[0])
                // Width comes before height in size. A zero in either keeps the decoded size
                // instead of overriding it, so (P, 0, 100) loads at natural size.
                val height = size[2]
                val width = size[1]
                if (0 == height || 0 == width) {
                } else {
                    options.override(width, height)
                }
            } else if (size.size == 4) {
                options.placeholder(size[0])
                    .error(size[1])
                val height = size[3]
                val width = size[2]
                if (0 == height || 0 == width) {
                } else {
                    options.override(width, height)
                }
            }
            // The transform goes into the same options object, after the placeholder and size
            // settings.
            if (transform != null) {
                options.transform(transform)
            }

            Glide.with(context)
                .load(loadImg)
                .apply(options)
                .into(imageView)
        } else {
            // With no size values there is no placeholder or error image; only the transform, if
            // any, is applied.
            if (transform != null) {
                val options = RequestOptions()
                options.transform(transform)
                Glide.with(context)
                    .load(loadImg)
                    .apply(options)
                    .into(imageView)
            } else {
                Glide.with(context)
                    .load(loadImg)
                    .into(imageView)
            }
        }
    }

    /**
     *  @param context    上下文
     *  @param loadImg    图片的url
     *  @param placeholder 占位图
     *  @param radius  圆角方案
     *  @param error      失败
     */
    fun loadCenterCropRounded(
        context: Context,
        loadImg: Any?,
        placeholder: Int,
        radius: Int,
        error: Int,listener: RequestListener<Drawable>?, imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // rather than on the original.
        Glide.with(context).load(loadImg).placeholder(placeholder)
            .transform(CenterCrop(), RoundedCorners(radius)).error(error)
            .addListener(listener)
            .into(imageView)
    }

    /**
     * 圆角
     * [context] 上下文
     * [loadImg] 图片的url
     * [imageView] 要加载图片的view
     * [roundTopLeft] 左上角
     * [roundTopRight] 右上角
     * [roundBottomLeft] 左下角
     * [roundBottomRight] 右下角
     */
    fun loadRoundedCorners(
        context: Context,
        loadImg: Any?,
        placeholder: Int,
        error: Int,
        radius: Int,
        roundTopLeft: Boolean,
        roundTopRight: Boolean,
        roundBottomLeft: Boolean,
        roundBottomRight: Boolean,
        imageView: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // The four flags choose which corners get the radius.
        val imageTransform = RoundedCornersTransform(context, radius)
        imageTransform.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)
        // Passing exactly two size values selects the placeholder-plus-error form, with no size
        // override.
        loadWithTransform(context, loadImg, imageTransform, imageView, placeholder, error)
    }

    /**
     * 预加载图片
     */
    fun preload(context: Context, url: String?) {
        // Null or empty URLs are skipped. A valid one is fetched into Glide's caches with no view,
        // so a later load of the same URL can be served from cache.
        url?.let {
            if (TextUtils.isEmpty(it)) {
                return;
            }
            Glide.with(context)
                .load(it)
                .preload()
        }
    }
}

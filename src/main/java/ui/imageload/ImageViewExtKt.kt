/*
 * Adds ImageView extensions that forward to GlideImageLoader using the view's own context. In
 * loadImage, loadCenterCropRounded and loadImageWithListener the placeholder and error arguments
 * default to 0.
 */
package ui.imageload

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener

// 加载图片,圆形裁切填充
fun ImageView.loadImage(loadImg: String?, placeHolder: Int=0, error: Int=0) {
    GlideImageLoader.loadCircle(context, loadImg, this, placeHolder, error)
}

// 加载图片,圆角
fun ImageView.loadRoundedTransform(loadImg: Any?, placeHolder: Int, ovalCorner: Int, error: Int, ltCorner: Boolean, rtCorner: Boolean, lbCorner: Boolean, rbCorner: Boolean) {
    // The arguments are reordered here to match loadRoundedCorners: error moves ahead, and
    // ovalCorner becomes the radius.
    GlideImageLoader.loadRoundedCorners(context, loadImg, placeHolder,error, ovalCorner, ltCorner, rtCorner, lbCorner, rbCorner, this)
}

// 加载图片,四角圆角
fun ImageView.loadRoundImg(loadImg: Any?, radius: Int, placeHolder: Int, error: Int) =
    loadRoundedTransform(loadImg, placeHolder, radius, error, true, true, true, true)

// 加载图片,CenterCrop&圆角,默认填充
fun ImageView.loadCenterCropRounded(loadImg: Any?, radius: Int, placeholder: Int=0, error: Int=0,listener:RequestListener<Drawable>?=null) {
    // placeholder and radius swap places against this function's own parameter order.
    GlideImageLoader.loadCenterCropRounded(context,loadImg,placeholder,radius,error,listener,this)
}

// 加载图片,图片加载回调
fun ImageView.loadImageWithListener(loadImg: String?, placeholder: Int=0, error: Int=0,listener: RequestListener<Drawable>?=null) {
    // A null listener is passed through unchanged.
    GlideImageLoader.loadWithListener(context, loadImg, this, placeholder, error,listener)
}

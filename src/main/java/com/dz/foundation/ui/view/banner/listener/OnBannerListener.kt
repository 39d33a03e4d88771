package com.dz.foundation.ui.view.banner.listener

/** A tap on a banner page: that page's data and its position. */
fun interface OnBannerListener<T> {
    fun onBannerClick(data: T, position: Int)
}

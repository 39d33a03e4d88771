package com.dz.foundation.ui.view.banner.listener

/** Told of the banner's page changes; positions are those of the banner's data. */
interface OnPageChangeListener {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(state: Int)
}

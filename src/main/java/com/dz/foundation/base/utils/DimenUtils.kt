package com.dz.foundation.base.utils

/**
 * DimenUtils is another name of DensityUtils.
 */
typealias DimenUtils = app.drawable.DensityUtils

/*
 * Bundles nullable cover and background bitmaps with a book id and a shelf flag.
 */
package com.dz.business.base.reader.data

import android.graphics.Bitmap
import com.dz.business.base.data.bean.BaseBean

data class ExitReaderAnimationInfo(
    var coverBitmap: Bitmap?,
    var bgBitmap: Bitmap?,
    var bookId: String,
    var isBookAddToShelf: Boolean
) : BaseBean()
